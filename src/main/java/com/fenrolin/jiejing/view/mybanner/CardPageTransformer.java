/*
 * Scales each page by its distance from the centre. The scale is 1 at position 0 and shrinks
 * linearly to 0.85 at ±1, staying there beyond that. For example, position 0.5 gives 0.925.
 */
package com.fenrolin.jiejing.view.mybanner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 卡片式切换：两侧的页缩小
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
