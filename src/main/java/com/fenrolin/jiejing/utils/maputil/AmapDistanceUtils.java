/*
 * Computes the great-circle distance in metres between two longitude/latitude points with the
 * haversine formula, on a sphere of radius 6378137 m.
 */
package com.fenrolin.jiejing.utils.maputil;

public class AmapDistanceUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    /** 两点间球面距离（米） */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        // Two points one degree of latitude apart give about 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
