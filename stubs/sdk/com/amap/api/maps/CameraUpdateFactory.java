// Stand-in for AMap's 3D map SDK (com.amap.api.maps), whose served jar carries an Android-only native renderer.
package com.amap.api.maps;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
