// Stand-in for AMap's com.amap.api.location.AMapLocation (the device's position; the AMap SDK does not run on
// a JVM): an android.location.Location with the address parts AMap adds.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    /**
     * Nothing here changes this, so every fix reports code 0 and success, whereas the AMap SDK
     * sets other codes when locating fails.
     */
    private int mErrorCode = LOCATION_SUCCESS;
    private String mErrorInfo = "success";
    private String mProvince = "";
    private String mCity = "";
    private String mCityCode = "";
    private String mDistrict = "";
    private String mAdCode = "";
    private String mAddress = "";
    private String mPoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    void setPlace(String province, String city, String cityCode, String district, String adCode, String address,
                  String poiName) {
        mProvince = province;
        mCity = city;
        mCityCode = cityCode;
        mDistrict = district;
        mAdCode = adCode;
        mAddress = address;
        mPoiName = poiName;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPoiName() {
        return mPoiName;
    }
}
