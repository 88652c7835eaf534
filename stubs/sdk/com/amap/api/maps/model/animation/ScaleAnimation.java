// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.animation): marker animations; nothing moves.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
