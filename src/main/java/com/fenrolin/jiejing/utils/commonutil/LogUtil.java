/*
 * Writes debug log lines under one fixed tag, and a null message is logged as the text null.
 */
package com.fenrolin.jiejing.utils.commonutil;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "jiejing";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
