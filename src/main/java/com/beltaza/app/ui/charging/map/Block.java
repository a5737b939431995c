/*
 * One rectangular cell of the aggregation grid. It stores the cell's west and east longitudes, its
 * south and north latitudes, the spots assigned to it, and the map polygon used for membership
 * tests. contain needs setPolygon to have been called first, or it fails on a null polygon.
 */
package com.beltaza.app.ui.charging.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.beltaza.app.bean.Spot;

import java.util.ArrayList;
import java.util.List;

class Block {

    private List<Spot> mSpots;
    private double mWLng;
    private double mELng;
    private double mSLat;
    private double mNLat;
    private Polygon mPolygon;

    public Block() {
        mSpots = new ArrayList<>();
    }

    public double getWLng() {
        return mWLng;
    }

    public void setWLng(double WLng) {
        this.mWLng = WLng;
    }

    public double getELng() {
        return mELng;
    }

    public void setELng(double ELng) {
        this.mELng = ELng;
    }

    public double getSLat() {
        return mSLat;
    }

    public void setSLat(double SLat) {
        this.mSLat = SLat;
    }

    public double getNLat() {
        return mNLat;
    }

    public void setNLat(double NLat) {
        this.mNLat = NLat;
    }

    public List<Spot> getSpots() {
        return mSpots;
    }

    public void addSpot(Spot spot){
        mSpots.add(spot);
    }

    public void addSpots(List<Spot> spots){
        mSpots.addAll(spots);
    }

    public void setPolygon(Polygon polygon) {
        this.mPolygon = polygon;
    }

    public boolean contain(Spot spot){
        // Membership is decided by the drawn polygon's contains test, not by comparing against the
        // stored bound fields.
        return mPolygon.contains(new LatLng(spot.getLatitude(), spot.getLongitude()));
    }
}
