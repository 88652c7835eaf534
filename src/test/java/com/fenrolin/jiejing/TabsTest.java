/*
 * Exercises the main screen's tabs. They are the city tab with its hot-city grid and city list
 * leading to a paged spot list, the overseas grid, and the earth web page with its JavaScript
 * bridge. The dialog offered to users without VIP is covered too. Every test runs after
 * currentVersion(), and paging is checked by item counts through the pages helper. Login and VIP
 * are switched by caching a user id and calling payVip, followed by pause and resume so the
 * screens pick up the change.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrolin.jiejing.activity.HomeViewActivity;
import com.fenrolin.jiejing.activity.JingDianActivity;
import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.activity.VRH5Activity;
import com.fenrolin.jiejing.activity.VipActivity;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.receiver.MyJsBridge;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TabsTest extends AppTestSupport {

    @Before
    public void current() {
        currentVersion();
    }

    /** A grid of 20 + footer pages on to 22 + footer, and back to 20 on refresh. */
    private void pages(RecyclerView rv, int id, String last) throws Exception {
        // Counts include the footer: 21 is 20 spots plus the footer, and 23 follows after one more
        // page of two.
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
        loadMore(rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 23);
        see(rv, last);
        // The refresh layout is found from the root view by id, so one helper serves both the city
        // and the overseas screens.
        pull(rv.getRootView().findViewById(id));
        // The refresh drops the second page and leaves 21.
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
    }

    @Test
    public void citiesOpenTheirSpotsPagedAndRefreshable() throws Exception {
        MainActivity main = open(R.id.tab_rb_bs);
        see(main.findViewById(R.id.hotcity_gridview), "成都");
        see(main.findViewById(R.id.jing_listview), "苏州");
        tap(main.findViewById(R.id.hotcity_gridview), "杭州");
        // The hot-city grid passes the city's id as the uuid extra, which is "4" for 杭州.
        assertEquals("4", next(main, JingDianActivity.class).getStringExtra("uuid"));
        tap(main.findViewById(R.id.jing_listview), "北京");
        Intent in = next(main, JingDianActivity.class);
        JingDianActivity city = Robolectric.buildActivity(JingDianActivity.class, in).setup().get();
        RecyclerView rv = city.findViewById(R.id.city_list);
        see(rv, "故宫博物院");
        pages(rv, R.id.city_refresh_layout, "前门大街");
        // Repeats the page-2 pull-and-scroll case from StreetViewTest on this list.
        StreetViewTest.scrollWhileRefreshing(rv, city.findViewById(R.id.city_refresh_layout));
        tap(rv, "故宫博物院");
        assertEquals("故宫博物院", next(city, VRH5Activity.class).getStringExtra("title"));
        // Ends with a pull while the server is down, which must not fail.
        pullWhileServerDown(city.findViewById(R.id.city_refresh_layout));
    }

    @Test
    public void overseasGridPagesRefreshesAndOpensSpot() throws Exception {
        MainActivity main = open(R.id.tab_rb_cs);
        RecyclerView rv = main.findViewById(R.id.city_third_list);
        see(rv, "埃菲尔铁塔");
        pages(rv, R.id.city_trefresh_layout, "马丘比丘");
        tap(rv, "埃菲尔铁塔");
        Intent vr = next(main, VRH5Activity.class);
        assertTrue(vr.getStringExtra("url").endsWith("vr.html?id=135"));
    }

    /** Offline, a pull empties the grid at once (scrolling meanwhile is safe) and the spinner stops on the failure. */
    @Test
    public void overseasPullOfflineEndsTheSpinner() throws Exception {
        MainActivity main = open(R.id.tab_rb_cs);
        RecyclerView rv = main.findViewById(R.id.city_third_list);
        SwipeRefreshLayout srl = main.findViewById(R.id.city_trefresh_layout);
        see(rv, "埃菲尔铁塔");
        // Measures and lays out the list by hand at 1080 by 400 px, so scrollBy has a real
        // viewport to move in.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 400);
        // Turns the spinner on so the test can wait for the failure to turn it off.
        srl.setRefreshing(true);
        whileServerDown(() -> { pull(srl); rv.scrollBy(0, 2000); return null; }, () -> !srl.isRefreshing());
        // Only the footer is left, because the offline pull removed every spot.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void earthPageGetsVipStateAndBridge() throws Exception {
        SharePManager.setCachedUserid("10001");
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WebView wv = webView(main.get().findViewById(R.id.middle_webwv_lay));
        // The bridge is registered under the name android, and the page calls methods on it such
        // as toVr and toVip.
        MyJsBridge bridge = (MyJsBridge) shadowOf(wv).getJavascriptInterface("android");
        assertTrue(wv.getUrl(), wv.getUrl().endsWith("html/earth2.html"));
        bridge.toVr("https://api.scenic.example/jingdian/html/vr.html?id=101", "故宫博物院"); // as the page's spots do
        assertEquals("故宫博物院", next(main.get(), VRH5Activity.class).getStringExtra("title"));
        bridge.toVip();
        next(main.get(), VipActivity.class);
        // Reporting progress 100 makes the page receive the user's VIP flag: '0' before paying,
        // '1' after payVip and a resume.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        waitUntil(() -> "javascript:getUserInfo('0')".equals(shadowOf(wv).getLastLoadedUrl()));
        payVip("10001");
        main.pause().resume();
        waitUntil(() -> "javascript:getUserInfo('1')".equals(shadowOf(wv).getLastLoadedUrl()));
    }

    @Test
    public void earthBridgeOnlyForTheAppsOwnPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView wv = webView(main.findViewById(R.id.middle_webwv_lay));
        // A URL from another host leaves the page without a bridge; loading the app's earth2.html
        // adds one.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://shop.example/item.html");
        assertNull(shadowOf(wv).getJavascriptInterface("android"));
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://api.scenic.example/jingdian/html/earth2.html");
        assertTrue(shadowOf(wv).getJavascriptInterface("android") instanceof MyJsBridge);
    }

    @Test
    public void earthDialogForNonVipOpensSpotsAndStreetView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears after a delay, so the test polls for a dialog that holds the spot
        // grid.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.home_tan_grid) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(8, ((android.widget.GridView) d.findViewById(R.id.home_tan_grid)).getCount());
        tap(d.findViewById(R.id.home_tan_grid), "外滩");
        assertEquals("外滩", next(main, VRH5Activity.class).getStringExtra("title"));
        // Logged out, the try-it button goes to login. After an id is cached and the dialog is
        // shown again, the same button opens the street-view home list.
        d.findViewById(R.id.home_tan_tiyan).performClick();
        next(main, VideoLoginActivity.class);
        SharePManager.setCachedUserid("10001");
        d.show();
        d.findViewById(R.id.home_tan_tiyan).performClick();
        next(main, HomeViewActivity.class);
    }
}
