/*
 * Checks the consent screen QuanXianActivity. Its two agreement links open NormalH5Activity with
 * type "1" and "2". Agreeing requests permissions, and granting them moves on to SplashActivity
 * and stores consent as 1. A refusal shows a dialog whose exit button toasts a warning and still
 * moves on. Declining also moves on, and a later launch finishes at once and forwards to the
 * splash screen. Tests that expect a permission request call denyOps before launching.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fenrolin.jiejing.activity.NormalH5Activity;
import com.fenrolin.jiejing.activity.QuanXianActivity;
import com.fenrolin.jiejing.activity.SplashActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ConsentTest extends AppTestSupport {

    /**
     * Builds the activity through create, start and resume, so its views and click handlers are
     * ready to use.
     */
    private QuanXianActivity launch() {
        return Robolectric.buildActivity(QuanXianActivity.class).setup().get();
    }

    /**
     * Marks the phone-state, fine-location and storage-read app ops as ignored for this app's uid
     * and package, so the ops read as refused when the activity launches.
     */
    private void denyOps() {
        AppOpsManager ops = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        for (String op : new String[]{AppOpsManager.OPSTR_READ_PHONE_STATE, AppOpsManager.OPSTR_FINE_LOCATION, AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE}) {
            shadowOf(ops).setMode(op, Process.myUid(), "com.fenrolin.jiejing", AppOpsManager.MODE_IGNORED);
        }
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        QuanXianActivity activity = launch();
        TextView consent = activity.findViewById(R.id.yinsi_warntv);
        SpannableString text = new SpannableString(consent.getText());
        // The spans come back in text order, so spans[0] is the first link and spans[1] the
        // second.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Only the first span's covered text is pinned; the second link is checked solely by the
        // type extra it sends.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(consent);
        Intent intent = started(activity);
        assertEquals(NormalH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("type"));
        spans[1].onClick(consent);
        assertEquals("2", started(activity).getStringExtra("type"));
    }

    @Test
    public void agreeAsksPermissionsAndGrantedGoesOn() {
        denyOps();
        QuanXianActivity activity = launch();
        activity.findViewById(R.id.confirm_btn).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Answers request code 100 with three grants; the test assumes 100 is the code the
        // activity used.
        activity.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SplashActivity.class.getName(), started(activity).getComponent().getClassName());
        // Granting everything must leave the stored consent flag at 1.
        assertEquals(1, SharePManager.getCache_QuanXian());
    }

    @Test
    public void refusalShowsDialogWhoseExitWarns() throws Exception {
        denyOps();
        QuanXianActivity activity = launch();
        activity.findViewById(R.id.confirm_btn).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Only the first permission is refused, which is enough to bring up the dialog.
        activity.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancle_btn).performClick();
        waitForToast("拒绝必要权限将无法使用软件功能");
        // After the warning toast the flow still reaches the splash screen rather than stopping.
        assertEquals(SplashActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void disagreeGoesOnAndLaterLaunchSkipsConsent() {
        QuanXianActivity activity = launch();
        activity.findViewById(R.id.cancle_btn).performClick();
        assertEquals(SplashActivity.class.getName(), started(activity).getComponent().getClassName());
        // A second launch in the same test sees the choice the first one stored, so it finishes
        // during setup and goes straight to the splash screen.
        ActivityController<QuanXianActivity> again = Robolectric.buildActivity(QuanXianActivity.class).setup();
        assertTrue(again.get().isFinishing());
        assertEquals(SplashActivity.class.getName(), started(again.get()).getComponent().getClassName());
    }
}
