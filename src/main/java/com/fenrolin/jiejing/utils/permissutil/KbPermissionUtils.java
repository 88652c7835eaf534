/*
 * Reports whether the device runs API 23 or later, where permissions are requested at run time.
 */
package com.fenrolin.jiejing.utils.permissutil;

import android.os.Build;

public class KbPermissionUtils {

    /** Android 6.0 起需要运行时申请权限 */
    public static boolean needRequestPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
