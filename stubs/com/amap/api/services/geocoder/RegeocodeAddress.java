// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress (AMap's search is its server; the SDK
// does not run on a JVM): the address found for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Carries only the address, region names, codes and places; AMap's class also has township, street
 * number, roads and more, which are absent here.
 */
public class RegeocodeAddress {

    private final String mFormatAddress;
    private final String mProvince;
    private final String mCity;
    private final String mCityCode;
    private final String mDistrict;
    private final String mAdCode;
    private final List<PoiItem> mPois;

    RegeocodeAddress(String formatAddress, String province, String city, String cityCode, String district,
                     String adCode, List<PoiItem> pois) {
        mFormatAddress = formatAddress;
        mProvince = province;
        mCity = city;
        mCityCode = cityCode;
        mDistrict = district;
        mAdCode = adCode;
        mPois = pois;
    }

    public String getFormatAddress() {
        return mFormatAddress;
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

    public List<PoiItem> getPois() {
        return mPois;
    }
}
