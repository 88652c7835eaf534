/*
 * At process start, stores the application context for getContext(), sets up SharePManager under
 * SP_NAME, starts X5 core initialization whose callbacks only log, and initializes the ad SDK.
 * getContext() returns null until onCreate has run.
 */
package com.fenrolin.jiejing.base;

import android.app.Application;
import android.content.Context;

import com.fenrolin.jiejing.utils.ad.TTAdManagerHolder;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.tencent.smtt.sdk.QbSdk;

public class MyApp extends Application {

    /** SharedPreferences 文件名（SharePManager） */
    public static final String SP_NAME = "jiejing_sp";

    private static Context context;

    public static Context getContext() {
        return context;
    }

    /** 应用已知的 OAID，没有时为 "" */
    public static String getOaid() {
        return SharePManager.getUSER_OAID();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Set up before the X5 and ad calls, so later reads through SharePManager, including
        // getOaid(), find it ready.
        SharePManager.init(this, SP_NAME);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtil.log("X5内核初始化完成");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtil.log("X5内核加载" + (isX5 ? "成功" : "失败，使用系统内核"));
            }
        });
        TTAdManagerHolder.init(this);
    }
}
