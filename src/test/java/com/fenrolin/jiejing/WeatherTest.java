package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.fenrolin.jiejing.activity.TianQiActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeatherTest extends AppTestSupport {

    private TianQiActivity a;

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the city, today, the forecast size and the picture on the weather page. */
    private void check(String city, String today, int days, int picture) throws Exception {
        RecyclerView list = a.findViewById(R.id.tianqi_view);
        // The list's size is the number of forecast days. Its adapter stays null until the first
        // answer.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == days);
        assertEquals(city, text(R.id.tianqi_nametv));
        assertEquals(today, text(R.id.today_wedu_tv) + " " + text(R.id.today_status_tv) + " " + text(R.id.text_fengli_desc));
        ImageView bg = a.findViewById(R.id.top_image);
        // The picture is compared by the resource id its drawable was created from.
        assertEquals(picture, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void beijingFirstThenTheLocatedCity() throws Exception {
        a = Robolectric.buildActivity(TianQiActivity.class).setup().get();
        // 北京 is shown before any location fix arrives.
        check("北京", "26℃ 晴 南风2级", 5, R.mipmap.ic_qingtian_bg);
        assertEquals("天气晴好，紫外线较强，外出注意防晒", text(R.id.text_tianqi_desc));
        Thread.sleep(500); // the page asks for 北京 twice at start: let the second answer land too
        shadowOf(Looper.getMainLooper()).idle();
        // the location client reports again (interval 2 s): a fix without a city name uses the cached city
        SharePManager.setCache_UserCity("上海");
        // This fix has no city name, so the cached 上海 set just above is the city asked for.
        a.onLocationChanged(new AMapLocation(new Location(LocationManager.GPS_PROVIDER)));
        // Shanghai gives a 4-day forecast and a different background.
        check("上海", "28℃ 多云 东南风3级", 4, R.mipmap.ic_yintian_bg);
    }
}
