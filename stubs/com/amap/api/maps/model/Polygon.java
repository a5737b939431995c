// Stand-in for AMap's com.amap.api.maps.model.Polygon (the AMap SDK does not run on a JVM): a polygon kept
// by the map stand-in, with a real point-in-polygon test.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final OverlayOwner mOwner;
    private final List<LatLng> mPoints;
    private final int mFillColor;
    private final int mStrokeColor;
    private final float mStrokeWidth;

    public Polygon(OverlayOwner owner, PolygonOptions options) {
        mOwner = owner;
        mPoints = new ArrayList<>(options.points);
        mFillColor = options.fillColor;
        mStrokeColor = options.strokeColor;
        mStrokeWidth = options.strokeWidth;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /** Ray casting: whether the point lies inside the polygon (edges count as inside). */
    public boolean contains(LatLng point) {
        boolean inside = false;
        int n = mPoints.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = mPoints.get(i);
            LatLng b = mPoints.get(j);
            if (onSegment(a, b, point)) {
                return true;
            }
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)) {
                double lng = (b.longitude - a.longitude) * (point.latitude - a.latitude)
                        / (b.latitude - a.latitude) + a.longitude;
                if (point.longitude < lng) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    private static boolean onSegment(LatLng a, LatLng b, LatLng p) {
        double cross = (b.latitude - a.latitude) * (p.longitude - a.longitude)
                - (b.longitude - a.longitude) * (p.latitude - a.latitude);
        return Math.abs(cross) < 1e-12
                && p.latitude >= Math.min(a.latitude, b.latitude) && p.latitude <= Math.max(a.latitude, b.latitude)
                && p.longitude >= Math.min(a.longitude, b.longitude) && p.longitude <= Math.max(a.longitude, b.longitude);
    }

    public void remove() {
        mOwner.removePolygon(this);
    }
}
