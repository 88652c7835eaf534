/*
 * Shows a list of strings, one per item_dropdown row, reusing rows through a ViewHolder kept as
 * the view tag.
 */
package com.fenrolin.jiejing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrolin.jiejing.R;

import java.util.List;

public class StringSpinnerAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;

    public StringSpinnerAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the list reference the caller passed in, so changes to that list appear once the
        // list is refreshed.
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means a new row is inflated and its text view is looked up once. Otherwise,
        // the tag already holds that ViewHolder.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_dropdown, null);

            holder.nickTv = view.findViewById(R.id.cityname_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String bean = list.get(position);

        holder.nickTv.setText(bean);

        return view;
    }

    static class ViewHolder {
        private TextView nickTv;
    }
}
