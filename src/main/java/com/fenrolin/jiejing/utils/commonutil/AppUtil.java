/*
 * Helpers for activity windows and system checks: status bar text and background color, whether an
 * activity is still alive, an AppOps mode lookup, and whether location providers are on.
 */
package com.fenrolin.jiejing.utils.commonutil;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class AppUtil {

    /** 状态栏文字颜色：dark 为 true 时黑色文字，否则白色 */
    public static void setBarTextColor(Activity activity, boolean dark) {
        // The light status bar flag exists from API 23; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                // Setting or masking only this bit keeps the other visibility flags as they were.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /** 状态栏背景色，colorRes 为颜色资源 id */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // A translucent status bar ignores the color, and the bar background is drawn only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags change first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes is resolved here, so pass an R.color id, not a color int.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** 页面仍在：非空、未结束、未销毁 */
    public static boolean isDismiss(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** 本应用某项权限操作（如 "android:fine_location"）的 AppOps 模式 */
    public static int checkOp(Context context, String op) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Returns a mode such as AppOpsManager.MODE_ALLOWED; it gives MODE_ERRORED instead of
        // throwing.
        return appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
    }

    /** 定位服务（GPS 或网络）是否开启 */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so location from the network alone counts as on.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
