// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served here.
// Ad-service stand-in: its TTAdNative never fills an ad; loadSplashAd and loadRewardVideoAd answer
// onError(20001, "no ad") asynchronously on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    public static final int ERROR_NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(ERROR_NO_AD, "no ad");
                    }
                });
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(ERROR_NO_AD, "no ad");
                    }
                });
            }
        };
    }
}
