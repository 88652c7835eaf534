/*
 * Shows each AllJingBean's city name in city_name_tv. The protected constructor lets subclasses
 * swap the row layout; any layout passed must contain a TextView with id city_name_tv, since bind
 * looks it up in every row.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.AllJingBean;

import java.util.List;

/**
 * 选择城市：全部城市列表
 */
public class CityAllAdapter extends ListItemAdapter<AllJingBean> {

    public CityAllAdapter(Activity context, List<AllJingBean> list) {
        this(context, list, R.layout.item_cityall_lay);
    }

    protected CityAllAdapter(Activity context, List<AllJingBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void bind(View view, AllJingBean item) {
        ((TextView) view.findViewById(R.id.city_name_tv)).setText(item.getCity_name());
    }
}
