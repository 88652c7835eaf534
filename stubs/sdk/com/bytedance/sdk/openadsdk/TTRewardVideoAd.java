// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served here.
// A filled reward video ad; the stand-in never fills one, so nothing implements this.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdClose();
    }
}
