/*
 * Only the title is fixed here; the page address still comes from the "url" extra through
 * X5WebActivity.
 */
package com.fenrolin.jiejing.activity;

/**
 * 即时翻译网页（extra "url"）
 */
public class MapActivity extends X5WebActivity {

    @Override
    protected String getPageTitle() {
        return "即时翻译";
    }
}
