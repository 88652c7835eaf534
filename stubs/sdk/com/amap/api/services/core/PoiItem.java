// Stand-in for AMap's search SDK (com.amap.api.services), which needs AMap's servers: see poisearch.PoiSearch.
// A place found: name (title), address (snippet), city, district (adName), point, and the distance in metres
// from the search bound's centre (-1 when the search had no bound).
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String cityName;
    private final String adName;
    private final LatLonPoint latLonPoint;
    private final int distance;

    public PoiItem(String title, String snippet, String cityName, String adName, LatLonPoint latLonPoint, int distance) {
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.adName = adName;
        this.latLonPoint = latLonPoint;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public int getDistance() {
        return distance;
    }
}
