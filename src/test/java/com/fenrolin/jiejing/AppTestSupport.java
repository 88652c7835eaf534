package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.server.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Starts the server stand-in for a test class, points the app at it, and drives the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        // The app takes its server address from this property, so it must be set before any test
        // builds an activity.
        System.setProperty("jiejing.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** FileProvider keeps its roots in a static cache, but each Robolectric test has new storage folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Relies on FileProvider's private field name. Clearing the cache makes it resolve its
        // roots again against this test's storage folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after a failed check, so one last check always runs after
        // 10 s have passed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything posted to the main looper, so results handed over from background
            // threads reach the UI before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            // Gives background threads, such as network calls, time to progress between rounds.
            Thread.sleep(10);
        }
    }

    /** Waits until the latest toast says the text. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Before any toast the latest text is null, and equals then returns false, so the
                // wait keeps going.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The activity the given one started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every visible text under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (TextView t : shownTexts(view)) {
            out.append(t.getText()).append('\n');
        }
        return out.toString();
    }

    /** The visible TextViews under the view, in tree order. */
    protected static List<TextView> shownTexts(View view) {
        List<TextView> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        // A hidden or gone view is skipped together with its whole subtree, so a TextView inside a
        // hidden parent is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The web view in the frame: the system WebView itself, or the one behind an X5 view. */
    static WebView webView(ViewGroup frame) {
        Object v = frame.getChildAt(0);
        if (v instanceof com.tencent.smtt.sdk.WebView) v = ((com.tencent.smtt.sdk.WebView) v).getView();
        return (WebView) v;
    }

    /** Makes the app's own version (100) the latest, so no update dialog comes up. */
    protected static void currentVersion() {
        server.setData("version", "{\"versions\":\"100\",\"msg\":\"m\",\"download_url\":\"u\"}");
    }

    /** MainActivity on the given tab. */
    static MainActivity open(int tab) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(tab).performClick();
        return m;
    }

    /** The visible TextView under root showing exactly text, laying out the window first. */
    static TextView find(View root, String text) {
        View top = root.getRootView();
        // A tall 1080x6000 window makes lists create many rows at once, so rows far down are found
        // without scrolling. Without a layout pass, adapter views have no child rows.
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 6000);
        for (TextView t : shownTexts(root)) {
            if (text.equals(t.getText().toString())) return t;
        }
        return null;
    }

    /** Taps the text: its own click, else its row's item click, else the nearest clickable parent. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs from the text towards the root. The first ancestor with a click listener wins,
        // unless an AdapterView parent is met first.
        while (!v.hasOnClickListeners()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) v.getParent();
                int p = a.getPositionForView(v);
                a.performItemClick(v, p, a.getItemIdAtPosition(p));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Waits until a visible TextView under root shows exactly the text.
     */
    static void see(final View root, final String text) throws Exception {
        waitUntil(() -> find(root, text) != null);
    }

    /**
     * Expects the last activity started by a to be cls. If nothing was started, i is null and the
     * test fails.
     */
    static Intent next(Activity a, Class<?> cls) {
        Intent i = started(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The view with the id in the row that shows the text. */
    static View row(View list, String text, int id) {
        // Walks up from the matching text until an ancestor contains a view with the id, which is
        // that row.
        View r = find(list, text);
        while (r.findViewById(id) == null) r = (View) r.getParent();
        return r.findViewById(id);
    }

    /** Scrolls the list to its end with an upward swipe, as a person does to load more. */
    static void loadMore(androidx.recyclerview.widget.RecyclerView rv) throws Exception {
        // The 400 px height is shorter than the content, so the list can scroll.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 400);
        // An oversized offset stops at the list's end.
        rv.scrollBy(0, 1000000);
        // Load-more listeners react to the scroll state turning idle, not to the offset alone. The
        // method is not public, hence the reflection.
        java.lang.reflect.Method m = androidx.recyclerview.widget.RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        m.setAccessible(true);
        m.invoke(rv, androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Pulls the refresh layout down. */
    static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout srl) throws Exception {
        // Relies on the private listener field. Calling onRefresh runs the same callback as a
        // pull, but it does not turn the spinner on.
        java.lang.reflect.Field f = srl.getClass().getDeclaredField("mListener");
        f.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    /** Does the action while the server is down, waits until the condition holds, then starts the server again. */
    static void whileServerDown(Callable<?> action, Callable<Boolean> until) throws Exception {
        server.stop();
        try {
            action.call();
            waitUntil(until);
        } finally {
            // Runs in finally so that later tests get a server even if the wait fails. The URL is
            // set again because the new server has its own URL.
            server = StandInServer.start(0);
            System.setProperty("jiejing.server", server.url());
        }
    }

    /** Taps the view while the server is down and waits for the download's failure toast. */
    static void tapWhileServerDown(View view) throws Exception {
        // String.valueOf turns a missing toast into "null", so startsWith cannot throw.
        whileServerDown(view::performClick, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载失败"));
    }

    /** Pulls the refresh layout while the server is down and waits for its spinner to stop. */
    static void pullWhileServerDown(androidx.swiperefreshlayout.widget.SwipeRefreshLayout srl) throws Exception {
        // onRefresh alone does not show the spinner. Turning it on here means "not refreshing" can
        // only come from the app ending the refresh.
        srl.setRefreshing(true);
        whileServerDown(() -> { pull(srl); return null; }, () -> !srl.isRefreshing());
    }

    /** The user buys a year plan at the server and the test marks it paid. */
    static void payVip(String user) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/j/api_user/buy_member").openConnection();
        c.setDoOutput(true);
        // The plan name is Chinese, so it is URL-encoded for the form body.
        c.getOutputStream().write(("id_user=" + user + "&guige_name=" + java.net.URLEncoder.encode("年度会员", "UTF-8")).getBytes());
        assertEquals(200, c.getResponseCode());
        assertTrue(server.markPaid(user));
    }
}
