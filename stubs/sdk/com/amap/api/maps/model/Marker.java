// Stand-in for AMap's 3D map SDK (com.amap.api.maps), whose served jar carries an Android-only native renderer.
// Renderer stand-in: a marker added to the map, with its animation kept and started (nothing moves).
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final MarkerOptions options;
    private Animation animation;
    private boolean animating;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public Animation getAnimation() {
        return animation;
    }

    public boolean startAnimation() {
        animating = animation != null;
        return animating;
    }

    public boolean isAnimating() {
        return animating;
    }
}
