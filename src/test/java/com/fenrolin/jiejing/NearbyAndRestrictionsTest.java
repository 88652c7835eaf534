/*
 * Robolectric tests of two tool screens: the toilet finder and the traffic restriction screen. The
 * toilet finder lists nearby toilets from the device location and starts walking navigation to
 * one. The restriction screen shows a chosen city's plate-number restriction for today. poi grants
 * location permissions and, when asked, sets a last known GPS fix before building the finder, so
 * each test controls whether a location exists.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.fenrolin.jiejing.activity.CityDateActivity;
import com.fenrolin.jiejing.activity.PoiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NearbyAndRestrictionsTest extends AppTestSupport {

    /**
     * When located is false, no fix is set and lat and lng are ignored.
     */
    private static PoiActivity poi(boolean located, double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (located) {
            Location loc = new Location(LocationManager.GPS_PROVIDER);
            loc.setLatitude(lat);
            loc.setLongitude(lng);
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        }
        return Robolectric.buildActivity(PoiActivity.class).setup().get();
    }

    @Test
    public void toiletsAroundAndRouteToOne() throws Exception {
        PoiActivity a = poi(true, 39.9163, 116.3972);
        ListView list = a.findViewById(R.id.poi_list);
        // The list fills after a search, so the test waits for the adapter before reading row 0,
        // whose first text line is the place name.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        String first = texts(list.getAdapter().getView(0, null, list));
        assertEquals("景山公园厕所", first.split("\n")[0]);
        list.performItemClick(null, 0, 0);
        // Tapping the row starts AMap navigation. The captured params must end at that toilet,
        // start at the device fix and use walking mode.
        AmapNaviParams route = AmapNaviPage.getInstance().getLastParams();
        assertEquals("景山公园厕所", route.getEnd().getName());
        assertEquals(39.9163, route.getStart().getCoordinate().latitude, 1e-6);
        assertEquals(AmapNaviType.WALK, route.getNaviType());
    }

    @Test
    public void noLocationOrNoToiletNearbySaysSo() throws Exception {
        // Without a fix, the screen shows the location failure text. At 30.0, 100.0 no toilet is
        // found, and the empty text must say so.
        PoiActivity a = poi(false, 0, 0);
        TextView empty = a.findViewById(R.id.poi_empty_tv);
        waitUntil(() -> "定位失败，请打开定位后重试".equals(empty.getText().toString()));
        PoiActivity far = poi(true, 30.0, 100.0);
        TextView none = far.findViewById(R.id.poi_empty_tv);
        waitUntil(() -> "附近没有找到厕所".equals(none.getText().toString()));
    }

    @Test
    public void toiletsComeOnceLocationIsAllowed() throws Exception {
        // Built with no granted permission, the screen first reports location failure and records
        // a permission request. The test then replays that request's result with both permissions
        // granted, which must trigger a search that fills the list.
        PoiActivity a = Robolectric.buildActivity(PoiActivity.class).setup().get();
        TextView empty = a.findViewById(R.id.poi_empty_tv);
        waitUntil(() -> "定位失败，请打开定位后重试".equals(empty.getText().toString()));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        poi(true, 39.9163, 116.3972);  // the user allows location, and the device has a fix
        int granted = PackageManager.PERMISSION_GRANTED;
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {granted, granted});
        ListView list = a.findViewById(R.id.poi_list);
        waitUntil(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void restrictionOfTheChosenCity() throws Exception {
        CityDateActivity a = Robolectric.buildActivity(CityDateActivity.class).setup().get();
        Spinner cities = a.findViewById(R.id.xianxing_city_spinner);
        TextView date = a.findViewById(R.id.xianxing_date_tv);
        TextView weihao = a.findViewById(R.id.xianxing_weihao_tv);
        waitUntil(() -> date.getText().toString().startsWith("北京"));
        // The spinner offers three cities, and Beijing is selected first.
        assertEquals(3, cities.getAdapter().getCount());
        // Beijing's tail numbers by weekday, indexed by DAY_OF_WEEK minus 1. Sunday (1) gives
        // index 0, 不限行; Monday (2) gives 1和6; Saturday (7) gives index 6, 不限行 again.
        String[] bj = {"不限行", "1和6", "2和7", "3和8", "4和9", "5和0", "不限行"};
        assertEquals("限行尾号：" + bj[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], weihao.getText().toString());
        // The date line must contain today's date in yyyy-MM-dd form, and selecting position 2
        // must switch it to Hangzhou.
        assertEquals(true, date.getText().toString().contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        cities.setSelection(2);
        waitUntil(() -> date.getText().toString().startsWith("杭州"));
    }
}
