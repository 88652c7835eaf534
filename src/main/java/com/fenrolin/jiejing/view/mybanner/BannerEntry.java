package com.fenrolin.jiejing.view.mybanner;

import android.view.View;

/**
 * 轮播的一页
 */
public interface BannerEntry {
    //该页显示的View
    View getView();
}
