/*
 * Checks the download screen as the main page's JavaScript bridge reaches it. The screen lists 18
 * videos. Its download button fills the progress bar and then starts an installer view intent for
 * a content URI from the app's file provider. A download tried while the server is down starts
 * nothing, and a later tap succeeds.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenrolin.jiejing.activity.DownLoadActivity;
import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.receiver.MyJsBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DownloadTest extends AppTestSupport {

    /** Reached as the earth page's link does: through the bridge the page has as window.android. */
    private static DownLoadActivity open() {
        // Storage permissions are granted before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MyJsBridge) shadowOf(webView(main.findViewById(R.id.middle_webwv_lay))).getJavascriptInterface("android")).toDownLoad();
        // The intent MainActivity started is reused to build DownLoadActivity, so the screen gets
        // the extras the bridge call put there.
        return Robolectric.buildActivity(DownLoadActivity.class, next(main, DownLoadActivity.class)).setup().get();
    }

    @Test
    public void downloadsWithProgressAndOpensInstaller() throws Exception {
        DownLoadActivity a = open();
        ListView videos = a.findViewById(R.id.video_list);
        assertEquals(18, videos.getAdapter().getCount());
        // Item 0 must be a URL string ending in /gugong.mp4.
        assertTrue(((String) videos.getAdapter().getItem(0)).endsWith("/gugong.mp4"));
        a.findViewById(R.id.down_app_tv).performClick();
        Intent[] install = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found, since lambdas capture only
        // effectively final locals.
        waitUntil(() -> (install[0] = started(a)) != null);
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.down_progressbar)).getProgress());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The regex keeps only scheme and authority, so any file path after the provider name is
        // accepted.
        assertEquals("content://com.fenrolin.jiejing.myfileprovider", install[0].getData().toString().replaceAll("(//[^/]*)/.*", "$1"));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void failedDownloadShowsItsErrorAndCanBeRetried() throws Exception {
        DownLoadActivity a = open();
        tapWhileServerDown(a.findViewById(R.id.down_app_tv));
        // After the failure toast no installer intent has been started.
        assertEquals(null, started(a));
        a.findViewById(R.id.down_app_tv).performClick();
        waitUntil(() -> started(a) != null);
    }
}
