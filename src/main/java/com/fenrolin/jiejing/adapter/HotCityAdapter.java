/*
 * Shows only each HotCity's city_name, in hotcity_name_tv of item_hotcity_lay; the description,
 * cover and uuid are not displayed here.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.HotCity;

import java.util.List;

/**
 * 热门城市网格
 */
public class HotCityAdapter extends ListItemAdapter<HotCity> {

    public HotCityAdapter(Activity context, List<HotCity> list) {
        super(context, list, R.layout.item_hotcity_lay);
    }

    @Override
    protected void bind(View view, HotCity item) {
        ((TextView) view.findViewById(R.id.hotcity_name_tv)).setText(item.getCity_name());
    }
}
