package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolin.jiejing.activity.TianQiActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WeatherTest extends AppTestSupport {

    private TianQiActivity a;

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the weather page and checks city, today, the forecast size and the picture. */
    private void check(String city, String today, int days, int picture) throws Exception {
        a = Robolectric.buildActivity(TianQiActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.tianqi_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == days);
        assertEquals(city, text(R.id.tianqi_nametv));
        assertEquals(today, text(R.id.today_wedu_tv) + " " + text(R.id.today_status_tv) + " " + text(R.id.text_fengli_desc));
        ImageView bg = a.findViewById(R.id.top_image);
        assertEquals(picture, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutLocationShowsBeijing() throws Exception {
        check("北京", "26℃ 晴 南风2级", 5, R.mipmap.ic_qingtian_bg);
        assertEquals("天气晴好，紫外线较强，外出注意防晒", text(R.id.text_tianqi_desc));
    }

    @Test
    public void locatedShowsTheUsersCityCloudy() throws Exception {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(31.23);
        loc.setLongitude(121.47);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        SharePManager.setCache_UserCity("上海");
        check("上海", "28℃ 多云 东南风3级", 4, R.mipmap.ic_yintian_bg);
    }
}
