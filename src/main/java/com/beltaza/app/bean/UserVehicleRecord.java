/*
 * Describes a vehicle record belonging to a user: ids for the record, brand and vehicle, a status,
 * a reason, vin, carNo and engine values, images with their ids, range and charging-support
 * values. Most members are plain accessors. getBrandId derives a brand from vehicleId when none is
 * stored, and isSupportSocket reads an int flag as a boolean.
 */
package com.beltaza.app.bean;

import android.text.TextUtils;

public class UserVehicleRecord extends BaseBean {

    private String id;
    private String brandId;
    private String vehicleId;
    private int status;
    private String driveImage;
    private String vin;
    private String carNo;
    /**
     * 电机号
     */
    private String engine;
    /**
     * 保证到车辆
     */
    private boolean hasFetchCar;

    /**
     * sn码照片
     */
    private String snImage;

    private String reason;

    private String driveImageId;
    private String snImageId;
    private int electricRange;
    private int supportSocket;
    private int supportChargingType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Falls back to the first three characters of vehicleId when brandId is null or empty and
     * vehicleId is longer than three characters, so a null brandId with vehicleId "ABC123" returns
     * "ABC". With a vehicleId of exactly three characters, or none, the stored brandId is returned
     * as is, even if empty.
     */
    public String getBrandId() {
        if (TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(vehicleId) && vehicleId.length() > 3)
            return vehicleId.substring(0, 3);
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDriveImage() {
        return driveImage;
    }

    public void setDriveImage(String driveImage) {
        this.driveImage = driveImage;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public boolean isHasFetchCar() {
        return hasFetchCar;
    }

    public void setHasFetchCar(boolean hasFetchCar) {
        this.hasFetchCar = hasFetchCar;
    }

    public String getSnImage() {
        return snImage;
    }

    public void setSnImage(String snImage) {
        this.snImage = snImage;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDriveImageId() {
        return driveImageId;
    }

    public void setDriveImageId(String driveImageId) {
        this.driveImageId = driveImageId;
    }

    public String getSnImageId() {
        return snImageId;
    }

    public void setSnImageId(String snImageId) {
        this.snImageId = snImageId;
    }

    public int getElectricRange() {
        return electricRange;
    }

    public void setElectricRange(int electricRange) {
        this.electricRange = electricRange;
    }

    /**
     * Any non-zero value counts as supported, so 2 or -1 reads true; the setter takes the raw int,
     * but no getter returns it.
     */
    public boolean isSupportSocket() {
        return supportSocket != 0;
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
