/*
 * Static list of activities shared across the process. An entry stays until removeActivity is
 * called, and adding the same activity twice needs two removals.
 */
package com.fenrolin.jiejing.base;

import android.app.Activity;

import com.fenrolin.jiejing.utils.commonutil.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的 Activity 记录
 */
public class AppManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** activity 已登记且未结束、未销毁 */
    public static boolean isActivityExist(Activity activity) {
        // True only when the activity is registered and AppUtil.isDismiss finds it non-null, not
        // finishing and not destroyed.
        return activities.contains(activity) && AppUtil.isDismiss(activity);
    }
}
