/*
 * Robolectric tests of the main screen: each bottom tab shows only its own fragment, and the "my"
 * tab can be hidden. A newer version on the server opens an update dialog whose download ends in
 * an install intent, and back press asks before exiting. updateDialog lets other test classes find
 * the update dialog among the dialogs shown.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.fragment.FirstFragment;
import com.fenrolin.jiejing.fragment.FouthFragment;
import com.fenrolin.jiejing.fragment.MiddleFragment;
import com.fenrolin.jiejing.fragment.SecondFragment;
import com.fenrolin.jiejing.fragment.ThirdFragment;
import com.fenrolin.jiejing.fragment.ThreeFragment;
import com.fenrolin.jiejing.mvc.MainsView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestSupport {

    /**
     * Version record with version 101, release notes and an APK download URL. Its msg text is what
     * the update dialog must display, and SettingsTest writes it back to the server after changing
     * the version data.
     */
    static final String V101 = "{\"versions\":\"101\",\"msg\":\"新版本1.0.1：\\n1. 新增海外景点\\n2. 修复已知问题\","
            + "\"download_url\":\"https://update.example/jingdian/files/jiejing_v101.apk\"}";

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first shown dialog that contains the update_info view, or null when no such
     * dialog has appeared yet.
     */
    static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.update_info) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirPages() {
        MainActivity a = main();
        int[] tabs = {R.id.tab_rb_as, R.id.tab_rb_bs, R.id.tab_rb_earth, R.id.tab_rb_cs, R.id.tab_rb_tool, R.id.tab_rb_my};
        Class<?>[] pages = {FirstFragment.class, SecondFragment.class, MiddleFragment.class, ThirdFragment.class,
                ThreeFragment.class, FouthFragment.class};
        // Tabs are tapped from last to first, and after each tap exactly one fragment must be
        // visible. The XOR assertion holds that a fragment is visible if and only if its class
        // matches that tab's page.
        for (int i = tabs.length - 1; i >= 0; i--) {
            a.findViewById(tabs[i]).performClick();
            int shown = 0;
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                shown += f.isVisible() ? 1 : 0;
                assertFalse(f.getClass() == pages[i] ^ f.isVisible());
            }
            assertEquals(1, shown);
        }
        MainsView v = a.findViewById(R.id.main_view);
        // Passing "0" to both setters must hide the "my" tab.
        v.setTextVisible("0");
        v.setShowMy("0");
        assertEquals(View.GONE, a.findViewById(R.id.tab_rb_my).getVisibility());
    }

    @Test
    public void newerVersionDownloadsAndOpensInstaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = main();
        waitUntil(() -> updateDialog() != null);
        Dialog d = updateDialog();
        assertEquals("新版本1.0.1：\n1. 新增海外景点\n2. 修复已知问题",
                ((TextView) d.findViewById(R.id.update_info)).getText().toString());
        TextView progress = d.findViewById(R.id.update_progress_info);
        // After a tap through tapWhileServerDown, a plain tap starts the download that the rest of
        // the test waits on.
        tapWhileServerDown(progress);
        progress.performClick();
        Intent[] install = new Intent[1];
        // started is polled repeatedly, skipping intents whose action is not ACTION_VIEW, until
        // the installer's view intent appears.
        waitUntil(() -> {
            Intent i = started(a);
            while (i != null && !Intent.ACTION_VIEW.equals(i.getAction())) {
                i = started(a);
            }
            install[0] = i;
            return i != null;
        });
        // The download must reach 100%. The intent's first 45 characters must be the content
        // scheme plus the app's file provider authority, and its type must be an APK.
        assertEquals("100%", progress.getText().toString());
        assertEquals("content://com.fenrolin.jiejing.myfileprovider", install[0].getData().toString()
                .substring(0, 45));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void backAsksToExitAndCancelCloses() {
        MainActivity a = main();
        // Back press shows a confirmation dialog, and its know_user_app button dismisses it.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.know_user_app).performClick();
        assertFalse(d.isShowing());
    }
}
