package com.fenrolin.jiejing.utils.commonutil;

import android.os.SystemClock;

public class IsAvailable {

    private static final long MIN_DELAY_TIME = 1000;
    /**
     * Starting at minus one second lets the very first call pass even when elapsedRealtime is near
     * 0.
     */
    private static long lastClickTime = -MIN_DELAY_TIME;

    /** 距上次有效点击已过 1 秒 */
    public static boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_DELAY_TIME) {
            // Only accepted clicks move the mark: clicks at 5000, 5600 and 6000 ms return true,
            // false and true.
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
