/*
 * Holds one charging spot as Gson reads it, with integer and string constants for its status,
 * current, property, operation and spot-type codes, plus two nested sections (SpotSimpleInfo and
 * SpotDetailInfo) that are created the first time they are read. Display helpers turn stored codes
 * into text: getStatusName weighs link before status, and the province, city and district name
 * getters resolve codes through AddressSearch, catching any failure and returning an empty string.
 * getCityCode builds a code from province, city and district when cityCode is empty. Identity is
 * the id alone, which equals and hashCode share, and update copies another instance's fields into
 * this one so holders of the existing object see the new data.
 */
package com.beltaza.app.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.google.gson.annotations.JsonAdapter;
import com.obvezo.utils.Ln;
import com.beltaza.app.json.TeaDoubleAdapter;
import com.beltaza.app.json.TeaStringAdapter;
import com.beltaza.app.utils.AddressSearch;

import java.util.List;
import java.util.Map;

/**
 * 充电点信息实体类
 */
public class Spot extends BaseBean {

    public static final String TOPIC_NATIONAL_ID = "100063";
    public static final String TOPIC_NATIONAL    = "国标充电点";
    public static final String TOPIC_TESLA_ID    = "100065";
    public static final String TOPIC_TESLA       = "特斯拉充电点";
    public static final String TOPIC_COMMON_ID   = "100067";
    public static final String TOPIC_COMMON      = "通用充电点";

    /**
     * 专用充电点
     */
    public static final int SUPPORTCHARGINGTYPE_NONE     = 0;
    public static final int SUPPORTCHARGINGTYPE_NATIONAL = 1;
    public static final int SUPPORTCHARGINGTYPE_TESLA    = 2;
    public static final int SUPPORTCHARGINGTYPE_COMMON   = 3;
    /**
     * 正常
     */
    public static final int STATUS_FREE          = 0;
    /**
     * 繁忙
     */
    public static final int STATUS_BUSY          = 1;
    /**
     * 充电桩和平台未连接
     */
    public static final int STATUS_DISCONNECTED  = -1;
    /**
     * 审核中
     */
    public static final int STATUS_VERIFY        = -2;
    /**
     * 充电桩维护
     */
    public static final int STATUS_REPAIRING     = -9999;
    /**
     * 充电桩已被删除
     */
    public static final int STATUS_DELETED       = -999999;
    /**
     * 个人充电点
     */
    public static final int OPERATETYPE_PERSONAL    = 1;
    /**
     * 公共充电点
     */
    public static final int OPERATETYPE_PUBLIC      = 2;
    /**
     * 运营充电点
     */
    public static final int OPERATETYPE_OPERATIONS  = 4;
    /**
     * 交流充电点
     */
    public static final int CURRENTTYPE_AC      = 2;
    /**
     * 直流充电点
     */
    public static final int CURRENTTYPE_DC      = 1;
    /**
     * 直流和交流
     */
    public static final int CURRENTTYPE_3       = 4;
    /**
     * 单直流
     */
    public static final int CURRENTTYPE_SINGLE  = 8;
    /**
     * 工业用交流
     */
    public static final int CURRENTTYPE_INDUSTRY= 16;
    /**
     * 无
     */
    public static final int CURRENTTYPE_NONE    = 0;
    /**
     * 住宅充电点
     */
    public static final int PROPERTYTYPE_HOUSEN     = 1;
    /**
     * 酒店充电点
     */
    public static final int PROPERTYTYPE_HOTEL      = 2;
    /**
     * 商场充电点
     */
    public static final int PROPERTYTYPE_MALL       = 4;
    /**
     * 办公楼充电点
     */
    public static final int PROPERTYTYPE_OFFICE     = 8;
    /**
     * 体育场馆
     */
    public static final int PROPERTYTYPE_SPORTS     = 16;
    /**
     * 汽车门店
     */
    public static final int PROPERTYTYPE_AUTOMOBILE = 64;
    /**
     * 银行
     */
    public static final int PROPERTYTYPE_BANK = 32;

