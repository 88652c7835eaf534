// Stand-in for AMap's 3D map SDK (com.amap.api.maps), whose served jar carries an Android-only native renderer.
// Renderer stand-in: keeps camera zoom, markers and the my-location settings; nothing is drawn.
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private float zoom = 10;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;

    public void moveCamera(CameraUpdate update) {
        zoom = update.zoom;
    }

    /** Stand-in only: the camera zoom last moved to. */
    public float getCameraZoom() {
        return zoom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return markers;
    }
}
