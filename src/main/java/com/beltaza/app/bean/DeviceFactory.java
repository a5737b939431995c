/*
 * Describes a device entry with an id, type, names, maker strings, a cached DeviceInfo and a list
 * of StationInfo.Image items. clone copies the cached DeviceInfo and each image one level deeper,
 * so edits to the copy's nested objects do not reach the source. Equality and hashing rest on
 * deviceId alone, so two entries with the same id act as one key in hash-based collections.
 */
package com.beltaza.app.bean;

import com.obvezo.utils.Ln;

import java.util.ArrayList;
import java.util.List;

public class DeviceFactory extends BaseBean implements Cloneable {
    private String deviceId;
    private int deviceType;
    private String deviceName;
    private String deviceDesc;
    private String total;
    private DeviceInfo deviceInfoCache;
    private String deviceProductor;
    private String developCompany;
    private List<StationInfo.Image> images;

    /**
     * super.clone first copies every field by reference. The cached DeviceInfo and each image are
     * then replaced by their own clones, while Strings stay shared because they cannot change. A
     * null image list comes back as an empty list. A null element in the list throws
     * NullPointerException from sourceImage.clone().
     */
    @Override
    public DeviceFactory clone() {
        DeviceFactory deviceFactory = null;
        try {
            deviceFactory = (DeviceFactory) super.clone();
            if (this.deviceInfoCache != null) {
                deviceFactory.deviceInfoCache = this.deviceInfoCache.clone();
            } else {
                deviceFactory.deviceInfoCache = null;
            }

            if (this.images != null) {
                deviceFactory.images = new ArrayList<>(images.size());
                for (StationInfo.Image sourceImage : images) {
                    deviceFactory.images.add(sourceImage.clone());
                }
            } else {
                deviceFactory.images = new ArrayList<>(0);
            }
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the error is logged and a blank DeviceFactory with
            // every field at its default is returned instead of a copy.
            Ln.e(e);
            deviceFactory = new DeviceFactory();
        }
        return deviceFactory;
    }

    public DeviceInfo getDeviceInfoCache() {
        return deviceInfoCache;
    }

    public void setDeviceInfoCache(DeviceInfo deviceInfoCache) {
        this.deviceInfoCache = deviceInfoCache;
    }

    public String getDevelopCompany() {
        // Falls back to deviceProductor only when developCompany is null. An empty string is
        // returned as it is.
        return developCompany == null ? deviceProductor : developCompany;
    }

    public void setDevelopCompany(String developCompany) {
        this.developCompany = developCompany;
    }

    public String getDeviceProductor() {
        return deviceProductor;
    }

    public void setDeviceProductor(String deviceProductor) {
        this.deviceProductor = deviceProductor;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    public void setDeviceDesc(String deviceDesc) {
        this.deviceDesc = deviceDesc;
    }

    public List<StationInfo.Image> getImages() {
        return images;
    }

    public void setImages(List<StationInfo.Image> images) {
        this.images = images;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceFactory that = (DeviceFactory) o;

        // True when both deviceIds are null or both are equal. For example, two entries with id
        // "A" but different names compare equal, and hashCode below matches them by hashing the
        // same id.
        return !(deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null);

    }

    @Override
    public int hashCode() {
        return deviceId != null ? deviceId.hashCode() : 0;
    }
}
