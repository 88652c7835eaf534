/*
 * Checks the tools tab of the main screen. It covers the map marker placed at the device's last
 * known fix and the intents each tool button starts. It also covers the reward-video step that two
 * tools need for users without VIP. The tools helper opens the tab and stores the activity in the
 * main field that tap relies on, so tools must run before tap.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapPageType;
import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ToolsTest extends AppTestSupport {

    private MainActivity main;

    /**
     * The tab's views only exist after the click, so the helper waits for the map view to appear.
     */
    private MainActivity tools() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_tool).performClick();
        waitUntil(() -> main.findViewById(R.id.shouye_map) != null);
        return main;
    }

    /** Taps the tool and gives the intent it started. */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        // started(main) gives null when the click started nothing, which the video-gated tools
        // rely on.
        return started(main);
    }

    private static String cls(Intent i) {
        // Keeps only the text after the last dot, for example ".activity.MapActivity" becomes
        // "MapActivity".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The tab tapped while the screen is closing has no views; saving its state must not fail. */
    @Test
    public void toolsTabTappedWhileClosingSavesState() {
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Calls finish() first, then clicks the tab, then saves state, which is the closing-screen
        // order under test.
        c.get().finish();
        c.get().findViewById(R.id.tab_rb_tool).performClick();
        c.saveInstanceState(new android.os.Bundle());
    }

    @Test
    public void toolsShowMarkerAndOpenTheirPages() throws Exception {
        // Enables GPS with a last known fix at 39.9163, 116.3972 before the tab opens, so the
        // marker can be placed there.
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(39.9163);
        loc.setLongitude(116.3972);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        tools();
        MapView map = main.findViewById(R.id.shouye_map);
        waitUntil(() -> !map.getMap().getMapScreenMarkers().isEmpty());
        LatLng at = map.getMap().getMapScreenMarkers().get(0).getPosition();
        // The longitude is compared within 1e-6 degrees.
        assertEquals(116.3972, at.longitude, 1e-6);
        // The translate button is tapped only once it has become visible.
        waitUntil(() -> main.findViewById(R.id.jishi_fanyi).getVisibility() == View.VISIBLE);
        Intent fanyi = tap(R.id.jishi_fanyi);
        assertEquals("MapActivity", cls(fanyi));
        assertEquals("https://app-api.example/jingdian/html/fanyi.html", fanyi.getStringExtra("url"));
        Intent ele = tap(R.id.eleme_lay);
        assertEquals("X5WebActivity", cls(ele));
        assertEquals(main.getString(R.string.eleme_title), ele.getStringExtra("title"));
        assertEquals(main.getString(R.string.meituan_title), tap(R.id.meituan_lay).getStringExtra("title"));
        assertEquals("TianQiActivity", cls(tap(R.id.shishi_tianqi)));
        assertEquals("HuiLvActivity", cls(tap(R.id.huobi_duihuan)));
        assertEquals("PoiActivity", cls(tap(R.id.fujin_cesuo)));
        AmapNaviPage.getInstance().showRouteActivity(null, null, null);
        tap(R.id.search_inputt_lay);
        // The route tool must open the navigation page with the ROUTE page type.
        assertEquals(AmapPageType.ROUTE, AmapNaviPage.getInstance().getLastParams().getPageType());
    }

    @Test
    public void yiyuanAndXianxingOpenAfterRewardVideoOrForVip() throws Exception {
        SharePManager.setCachedUserid("20001");
        tools();
        Intent[] page = new Intent[1];
        // Without VIP the tap starts nothing at once. A toast mentions the video, and the page
        // opens later, when the awaited intent appears.
        assertEquals(null, tap(R.id.yiyuan_lay));
        waitForToast("视频结束即可享受优惠");
        waitUntil(() -> (page[0] = started(main)) != null);
        assertEquals(main.getString(R.string.yiyuangou_title), page[0].getStringExtra("title"));
        assertEquals(null, tap(R.id.xianxing_lay));
        waitForToast("视频结束即可查询限行政策");
        waitUntil(() -> (page[0] = started(main)) != null);
        assertEquals("CityDateActivity", cls(page[0]));

        // After payVip, switching to another tab and back lets the tools tab read the new VIP
        // state.
        payVip("20001");
        main.findViewById(R.id.tab_rb_my).performClick();
        main.findViewById(R.id.tab_rb_tool).performClick();
        waitUntil(() -> SharePManager.getCachedVip() == 1);
        // As VIP, the same tools open their pages right away.
        Intent yyg = tap(R.id.yiyuan_lay);
        assertEquals("X5WebActivity", cls(yyg));
        assertEquals(main.getString(R.string.yiyuangou_title), yyg.getStringExtra("title"));
        assertEquals("CityDateActivity", cls(tap(R.id.xianxing_lay)));
    }
}
