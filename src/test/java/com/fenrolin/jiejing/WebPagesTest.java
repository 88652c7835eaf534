/*
 * Robolectric test that opens each web-page activity with an intent and checks, through check, its
 * title, the URL its web view loaded and that back finishes it.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolin.jiejing.activity.MapActivity;
import com.fenrolin.jiejing.activity.NormalH5Activity;
import com.fenrolin.jiejing.activity.X5WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends AppTestSupport {

    /** The URL last loaded into the X5 view under the given frame. */
    static String loaded(ViewGroup frame) {
        // Reads the last URL from Robolectric's shadow of the web view that webView finds under
        // the frame.
        return shadowOf(webView(frame)).getLastLoadedUrl();
    }

    private void check(Class<? extends Activity> cls, Intent in, String title, String url) {
        // setClass points the intent at cls, and setup() runs the activity through create, start
        // and resume before the checks.
        Activity a = Robolectric.buildActivity(cls, in.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
        assertEquals(title, ((TextView) a.findViewById(R.id.h5_nametv)).getText().toString());
        // Only the suffix is compared, so any host prefix passes; on failure the message is the
        // actual URL.
        assertTrue(loaded(a.findViewById(R.id.frame_h5_lay)), loaded(a.findViewById(R.id.frame_h5_lay)).endsWith(url));
        a.findViewById(R.id.back_iv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pagesShowTitleLoadUrlAndCloseOnBack() {
        String u = "https://h.example/html/banner.html?id=2";
        check(X5WebActivity.class, new Intent().putExtra("title", "T").putExtra("url", u), "T", u);
        // MapActivity gets no title extra, so its title is expected as fixed text.
        check(MapActivity.class, new Intent().putExtra("url", u), "即时翻译", u);
        check(NormalH5Activity.class, new Intent().putExtra("type", "1"), "用户协议", "user_agreement.html");
        check(NormalH5Activity.class, new Intent().putExtra("type", "2"), "隐私政策", "privacy_policy.html");
    }
}
