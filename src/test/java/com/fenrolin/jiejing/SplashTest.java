/*
 * Checks what the splash screen does on launch. Phone-state and location permissions are granted
 * and an IMEI is set, then SplashActivity runs until it finishes. The test then checks that the
 * device model and IMEI were cached and that an activation report reached the server's "jihuo"
 * records. It also checks that the next screen depends on whether a user id is cached.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.activity.SplashActivity;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class SplashTest extends AppTestSupport {

    /**
     * Runs the activity through setup, then blocks until it calls finish, so callers inspect it
     * after it has started its successor.
     */
    private SplashActivity splash() throws Exception {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(a::isFinishing);
        return a;
    }

    @Test
    public void keepsDeviceInfoReportsActivationAndGoesOnByLoginState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(0, "861234567890123");
        // Counts the earlier reports so the new one can be read by index, whatever earlier
        // launches already sent to the same server.
        int before = server.records("jihuo").size();
        SplashActivity a = splash();
        assertEquals(Build.BRAND + Build.MODEL, SharePManager.getUSER_MODEL());
        assertEquals("861234567890123", SharePManager.getUSER_IMEI());
        // The report arrives asynchronously, so the test polls until the list grows past the
        // earlier count.
        waitUntil(() -> server.records("jihuo").size() > before);
        Map<String, String> report = server.records("jihuo").get(before);
        assertEquals("861234567890123", report.get("imei"));
        assertEquals(SharePManager.getUSER_MODEL(), report.get("device"));
        assertEquals("official", report.get("qudao"));
        assertEquals("100", report.get("versions"));
        assertTrue(report.containsKey("androidid") && report.containsKey("oaid") && report.containsKey("mac"));
        // No view was put into the splash container during this run.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.splash_container)).getChildCount());
        assertEquals(VideoLoginActivity.class.getName(), started(a).getComponent().getClassName());

        // With a cached user id, a fresh launch goes to the main screen instead of the login
        // screen.
        SharePManager.setCachedUserid("10001");
        assertEquals(MainActivity.class.getName(), started(splash()).getComponent().getClassName());
    }
}
