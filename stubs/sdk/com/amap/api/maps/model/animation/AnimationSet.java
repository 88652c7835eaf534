// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.animation): marker animations, kept as set; nothing moves.
package com.amap.api.maps.model.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final boolean shareInterpolator;
    private final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    public List<Animation> getAnimations() {
        return animations;
    }

    public boolean isShareInterpolator() {
        return shareInterpolator;
    }
}
