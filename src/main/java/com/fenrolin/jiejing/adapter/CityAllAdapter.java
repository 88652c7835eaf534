package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.AllJingBean;

import java.util.List;

/**
 * 选择城市：全部城市列表
 */
public class CityAllAdapter extends BaseAdapter {

    private Activity context;
    private List<AllJingBean> list;
    private int layoutId;

    public CityAllAdapter(Activity context, List<AllJingBean> list) {
        this(context, list, R.layout.item_cityall_lay);
    }

    protected CityAllAdapter(Activity context, List<AllJingBean> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, layoutId, null);
        }
        TextView nameTv = (TextView) view.findViewById(R.id.city_name_tv);
        nameTv.setText(list.get(position).getCity_name());
        return view;
    }
}
