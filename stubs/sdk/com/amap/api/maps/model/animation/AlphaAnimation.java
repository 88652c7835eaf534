// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.animation): marker animations, kept as set; nothing moves.
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {
    public final float fromAlpha, toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
