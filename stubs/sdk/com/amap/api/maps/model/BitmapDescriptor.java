// Stand-in for AMap's 3D map SDK (com.amap.api.maps), whose served jar carries an Android-only native renderer.
// Renderer stand-in: an icon, with nothing to draw it on.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
}
