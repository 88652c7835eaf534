// Stand-in for AMap's navi SDK (com.amap.api.navi), whose served jar bundles a native renderer and a throwing location client.
// What the route page is opened with: start, end (null lets a person choose), travel type and page type.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final Poi end;
    private final AmapNaviType naviType;
    private final AmapPageType pageType;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    public AmapNaviParams setScaleAutoChangeEnable(Context context, boolean enable) {
        return this;
    }

    public AmapNaviParams setUseInnerVoice(boolean use) {
        return this;
    }

    public Poi getStart() {
        return start;
    }

    public Poi getEnd() {
        return end;
    }

    public AmapNaviType getNaviType() {
        return naviType;
    }

    public AmapPageType getPageType() {
        return pageType;
    }
}
