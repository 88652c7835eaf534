/*
 * Checks MainActivity's home tab against the test server, where it shows 北京 and lists 故宫博物院 among
 * its spots. It covers the intents started by banner, hot-city and spot taps, then paging, refresh
 * and search. It also covers favourites that need a login first, and distance and route start from
 * a faked GPS fix. Hot-city auto-scroll speed is checked as the tab is left and shown again. A
 * province with no spots gives an empty first page. Picking a city in ProviceActivity replaces the
 * spot list. Every test first makes the server report the current version, and home() opens the
 * tab and waits for the first spot.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.fenrolin.jiejing.activity.BannerH5Activity;
import com.fenrolin.jiejing.activity.JingDianActivity;
import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.activity.ProviceActivity;
import com.fenrolin.jiejing.activity.VRH5Activity;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.activity.X5WebActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class HomeTest extends AppTestSupport {

    /**
     * Set by home() or directly by a test, then reused by chooseGuangzhou.
     */
    private MainActivity main;
    private XRecyclerView list;

    @Before
    public void current() {
        currentVersion();
    }

    private void home() throws Exception {
        main = open(R.id.tab_rb_as);
        list = main.findViewById(R.id.one_cityf_list);
        see(list, "故宫博物院");
    }

    @Test
    public void bannersHotCitiesAndSpotsOpenTheirPages() throws Exception {
        home();
        ViewPager vp = main.findViewById(R.id.vp_view_pager);
        String[] titles = {"故宫全景VR", "环游世界专题", "会员专享活动"};
        Class<?>[] pages = {VRH5Activity.class, X5WebActivity.class, BannerH5Activity.class};
        for (int i = 0; i < 3; i++) {
            // Passing false skips the smooth scroll, so the page is in place before tap searches
            // for its title.
            vp.setCurrentItem(i, false);
            tap(vp, titles[i]);
            Intent in = next(main, pages[i]);
            assertEquals(titles[i], in.getStringExtra("title"));
            // Banner i expects vr.html?id=101 for i=0, then banner.html?id=2 and banner.html?id=3
            // for i=1 and i=2.
            assertTrue(in.getStringExtra("url").contains(i == 0 ? "vr.html?id=101" : "banner.html?id=" + (i + 1)));
        }
        tap(list, "上海");
        Intent city = next(main, JingDianActivity.class);
        // The 上海 hot city passes uuid "2" to the spots screen.
        assertEquals("2", city.getStringExtra("uuid"));
        tap(list, "故宫博物院");
        Intent spot = next(main, VRH5Activity.class);
        assertEquals("故宫博物院", spot.getStringExtra("title"));
        assertTrue(spot.getStringExtra("url").endsWith("vr.html?id=101"));
        tap(main.findViewById(R.id.tab_content), "更多");
        // jing_listview may not exist until "更多" switches the content, hence the null check before
        // isShown.
        waitUntil(() -> main.findViewById(R.id.jing_listview) != null && main.findViewById(R.id.jing_listview).isShown());
    }

    @Test
    public void spotsOfBeijingPageReloadAndSearch() throws Exception {
        home();
        assertEquals("北京", ((TextView) main.findViewById(R.id.shouye_weizhi_tv)).getText().toString());
        int rows = list.getAdapter().getItemCount();
        list.scrollToPosition(rows - 1);
        // Scrolling to the last row loads the next page, which adds exactly two items, among them
        // 前门大街.
        waitUntil(() -> list.getAdapter().getItemCount() == rows + 2);
        see(list, "前门大街");
        list.refresh();
        // Refresh returns to the first page, so the count falls back to its first value.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        EditText et = main.findViewById(R.id.search_jingdian_et);
        et.setText("故宫");
        main.findViewById(R.id.search_jingd_btn).performClick();
        // Searching 故宫 leaves exactly two adapter items, one showing 故宫博物院.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        see(list, "故宫博物院");
        et.setText("不存在的景点");
        main.findViewById(R.id.search_jingd_btn).performClick();
        waitForToast("暂未收录该景点，请重新搜索");
    }

    @Test
    public void favouriteNeedsLoginThenTogglesAtServer() throws Exception {
        home();
        // With no user cached, the favourite button opens VideoLoginActivity instead of calling
        // the server.
        row(list, "故宫博物院", R.id.shoucang_btntv).performClick();
        next(main, VideoLoginActivity.class);
        // Once a user id is cached, the same tap reaches the server and toasts success.
        SharePManager.setCachedUserid("10001");
        row(list, "故宫博物院", R.id.shoucang_btntv).performClick();
        waitForToast("收藏成功");
        see(list, "已收藏");
        list.refresh();
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        // After a refresh reloads from the server, 已收藏 is still shown, so the flag comes from the
        // server.
        see(list, "已收藏");
        row(list, "故宫博物院", R.id.shoucang_btntv).performClick();
        waitForToast("取消收藏");
        waitUntil(() -> find(list, "已收藏") == null);
    }

    @Test
    public void locationShowsDistanceAndStartsRoute() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(39.9042);
        loc.setLongitude(116.4074);
        // This fix becomes the GPS last known location, and the route start is later checked
        // against its latitude.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        home();
        TextView juli = (TextView) row(list, "故宫博物院", R.id.juli_tv);
        // The distance must be visible and read as digits ending in m or km; on failure the
        // message is the text actually shown.
        assertTrue(juli.getText().toString(), juli.isShown() && juli.getText().toString().matches("[0-9.]+k?m"));
        juli.performClick();
        // The last navigation params must start at the fix and end at the tapped spot.
        AmapNaviParams p = AmapNaviPage.getInstance().getLastParams();
        assertEquals(39.9042, p.getStart().getCoordinate().latitude, 1e-6);
        assertEquals("故宫博物院", p.getEnd().getName());
    }

    /** Hot cities scroll at one speed however often the tab is shown again, and stop while it is hidden. */
    @Test
    public void hotCitiesScrollAtOneSpeedOnlyWhileShown() throws Exception {
        home();
        RecyclerView hot = main.findViewById(R.id.remendi_view);
        see(hot, "上海");
        // A one-slot array lets the anonymous listener add to a counter the test reads back.
        int[] dx = {0};
        hot.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int x, int y) {
                dx[0] += x;
            }
        });
        // Waits until auto-scroll moves at all, then takes one second's scroll as the baseline
        // speed.
        waitUntil(() -> scrolled(dx) > 0);
        int once = scrolled(dx);
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.tab_rb_bs).performClick();
            main.findViewById(R.id.tab_rb_as).performClick();
        }
        Thread.sleep(300); // the answers to the tab's returns
        // After three leave-and-return cycles, one second's scroll may differ from the baseline by
        // at most 3 px, so extra scrollers must not stack up.
        assertEquals(once, scrolled(dx), 3);
        main.findViewById(R.id.tab_rb_bs).performClick();
        // While another tab is shown, the hot-city list must not move at all.
        assertEquals(0, scrolled(dx));
    }

    /**
     * Resets the counter, advances the main looper's clock by one second and returns the pixels
     * scrolled, so each call measures one second of scrolling.
     */
    private static int scrolled(int[] dx) {
        dx[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return dx[0];
    }

    /** Located in a province without spots: the first page is empty, yet refresh and a chosen city work. */
    @Test
    public void emptyFirstPageStillRefreshesAndTakesAChosenCity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is left at its default coordinates; the province cached next is what the tab
        // shows.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        // 西藏 has no spots at the test server, so the first page comes back empty.
        SharePManager.setCache_UserProvice("西藏");
        main = open(R.id.tab_rb_as);
        list = main.findViewById(R.id.one_cityf_list);
        see(main.findViewById(R.id.weizhi_lay), "西藏");
        // Refresh must still run on the empty list, and choosing a city afterwards must load that
        // city's spots.
        list.refresh();
        chooseGuangzhou();
    }

    @Test
    public void chosenCityReplacesTheSpots() throws Exception {
        home();
        ProviceActivity pv = chooseGuangzhou();
        // The picker's current-city text must not be empty.
        assertFalse(((TextView) pv.findViewById(R.id.city_current_tv)).getText().toString().isEmpty());
    }

    private ProviceActivity chooseGuangzhou() throws Exception {
        main.findViewById(R.id.weizhi_lay).performClick();
        // The location row starts ProviceActivity for a result, so the request is read from the
        // for-result queue.
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProviceActivity.class.getName(), req.intent.getComponent().getClassName());
        ProviceActivity pv = Robolectric.buildActivity(ProviceActivity.class, req.intent).setup().get();
        see(pv.findViewById(R.id.hotcity_choose_gridview), "成都");
        see(pv.findViewById(R.id.all_city_view), "广州");
        tap(pv.findViewById(R.id.all_city_view), "广州");
        // Tapping a city finishes the picker after it sets its result.
        assertTrue(pv.isFinishing());
        // Robolectric does not pass results back on its own, so the picker's code and intent are
        // handed to MainActivity here.
        shadowOf(main).receiveResult(req.intent, shadowOf(pv).getResultCode(), shadowOf(pv).getResultIntent());
        see(list, "广州塔");
        assertEquals("广州", ((TextView) main.findViewById(R.id.shouye_weizhi_tv)).getText().toString());
        // The chosen city replaces the spots: 广州塔 appears, the header reads 广州, and 故宫博物院 is gone.
        assertTrue(find(list, "故宫博物院") == null);
        return pv;
    }
}
