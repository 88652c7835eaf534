/*
 * Finds toilets near the device and opens a walking route to one. onCreate sets up the list and
 * starts an AMap location client. The first location callback stops the client, stores the
 * position and starts an asynchronous keyword search bounded around that point. onPoiSearched
 * either fills the adapter with the results and the position, or shows a message in emptyTv.
 * Tapping a row passes its PoiItem to toRoute, which opens the route page from the stored
 * position; a location-permission grant restarts location, and onDestroy releases the client.
 */
package com.fenrolin.jiejing.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.SearchPoiAdapter;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;

import java.util.List;

/**
 * 附近厕所：定位后搜索周边的厕所，点击规划步行路线
 */
public class PoiActivity extends CheckPermissionsActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
    private ListView poiView;
    private TextView emptyTv;
    private SearchPoiAdapter adapter;
    private AMapLocationClient mlocationClient;
    /**
     * Set only on a successful fix; rows exist only after a search that starts once it is set, so
     * toRoute always has a start point.
     */
    private LatLng latLng;   //当前位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);
        AppUtil.setBarTextColor(this, true);
        poiView = findViewById(R.id.poi_list);
        emptyTv = findViewById(R.id.poi_empty_tv);
        findViewById(R.id.poi_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SearchPoiAdapter(this);
        poiView.setAdapter(adapter);
        poiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toRoute((PoiItem) adapter.getItem(position));
            }
        });
        mlocationClient = new AMapLocationClient(getApplicationContext());
        mlocationClient.setLocationListener(this);
        // If location permission is missing now, onRequestPermissionsResult starts location again
        // after a grant.
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stopped on the first callback, success or failure, so each start gives one search at
        // most.
        mlocationClient.stopLocation();
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // Keyword search with no type filter in the located city; page size 20 and page 0
            // fetch the first 20 results.
            PoiSearch.Query query = new PoiSearch.Query("厕所", "", amapLocation.getCity());
            query.setPageSize(20);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(this, query);
            // Limits results to a 3000 m radius around the current position.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 3000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } else {
            showEmpty("定位失败，请打开定位后重试");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //授权定位后重新定位
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        List<PoiItem> pois = result == null ? null : result.getPois();
        // A list is shown only when the code is success and at least one POI came back; an error
        // code, a null result or an empty list all show the "none found" message.
        if (code == AMapException.CODE_AMAP_SUCCESS && pois != null && !pois.isEmpty()) {
            adapter.setData(pois, latLng);
            adapter.notifyDataSetChanged();
            emptyTv.setVisibility(View.GONE);
        } else {
            showEmpty("附近没有找到厕所");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }

    private void showEmpty(String text) {
        emptyTv.setText(text);
        emptyTv.setVisibility(View.VISIBLE);
    }

    /**
     * 从当前位置步行到选中的厕所
     */
    private void toRoute(PoiItem item) {
        LatLng end = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
        // The start is the stored position labelled as my location, with no waypoints, and the end
        // is the tapped POI; the route is walking mode and opens on the route page.
        AmapNaviParams params = new AmapNaviParams(new Poi("我的位置", latLng, ""), null,
                new Poi(item.getTitle(), end, ""), AmapNaviType.WALK, AmapPageType.ROUTE);
        params.setScaleAutoChangeEnable(this, true);
        params.setUseInnerVoice(true);
        // Opens the built-in route screen with no result listener.
        AmapNaviPage.getInstance().showRouteActivity(this, params, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client along with the activity.
        mlocationClient.onDestroy();
    }
}
