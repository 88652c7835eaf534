/*
 * Robolectric tests of the settings screen: version display and update check, cache clearing,
 * agreement pages, logout, and account deletion at the server. The version test changes the
 * server's version record and writes MainScreenTest.V101 back in finally, because other tests
 * expect the newer version.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrolin.jiejing.activity.NormalH5Activity;
import com.fenrolin.jiejing.activity.SetActivity;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestSupport {

    private SetActivity set() {
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /**
     * Clicks a view found by id under the given root. It is used both for the activity's decor
     * view and for dialog windows.
     */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void versionAndUpdateCheck() throws Exception {
        SetActivity a = set();
        assertEquals("V1.0.0", ((TextView) a.findViewById(R.id.banben_tv)).getText().toString());
        // With the server at version 101, tapping the version row shows the update dialog with its
        // release notes, and the download then starts an intent.
        click(a.getWindow().getDecorView(), R.id.banben_lay);
        waitUntil(() -> MainScreenTest.updateDialog() != null);
        assertTrue(texts(MainScreenTest.updateDialog().getWindow().getDecorView()).contains("新增海外景点"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        View progress = MainScreenTest.updateDialog().findViewById(R.id.update_progress_info);
        tapWhileServerDown(progress);
        progress.performClick();
        waitUntil(() -> started(a) != null);
        // After currentVersion, the same tap must report that the app is already up to date.
        currentVersion();
        try {
            click(a.getWindow().getDecorView(), R.id.banben_lay);
            waitForToast("已是最新版本");
        } finally {
            server.setData("version", MainScreenTest.V101);
        }
    }

    @Test
    public void cleanCacheAndAgreementPages() throws Exception {
        SetActivity a = set();
        // When no user is logged in, the logout and account-deletion rows are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.exit_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.zhuxiao_lay).getVisibility());
        click(a.getWindow().getDecorView(), R.id.clean_lay);
        waitForToast("已清理");
        // Clearing the cache shows 0.0KB. The agreement and privacy rows open NormalH5Activity
        // with type extras 1 and 2.
        assertEquals("0.0KB", ((TextView) a.findViewById(R.id.clean_tv)).getText().toString());
        click(a.getWindow().getDecorView(), R.id.xieyi_lay);
        Intent page = started(a);
        assertEquals(NormalH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("type"));
        click(a.getWindow().getDecorView(), R.id.yinsi_lay);
        assertEquals("2", started(a).getStringExtra("type"));
    }

    @Test
    public void logoutClearsUserAndQiYu() {
        SharePManager.setCachedUserid("10001");
        // A non-null Unicorn user is set so the test can see logout clear it.
        Unicorn.setUserInfo(new YSFUserInfo(), null);
        SetActivity a = set();
        click(a.getWindow().getDecorView(), R.id.exit_login);
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming in the dialog closes it, empties the cached user id, clears the Unicorn user
        // and finishes settings.
        click(d.getWindow().getDecorView(), R.id.exit_user_app);
        assertFalse(d.isShowing());
        assertEquals("", SharePManager.getCachedUserid());
        assertNull(Unicorn.getUserInfo());
        assertTrue(a.isFinishing());
    }

    @Test
    public void logOffRemovesUserAtServer() throws Exception {
        // Cached WeChat info makes the login screen register a user at the server, and the test
        // waits for that user's id. Deleting the account via the zhuxiao row and its confirm
        // button must then remove the user at the server and locally.
        SharePManager.setCACHED_WX_INFO("{\"nickname\":\"n\",\"headimgurl\":\"h\",\"openid\":\"o9\",\"unionid\":\"u9\"}");
        Robolectric.buildActivity(VideoLoginActivity.class).setup();
        waitUntil(() -> !SharePManager.getCachedUserid().isEmpty());
        String id = SharePManager.getCachedUserid();
        assertTrue(server.hasUser(id));
        SetActivity a = set();
        click(a.getWindow().getDecorView(), R.id.zhuxiao_lay);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.queren_zhuxiao);
        waitForToast("注销成功");
        assertFalse(server.hasUser(id));
        assertEquals("", SharePManager.getCachedUserid());
        assertTrue(a.isFinishing());
    }
}
