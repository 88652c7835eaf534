/*
 * Each string in the list becomes one row's text in tixing_tv. The element type matches PayBean's
 * tishiList, which is a List<String>.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenrolin.jiejing.R;

import java.util.List;

/**
 * 会员套餐的提示说明
 */
public class TiXingAdapter extends ListItemAdapter<String> {

    public TiXingAdapter(Activity context, List<String> list) {
        super(context, list, R.layout.item_tixing_lay);
    }

    @Override
    protected void bind(View view, String item) {
        ((TextView) view.findViewById(R.id.tixing_tv)).setText(item);
    }
}
