/*
 * Requests Android runtime permissions through a builder and routes the system's answer back to
 * the caller's listener. If every permission is already held, send calls onPermit at once.
 * Otherwise it parks the listener in a static map keyed by request code and asks the system. The
 * host activity must pass its results to onRequestPermissionResult, which looks up the listener,
 * removes it, and calls onPermit or onCancel.
 */
package com.fenrolin.jiejing.utils.permissutil;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限申请：KbPermission.with(activity).requestCode(..).permission(..).callBack(..).send()，
 * 页面的 onRequestPermissionsResult 里调用 onRequestPermissionResult 交回结果。
 */
public class KbPermission {

    /** 等待结果的回调，按 requestCode */
    private static final SparseArray<KbPermissionListener> listeners = new SparseArray<>();

    private final Activity activity;
    private int requestCode;
    private String[] permissions;
    private KbPermissionListener listener;

    private KbPermission(Activity activity) {
        this.activity = activity;
    }

    public static KbPermission with(Activity activity) {
        return new KbPermission(activity);
    }

    public KbPermission requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public KbPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public KbPermission callBack(KbPermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void send() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A second request with the same code replaces the earlier listener, and the
                // earlier one then never hears back.
                listeners.put(requestCode, listener);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        listener.onPermit(requestCode, permissions);
    }

    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        KbPermissionListener listener = listeners.get(requestCode);
        // Codes this class never registered are ignored, so other requests can share the
        // activity's result callback.
        if (listener == null) {
            return;
        }
        listeners.remove(requestCode);
        // An empty result array, as happens when the request is interrupted, counts as a refusal.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            listener.onPermit(requestCode, permissions);
        } else {
            listener.onCancel(requestCode, permissions);
        }
    }
}
