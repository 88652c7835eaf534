/*
 * Shows short toasts from any thread, optionally centred on screen, by building and showing each
 * toast on the main looper. Callers that pass no context get the context from MyApp.
 */
package com.fenrolin.jiejing.utils.commonutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.fenrolin.jiejing.base.MyApp;

public class ToastHelper {

    /** 屏幕中间显示 */
    public static void showCenterToast(String text) {
        show(MyApp.getContext(), text, true);
    }

    public static void showToast(String text) {
        show(MyApp.getContext(), text, false);
    }

    public static void showCenter(Context context, String text) {
        show(context, text, true);
    }

    private static void show(final Context context, final String text, final boolean center) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The application context is used, so the toast does not depend on the caller's
                // activity.
                Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast is shown at once. From any other thread it is posted to the
        // main looper instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
