/*
 * Models a charging station as a tree of cloneable beans: contact, service, location, images,
 * opening time, payment, parks with their devices, operator, status and usage info. clone()
 * deep-copies the tree, and equals/hashCode compare it field by field; many nested beans use a
 * relaxed notion of equality, which StationInfo's own equals inherits. Parks each list their
 * devices, and covertDeviceInfos inverts that into one list with one entry per distinct device,
 * each carrying the parks it sits in. covertToCommit reads that merged list, so the merge must run
 * first, usually through getDeviceInfos or getCovertDeviceInfos. isAllStationInfoOk and
 * isPlugInfoOk use the nested isNull checks to decide whether the required parts are filled in.
 */
package com.beltaza.app.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obvezo.utils.Ln;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StationInfo extends BaseBean implements Cloneable {

    private String name;//	电站名称
    private int inuse;//	电站状态
    private Contact contact;
    private Service service;
    private Location location;
    private Image.ImageList image;
    private OpenTime openTime;
    private Payment payment;
    private List<Park> park;
    private String remark;//	电站备注
    private List<SimpleDevice> simpleDevice;
    private Operator operator;
    private List<String> propertyType;//	电站属性
    private String type;//	电站类型
    private String plugId;//	充电桩识别号
    private String checkDesc;//充电桩自检明细
    private String supportBrandsNew;//支持品牌
    private InuseInfo inuseInfo;
    private Status status;
    /**
     * Per-device view of all parks: each entry is one device, and its parks list holds one
     * DevicePark per park the device appears in. It starts empty and is filled by
     * covertDeviceInfos or replaced through setDeviceInfos. covertToCommit and getAllNewDevices
     * read this field directly, without triggering the merge.
     */
    private List<Park.DeviceInfos> deviceInfos = new ArrayList<>();
    /**
     * Set once getCovertDeviceInfos has merged the parks into deviceInfos, so later reads skip the
     * merge. clone copies it, and equals and hashCode include it, so two stations with identical
     * data differ if only one of them has been merged.
     */
    private boolean isDeviceInfosConverted = false;

    /**
     * Deep copy. Each mutable member is replaced by its own clone or a fresh list, so edits to the
     * copy do not reach this station. A null member stays null in the copy.
     */
    @Override
    public StationInfo clone() {
        StationInfo cloned = null;
        try {
            // super.clone copies every field by value or by reference, including inuse, the merge
            // flag and the immutable strings. The blocks below then swap each shared reference to
            // a mutable member for a copy.
            cloned = (StationInfo) super.clone();

            if (this.contact != null) {
                cloned.contact = this.contact.clone();
            } else {
                cloned.contact = null;
            }
            // At this point cloned.service still holds the same reference as this.service, so this
            // test gives the same answer as testing the source.
            if (cloned.service != null) {
                cloned.service = this.service.clone();
            } else {
                cloned.service = null;
            }
            if (this.location != null) {
                cloned.location = this.location.clone();
            } else {
                cloned.location = null;
            }
            if (this.image != null) {
                cloned.image = this.image.clone();
            } else {
                cloned.image = null;
            }
            if (this.openTime != null) {
                cloned.openTime = this.openTime.clone();
            } else {
                cloned.openTime = null;
            }
            if (this.payment != null) {
                cloned.payment = this.payment.clone();
            } else {
                cloned.payment = null;
            }
            // Each Park clone also copies its own device list. The copy therefore gets new
            // DeviceInfos objects here, separate from the ones made for deviceInfos below.
            if (this.park != null) {
                cloned.park = new ArrayList<>(this.park.size());
                for (Park p : park) {
                    cloned.park.add(p.clone());
                }
            } else {
                cloned.park = null;
            }
            if (this.simpleDevice != null) {
                cloned.simpleDevice = new ArrayList<>(this.simpleDevice.size());
                for (SimpleDevice s : simpleDevice) {
                    cloned.simpleDevice.add(s.clone());
                }
            } else {
                cloned.simpleDevice = null;
            }
            if (this.operator != null) {
                cloned.operator = this.operator.clone();
            } else {
                cloned.operator = null;
            }

            // Strings are immutable, so a new list holding the same strings is enough to make the
            // copy independent.
            if (this.propertyType != null) {
                cloned.propertyType = new ArrayList<>(this.propertyType.size());
                for (String s : this.propertyType) {
                    cloned.propertyType.add(s);
                }
            } else {
                cloned.propertyType = null;
            }
            if (this.inuseInfo != null) {
                cloned.inuseInfo = this.inuseInfo.clone();
            } else {
                cloned.inuseInfo = null;
            }
            // In the source, merged entries can be the very objects held in a park's device list.
            // The copy clones this list separately from the parks, so that sharing is not kept.
            if (this.deviceInfos != null) {
                cloned.deviceInfos = new ArrayList<>(this.deviceInfos.size());
                for (Park.DeviceInfos d : this.deviceInfos) {
                    cloned.deviceInfos.add(d.clone());
                }
            } else {
                cloned.deviceInfos = null;
            }
            if (this.status != null) {
                cloned.status = this.status.clone();
            } else {
                cloned.status = null;
            }

        } catch (CloneNotSupportedException e) {
            // If copying fails, the error is logged and a blank StationInfo is returned instead of
            // a partial copy. Callers therefore never get null, but they may get an object with
            // every field at its default.
            Ln.e(e);
            cloned = new StationInfo();
        }
        return cloned;
    }

    /**
     * Builds the upload form of this station. Most members are handed over as they are. Images are
     * split into two lists by where they live. The status is rebuilt from inuse and inuseTime.
     * Each park's device entries are rebuilt from the merged deviceInfos list.
     */
    public StationInfo4Commit covertToCommit() {
        StationInfo4Commit commit = new StationInfo4Commit();
        commit.setName(name);
        commit.setContact(contact);
        commit.setService(service);
        commit.setLocation(location);

        // Both lists start with no images set, and are filled only when this station has an image
        // list.
        Image.ImageList serverCommitImageList = new Image.ImageList();
        Image.ImageList localCommitImageList = new Image.ImageList();
        if (this.image != null && this.image.getImages() != null) {
            List<Image> serverImages = new ArrayList<>();
            List<Image> localImages = new ArrayList<>();
            for (Image tempImage : this.image.getImages()) {
                if (tempImage.getFilename() != null) {
                    // The file name decides where an image goes. For example, a name such as
                    // "http…/a.jpg" goes to the server list, while a name such as "a.jpg" goes to
                    // the local list.
                    if (tempImage.getFilename().startsWith("http")) {
                        serverImages.add(tempImage);
                    } else {
                        localImages.add(tempImage);
                    }
                } else {
                    // With no file name, the image is kept as local only if it has a file path. An
                    // image with neither a name nor a path is dropped.
                    if (!TextUtils.isEmpty(tempImage.getFilepath())) {
                        localImages.add(tempImage);
                    }
                }
            }
            serverCommitImageList.setImages(serverImages);
            localCommitImageList.setImages(localImages);
        }

        // Both image lists are always set on the commit. When this station has no images, they are
        // empty ImageList objects whose images field was never assigned.
        commit.setImage(serverCommitImageList);
        commit.setLocalImage(localCommitImageList);

        commit.setOpenTime(openTime);
        commit.setPayment(payment);
        commit.setRemark(remark);
        commit.setSimpleDevice(simpleDevice);
        commit.setOperator(operator);
        commit.setPropertyType(propertyType);
        // The commit status is built from the plain inuse field and from inuseInfo. The separate
        // status object is not consulted here.
        StationInfo4Commit.Status status = new StationInfo4Commit.Status();
        status.setInuse(inuse);
        if (inuseInfo != null) {
            status.setInuseTime(inuseInfo.getInuseTime());
        }
        commit.setStatus(status);

        // Parks are rebuilt from the merged deviceInfos field, not from each park's own list, so
        // covertDeviceInfos must already have run. Otherwise deviceInfos is still empty and every
        // park is sent with no devices. When there are no parks, setPark is never called.
        if (this.park != null && this.park.size() > 0) {
            List<StationInfo4Commit.Park> parks = new ArrayList<>();
            for (int i = 0; i < this.park.size(); i++) {
                StationInfo4Commit.Park commitPark = new StationInfo4Commit.Park();
                List<StationInfo4Commit.Park.DeviceInfos> deviceInfoses = new ArrayList<>();
                Park p = this.park.get(i);
                // For park p, every merged device is scanned. A device contributes one entry if
                // any of its DeviceParks carries p's name. For example, with device D placed in
                // parks A and B, park A gets D with A's space numbers and park B gets D with B's
                // space numbers.
                for (int n = 0; n < deviceInfos.size(); n++) {
                    Park.DeviceInfos tempInfo = deviceInfos.get(n);
                    List<Park.DevicePark> deviceParks = tempInfo.getParks();
                    for (int x = 0; deviceParks != null && x < deviceParks.size(); x++) {
                        Park.DevicePark park = deviceParks.get(x);
                        // Parks are matched by name, and equals is called on p's name, so each
                        // park must have a non-null name. A matched device must also have a
                        // non-null DeviceFactory, whose id is read next.
                        if (p.getParkName().equals(park.getParkName())) {
                            StationInfo4Commit.Park.DeviceInfos commitDeviceInfos = new StationInfo4Commit.Park.DeviceInfos();
                            commitDeviceInfos.setDeviceInfo(tempInfo.getDeviceInfo().getDeviceId());
                            commitDeviceInfos.setParkingSpaceNumbers(park.getParkingSpaceNumbers());
                            commitDeviceInfos.setDeviceRemark(tempInfo.getDeviceRemark());
                            deviceInfoses.add(commitDeviceInfos);
                            // Leaving the inner loop keeps each device to at most one entry per
                            // park, even if its parks list names this park twice.
                            break;
                        }
                    }
                }
                commitPark.setParkName(p.getParkName());
                commitPark.setDeviceInfos(deviceInfoses);
                parks.add(commitPark);
            }

            commit.setPark(parks);
        }
        return commit;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Lazy, one-time merge: the first call fills deviceInfos from the parks and sets the flag, and
     * later calls return the same list untouched.
     */
    public List<Park.DeviceInfos> getCovertDeviceInfos() {
        if (!isDeviceInfosConverted) {
            covertDeviceInfos();
            isDeviceInfosConverted = true;
        }

        return deviceInfos;
    }

    public List<Park.DeviceInfos> getDeviceInfos() {
        // Both branches return the same list. The ternary only avoids a method call once the merge
        // is done.
        return isDeviceInfosConverted ? deviceInfos : getCovertDeviceInfos();
    }

    /**
     * Replacing the list does not reset the flag. If no merge has happened yet, the next
     * getDeviceInfos call merges the parks into the list given here.
     */
    public void setDeviceInfos(List<Park.DeviceInfos> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    @NonNull
    public List<DeviceFactory> getAllNewDevices() {
        List<DeviceFactory> deviceFactoryList = new ArrayList<>();

        for (Park.DeviceInfos deviceInfo : deviceInfos) {
            DeviceFactory deviceFactory = deviceInfo.getDeviceInfo();
            if (deviceFactory != null &&
                    TextUtils.isEmpty(deviceFactory.getDeviceId()) &&
                    deviceFactory.getDeviceInfoCache() != null) {
                deviceFactoryList.add(deviceFactory);
            }
        }
        return deviceFactoryList;
    }

    /**
     * Walks every park in order and folds its devices into deviceInfos. Each call appends one more
     * DevicePark per park/device pair, so repeated calls add duplicates. The flag in
     * getCovertDeviceInfos makes that path run the merge only once.
     */
    public void covertDeviceInfos() {
        for (int i = 0; park != null && i < park.size(); i++) {
            Park p = park.get(i);
            List<Park.DeviceInfos> tmpDeviceInfoses = p.getDeviceInfos();
            collectionDevices(deviceInfos, tmpDeviceInfoses, p);
        }
    }

    /**
     * Adds one park's devices to the merged list. A device already present gains a DevicePark for
     * this park; a new device is appended with that DevicePark as its first entry.
     */
    private void collectionDevices(List<Park.DeviceInfos> deviceInfoses,
                                   List<Park.DeviceInfos> tmpDeviceInfoses,
                                   Park park) {

        // A park with a null or empty device list contributes nothing.
        if (tmpDeviceInfoses == null || tmpDeviceInfoses.size() == 0) {
            return;
        }

        for (Park.DeviceInfos infos : tmpDeviceInfoses) {

            // The DevicePark records where this device sits in the current park. It takes the
            // park's name and copies the space numbers and pile number from the park's own entry
            // for the device.
            Park.DevicePark devicePark = new Park.DevicePark();
            devicePark.setParkName(park.getParkName());
            devicePark.setParkingSpaceNumbers(infos.getParkingSpaceNumbers());
            devicePark.setParkNum(infos.getParkNum());

            // contains and indexOf use DeviceInfos.equals, which compares only the DeviceFactory,
            // so the same device listed under two parks collapses into one entry. For example, if
            // park A lists device D with spaces 1 and park B lists D with spaces 2, the result
            // holds one D whose parks are A/1 and B/2.
            if (deviceInfoses.contains(infos)) {
                Park.DeviceInfos deviceInfos =  deviceInfoses.get(deviceInfoses.indexOf(infos));
                // The first instance seen keeps collecting parks. Later equal instances from other
                // parks are not added to the merged list themselves.
                deviceInfos.getParks().add(devicePark);
            } else {
                if (infos.getParks() == null) {
                    // A device seen for the first time may have no parks list yet, so one is
                    // created before the DevicePark is appended.
                    infos.setParks(new ArrayList<Park.DevicePark>());
                }
                infos.getParks().add(devicePark);
                // The object from the park's own list is added as is. Its parks list is therefore
                // filled in place and stays visible through that park.
                deviceInfoses.add(infos);
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInuse() {
        return inuse;
    }

    public void setInuse(int inuse) {
        this.inuse = inuse;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Image.ImageList getImage() {
        return image;
    }

    public void setImage(Image.ImageList image) {
        this.image = image;
    }

    public OpenTime getOpenTime() {
        return openTime;
    }

    public void setOpenTime(OpenTime openTime) {
        this.openTime = openTime;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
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

    public List<SimpleDevice> getSimpleDevice() {
        return simpleDevice;
    }

    public void setSimpleDevice(List<SimpleDevice> simpleDevice) {
        this.simpleDevice = simpleDevice;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public List<String> getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(List<String> propertyType) {
        this.propertyType = propertyType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlugId() {
        return plugId;
    }

    public void setPlugId(String plugId) {
        this.plugId = plugId;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public String getSupportBrandsNew() {
        return supportBrandsNew;
    }

    public void setSupportBrandsNew(String supportBrandsNew) {
        this.supportBrandsNew = supportBrandsNew;
    }

    public InuseInfo getInuseInfo() {
        return inuseInfo;
    }

    public void setInuseInfo(InuseInfo inuseInfo) {
        this.inuseInfo = inuseInfo;
    }

    /**
     * Name, location address, service, property types and images are required. Operator may be
     * absent, but if present it must have at least one field. A null service or image fails the
     * check. Coordinates alone do not satisfy the location check.
     */
    public boolean isAllStationInfoOk() {
        // Contact, payment, opening time and parks are not consulted here; parks are checked by
        // isPlugInfoOk.
        return !TextUtils.isEmpty(this.name) && location != null && !location.isNull() && service != null && !service.isNull()
                && (operator == null || !operator.isNull()) && propertyType != null && propertyType.size() != 0
                && image != null && !image.isNull();
    }

    /**
     * True when at least one park is present, whether or not any park has devices.
     */
    public boolean isPlugInfoOk() {
        return this.park != null && this.park.size() > 0;
    }

    /**
     * Every field takes part in the comparison, with nulls handled by the private helper. Nested
     * beans compare through their own equals, some of which look at only part of their data: Park
     * compares by name, Image by file path, and DeviceInfos by factory.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StationInfo that = (StationInfo) o;

        return inuse == that.inuse
                && isDeviceInfosConverted == that.isDeviceInfosConverted
                && equals(name, that.name)
                && equals(remark, that.remark)
                && equals(type, that.type)
                && equals(plugId, that.plugId)
                && equals(checkDesc, that.checkDesc)
                && equals(supportBrandsNew, that.supportBrandsNew)
                && equals(contact, that.contact)
                && equals(service, that.service)
                && equals(location, that.location)
                && equals(image, that.image)
                && equals(openTime, that.openTime)
                && equals(payment, that.payment)
                && equals(park, that.park)
                && equals(simpleDevice, that.simpleDevice)
                && equals(operator, that.operator)
                && equals(propertyType, that.propertyType)
                && equals(inuseInfo, that.inuseInfo)
                && equals(status, that.status)
                && equals(deviceInfos, that.deviceInfos);
    }

    @Override
    public int hashCode() {
        return hash(name, remark, type, plugId, checkDesc,
                supportBrandsNew, contact, service, location, image,
                openTime, payment, park, simpleDevice, operator,
                propertyType, inuse, inuseInfo, status, deviceInfos, isDeviceInfosConverted);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private int hash(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Device described only by two free-text fields. super.clone is a complete copy here because
     * both fields are immutable strings.
     */
    public static class SimpleDevice extends BaseBean implements Cloneable {
        private String deviceDescription;
        private String deviceRemark;

        @Override
        public SimpleDevice clone() {
            SimpleDevice cloned = null;
            try {
                cloned = (SimpleDevice) super.clone();
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new SimpleDevice();
            }
            return cloned;
        }

        public String getDeviceDescription() {
            return deviceDescription;
        }

        public void setDeviceDescription(String deviceDescription) {
            this.deviceDescription = deviceDescription;
        }

        public String getDeviceRemark() {
            return deviceRemark;
        }

        public void setDeviceRemark(String deviceRemark) {
            this.deviceRemark = deviceRemark;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SimpleDevice that = (SimpleDevice) o;

            if (deviceDescription != null ? !deviceDescription.equals(that.deviceDescription) : that.deviceDescription != null)
                return false;
            return deviceRemark != null ? deviceRemark.equals(that.deviceRemark) : that.deviceRemark == null;

        }

        /**
         * True when both texts are null or empty.
         */
        public boolean isNull() {
            return TextUtils.isEmpty(deviceDescription) &&
                    TextUtils.isEmpty(deviceRemark);
        }
    }

    /**
     * Operator contact details. It holds only strings, so the shallow super.clone is a full copy.
     */
    public static class Operator extends BaseBean implements Cloneable {
        private String operatorName;
        private String operatorPhone;
        private String operatorDescription;

        @Override
        public Operator clone() {
            Operator cloned = null;
            try {
                cloned = (Operator) super.clone();
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new Operator();
            }
            return cloned;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getOperatorPhone() {
            return operatorPhone;
        }

        public void setOperatorPhone(String operatorPhone) {
            this.operatorPhone = operatorPhone;
        }

        public String getOperatorDescription() {
            return operatorDescription;
        }

        public void setOperatorDescription(String operatorDescription) {
            this.operatorDescription = operatorDescription;
        }

        /**
         * Empty means all three texts are null or empty. isAllStationInfoOk rejects an operator
         * that is present but empty, and accepts a null one.
         */
        public boolean isNull() {
            return TextUtils.isEmpty(operatorName) &&
                    TextUtils.isEmpty(operatorPhone) &&
                    TextUtils.isEmpty(operatorDescription);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Operator operator = (Operator) o;

            if (operatorName != null ? !operatorName.equals(operator.operatorName) : operator.operatorName != null)
                return false;
            if (operatorPhone != null ? !operatorPhone.equals(operator.operatorPhone) : operator.operatorPhone != null)
                return false;
            return operatorDescription != null ? operatorDescription.equals(operator.operatorDescription) : operator.operatorDescription == null;

        }
    }

    /**
     * Picture of the station. covertToCommit sorts images by whether the file name starts with
     * http, and keeps a nameless image only if it has a path.
     */
    public static class Image extends BaseBean implements Cloneable {
        private String filename;
        private String filepath;
        private int width;
        private int height;

        @Override
        public Image clone() {
            Image cloned = null;
            try {
                cloned = (Image) super.clone();
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new Image();
            }
            return cloned;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Image image = (Image) o;

            if (filepath != null ? !filepath.equals(image.filepath) : image.filepath != null)
                return false;
            return true;
        }

        /**
         * Holder for the station's images. StationInfo checks it with isNull to require at least
         * one image.
         */
        public static class ImageList extends BaseBean implements Cloneable {
            List<Image> images;

            @Override
            public ImageList clone() {
                ImageList cloned = null;
                try {
                    cloned = (ImageList) super.clone();
                    if (this.images != null) {
                        cloned.images = new ArrayList<>(this.images.size());
                        for (Image image : this.images) {
                            cloned.images.add(image.clone());
                        }
                    } else {
                        cloned.images = new ArrayList<>(0);
                    }
                } catch (CloneNotSupportedException e) {
                    Ln.e(e);
                    cloned = new ImageList();
                }
                return cloned;
            }

            public List<Image> getImages() {
                return images;
            }

            public void setImages(List<Image> images) {
                this.images = images;
            }

            /**
             * True when there is no list or the list has no images.
             */
            public boolean isNull() {
                return this.images == null || this.images.size() == 0;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                ImageList imageList = (ImageList) o;

                return images != null ? images.equals(imageList.images) : imageList.images == null;
            }
        }
    }

    /**
     * Service details. An unset serviceType reads as 0, which isNull counts as empty.
     */
    public static class Service extends BaseBean implements Cloneable {
        private int serviceType;
        private String serviceDescription;

        @Override
        public Service clone() {
            Service cloned = null;
            try {
                cloned = (Service) super.clone();
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new Service();
            }
            return cloned;
        }

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public String getServiceDescription() {
            return serviceDescription;
        }

        public void setServiceDescription(String serviceDescription) {
            this.serviceDescription = serviceDescription;
        }

        /**
         * A nonzero type or any description makes the service count as filled.
         */
        public boolean isNull() {
            return serviceType == 0 && TextUtils.isEmpty(this.serviceDescription);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Service service = (Service) o;

            if (serviceType != service.serviceType) return false;
            return serviceDescription != null ? serviceDescription.equals(service.serviceDescription) : service.serviceDescription == null;

        }
    }

    /**
     * Payment terms. All fields are primitives or strings, so super.clone is a full copy.
     */
    public static class Payment extends BaseBean implements Cloneable {
        private int paymentType;
        private double pricePerUnit;
        private String paymentDescription;
        private String priceDescription;
        private String priceService;
        private String priceParking;

        @Override
        public Payment clone() {
            Payment cloned = null;
            try {
                cloned = (Payment) super.clone();
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new Payment();
            }
            return cloned;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(int paymentType) {
            this.paymentType = paymentType;
        }

        public double getPricePerUnit() {
            return pricePerUnit;
        }

        public void setPricePerUnit(double pricePerUnit) {
            this.pricePerUnit = pricePerUnit;
        }

        public String getPaymentDescription() {
            return paymentDescription;
        }

        public void setPaymentDescription(String paymentDescription) {
            this.paymentDescription = paymentDescription;
        }

        public String getPriceDescription() {
            return priceDescription;
        }

        public void setPriceDescription(String priceDescription) {
            this.priceDescription = priceDescription;
        }

        public String getPriceService() {
            return priceService;
        }

        public void setPriceService(String priceService) {
            this.priceService = priceService;
        }

        public String getPriceParking() {
            return priceParking;
        }

        public void setPriceParking(String priceParking) {
            this.priceParking = priceParking;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Payment payment = (Payment) o;

            // payment types 1 and -1 match each other regardless of the other fields
            if ((payment.paymentType == 1 && paymentType == 1)
                    || (payment.paymentType == -1 && paymentType == 1)
                    || (payment.paymentType == -1 && paymentType == -1)
                    || (payment.paymentType == 1 && paymentType == -1)
                    )
                return true;

            // Outside the 1/-1 pairing, the types must match exactly, and then every field is
            // compared, including the unit price.
            if (paymentType != payment.paymentType) return false;
            // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike the
            // == operator.
            if (Double.compare(payment.pricePerUnit, pricePerUnit) != 0) return false;
            if (paymentDescription != null ? !paymentDescription.equals(payment.paymentDescription) : payment.paymentDescription != null)
                return false;
            if (priceDescription != null ? !priceDescription.equals(payment.priceDescription) : payment.priceDescription != null)
                return false;
            if (priceService != null ? !priceService.equals(payment.priceService) : payment.priceService != null)
                return false;
            return priceParking != null ? priceParking.equals(payment.priceParking) : payment.priceParking == null;

        }

        /**
         * pricePerUnit is not consulted, so a payment with type 0 and only a price set still
         * counts as empty.
         */
        public boolean isNull() {
            return paymentType == 0 &&
                    TextUtils.isEmpty(paymentDescription) &&
                    TextUtils.isEmpty(priceDescription) &&
                    TextUtils.isEmpty(priceService) &&
                    TextUtils.isEmpty(priceParking);
        }
    }

    /**
     * Station phone numbers. isNull and equals both treat a null list the same as an empty one.
     */
    public static class Contact extends BaseBean implements Cloneable {
        List<String> phones;

        @Override
        public Contact clone() {
            Contact cloned = null;
            try {
                cloned = (Contact) super.clone();
                if (this.phones != null) {
                    cloned.phones = new ArrayList<>(this.phones.size());
                    for (String phone : this.phones) {
                        cloned.phones.add(phone);
                    }
                } else {
                    cloned.phones = new ArrayList<>(0);
                }
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new Contact();
            }
            return cloned;
        }

        public List<String> getPhones() {
            return phones;
        }

        public void setPhones(List<String> phones) {
            this.phones = phones;
        }

        public boolean isNull() {
            return phones == null || phones.size() == 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Contact contact = (Contact) o;

            // A non-empty list must match the other list element by element and in the same order.
            if (phones != null && phones.size() != 0) {
                return phones.equals(contact.phones);
            }

            // a null and an empty phone list count as equal
            return contact.phones == null || contact.phones.size() == 0;
        }
    }

    /**
     * Station position, given as coordinates plus address text.
     */
    public static class Location extends BaseBean implements Cloneable {
        private double longitude;
        private double latitude;
        private String province;
        private String city;
        private String district;
        private String address;
        private String addressExt;

        @Override
        public Location clone() {
            Location cloned = null;
            try {
                cloned = (Location) super.clone();
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new Location();
            }
            return cloned;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressExt() {
            return addressExt;
        }

        public void setAddressExt(String addressExt) {
            this.addressExt = addressExt;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        /**
         * Any single non-empty text field, even addressExt alone, makes the location count as
         * filled.
         */
        public boolean isNull() {
            return
                    TextUtils.isEmpty(this.province) &&
                    TextUtils.isEmpty(this.city) &&
                    TextUtils.isEmpty(this.district) &&
                    TextUtils.isEmpty(this.address) &&
                    TextUtils.isEmpty(this.addressExt);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Location locationBean = (Location) o;

            // Unlike isNull, equals also compares the coordinates, using Double.compare.
            if (Double.compare(locationBean.longitude, longitude) != 0) return false;
            if (Double.compare(locationBean.latitude, latitude) != 0) return false;
            if (province != null ? !province.equals(locationBean.province) : locationBean.province != null)
                return false;
            if (city != null ? !city.equals(locationBean.city) : locationBean.city != null)
                return false;
            if (district != null ? !district.equals(locationBean.district) : locationBean.district != null)
                return false;
            if (address != null ? !address.equals(locationBean.address) : locationBean.address != null)
                return false;
            return addressExt != null ? addressExt.equals(locationBean.addressExt) : locationBean.addressExt == null;

        }
    }

    /**
     * Named group of charging devices. Parks are matched by name across StationInfo, so the name
     * acts as its key.
     */
    public static class Park extends BaseBean implements Cloneable {
        private String parkName;
        private List<DeviceInfos> deviceInfos;

        @Override
        public Park clone() {
            Park cloned = null;
            try {
                cloned = (Park) super.clone();
                if (this.deviceInfos != null) {
                    cloned.deviceInfos = new ArrayList<>(this.deviceInfos.size());
                    for (DeviceInfos deviceInfos : this.deviceInfos) {
                        cloned.deviceInfos.add(deviceInfos.clone());
                    }
                } else {
                    cloned.deviceInfos = new ArrayList<>(0);
                }
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new Park();
            }
            return cloned;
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

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Park park = (Park) o;

            return parkName != null ? parkName.equals(park.parkName) : park.parkName == null;
        }

        /**
         * One device entry. Inside a Park it describes the device's place in that park. In the
         * merged list, parks holds one DevicePark per park the device appears in.
         */
        public static class DeviceInfos extends BaseBean implements Cloneable {

            private DeviceFactory deviceInfo; // 从设备工厂那里选择的设备类型

            private String parkingSpaceNumbers; // 停车位号

            private String parkNum; // 第几个桩

            private List<DevicePark> parks;

            private String deviceRemark; // 设备备注

            @Override
            public DeviceInfos clone() {
                DeviceInfos cloced = null;
                try {
                    cloced = (DeviceInfos) super.clone();
                    if (this.deviceInfo != null) {
                        cloced.deviceInfo = this.deviceInfo.clone();
                    } else {
                        cloced.deviceInfo = null;
                    }
                    if (this.parks != null) {
                        cloced.parks = new ArrayList<>(this.parks.size());
                        for (DevicePark park : this.parks) {
                            cloced.parks.add(park.clone());
                        }
                    } else {
                        cloced.parks = new ArrayList<>(0);
                    }
                } catch (CloneNotSupportedException e) {
                    Ln.e(e);
                    cloced = new DeviceInfos();
                }
                return cloced;
            }

            public DeviceFactory getDeviceInfo() {
                return deviceInfo;
            }

            public void setDeviceInfo(DeviceFactory deviceInfo) {
                this.deviceInfo = deviceInfo;
            }

            public String getParkingSpaceNumbers() {
                return parkingSpaceNumbers;
            }

            public void setParkingSpaceNumbers(String parkingSpaceNumbers) {
                this.parkingSpaceNumbers = parkingSpaceNumbers;
            }

            public String getParkNum() {
                return parkNum;
            }

            public void setParkNum(String parkNum) {
                this.parkNum = parkNum;
            }

            public List<DevicePark> getParks() {
                return parks;
            }

            public void setParks(List<DevicePark> parks) {
                this.parks = parks;
            }

            public String getDeviceRemark() {
                return deviceRemark;
            }

            public void setDeviceRemark(String deviceRemark) {
                this.deviceRemark = deviceRemark;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                DeviceInfos that = (DeviceInfos) o;

                return deviceInfo != null ? deviceInfo.equals(that.deviceInfo) : that.deviceInfo == null;
            }

            @Override
            public int hashCode() {
                return deviceInfo != null && deviceInfo.getDeviceId() != null
                        ? deviceInfo.getDeviceId().hashCode() : 0;
            }

            /**
             * True when the device has been placed in at least one park.
             */
            public boolean checkPark() {
                return parks != null && parks.size() > 0;
            }

            /**
             * True when a factory is chosen and it has a non-empty device name.
             */
            public boolean checkDeviceType() {
                return deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceName());
            }

            /**
             * True when a factory is chosen and it names a developing company.
             */
            public boolean checkFactory() {
                return deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDevelopCompany());
            }

            /**
             * Only null counts as absent, so an empty string or an empty parks list makes this
             * false. deviceRemark is not consulted.
             */
            public boolean isNull() {
                return deviceInfo == null &&
                        parkingSpaceNumbers == null &&
                        parkNum == null &&
                        parks == null;
            }


        }


        /**
         * One placement of a device: the park it is in, plus the space and pile numbers copied
         * there by collectionDevices.
         */
        public static class DevicePark extends BaseBean implements Cloneable {

            /**
             * Public flag with no accessor. clone copies it, but equals and hashCode ignore it.
             */
            public boolean isCheck;

            private String parkName;

            private String parkingSpaceNumbers;

            private String parkNum; // 第几个停车位

            @Override
            public DevicePark clone() {
                DevicePark cloned = null;
                try {
                    cloned = (DevicePark) super.clone();
                } catch (CloneNotSupportedException e) {
                    Ln.e(e);
                    cloned = new DevicePark();
                }
                return cloned;
            }

            public String getParkName() {
                return parkName;
            }

            public void setParkName(String parkName) {
                this.parkName = parkName;
            }

            public String getParkingSpaceNumbers() {
                return parkingSpaceNumbers;
            }

            public void setParkingSpaceNumbers(String parkingSpaceNumbers) {
                this.parkingSpaceNumbers = parkingSpaceNumbers;
            }

            public String getParkNum() {
                return parkNum;
            }

            public void setParkNum(String parkNum) {
                this.parkNum = parkNum;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                DevicePark that = (DevicePark) o;

                return parkName != null ? parkName.equals(that.parkName) : that.parkName == null;
            }

            @Override
            public int hashCode() {
                return parkName != null ? parkName.hashCode() : 0;
            }
        }

    }

    /**
     * Holds a single inuse value. covertToCommit builds its own status from StationInfo.inuse
     * rather than from this object.
     */
    public static class Status extends BaseBean implements Cloneable {
        private int inuse;

        @Override
        public Status clone() {
            Status cloned = null;
            try {
                cloned = (Status) super.clone();
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new Status();
            }
            return cloned;
        }

        public int getInuse() {
            return inuse;
        }

        public void setInuse(int inues) {
            this.inuse = inues;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Status status = (Status) o;

            return inuse == status.inuse;
        }
    }

    /**
     * Wraps the time string that covertToCommit forwards as inuseTime.
     */
    public static class InuseInfo extends BaseBean implements Cloneable {
        private String inuseTime;

        @Override
        public InuseInfo clone() {
            InuseInfo cloned = null;
            try {
                cloned = (InuseInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new InuseInfo();
            }
            return cloned;
        }

        public String getInuseTime() {
            return inuseTime;
        }

        public void setInuseTime(String inuseTime) {
            this.inuseTime = inuseTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            InuseInfo inuseInfo = (InuseInfo) o;

            return inuseTime != null ? inuseTime.equals(inuseInfo.inuseTime) : inuseInfo.inuseTime == null;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        public boolean isNull() {
            return TextUtils.isEmpty(inuseTime);
        }
    }

    /**
     * Weekend and workday opening and closing times as strings, plus an all-day switch.
     */
    public static class OpenTime extends BaseBean implements Cloneable {
        private String openTimeWeekend;
        private String closeTimeWeekend;
        private String openTimeWorkday;
        private String closeTimeWorkday;
        private boolean openAllDay;

        @Override
        public OpenTime clone() {
            OpenTime cloned = null;
            try {
                cloned = (OpenTime) super.clone();
            } catch (CloneNotSupportedException e) {
                Ln.e(e);
                cloned = new OpenTime();
            }
            return cloned;
        }

        public String getOpenTimeWeekend() {
            return openTimeWeekend;
        }

        public void setOpenTimeWeekend(String openTimeWeekend) {
            this.openTimeWeekend = openTimeWeekend;
        }

        public String getCloseTimeWeekend() {
            return closeTimeWeekend;
        }

        public void setCloseTimeWeekend(String closeTimeWeekend) {
            this.closeTimeWeekend = closeTimeWeekend;
        }

        public String getOpenTimeWorkday() {
            return openTimeWorkday;
        }

        public void setOpenTimeWorkday(String openTimeWorkday) {
            this.openTimeWorkday = openTimeWorkday;
        }

        public String getCloseTimeWorkday() {
            return closeTimeWorkday;
        }

        public void setCloseTimeWorkday(String closeTimeWorkday) {
            this.closeTimeWorkday = closeTimeWorkday;
        }

        public boolean isOpenAllDay() {
            return openAllDay;
        }

        public void setOpenAllDay(boolean openAllDay) {
            this.openAllDay = openAllDay;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OpenTime openTime = (OpenTime) o;

            if (openAllDay != openTime.openAllDay) return false;
            if (openTimeWeekend != null ? !openTimeWeekend.equals(openTime.openTimeWeekend) : openTime.openTimeWeekend != null)
                return false;
            if (closeTimeWeekend != null ? !closeTimeWeekend.equals(openTime.closeTimeWeekend) : openTime.closeTimeWeekend != null)
                return false;
            if (openTimeWorkday != null ? !openTimeWorkday.equals(openTime.openTimeWorkday) : openTime.openTimeWorkday != null)
                return false;
            return closeTimeWorkday != null ? closeTimeWorkday.equals(openTime.closeTimeWorkday) : openTime.closeTimeWorkday == null;
        }

        /**
         * Setting openAllDay alone is enough to make the opening times count as filled.
         */
        public boolean isNull() {
            return TextUtils.isEmpty(this.openTimeWeekend) &&
                    TextUtils.isEmpty(this.closeTimeWeekend) &&
                    TextUtils.isEmpty(this.openTimeWorkday) &&
                    TextUtils.isEmpty(this.closeTimeWorkday) &&
                    !openAllDay;
        }
    }
}
