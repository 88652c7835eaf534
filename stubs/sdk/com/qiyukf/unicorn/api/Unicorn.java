// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn.api), not served here.
// Service stand-in: setUserInfo keeps the user and answers onSuccess; openServiceActivity keeps the title and
// source of the last consultation opened (no screen); logout clears the user. Read by getUserInfo(),
// getLastTitle(), getLastSource().
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {
    private static YSFUserInfo userInfo;
    private static String lastTitle;
    private static ConsultSource lastSource;

    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
    }

    public static void logout() {
        userInfo = null;
    }

    /** Stand-in only: the user set and not logged out, or null. */
    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    /** Stand-in only: the title of the last consultation opened, or null. */
    public static String getLastTitle() {
        return lastTitle;
    }

    /** Stand-in only: the source of the last consultation opened, or null. */
    public static ConsultSource getLastSource() {
        return lastSource;
    }
}
