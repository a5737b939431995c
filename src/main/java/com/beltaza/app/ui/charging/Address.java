package com.beltaza.app.ui.charging;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.Location;

/**
 * A search centre of the spot filter: a point with a readable address and a radius in whole
 * kilometres. type 1 is the user's own position (nearby), type 2 a chosen destination; route
 * searches use several type-1 points. checked marks the option picked in the filter.
 */
public class Address extends BaseBean implements Cloneable {

    private int type;
    private String address;
    private double latitude;
    private double longitude;
    private int distance;
    private boolean checked;

    public Address(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    /**
     * Radius in kilometres.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Takes the point and address of the user's position.
     */
    public void set(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        address = location.getAddress();
    }

    /**
     * Takes the point and name of a chosen place.
     */
    public void set(PoiItem poi) {
        latitude = poi.getLatLonPoint().getLatitude();
        longitude = poi.getLatLonPoint().getLongitude();
        address = poi.getTitle();
    }

    /**
     * Takes point, address and radius of another address; type and checked stay.
     */
    public void set(Address other) {
        latitude = other.latitude;
        longitude = other.longitude;
        address = other.address;
        distance = other.distance;
    }

    /**
     * Forgets the point and the address; type, radius and checked stay.
     */
    public void clear() {
        latitude = 0;
        longitude = 0;
        address = null;
    }

    @Override
    public Address clone() {
        try {
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
