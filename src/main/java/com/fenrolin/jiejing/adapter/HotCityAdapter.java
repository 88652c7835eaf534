package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.HotCity;

import java.util.List;

/**
 * 热门城市网格
 */
public class HotCityAdapter extends BaseAdapter {

    private Activity context;
    private List<HotCity> list;

    public HotCityAdapter(Activity context, List<HotCity> list) {
        this.context = context;
        this.list = list;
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
            view = View.inflate(context, R.layout.item_hotcity_lay, null);
        }
        TextView nameTv = (TextView) view.findViewById(R.id.hotcity_name_tv);
        nameTv.setText(list.get(position).getCity_name());
        return view;
    }
}
