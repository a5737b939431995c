/*
 * Mutable data holder for a station record built from StationInfo parts plus its own Status and
 * Park types, with a getter and setter for every field and a clone that returns an independent
 * copy. clone starts from super.clone and then replaces each nested object and list with a clone
 * or a new list, except localImage, which stays shared. Status, Park and Park.DeviceInfos each
 * supply the clone that the outer clone calls. Null lists come back as empty lists in the copy.
 */
package com.beltaza.app.bean;

import com.obvezo.utils.Ln;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户提交电站
 */
public class StationInfo4Commit extends BaseBean implements Cloneable {

    private String name;
    private String collectUser;
    private int isCollectStaff;
    private Status status;
    private StationInfo.Contact contact;
    private StationInfo.Service service;
    private StationInfo.Location location;
    private StationInfo.Image.ImageList image;
    private StationInfo.OpenTime openTime;
    private StationInfo.Payment payment;
    /**
     * May be null; clone turns null into an empty list in the copy rather than keeping null.
     */
    private List<Park> park;
    private String remark;
    private List<StationInfo.SimpleDevice> simpleDevice;
    private StationInfo.Operator operator;
    private List<String> propertyType;
    /**
     * clone never reassigns this field, so a cloned station shares the same ImageList object with
     * the original.
     */
    private StationInfo.Image.ImageList localImage;

    public StationInfo.Image.ImageList getLocalImage() {
        return localImage;
    }

    public void setLocalImage(StationInfo.Image.ImageList localImage) {
        this.localImage = localImage;
    }

    public int getIsCollectStaff() {
        return isCollectStaff;
    }

    public void setIsCollectStaff(int isCollectStaff) {
        this.isCollectStaff = isCollectStaff;
    }

    public String getCollectUser() {
        return collectUser;
    }

