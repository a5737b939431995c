// Stand-in for AMap's com.amap.api.maps.model.Marker (the AMap SDK does not run on a JVM): a marker kept
// by the map stand-in, with its position, icon, title and attached object.
package com.amap.api.maps.model;

public final class Marker {

    private final OverlayOwner mOwner;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mTitle;
    private Object mObject;
    private boolean mRemoved;
    private float mZIndex;
    private final float mAnchorU;
    private final float mAnchorV;

    public Marker(OverlayOwner owner, MarkerOptions options) {
        mOwner = owner;
        mPosition = options.position;
        mIcon = options.icon;
        mTitle = options.title;
        mZIndex = options.zIndex;
        mAnchorU = options.anchorU;
        mAnchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mOwner.invalidateMap();
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mOwner.invalidateMap();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public void showInfoWindow() {
        if (!mRemoved) {
            mOwner.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        mOwner.hideInfoWindow(this);
    }

    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            mOwner.removeMarker(this);
        }
    }
}
