/*
 * On an activity's first resume, checks fine and coarse location and asks the system, in one
 * request, for only the permissions not yet granted. Subclasses get this check by extending the
 * class.
 */
package com.fenrolin.jiejing.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位页面的基类：第一次显示时申请还未授予的定位权限
 */
public class CheckPermissionsActivity extends AppCompatActivity {
    private static final int PERMISSON_REQUESTCODE = 0;
    private static final String[] NEED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        // isNeedCheck is cleared before the request, so the resume that follows the permission
        // dialog does not ask again; a new instance starts at true and checks once more.
        if (isNeedCheck) {
            isNeedCheck = false;
            List<String> denied = new ArrayList<>();
            for (String perm : NEED_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perm);
                }
            }
            if (!denied.isEmpty()) {
                // Skipped when both are already granted, so no dialog appears.
                ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSON_REQUESTCODE);
            }
        }
    }
}
