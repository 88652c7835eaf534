/*
 * System bar helpers: detecting an on-screen navigation bar, and adding immersive visibility flags
 * to an activity's decor view.
 */
package com.fenrolin.jiejing.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewConfiguration;

public class ScreenTools {

    /** 是否有虚拟导航栏 */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the framework resource is absent; then a device without a
        // permanent menu key is taken to have a navigation bar.
        if (id != 0) {
            return res.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /** 隐藏状态栏和导航栏（全屏） */
    public static void hideUIMenu(Activity activity) {
        // The LAYOUT_ flags let content lay out behind the bars, so hiding them does not resize
        // it. IMMERSIVE_STICKY hides again any bars a swipe brought back.
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** 隐藏底部导航栏 */
    public static void hideBottomUIMenu(Activity activity) {
        addFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static void addFlags(Activity activity, int flags) {
        View decorView = activity.getWindow().getDecorView();
        // ORs into the current flags, so flags set elsewhere, such as the light status bar, are
        // kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }
}
