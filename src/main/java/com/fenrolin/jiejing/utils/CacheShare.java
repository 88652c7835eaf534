package com.fenrolin.jiejing.utils;

import android.content.Context;

/**
 * 指定名称的 SharedPreferences 文件中存取字符串
 */
public class CacheShare {

    public static void putValue(Context context, String fileName, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following getValue already sees the new value.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String fileName, String key, String defValue) {
        // Returns defValue when the key is absent.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
