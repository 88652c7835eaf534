package com.fenrolin.jiejing.utils;

import android.content.Context;

public class DensityUtil {

    /** 屏幕宽度（像素） */
    public static int getPXWidth(Context context) {
        // Width for the current orientation, so it changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
