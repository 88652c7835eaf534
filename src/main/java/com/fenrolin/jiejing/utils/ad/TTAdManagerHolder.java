/*
 * Initializes the ad SDK once per process, with the app id and name taken from string resources,
 * and hands out its manager. get() does not initialize, so init must run first, as MyApp.onCreate
 * does.
 */
package com.fenrolin.jiejing.utils.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenrolin.jiejing.R;

/**
 * 穿山甲广告SDK的初始化和 TTAdManager
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(context.getString(R.string.tt_app_id))
                    .appName(context.getString(R.string.app_name))
                    .build());
            // Set after init, so any later init call is skipped.
            sInit = true;
        }
    }
}
