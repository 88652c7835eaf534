package com.fenrolin.jiejing.utils;

import android.content.Context;

public class ResourceUtil {

    /** 字符串资源 */
    public static String getVal(Context context, int resId) {
        // Same as StringValue.getVal, which calls Context.getString; an unknown id throws.
        return StringValue.getVal(context, resId);
    }
}
