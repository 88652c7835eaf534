package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrolin.jiejing.R;

import java.util.List;

/**
 * 会员套餐的提示说明
 */
public class TiXingAdapter extends BaseAdapter {

    private Activity context;
    private List<String> list;

    public TiXingAdapter(Activity context, List<String> list) {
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
            view = View.inflate(context, R.layout.item_tixing_lay, null);
        }
        TextView tixingTv = (TextView) view.findViewById(R.id.tixing_tv);
        tixingTv.setText(list.get(position));
        return view;
    }
}
