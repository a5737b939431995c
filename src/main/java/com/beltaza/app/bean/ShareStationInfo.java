/*
 * Describes a shared charging station. It holds location, images, service phone numbers, pricing
 * and payment text, plug type, listing and self-check state, and ids. Many flags, such as isFree,
 * isPublic, isNeedOrder and checkStatus, are Strings, while status, plugType, stateType and
 * supportBrands are ints, so each comparison has to use the matching type. Three nested static
 * beans cover images: ParkImg wraps a list of Image, Image holds one file name and size, and
 * ServiceTel holds phone numbers. Values and lists are stored and returned as given, and this
 * class declares no equals or hashCode of its own.
 */
package com.beltaza.app.bean;

import com.beltaza.app.bean.StationInfo.Location;

import java.util.List;

public class ShareStationInfo extends BaseBean {

    /**
     * parkImg wraps its own list of Image, separate from the top-level parkImgs field. Both can
     * carry images, and this class does not keep them in step.
     */
    private ParkImg parkImg;
    /**
     * Location is the nested type from StationInfo, imported directly.
     */
    private Location location;
    private List<Image> parkImgs;
    private List<ServiceTel> serviceTel;
    private int status;
    private String chargePrice;
    private String chargeSpeed;
    private String collectUser;
    private String contactType;
    private String created_at;
    private String ctime;
    private String id;
    /**
     * String flags like this one have to be compared with equals("0") or equals("1"), not ==. A
     * null value matches neither.
     */
    private String isFree;//0 免费 1 收费
    private String isNeedOrder; //0-不需要  1-需要
    private String isPublic;//对搭伴可见 0 不 1 是
    private String mtime;
    private String name;
    private int parkNums;
    private String paymentDescription;
    private String paymentType;//'0'> 已鉴权（默认不显示，后端控制），'1'> 已认证
    /**
     * The code range 0 to 2 comes from the comment only. Any other int passed to setPlugType is
     * stored unchanged.
     */
    private int plugType;//插头类型：0-国标，1-欧标，2-美标
    private String priceParking;
    private String priceService;
    /**
     * An unset int is 0, so a station whose stateType was never set reads as listed.
     */
    private int stateType; //是否上架：0-已上架，1-已下架
    private String statusInt;
    /**
     * Two separate brand fields exist: supportBrands is an int and supportBrandsNew is a String.
     * Their setters are independent, and neither one updates the other.
     */
    private int supportBrands;
    private String uid;
    private String equipmentInfo;
    private List<String> propertyType;
    private String type;

    private String plugId; // 插座ID   用于导航停车
    /**
     * Like isFree, this flag is a String, so a check for the failed case compares with
     * equals("3").
     */
    private String checkStatus; //自助检测结果：1-牌子，2-成功，3-失败
    private String checkDesc;//自助检测出错时提示信息
    private String supportBrandsNew;


    public ParkImg getParkImg() {
        return parkImg;
    }

    public void setParkImg(ParkImg parkImg) {
        this.parkImg = parkImg;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Image> getParkImgs() {
        return parkImgs;
    }

    public void setParkImgs(List<Image> parkImgs) {
        this.parkImgs = parkImgs;
    }

    public List<ServiceTel> getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(List<ServiceTel> serviceTel) {
        this.serviceTel = serviceTel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChargePrice() {
        return chargePrice;
    }

    public void setChargePrice(String chargePrice) {
        this.chargePrice = chargePrice;
    }

    public String getChargeSpeed() {
        return chargeSpeed;
    }

    public void setChargeSpeed(String chargeSpeed) {
        this.chargeSpeed = chargeSpeed;
    }

    public String getCollectUser() {
        return collectUser;
    }

    public void setCollectUser(String collectUser) {
        this.collectUser = collectUser;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParkNums() {
        return parkNums;
    }

    public void setParkNums(int parkNums) {
        this.parkNums = parkNums;
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public void setPaymentDescription(String paymentDescription) {
        this.paymentDescription = paymentDescription;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public int getPlugType() {
        return plugType;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public String getPriceParking() {
        return priceParking;
    }

    public void setPriceParking(String priceParking) {
        this.priceParking = priceParking;
    }

    public String getPriceService() {
        return priceService;
    }

    public void setPriceService(String priceService) {
        this.priceService = priceService;
    }

    public String getStatusInt() {
        return statusInt;
    }

    public void setStatusInt(String statusInt) {
        this.statusInt = statusInt;
    }

    public int getSupportBrands() {
        return supportBrands;
    }

    public void setSupportBrands(int supportBrands) {
        this.supportBrands = supportBrands;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEquipmentInfo() {
        return equipmentInfo;
    }

    public void setEquipmentInfo(String equipmentInfo) {
        this.equipmentInfo = equipmentInfo;
    }

    public int getStateType() {
        return stateType;
    }

    public void setStateType(int stateType) {
        this.stateType = stateType;
    }

    public String getIsNeedOrder() {
        return isNeedOrder;
    }

    public void setIsNeedOrder(String isNeedOrder) {
        this.isNeedOrder = isNeedOrder;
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

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    /**
     * The wrapper's only field is package-private, so code in this package can reach parkImgs
     * directly as well as through the accessors.
     */
    public static class ParkImg extends BaseBean {

        List<Image> parkImgs;

        public List<Image> getParkImgs() {
            return parkImgs;
        }

        public void setParkImgs(List<Image> parkImgs) {
            this.parkImgs = parkImgs;
        }
    }

    public String getSupportBrandsNew() {
        return supportBrandsNew;
    }

    public void setSupportBrandsNew(String supportBrandsNew) {
        this.supportBrandsNew = supportBrandsNew;
    }

    /**
     * One image entry. width and height are plain ints that stay 0 when never set, so code
     * computing an aspect ratio from them has to guard against dividing by zero.
     */
    public static class Image extends BaseBean {

        private String filename;
        private int width;
        private int height;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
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
    }

    /**
     * A phone contact split into main and ext strings, either of which may be null.
     */
    public static class ServiceTel extends BaseBean {

        private String ext;
        private String main;

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getMain() {
            return main;
        }

        public void setMain(String main) {
            this.main = main;
        }
    }
}
