/*
 * Base for the list adapters here. It keeps the list reference it is given, reports that list's
 * size and items, and uses the position as the item id, leaving only bind() to subclasses.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 适配器：每项用 layoutId 布局，由子类 bind 显示
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {

    protected Activity context;
    protected List<T> list;
    private int layoutId;

    protected ListItemAdapter(Activity context, List<T> list, int layoutId) {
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
        // A recycled row is reused without inflating. bind runs on every call, so it must set
        // every view it shows, or the row keeps the previous item's text.
        if (view == null) {
            view = View.inflate(context, layoutId, null);
        }
        bind(view, list.get(position));
        return view;
    }

    protected abstract void bind(View view, T item);
}
