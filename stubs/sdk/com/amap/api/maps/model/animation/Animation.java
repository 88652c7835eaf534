// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.animation): marker animations; nothing moves.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    public void setDuration(long duration) {
    }

    public void setRepeatCount(int repeatCount) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }
}
