// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.animation): marker animations; nothing moves.
package com.amap.api.maps.model.animation;

public class AnimationSet extends Animation {
    public AnimationSet(boolean shareInterpolator) {
    }

    public void addAnimation(Animation animation) {
    }
}
