/*
 * A banner page built once in the constructor from a layout, showing the title text and an image
 * loaded from the URL. getView returns that same view every time.
 */
package com.fenrolin.jiejing.view.mybanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.utils.imageutil.ImageUtil;

/**
 * 带标题的图片轮播页
 */
public class TitleImageBannerEntry implements BannerEntry {

    private final View view;

    public TitleImageBannerEntry(Context context, String title, String imageUrl) {
        // The layout is inflated with no parent, so the banner pager can add the view itself.
        view = View.inflate(context, R.layout.item_banner_lay, null);
        ((TextView) view.findViewById(R.id.banner_title_tv)).setText(title);
        ImageUtil.loadImg(context, imageUrl, (ImageView) view.findViewById(R.id.banner_image_iv));
    }

    @Override
    public View getView() {
        return view;
    }
}
