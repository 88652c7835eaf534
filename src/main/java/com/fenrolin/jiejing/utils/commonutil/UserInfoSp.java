/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file and reads them back.
 * putObject serializes and writes, getObject reads and parses, and removeObject deletes the entry.
 * Each of them goes through the three string helpers at the bottom, which all open the same file.
 * Keys come from getKey: a Class gives its getName() and any other Type gives its toString(), so
 * an object must be read and removed with the same overload it was stored with.
 */
package com.fenrolin.jiejing.utils.commonutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 登录model元数据
 */

public class UserInfoSp {
    /**
     * Name of the preferences file that every read, write and removal here opens.
     */
    private final static String DEFAULT_SP_NAME = "jingdian_wx";


    /**
     * Returns null when nothing is stored under the class name, when the stored value is empty, or
     * when Gson throws while parsing it.
     */
    public static <T> T getObject(Context context, Class<T> clz) {
        String jsonstr = getLoginModel(context, getKey(clz), null);
        if (TextUtils.isEmpty(jsonstr)) {
            return null;
        }
        try {
            return new Gson().fromJson(jsonstr, clz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Meant for generic types, whose key is the Type's toString(). A plain Class passed through
     * this overload gets a key like "class com.x.Foo", which differs from the "com.x.Foo" the
     * Class overload uses.
     */
    public static <T> T getObject(Context context, Type typeOfT) {
        String jsonstr = getLoginModel(context, getKey(typeOfT), null);
        if (TextUtils.isEmpty(jsonstr)) {
            return null;
        }
        try {
            return new Gson().fromJson(jsonstr, typeOfT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keys on the runtime class, so a value stored from a subclass instance is found only by
     * asking for that subclass.
     */
    public static void putObject(Context context, Object obj) {
        putLoginModel(context, getKey(obj.getClass()), new Gson().toJson(obj));
    }

    public static void putObject(Context context, Object obj, Type typeOfT) {
        putLoginModel(context, getKey(typeOfT), new Gson().toJson(obj));
    }

    public static void removeObject(Context context, Class<?> clz) {
        remove(context, getKey(clz));
    }

    public static void removeObject(Context context, Type typeOfT) {
        remove(context, getKey(typeOfT));
    }

    public static String getKey(Class<?> clz) {
        return clz.getName();
    }

    public static String getKey(Type typeOfT) {
        return typeOfT.toString();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                DEFAULT_SP_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        // commit() writes synchronously on the calling thread before it returns.
        editor.commit();
    }

    public static void putLoginModel(Context context, String key, String string) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                DEFAULT_SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, string);
        editor.commit();
    }

    public static String getLoginModel(Context context, String key,
                                        String defaultStr) {
        SharedPreferences preferences = context.getSharedPreferences(
                DEFAULT_SP_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultStr);
    }

}
