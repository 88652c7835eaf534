/*
 * Reuses CityAllAdapter's binding with item_citydata_lay, so that layout must also hold a
 * city_name_tv TextView.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.AllJingBean;

import java.util.List;

/**
 * 城市页：全部城市列表
 */
public class CityDataAdapter extends CityAllAdapter {

    public CityDataAdapter(Activity context, List<AllJingBean> list) {
        super(context, list, R.layout.item_citydata_lay);
    }
}
