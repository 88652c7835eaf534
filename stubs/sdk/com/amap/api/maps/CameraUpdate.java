// Stand-in for AMap's 3D map SDK (com.amap.api.maps), whose served jar carries an Android-only native renderer.
// Renderer stand-in: a camera change, with no camera to move.
package com.amap.api.maps;

public final class CameraUpdate {
}
