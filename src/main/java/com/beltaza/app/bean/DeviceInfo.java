/*
 * Holds a device's specs: identifiers, type codes, voltage, current and power limits kept as
 * strings, a list of DeviceInterface entries and a set of Resource images. clone makes a copy that
 * owns its own interface list, image Resources and extra-image list, so the copy can be edited
 * without touching the source. DeviceFactory.clone depends on this when it copies its cached
 * DeviceInfo. The getters and setters pass lists and Resources by reference, so only clone
 * produces independent copies.
 */
package com.beltaza.app.bean;

import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.Ln;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo extends BaseBean implements Cloneable {

    /**
     * Named values for deviceInterfaceType. The setters here accept any int, so other values pass
     * through unchanged.
     */
    public static final int DEVICE_INTERFACE_TYPE_CZS = 1;
    public static final int DEVICE_INTERFACE_TYPE_QTS = 2;
    /**
     * Each DeviceInterface carries its own interface type, standard and limits, and nothing here
     * ties them to the same-named top-level fields.
     */
    private List<DeviceInterface> deviceInterfaces;
    private String deviceId;
    private int deviceType;
    private String deviceProductor;
    private String deviceName;
    private String deviceDescription;
    /**
     * Top-level interface type, compared with nothing here; it can differ from the types inside
     * deviceInterfaces.
     */
    private int deviceInterfaceType;
    private String deviceChargerId;
    private int deviceStatnard;
    /**
     * The production date is kept as a raw string, and no format is checked or parsed.
     */
    private String deviceProductDate;
    /**
     * The limits below are strings, not numbers. Nothing here parses or compares them, so a min
     * larger than its max is kept as given.
     */
    private String deviceMinVoltage;
    private String deviceMaxVoltage;
    private String deviceMinElectricCurrent;
    private String deviceMaxElectricCurrent;
    private String deviceMinPower;
    private String deviceMaxPower;
    private Resource frontViewImage;
    private Resource sideViewImage;
    private Resource degreesViewImage;
    private Resource nameplateViewImage;
    private Resource chargerViewImage;
    private Resource chargerLogoImage;
    private Resource emergencyStopImage;
    private Resource chargingImage;
    /**
     * Holds any number of extra images beyond the eight named Resource fields above.
     */
    private List<Resource> othersImage;

    /**
     * Starts from super.clone, which shares every reference field with the source, then replaces
     * each list and Resource with a fresh copy. Strings stay shared because they cannot change,
     * and ints are copied by value.
     */
    @Override
    public DeviceInfo clone() {
        DeviceInfo deviceInfo;
        try {
            deviceInfo = (DeviceInfo) super.clone();
            // Interfaces are cloned one by one into a list sized to match the source. A null
            // element throws NullPointerException here, and that exception is not caught by the
            // handler below.
            if (this.deviceInterfaces != null) {
                deviceInfo.deviceInterfaces = new ArrayList<>(deviceInterfaces.size());
                for (DeviceInterface deviceInterface : deviceInterfaces) {
                    deviceInfo.deviceInterfaces.add(deviceInterface.clone());
                }
            } else {
                // A null source list becomes an empty list, so code using the copy can iterate it
                // without a null check, though the copy then differs from its source.
                deviceInfo.deviceInterfaces = new ArrayList<>(0);
            }

            // Each of the eight named images gets its own clone. A null image stays null in the
            // copy, unlike the two lists, which become empty.
            if (this.frontViewImage != null) {
                deviceInfo.frontViewImage = this.frontViewImage.clone();
            } else {
                deviceInfo.frontViewImage = null;
            }

            if (this.sideViewImage != null) {
                deviceInfo.sideViewImage = this.sideViewImage.clone();
            } else {
                deviceInfo.sideViewImage = null;
            }

            if (this.degreesViewImage != null) {
                deviceInfo.degreesViewImage = this.degreesViewImage.clone();
            } else {
                deviceInfo.degreesViewImage = null;
            }

            if (this.nameplateViewImage != null) {
                deviceInfo.nameplateViewImage = this.nameplateViewImage.clone();
            } else {
                deviceInfo.nameplateViewImage = null;
            }

            if (this.chargerViewImage != null) {
                deviceInfo.chargerViewImage = this.chargerViewImage.clone();
            } else {
                deviceInfo.chargerViewImage = null;
            }

            if (this.chargerLogoImage != null) {
                deviceInfo.chargerLogoImage = this.chargerLogoImage.clone();
            } else {
                deviceInfo.chargerLogoImage = null;
            }

            if (this.emergencyStopImage != null) {
                deviceInfo.emergencyStopImage = this.emergencyStopImage.clone();
            } else {
                deviceInfo.emergencyStopImage = null;
            }

            if (this.chargingImage != null) {
                deviceInfo.chargingImage = this.chargingImage.clone();
            } else {
                deviceInfo.chargingImage = null;
            }

            // Same pattern as the interface list: each Resource is cloned, and a null list becomes
            // an empty one.
            if (this.othersImage != null) {
                deviceInfo.othersImage = new ArrayList<>(othersImage.size());
                for (Resource image : othersImage) {
                    deviceInfo.othersImage.add(image.clone());
                }
            } else {
                deviceInfo.othersImage = new ArrayList<>(0);
            }

        } catch (CloneNotSupportedException e) {
            // If super.clone throws CloneNotSupportedException, the error is logged and a
            // DeviceInfo with only default fields is returned. Callers get a non-null object
            // either way but lose every value of the source in this case.
            Ln.e(e);
            deviceInfo = new DeviceInfo();
        }
        return deviceInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this DeviceInfo.
     */
    public List<Resource> getOthersImage() {
        return othersImage;
    }

    public void setOthersImage(List<Resource> othersImage) {
        this.othersImage = othersImage;
    }

    public List<DeviceInterface> getDeviceInterfaces() {
        return deviceInterfaces;
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to it are seen here. A
     * null is kept as null here and turns into an empty list only in a clone.
     */
    public void setDeviceInterfaces(List<DeviceInterface> deviceInterfaces) {
        this.deviceInterfaces = deviceInterfaces;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceProductor() {
        return deviceProductor;
    }

    public void setDeviceProductor(String deviceProductor) {
        this.deviceProductor = deviceProductor;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public int getDeviceInterfaceType() {
        return deviceInterfaceType;
    }

    public void setDeviceInterfaceType(int deviceInterfaceType) {
        this.deviceInterfaceType = deviceInterfaceType;
    }

    public String getDeviceChargerId() {
        return deviceChargerId;
    }

    public void setDeviceChargerId(String deviceChargerId) {
        this.deviceChargerId = deviceChargerId;
    }

    public int getDeviceStatnard() {
        return deviceStatnard;
    }

    public void setDeviceStatnard(int deviceStatnard) {
        this.deviceStatnard = deviceStatnard;
    }

    public String getDeviceProductDate() {
        return deviceProductDate;
    }

    public void setDeviceProductDate(String deviceProductDate) {
        this.deviceProductDate = deviceProductDate;
    }

    public String getDeviceMinVoltage() {
        return deviceMinVoltage;
    }

    public void setDeviceMinVoltage(String deviceMinVoltage) {
        this.deviceMinVoltage = deviceMinVoltage;
    }

    public String getDeviceMaxVoltage() {
        return deviceMaxVoltage;
    }

    public void setDeviceMaxVoltage(String deviceMaxVoltage) {
        this.deviceMaxVoltage = deviceMaxVoltage;
    }

    public String getDeviceMinElectricCurrent() {
        return deviceMinElectricCurrent;
    }

    public void setDeviceMinElectricCurrent(String deviceMinElectricCurrent) {
        this.deviceMinElectricCurrent = deviceMinElectricCurrent;
    }

    public String getDeviceMaxElectricCurrent() {
        return deviceMaxElectricCurrent;
    }

    public void setDeviceMaxElectricCurrent(String deviceMaxElectricCurrent) {
        this.deviceMaxElectricCurrent = deviceMaxElectricCurrent;
    }

    public String getDeviceMinPower() {
        return deviceMinPower;
    }

    public void setDeviceMinPower(String deviceMinPower) {
        this.deviceMinPower = deviceMinPower;
    }

    public String getDeviceMaxPower() {
        return deviceMaxPower;
    }

    public void setDeviceMaxPower(String deviceMaxPower) {
        this.deviceMaxPower = deviceMaxPower;
    }

    public Resource getFrontViewImage() {
        return frontViewImage;
    }

    public void setFrontViewImage(Resource frontViewImage) {
        this.frontViewImage = frontViewImage;
    }

    public Resource getSideViewImage() {
        return sideViewImage;
    }

    public void setSideViewImage(Resource sideViewImage) {
        this.sideViewImage = sideViewImage;
    }

    public Resource getDegreesViewImage() {
        return degreesViewImage;
    }

    public void setDegreesViewImage(Resource degreesViewImage) {
        this.degreesViewImage = degreesViewImage;
    }

    public Resource getNameplateViewImage() {
        return nameplateViewImage;
    }

    public void setNameplateViewImage(Resource nameplateViewImage) {
        this.nameplateViewImage = nameplateViewImage;
    }

    public Resource getChargerViewImage() {
        return chargerViewImage;
    }

    public void setChargerViewImage(Resource chargerViewImage) {
        this.chargerViewImage = chargerViewImage;
    }

    public Resource getChargerLogoImage() {
        return chargerLogoImage;
    }

    public void setChargerLogoImage(Resource chargerLogoImage) {
        this.chargerLogoImage = chargerLogoImage;
    }

    public Resource getEmergencyStopImage() {
        return emergencyStopImage;
    }

    public void setEmergencyStopImage(Resource emergencyStopImage) {
        this.emergencyStopImage = emergencyStopImage;
    }

    public Resource getChargingImage() {
        return chargingImage;
    }

    public void setChargingImage(Resource chargingImage) {
        this.chargingImage = chargingImage;
    }

    /**
     * Interface-level spec made only of ints and Strings. Because none of its fields can be
     * changed through a shared reference, a shallow super.clone already yields an independent
     * copy.
     */
    public static class DeviceInterface extends BaseBean implements Cloneable {

        private int deviceInterfaceType;
        private int deviceStatnard;
        private String deviceMinVoltage;
        private String deviceMaxVoltage;
        private String deviceMinElectricCurrent;
        private String deviceMaxElectricCurrent;
        private String deviceMinPower;
        private String deviceMaxPower;

        @Override
        public DeviceInterface clone() {
            DeviceInterface deviceInterface;
            try {
                deviceInterface = (DeviceInterface) super.clone();
            } catch (CloneNotSupportedException e) {
                // On CloneNotSupportedException the error is logged and a blank DeviceInterface is
                // returned, dropping every value of the source.
                Ln.e(e);
                deviceInterface = new DeviceInterface();
            }
            return deviceInterface;
        }

        /**
         * Getters and setters pass values straight through; nothing converts the string limits or
         * checks min against max.
         */
        public String getDeviceMinVoltage() {
            return deviceMinVoltage;
        }

        public void setDeviceMinVoltage(String deviceMinVoltage) {
            this.deviceMinVoltage = deviceMinVoltage;
        }

        public String getDeviceMaxVoltage() {
            return deviceMaxVoltage;
        }

        public void setDeviceMaxVoltage(String deviceMaxVoltage) {
            this.deviceMaxVoltage = deviceMaxVoltage;
        }

        public String getDeviceMinElectricCurrent() {
            return deviceMinElectricCurrent;
        }

        public void setDeviceMinElectricCurrent(String deviceMinElectricCurrent) {
            this.deviceMinElectricCurrent = deviceMinElectricCurrent;
        }

        public String getDeviceMaxElectricCurrent() {
            return deviceMaxElectricCurrent;
        }

        public void setDeviceMaxElectricCurrent(String deviceMaxElectricCurrent) {
            this.deviceMaxElectricCurrent = deviceMaxElectricCurrent;
        }

        public String getDeviceMinPower() {
            return deviceMinPower;
        }

        public void setDeviceMinPower(String deviceMinPower) {
            this.deviceMinPower = deviceMinPower;
        }

        public String getDeviceMaxPower() {
            return deviceMaxPower;
        }

        public void setDeviceMaxPower(String deviceMaxPower) {
            this.deviceMaxPower = deviceMaxPower;
        }

        public int getDeviceInterfaceType() {
            return deviceInterfaceType;
        }

        public void setDeviceInterfaceType(int deviceInterfaceType) {
            this.deviceInterfaceType = deviceInterfaceType;
        }

        public int getDeviceStatnard() {
            return deviceStatnard;
        }

        public void setDeviceStatnard(int deviceStatnard) {
            this.deviceStatnard = deviceStatnard;
        }
    }
}
