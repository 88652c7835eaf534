/*
 * Loads images into ImageViews with Glide, from either a URL or a resource id. Images are shown
 * unchanged, circle-cropped, or centre-cropped with rounded corners. Each request is tied to the
 * given context.
 */
package com.fenrolin.jiejing.utils.imageutil;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtil {

    /** 卡片圆角（像素） */
    private static final int KA_RADIUS = 20;

    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImg(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** 圆形图片（头像） */
    public static void loadRoundImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** 圆角卡片图 */
    public static void loadKaImgs(Context context, int resId, ImageView imageView) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image
        // that fills the view.
        Glide.with(context).load(resId).transform(new CenterCrop(), new RoundedCorners(KA_RADIUS)).into(imageView);
    }
}
