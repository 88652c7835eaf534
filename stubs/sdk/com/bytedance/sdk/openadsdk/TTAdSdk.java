// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served here.
// init keeps the config (getConfig()); getAdManager gives the one TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Stand-in only: the config of the last init, or null. */
    public static TTAdConfig getConfig() {
        return config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
