// Stand-in for AMap's com.amap.api.maps.model.Polyline (the AMap SDK does not run on a JVM): a line kept by
// the map stand-in.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final OverlayOwner mOwner;
    private final List<LatLng> mPoints;
    private final int mColor;
    private final float mWidth;
    private final boolean mDottedLine;

    public Polyline(OverlayOwner owner, PolylineOptions options) {
        mOwner = owner;
        mPoints = new ArrayList<>(options.points);
        mColor = options.color;
        mWidth = options.width;
        mDottedLine = options.dottedLine;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }

    public boolean isDottedLine() {
        return mDottedLine;
    }

    public void remove() {
        mOwner.removePolyline(this);
    }
}
