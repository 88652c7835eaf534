/*
 * Starts with an empty list and shows the POI results given through setData. The title goes in one
 * TextView; city, district and snippet are joined without separators in the other.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fenrolin.jiejing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 街景页：关键字搜索到的地点
 */
public class SearchJieAdapter extends ListItemAdapter<PoiItem> {

    public SearchJieAdapter(Activity context) {
        super(context, new ArrayList<PoiItem>(), R.layout.item_searchjie_lay);
    }

    public void setData(List<PoiItem> data) {
        // Replaces the list reference only; the caller must then call notifyDataSetChanged() for
        // the list to redraw.
        this.list = data;
    }

    @Override
    protected void bind(View view, PoiItem item) {
        ((TextView) view.findViewById(R.id.searchjie_title_tv)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.searchjie_address_tv)).setText(item.getCityName() + item.getAdName() + item.getSnippet());
    }
}
