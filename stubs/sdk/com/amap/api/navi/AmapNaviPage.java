// Stand-in for AMap's navi SDK (com.amap.api.navi), whose served jar bundles a native renderer and a throwing location client.
// Host-program stand-in: showRouteActivity opens nothing; it keeps the last params (getLastParams()).
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private AmapNaviParams lastParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    /** callback: AMap's INaviInfoCallback; the app passes none. */
    public void showRouteActivity(Context context, AmapNaviParams params, Object callback) {
        lastParams = params;
    }

    /** Stand-in only: the params of the last route page asked for, or null. */
    public AmapNaviParams getLastParams() {
        return lastParams;
    }
}