    /**
     * 快充
     */
    public static final int SPOTTYPE_FAST = 2;
    /**
     * 慢充
     */
    public static final int SPOTTYPE_SLOW = 1;
    /**
     * 超级充电点
     */
    public static final int SPOTTYPE_SUPER     = 4;


    /**
     * 基本信息，地址、图片、布链等
     */
    private SpotSimpleInfo simpleInfo;
    /**
     * 充电桩详细信息
     */
    private SpotDetailInfo detailInfo;
    /**
     * 充电点id
     */
    private String id;

    /**
     * 地理位置经度
     */
    @JsonAdapter(TeaDoubleAdapter.class)
    private double longitude;

    /**
     * 地理位置纬度
     */
    @JsonAdapter(TeaDoubleAdapter.class)
    private double latitude;

    /**
     * 电话
     */
    private String phone;
    /**
     * 充电点名称
     */
    private String name;
    /**
     * 充电枪数量
     */
    private int quantity;
    /**
     * 地址/位置
     */
    @JsonAdapter(TeaStringAdapter.class)
    private String address;
    /**
     * 区域代码
     */
    @JsonAdapter(TeaStringAdapter.class)
    private String cityCode;
    /**
     * 省份代码
     */
    private String provinceCode;

    /** 省份 code 为两位数的字符串 */
    private String province;
    /**
     * city and district hold codes, not display names: getCityCode cuts them by character position
     * and the name getters pass them to AddressSearch.getCity.
     */
    private String city;
    private String district;

    /**
     * 服务类型
     */
    private int serviceCode;
    /**
     * 充电点距离用户位置的距离
     */
    private double distance;
    /**
     * 充电点运行状态
     */
    private int status;

    /**
     * 是否联网，异常，未联网，状态无效
     */
    private int link;
    /**
     * 充电点类型
     */
    private int spotType;
    /**
     * 充电点运营商，可能有多个，通过逗号隔开
     */
    private String operatorTypes;
    /**
     * 充电点所有人
     */
    private AccountUser owner;
    /**
     * 充电点是交流还是直流
     */
    private int currentType;
    /**
     * 充电点所属的物业类型
     */
    private int propertyType;
    /**
     * 评价分数
     */
    private float score;
    /**
     * 布链信息
     */
    private String codeBitList;
    /**
     * 运营类别
     */
    private int operateType;
    /**
     * 充电桩tag
     */
    private String tags;

    /**
     * Kept as a raw int; isDeleted and getDeleted both return it unchanged.
     */
    private int deleted;
    /**
     * 点赞数量
     */
    private int favorite;
    private long ctime;
    private long mtime;
    /**
     * 最后评论
     */
    private SocialModel mLastComment;

    /**
     * 支持专用充电点，国标/通用/特斯拉
     */
    private int supportChargingType;

    /**
     * The long constructor takes feeMin and feeMax as Integer and widens them to double, so values
     * set that way are whole numbers, while the setters accept any double.
     */
    private double feeMin;

    private double feeMax;

    private int fastLeft;

    private int fastTotle;

    private int slowLeft;

    private int slowTotle;

    private int soc;

    private String images;

    private int isActivity;

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public double getFeeMin() {
        return feeMin;
    }

    public void setFeeMin(double feeMin) {
        this.feeMin = feeMin;
    }

    public double getFeeMax() {
        return feeMax;
    }

    public void setFeeMax(double feeMax) {
        this.feeMax = feeMax;
    }

    public int getFastLeft() {
        return fastLeft;
    }

    public void setFastLeft(int fastLeft) {
        this.fastLeft = fastLeft;
    }

    public int getFastTotle() {
        return fastTotle;
    }

    public void setFastTotle(int fastTotle) {
        this.fastTotle = fastTotle;
    }

    public int getSlowLeft() {
        return slowLeft;
    }

    public void setSlowLeft(int slowLeft) {
        this.slowLeft = slowLeft;
    }

    public int getSlowTotle() {
        return slowTotle;
    }

    public void setSlowTotle(int slowTotle) {
        this.slowTotle = slowTotle;
    }

    public int getSoc() {
        return soc;
    }

    public void setSoc(int soc) {
        this.soc = soc;
    }

