package com.fenrolin.jiejing.activity;

/**
 * 首页轮播图的网页（extras "title"/"url"）
 */
public class BannerH5Activity extends X5WebActivity {
}
