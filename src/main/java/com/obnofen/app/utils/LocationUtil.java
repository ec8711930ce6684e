/*
 * Converts coordinates between the GCJ-02 and BD-09 datums with the standard offset formulas; both
 * methods return latitude first.
 */
package com.obnofen.app.utils;

public class LocationUtil {
    //火星坐标(GCJ-02)转百度坐标(BD-09)，返回 {纬度, 经度}
    public static double[] Gcj02ToBd09(double lat, double lon) {
        double xPi = Math.PI * 3000.0 / 180.0;
        // Works in polar form: the radius and angle are nudged by small sine and cosine terms,
        // then shifted by 0.006 and 0.0065.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    //百度坐标(BD-09)转火星坐标(GCJ-02)，返回 {纬度, 经度}
    public static double[] Bd09ToGcj02(double lat, double lon) {
        double xPi = Math.PI * 3000.0 / 180.0;
        // The inverse removes the fixed shift before the polar correction, so a round trip returns
        // close to, not exactly, the starting point.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
