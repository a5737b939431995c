// Stand-in for AMap's com.amap.api.maps.Projection (the AMap SDK does not run on a JVM): converts between
// screen pixels and coordinates with Web Mercator arithmetic for the current camera and view size.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    static final double TILE = 256.0;

    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
    }

    /** x in [0,1) across the world. */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** y in [0,1) down the world. */
    static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitudeOf(double y) {
        double n = Math.PI - 2 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private double worldSize() {
        return TILE * Math.pow(2, mCamera.zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        double dx = (mercatorX(latLng.longitude) - mercatorX(mCamera.target.longitude)) * size;
        double dy = (mercatorY(latLng.latitude) - mercatorY(mCamera.target.latitude)) * size;
        return new Point((int) Math.round(mWidth / 2.0 + dx), (int) Math.round(mHeight / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double x = mercatorX(mCamera.target.longitude) + (point.x - mWidth / 2.0) / size;
        double y = mercatorY(mCamera.target.latitude) + (point.y - mHeight / 2.0) / size;
        return new LatLng(latitudeOf(y), longitudeOf(x));
    }

    /** Metres on the ground per screen pixel at the camera target. */
    float metersPerPixel() {
        double earth = 2 * Math.PI * 6378137.0;
        return (float) (earth * Math.cos(Math.toRadians(mCamera.target.latitude)) / worldSize());
    }
}
