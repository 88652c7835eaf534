// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served here.
// init has nothing to start; getAdManager gives the one TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