    /**
     * link is checked first: a link of 0 yields the not-networked label whatever the status, so
     * status STATUS_FREE with link 0 still reads as not networked. Any other link value, including
     * negatives, falls through to the status switch, where STATUS_DISCONNECTED gives that same
     * label.
     */
    public static String getStatusName(int status, int link) {
        switch (link) {
            case 0:
                return "未联网";
            default:
                switch (status) {
                    case STATUS_FREE:
                        return "有空闲";
                    case STATUS_BUSY:
                        return "无空闲";
                    case STATUS_VERIFY:
                        return "审核中";
                    case STATUS_DISCONNECTED:
                        return "未联网";
                    case STATUS_REPAIRING:
                        return "维护中";
                    case STATUS_DELETED:
                        return "已删除";
                    default:
                        return "未知状态";
                }
        }
    }

    /**
     * Prefix match on a province name, so both the short name and a name with a suffix match. The
     * argument must be non-null, because startsWith is called on it directly.
     */
    public static boolean isDirectCity(String city) {
        return city.startsWith("北京") ||
                city.startsWith("天津") ||
                city.startsWith("重庆") ||
                city.startsWith("上海") ||
                city.startsWith("香港") ||
                city.startsWith("澳门");
    }

    /**
     * Creates and stores an empty SpotSimpleInfo on first read, so callers never get null and
     * changes made to the returned object persist in this Spot; getDetailInfo below does the same
     * for SpotDetailInfo.
     */
    public SpotSimpleInfo getSimpleInfo() {
        if (simpleInfo == null)
            simpleInfo = new SpotSimpleInfo();
        return simpleInfo;
    }

    public void setSimpleInfo(SpotSimpleInfo simpleInfo) {
        this.simpleInfo = simpleInfo;
    }

    public SpotDetailInfo getDetailInfo() {
        if (detailInfo == null)
            detailInfo = new SpotDetailInfo();
        return detailInfo;
    }

