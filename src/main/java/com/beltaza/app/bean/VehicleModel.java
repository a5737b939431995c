/*
 * Holds one vehicle model as plain get/set properties: a string id, name and brand id, plus three
 * int values; every setter stores its argument as given, with no checks.
 */
package com.beltaza.app.bean;

/**
 * A vehicle model of a brand.
 */
public class VehicleModel extends BaseBean {

    private String id;
    private String name;
    private String brandId;
    /**
     * The three int fields start at 0 until set, so a model read without them reports 0 rather
     * than an absent value.
     */
    private int electricRange;
    private int supportSocket;
    private int supportChargingType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public int getElectricRange() {
        return electricRange;
    }

    public void setElectricRange(int electricRange) {
        this.electricRange = electricRange;
    }

    public int getSupportSocket() {
        return supportSocket;
    }

    public void setSupportSocket(int supportSocket) {
        this.supportSocket = supportSocket;
    }

    public int getSupportChargingType() {
        return supportChargingType;
    }

    public void setSupportChargingType(int supportChargingType) {
        this.supportChargingType = supportChargingType;
    }
}
