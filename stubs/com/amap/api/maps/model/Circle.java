// Stand-in for AMap's com.amap.api.maps.model.Circle (the AMap SDK does not run on a JVM): a circle kept by
// the map stand-in.
package com.amap.api.maps.model;

/**
 * Holds a circle's centre, radius and visibility for its owner; each setter asks the owner to
 * redraw the map, and remove hands the circle back to the owner.
 */
public final class Circle {

    private final OverlayOwner mOwner;
    private LatLng mCenter;
    private double mRadius;
    private final int mFillColor;
    private final int mStrokeColor;
    private final float mStrokeWidth;
    private boolean mVisible = true;

    public Circle(OverlayOwner owner, CircleOptions options) {
        mOwner = owner;
        mCenter = options.center;
        mRadius = options.radius;
        mFillColor = options.fillColor;
        mStrokeColor = options.strokeColor;
        mStrokeWidth = options.strokeWidth;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public void setCenter(LatLng center) {
        mCenter = center;
        mOwner.invalidateMap();
    }

    public double getRadius() {
        return mRadius;
    }

    public void setRadius(double radius) {
        mRadius = radius;
        mOwner.invalidateMap();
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

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        mOwner.invalidateMap();
    }

    public void remove() {
        mOwner.removeCircle(this);
    }
}