    public void setDetailInfo(SpotDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public Spot() {
    }

    public Spot(String id) {
        this.id = id;
    }

    /**
     * Every Integer, Double and Float argument is auto-unboxed into a primitive field, so passing
     * null for any of them throws NullPointerException. Note that latitude comes before longitude
     * here, and that feeMin and feeMax arrive as Integer.
     */
    public Spot(String mId, Double mLatitude, Double mLongitude, String mPhone, String mAddress, Integer
            mServiceCode, Integer mStatus, Integer mLink, Integer mSpotType, Integer mCurrentType, Integer
                        mPropertyType, Float mScore, String mCodeBitList, String
                        mOperatorTypes, Integer mOperateType, String mTags, String chargingFeeDesc, String
                        payTypeDesc,
                String businessTime, String serviceDesc, String mProvince, String
                        mCity, String mDistrict, Integer mQuantity, String mName, Integer mDeleted, Integer
                        supportChargingType, Integer feeMin, Integer feeMax, Integer fastLeft, Integer fastTotle,
                Integer slowLeft, Integer slowTotle, Integer soc, String images, Integer isActivity) {
        id = mId;
        latitude = mLatitude;
        longitude = mLongitude;
        phone = mPhone;
        address = mAddress;
        serviceCode = mServiceCode;
        status = mStatus;
        link = mLink;
        spotType = mSpotType;
        currentType = mCurrentType;
        propertyType = mPropertyType;
        score = mScore;
        codeBitList = mCodeBitList;
        operatorTypes = mOperatorTypes;
        operateType = mOperateType;
        tags = mTags;
        province = mProvince;
        city = mCity;
        district = mDistrict;
        quantity = mQuantity;
        name = mName;
        deleted = mDeleted;
        this.supportChargingType = supportChargingType;
        this.feeMin = feeMin;
        this.feeMax = feeMax;
        this.fastLeft = fastLeft;
        this.fastTotle = fastTotle;
        this.slowLeft = slowLeft;
        this.slowTotle = slowTotle;
        this.soc = soc;
        this.images = images;
        this.isActivity = isActivity;
    }


    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Looks up by province, or by provinceCode when province is null or empty, and returns the
     * province name from the resulting Address. Any exception thrown during the lookup or while
     * reading the result is logged and leaves the empty string as the result.
     */
    public String getProvinceCNName() {
        String s = "";
        try {
            s = AddressSearch.getInstance().getCity(TextUtils.isEmpty(province) ? provinceCode : province).getProvince();
        } catch (Exception e) {
            Ln.e("查询省份信息出错：\n %s",e.getMessage());
        }
        return s;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Resolves city, or cityCode when city is empty, to an Address. For a province that passes
     * isDirectCity the province name is returned in place of the city name, so a spot in one of
     * those six places shows the province-level name. Any exception is logged and yields an empty
     * string.
     */
    public String getCityCNName() {
        String s = "";
        try {
            Address address = AddressSearch.getInstance().getCity(TextUtils.isEmpty(city) ? cityCode : city);
            if (isDirectCity(address.getProvince()))
                s = address.getProvince();
            else
                s = address.getCity();
        } catch (Exception e) {
            Ln.e("查询城市信息出错：\n %s",e.getMessage());
        }
        return s;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Unlike the province and city getters there is no fallback code: district is passed as is,
     * and a failed lookup is logged and returns an empty string.
     */
    public String getDistrictCNName() {
        String s = "";
        try {
            s = AddressSearch.getInstance().getCity(district).getDistrict();
        } catch (Exception e) {
            Ln.e("查询区信息出错：\n %s",e.getMessage());
        }
        return s;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int isDeleted() {
        return deleted;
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

    public String getPhone() {
        // Never returns null: a missing phone becomes an empty string, and each vertical bar
        // becomes a hyphen, so a stored value of 010|1234 is shown as 010-1234.
        return phone == null ? "" : phone.replace("|", "-");
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A non-empty cityCode is returned as is. Otherwise the result is derived from province, city
     * and district, preferring the most specific one that is present, and is an empty string when
     * all three are null.
     */
    public String getCityCode() {
        if (TextUtils.isEmpty(cityCode)) {
            if (province != null && city != null && district != null) {
                // Takes characters 0–2 of province, 2–4 of city and 4–6 of district, so province
                // 44, city 440300 and district 440305 give 44 + 03 + 05 = 440305. province needs
                // at least 2, city 4 and district 6 characters, or substring throws
                // StringIndexOutOfBoundsException.
                return province.substring(0, 2) + city.substring(2, 4) + district.substring(4, 6);
            } else if (district != null)
                return district;
            else if (city != null)
                return city;
            else if (province != null)
                return province;
            else
                return "";
        }
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the same raw int as getLink.
     */
    public int isLink() {
        return link;
    }

    public int getSpotType() {
        // Caps the stored value at 2: a stored 4 reads as 2, while 0, 1, 2 and negative values
        // pass through unchanged.
        return spotType <= 2 ? spotType : 2;
    }

    public void setSpotType(int spotType) {
        this.spotType = spotType;
    }

    public AccountUser getOwner() {
        return owner;
    }

    public void setOwner(AccountUser owner) {
        this.owner = owner;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getCodeBitList() {
        return codeBitList;
    }

    public void setCodeBitList(String codeBitList) {
        this.codeBitList = codeBitList;
    }

    public String getOperatorTypes() {
        return operatorTypes;
    }

    public void setOperatorTypes(String operatorTypes) {
        this.operatorTypes = operatorTypes;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getLink() {
        return link;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public int getSupportChargingType() {
        return supportChargingType;
    }

    public void setSupportChargingType(int supportChargingType) {
        this.supportChargingType = supportChargingType;
    }

    /**
     * Section of a spot that getSimpleInfo creates on demand. It has plain accessors with no
     * defaults, so its maps and lists stay null until they are set.
     */
    public static class SpotSimpleInfo extends BaseBean {
        private Map<Integer, Integer> currentTypeNum;
        private int numOfComments;
        private Map<Integer, Integer> chargingPostTypeNum;
        //运营商列表
        private List<ChargingOperator> operators;
        //广告列表
        private List<Banner> advertiseBanner;
        //计费信息
        private String chargingFeeDesc;
        //计费支付方式
        private String payTypeDesc;
        //充电点所有人
        private ChargingOperator owner;

        public Map<Integer, Integer> getCurrentTypeNum() {
            return currentTypeNum;
        }

        public void setCurrentTypeNum(Map<Integer, Integer> currentTypeNum) {
            this.currentTypeNum = currentTypeNum;
        }

        public int getNumOfComments() {
            return numOfComments;
        }

        public void setNumOfComments(int numOfComments) {
            this.numOfComments = numOfComments;
        }

        public Map<Integer, Integer> getChargingPostTypeNum() {
            return chargingPostTypeNum;
        }

        public void setChargingPostTypeNum(Map<Integer, Integer> chargingPostTypeNum) {
            this.chargingPostTypeNum = chargingPostTypeNum;
        }

        public List<ChargingOperator> getOperators() {
            return operators;
        }

        public void setOperators(List<ChargingOperator> operators) {
            this.operators = operators;
        }

        public List<Banner> getAdvertiseBanner() {
            return advertiseBanner;
        }

        public void setAdvertiseBanner(List<Banner> advertiseBanner) {
            this.advertiseBanner = advertiseBanner;
        }

        public String getChargingFeeDesc() {
            return chargingFeeDesc;
        }

        public void setChargingFeeDesc(String chargingFeeDesc) {
            this.chargingFeeDesc = chargingFeeDesc;
        }

        public String getPayTypeDesc() {
            return payTypeDesc;
        }

        public void setPayTypeDesc(String payTypeDesc) {
            this.payTypeDesc = payTypeDesc;
        }

        public ChargingOperator getOwner() {
            return owner;
        }

        public void setOwner(ChargingOperator owner) {
            this.owner = owner;
        }
    }

    /**
     * Detail section returned by getDetailInfo. Three yes/no fields are stored as int, where only
     * an exact 1 counts as true and the setters write 1 or 0.
     */
    public static class SpotDetailInfo extends BaseBean {
        /** 营业时间 */
        private String businessTime;
        /** 服务描述 */
        private String serviceDesc;
        /** 桩图 */
        private List<String> images;
        /** 计费支付方式 */
        private String payTypeDesc;
        /** 停车费用 */
        private String parkingFee;
        /** 停车费用类型 */
        private int parkingFeeType;
        /** 计费信息 */
        private String feeDesc;
        /** 是否需要预约 */
        private int needAppointment;
        //公告信息
        private String spotNotice;
        //是否验证充电桩参数
        private int didSubmitVerification;
        //是否支持车辆充电
        private int supportCharge;
        //联系类型，物业或充电点
        private int contactType;
        //停车区
        private List<ChargingParkingArea> parks;
        private List<SpotDiscountInfo> couponList;
        private ChargingPropertyManager propertyInfo;
        private List<SpotVerification> verificationList;

        public String getBusinessTime() {
            return businessTime;
        }

        public void setBusinessTime(String businessTime) {
            this.businessTime = businessTime;
        }

        public String getServiceDesc() {
            // Returns an empty string instead of null so callers can display it directly.
            return serviceDesc == null ? "" : serviceDesc;
        }

        public void setServiceDesc(String serviceDesc) {
            this.serviceDesc = serviceDesc;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getPayTypeDesc() {
            return payTypeDesc;
        }

        public void setPayTypeDesc(String payTypeDesc) {
            this.payTypeDesc = payTypeDesc;
        }

        public String getParkingFee() {
            return parkingFee;
        }

        public void setParkingFee(String parkingFee) {
            this.parkingFee = parkingFee;
        }

        public int getParkingFeeType() {
            return parkingFeeType;
        }

        public void setParkingFeeType(int parkingFeeType) {
            this.parkingFeeType = parkingFeeType;
        }

        public String getFeeDesc() {
            return feeDesc;
        }

        public void setFeeDesc(String feeDesc) {
            this.feeDesc = feeDesc;
        }

        public boolean isNeedAppointment() {
            // Any value other than 1, such as 2 or -1 from the server, reads as false;
            // isDidSubmitVerification and getSupportCharge follow the same rule.
            return needAppointment == 1;
        }

        public void setNeedAppointment(boolean needAppointment) {
            this.needAppointment = needAppointment ? 1 : 0;
        }

        public String getSpotNotice() {
            return spotNotice;
        }

        public void setSpotNotice(String spotNotice) {
            this.spotNotice = spotNotice;
        }

        public boolean isDidSubmitVerification() {
            return didSubmitVerification == 1;
        }

        public void setDidSubmitVerification(boolean didSubmitVerification) {
            this.didSubmitVerification = didSubmitVerification ? 1 : 0;
        }

        public boolean getSupportCharge() {
            return supportCharge == 1;
        }

        public void setSupportCharge(boolean supportCharge) {
            this.supportCharge = supportCharge ? 1 : 0;
        }

        public int getContactType() {
            return contactType;
        }

        public void setContactType(int contactType) {
            this.contactType = contactType;
        }

        public List<ChargingParkingArea> getParks() {
            return parks;
        }

        public void setParks(List<ChargingParkingArea> parks) {
            this.parks = parks;
        }

        public List<SpotDiscountInfo> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<SpotDiscountInfo> couponList) {
            this.couponList = couponList;
        }

        public ChargingPropertyManager getPropertyInfo() {
            return propertyInfo;
        }

        public void setPropertyInfo(ChargingPropertyManager propertyInfo) {
            this.propertyInfo = propertyInfo;
        }

        public List<SpotVerification> getVerificationList() {
            return verificationList;
        }

        public void setVerificationList(List<SpotVerification> verificationList) {
            this.verificationList = verificationList;
        }
    }

    /**
     * Hashes only id, matching equals; a Spot with a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain Spot even
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        Spot spot = (Spot) o;

        // Two Spots with null ids are equal, so in a set or as map keys all id-less spots collapse
        // into one entry.
        return id != null ? id.equals(spot.id) : spot.id == null;

    }

    /**
     * Overwrites this instance's fields with those of spot, including id, so an object already
     * held in lists or adapters shows the new data without being replaced. A null argument throws
     * NullPointerException on the first read.
     */
    public void update(Spot spot) {
        id = spot.id;
        deleted = spot.deleted;
        latitude = spot.latitude;
        longitude = spot.longitude;
        phone = spot.phone;
        name = spot.name;
        quantity = spot.quantity;
        address = spot.address;
        cityCode = spot.cityCode;
        serviceCode = spot.serviceCode;
        distance = spot.distance;
        status = spot.status;
        link = spot.link;
        // owner, simpleInfo, detailInfo and mLastComment are copied by reference, so afterwards
        // both Spots share those objects and a change made through one is seen through the other.
        owner = spot.owner;
        spotType = spot.spotType;
        currentType = spot.currentType;
        propertyType = spot.propertyType;
        score = spot.score;
        codeBitList = spot.codeBitList;
        operatorTypes = spot.operatorTypes;
        operateType = spot.operateType;
        tags = spot.tags;
        ctime = spot.ctime;
        simpleInfo = spot.simpleInfo;
        detailInfo = spot.detailInfo;
        mLastComment = spot.mLastComment;
        province = spot.province;
        city = spot.city;
        district = spot.district;
        feeMin = spot.feeMin;
        feeMax = spot.feeMax;
        fastLeft = spot.fastLeft;
        fastTotle = spot.fastTotle;
        slowLeft = spot.slowLeft;
        slowTotle = spot.slowTotle;
        soc = spot.soc;
        images = spot.images;
        isActivity = spot.isActivity;
    }

    /**
     * Builds a new AMap LatLng on each call, latitude first, from the stored coordinates.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public SocialModel getLastComment() {
        return mLastComment;
    }

    public void setLastComment(SocialModel lastComment) {
        mLastComment = lastComment;
    }

    /**
     * Requires link to be exactly 1 and the status not to be STATUS_DISCONNECTED: link 1 with
     * STATUS_BUSY is online, link 1 with status -1 is not, and link 0 never is.
     */
    public boolean isOnline(){
        return link == 1 && status != STATUS_DISCONNECTED;
    }

    public boolean isRepair(){
        return status == STATUS_REPAIRING;
    }

    /**
     * Neither constructor nor update sets this field, so it starts false and keeps its value when
     * update copies another Spot into this one.
     */
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
