// Stand-in for AMap's search SDK (com.amap.api.services.poisearch.PoiSearch), which needs AMap's servers.
// Searches the POI file /amap-pois.json (stubs/sdk/amap-pois.json: name, type, city, district, address, lat, lng)
// by keyword in name or type, category in type, city when given; nearest first from the bound's centre when one
// is set (within its radius); pages of the page size, page numbers from 0. The answer,
// onPoiSearched(result, 1000), comes on the main thread; an empty result when nothing matches.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

/**
 * Filters and pages a bundled list in memory rather than asking AMap's servers. The query, bound
 * and listener are read only when the posted task runs, so a listener or bound set just after
 * searchPOIAsyn, in the same main-thread turn, is still used.
 */
public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = new PoiResult(search());
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        List<PoiItem> found = new ArrayList<>();
        try {
            InputStream in = PoiSearch.class.getResourceAsStream("/amap-pois.json");
            JSONArray pois = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            for (int i = 0; i < pois.length(); i++) {
                JSONObject p = pois.getJSONObject(i);
                String name = p.getString("name"), type = p.getString("type"), city = p.getString("city");
                if (!(name.contains(query.keyword) || type.contains(query.keyword)) || !type.contains(query.ctgr)
                        || !(city.contains(query.city) || query.city.contains(city))) {
                    continue;
                }
                LatLonPoint point = new LatLonPoint(p.getDouble("lat"), p.getDouble("lng"));
                int distance = -1;
                if (bound != null) {
                    float[] metres = new float[1];
                    Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                            point.getLatitude(), point.getLongitude(), metres);
                    distance = Math.round(metres[0]);
                    if (distance > bound.radiusInMeters) {
                        continue;
                    }
                }
                found.add(new PoiItem(name, p.getString("address"), city, p.getString("district"), point, distance));
            }
        } catch (Exception e) {
            // A missing or malformed file throws on the main thread inside the posted task, where
            // the real SDK would report a failure code to onPoiSearched instead.
            throw new IllegalStateException("amap-pois.json unreadable", e);
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
    }

    public static class Query {
        private final String keyword, ctgr, city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.ctgr = ctgr == null ? "" : ctgr;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
