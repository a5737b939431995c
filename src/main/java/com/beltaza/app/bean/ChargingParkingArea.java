/*
 * Holds one parking area of a spot as plain fields with getters and setters: an id, a name, a
 * count and the list of its parking spots. No method here compares quantity with the size of the
 * list.
 */
package com.beltaza.app.bean;

import java.util.List;

/**
 * A parking area of a spot with its parking spots.
 */
public class ChargingParkingArea extends BaseBean {

    private String parkingAreaId;
    private String name;
    /**
     * quantity is kept apart from parkingSpotList, so setting one does not change the other.
     */
    private int quantity;
    /**
     * The list is stored and returned by reference, so callers share it; it is null until set.
     */
    private List<ChargingParkingSpot> parkingSpotList;

    public String getParkingAreaId() {
        return parkingAreaId;
    }

    public void setParkingAreaId(String parkingAreaId) {
        this.parkingAreaId = parkingAreaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public List<ChargingParkingSpot> getParkingSpotList() {
        return parkingSpotList;
    }

    public void setParkingSpotList(List<ChargingParkingSpot> parkingSpotList) {
        this.parkingSpotList = parkingSpotList;
    }
}
