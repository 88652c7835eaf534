package com.fenrolin.jiejing.utils;

import android.content.Context;

public class StringValue {

    /** 字符串资源 */
    public static String getVal(Context context, int resId) {
        // An id with no string throws Resources.NotFoundException.
        return context.getString(resId);
    }
}
