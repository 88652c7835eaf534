/*
 * Fills a list row for a MyJDBean with its cover image, its name and, where the layout has one, a
 * description. The public constructor uses the grid cell layout; the protected one lets a subclass
 * supply another layout.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.MyJDBean;
import com.fenrolin.jiejing.utils.imageutil.ImageUtil;

import java.util.List;

/**
 * 地球页弹窗：景点网格（EarthJDAdapter 换用带简介的列表布局）
 */
public class HomeJDAdapter extends ListItemAdapter<MyJDBean> {

    public HomeJDAdapter(Activity context, List<MyJDBean> list) {
        this(context, list, R.layout.item_homejd_lay);
    }

    protected HomeJDAdapter(Activity context, List<MyJDBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void bind(View view, MyJDBean item) {
        ImageUtil.loadImg(context, item.getCover_url(), (ImageView) view.findViewById(R.id.jd_cover_iv));
        ((TextView) view.findViewById(R.id.jd_name_tv)).setText(item.getJingdian_name());
        TextView descTv = view.findViewById(R.id.jd_desc_tv);
        // The default grid layout may have no description view; findViewById then returns null and
        // the text is skipped.
        if (descTv != null) {
            descTv.setText(item.getJingdian_desc());
        }
    }
}
