/*
 * Passes item_earthjd_lay to HomeJDAdapter's layout constructor and adds no binding of its own, so
 * rows bind as in the superclass.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.MyJDBean;

import java.util.List;

/**
 * 地球页景点列表弹窗
 */
public class EarthJDAdapter extends HomeJDAdapter {

    public EarthJDAdapter(Activity context, List<MyJDBean> list) {
        super(context, list, R.layout.item_earthjd_lay);
    }
}
