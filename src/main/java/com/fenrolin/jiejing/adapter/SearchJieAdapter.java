package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fenrolin.jiejing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 街景页：关键字搜索到的地点
 */
public class SearchJieAdapter extends BaseAdapter {

    private Activity context;
    private List<PoiItem> data = new ArrayList<>();

    public SearchJieAdapter(Activity context) {
        this.context = context;
    }

    public void setData(List<PoiItem> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_searchjie_lay, null);
        }
        PoiItem item = data.get(position);
        ((TextView) view.findViewById(R.id.searchjie_title_tv)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.searchjie_address_tv)).setText(item.getCityName() + item.getAdName() + item.getSnippet());
        return view;
    }
}