    public void setCollectUser(String collectUser) {
        this.collectUser = collectUser;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StationInfo.Contact getContact() {
        return contact;
    }

    public void setContact(StationInfo.Contact contact) {
        this.contact = contact;
    }

    public StationInfo.Service getService() {
        return service;
    }

    public void setService(StationInfo.Service service) {
        this.service = service;
    }

    public StationInfo.Location getLocation() {
        return location;
    }

    public void setLocation(StationInfo.Location location) {
        this.location = location;
    }

    public StationInfo.Image.ImageList getImage() {
        return image;
    }

    public void setImage(StationInfo.Image.ImageList image) {
        this.image = image;
    }

    public StationInfo.OpenTime getOpenTime() {
        return openTime;
    }

    public void setOpenTime(StationInfo.OpenTime openTime) {
        this.openTime = openTime;
    }

    public StationInfo.Payment getPayment() {
        return payment;
    }

    public void setPayment(StationInfo.Payment payment) {
        this.payment = payment;
    }

    public List<Park> getPark() {
        return park;
    }

    public void setPark(List<Park> park) {
        this.park = park;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<StationInfo.SimpleDevice> getSimpleDevice() {
        return simpleDevice;
    }

    public void setSimpleDevice(List<StationInfo.SimpleDevice> simpleDevice) {
        this.simpleDevice = simpleDevice;
    }

    public StationInfo.Operator getOperator() {
        return operator;
    }

    public void setOperator(StationInfo.Operator operator) {
        this.operator = operator;
    }

    public List<String> getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(List<String> propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * super.clone copies primitives and references first, and the steps after it swap each nested
     * reference for a copy. contact, service, location, image, openTime, payment, operator and
     * status are dereferenced without a null check, so all of them must be set before calling;
     * otherwise a NullPointerException is thrown.
     */
    @Override
    public StationInfo4Commit clone() {
        try {
            StationInfo4Commit station = (StationInfo4Commit) super.clone();
            station.contact = contact.clone();
            station.service = service.clone();
            station.location = location.clone();
            station.image = image.clone();
            station.openTime = openTime.clone();
            station.payment = payment.clone();
            // Each Park is cloned in turn, so its deviceInfos list is copied too; a source of 3
            // parks gives the copy a new list holding 3 new Park objects.
            if (park != null) {
                station.park = new ArrayList<>(park.size());
                for (Park p : park) {
                    station.park.add(p.clone());
                }
            } else {
                station.park = new ArrayList<>(0);
            }
            if (simpleDevice != null) {
                station.simpleDevice = new ArrayList<>(simpleDevice.size());
                for (StationInfo.SimpleDevice p : simpleDevice) {
                    station.simpleDevice.add(p.clone());
                }
            } else {
                station.simpleDevice = new ArrayList<>(0);
            }
            station.operator = operator.clone();
            // Strings are immutable, so copying the references into a new list is enough to keep
            // the two lists independent.
            if (propertyType != null) {
                station.propertyType = new ArrayList<>(propertyType.size());
                for (String p : propertyType) {
                    station.propertyType.add(p);
                }
            } else {
                station.propertyType = new ArrayList<>(0);
            }
            station.status = status.clone();
            return station;
        } catch (CloneNotSupportedException e) {
            Ln.e(e);
        }
        return new StationInfo4Commit();
    }

    /**
     * Holds only an int and an immutable String, so the shallow copy from super.clone is already
     * independent of the original.
     */
    public static class Status extends BaseBean implements Cloneable {
        private int inuse;
        private String inuseTime;

        @Override
        public Status clone() {
            try {
                return (Status) super.clone();
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
            }
            return new Status();
        }

        public int getInuse() {
            return inuse;
        }

        public void setInuse(int inues) {
            inuse = inues;
        }

        public String getInuseTime() {
            return inuseTime;
        }

        public void setInuseTime(String inuseTime) {
            this.inuseTime = inuseTime;
        }
    }

    //停车位
    public static class Park extends BaseBean implements Cloneable {
        private String parkName;
        private List<DeviceInfos> deviceInfos;

        @Override
        public Park clone() {
            try {
                Park park = (Park) super.clone();
                // Empty and null both give the copy a fresh empty list; a list with items gets
                // each DeviceInfos cloned into a new list of the same size.
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    park.deviceInfos = new ArrayList<>(deviceInfos.size());
                    for (DeviceInfos info : deviceInfos) {
                        park.deviceInfos.add(info.clone());
                    }
                } else {
                    park.deviceInfos = new ArrayList<>(0);
                }
                return park;
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
            }
            // Fallback when cloning fails: the error is logged and an empty Park, whose
            // deviceInfos is null, is returned.
            return new Park();
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public List<DeviceInfos> getDeviceInfos() {
            return deviceInfos;
        }

        public void setDeviceInfos(List<DeviceInfos> deviceInfos) {
            this.deviceInfos = deviceInfos;
        }

        /**
         * Holds only Strings, so its shallow clone is enough for an independent copy.
         */
        public static class DeviceInfos extends BaseBean implements Cloneable {
            private String deviceInfo;
            private String parkingSpaceNumbers;
            private String deviceRemark;

            @Override
            public DeviceInfos clone() {
                try {
                    return (DeviceInfos) super.clone();
                } catch (CloneNotSupportedException e) {
                    Ln.e(e);
                }
                return new DeviceInfos();
            }

            public String getDeviceInfo() {
                return deviceInfo;
            }

            public void setDeviceInfo(String deviceInfo) {
                this.deviceInfo = deviceInfo;
            }

            public String getParkingSpaceNumbers() {
                return parkingSpaceNumbers;
            }

            public void setParkingSpaceNumbers(String parkingSpaceNumbers) {
                this.parkingSpaceNumbers = parkingSpaceNumbers;
            }

            public String getDeviceRemark() {
                return deviceRemark;
            }

            public void setDeviceRemark(String deviceRemark) {
                this.deviceRemark = deviceRemark;
            }
        }
    }
}
