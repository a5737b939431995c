/*
 * Holds one planned route as a serializable model: start and end city, address and coordinates,
 * strategy, time, date, distance, duration, navigation paths and the selected points and plugs.
 * Equality and hashing rest on the cities, addresses, strategy and coordinates, so two instances
 * with the same endpoints compare equal whatever their paths, timing or id. getSelectedPlugList
 * derives its list lazily from the selected points.
 */
package com.beltaza.app.ui.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.Spot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteInfo extends BaseModel implements Serializable {

    private List<AMapNaviPath> mAMapNaviPathList;

    private String mStartCityCode;
    private String mEndCityCode;

    private int mTime;
    private String mStartCity;
    private String mEndCity;

    private String mStartAddress;
    private String mEndAddress;
    private LatLng mStartPoint;
    private LatLng mEndPoint;

    /**
     * Either set directly or built lazily from mSelectedPoints on first read.
     */
    private ArrayList<SelectedPlug> mSelectedPlugList;
    /**
     * One inner list per selection; only the first element of each is used when deriving
     * mSelectedPlugList.
     */
    private ArrayList<ArrayList<Spot>> mSelectedPoints;
    private long mDate;
    private int mStrategy;
    // 距离
    private long distance;
    // 行程耗时
    private long duration;
    private List<Integer> distansList;
    //方案的ID
    private String id;

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<Integer> getDistansList() {
        return distansList;
    }

    public void setDistansList(List<Integer> distansList) {
        this.distansList = distansList;
    }

    /**
     * Uses only the four strings, which equals also requires to match, so equal instances always
     * share a hash. Strategy and points narrow equality further without affecting the hash.
     */
    @Override
    public int hashCode() {
        int result = mStartCity != null ? mStartCity.hashCode() : 0;
        result = 31 * result + (mEndCity != null ? mEndCity.hashCode() : 0);
        result = 31 * result + (mStartAddress != null ? mStartAddress.hashCode() : 0);
        result = 31 * result + (mEndAddress != null ? mEndAddress.hashCode() : 0);
        return result;
    }

    /**
     * Apart from the identity check, a null city, address or point on this side returns false even
     * when the other side is also null. As a result, only fully filled instances equal a separate
     * copy. Strategy must match exactly, and the points are compared with LatLng.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RouteInfo routeInfo = (RouteInfo) o;

        if (mStartCity == null || !mStartCity.equals(routeInfo.mStartCity))
            return false;
        if (mEndCity == null || !mEndCity.equals(routeInfo.mEndCity))
            return false;
        if (mStartAddress == null || !mStartAddress.equals(routeInfo.mStartAddress))
            return false;
        if (mEndAddress == null || !mEndAddress.equals(routeInfo.mEndAddress))
            return false;
        return mStrategy == routeInfo.mStrategy
                && mStartPoint != null
                && mStartPoint.equals(routeInfo.mStartPoint)
                && mEndPoint != null
                && mEndPoint.equals(routeInfo.mEndPoint);
    }

    public List<AMapNaviPath> getAMapNaviPathList() {
        return mAMapNaviPathList;
    }

    public void setAMapNaviPathList(List<AMapNaviPath> AMapNaviPathList) {
        mAMapNaviPathList = AMapNaviPathList;
    }

    public String getStartCityCode() {
        return mStartCityCode;
    }

    public void setStartCityCode(String startCityCode) {
        mStartCityCode = startCityCode;
    }

    public String getEndCityCode() {
        return mEndCityCode;
    }

    public void setEndCityCode(String endCityCode) {
        mEndCityCode = endCityCode;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public String getStartCity() {
        return mStartCity;
    }

    public void setStartCity(String startCity) {
        mStartCity = startCity;
    }

    public String getEndCity() {
        return mEndCity;
    }

    public void setEndCity(String endCity) {
        mEndCity = endCity;
    }

    public String getStartAddress() {
        return mStartAddress;
    }

    public void setStartAddress(String startAddress) {
        mStartAddress = startAddress;
    }

    public String getEndAddress() {
        return mEndAddress;
    }

    public void setEndAddress(String endAddress) {
        mEndAddress = endAddress;
    }

    public LatLng getStartPoint() {
        return mStartPoint;
    }

    public void setStartPoint(LatLng startPoint) {
        mStartPoint = startPoint;
    }

    public LatLng getEndPoint() {
        return mEndPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        mEndPoint = endPoint;
    }

    /**
     * On the first call where the plug list is null and points are set, builds and caches a list
     * from the first Spot of each non-empty inner list. For example, points [[a, b], [], null,
     * [c]] give plugs for a and c. Later changes to the points do not rebuild a cached list. When
     * both fields are null, a new empty list is returned and not stored, so adding to it changes
     * nothing here.
     */
    public ArrayList<SelectedPlug> getSelectedPlugList() {
        if (mSelectedPlugList == null && mSelectedPoints != null) {
            mSelectedPlugList = new ArrayList<>(mSelectedPoints.size());
            for (ArrayList<Spot> plugArrayList : mSelectedPoints) {
                if (plugArrayList != null && plugArrayList.size() > 0) {
                    mSelectedPlugList.add(new SelectedPlug(plugArrayList.get(0)));
                }
            }
        }
        return mSelectedPlugList == null ? new ArrayList<SelectedPlug>(0) : mSelectedPlugList;
    }

    public void setSelectedPlugList(ArrayList<SelectedPlug> selectedPlugList) {
        mSelectedPlugList = selectedPlugList;
    }

    public ArrayList<ArrayList<Spot>> getSelectedPoints() {
        return mSelectedPoints;
    }

    public void setSelectedPoints(ArrayList<ArrayList<Spot>> selectedPoints) {
        mSelectedPoints = selectedPoints;
    }

    public int getStrategy() {
        return mStrategy;
    }

    public void setStrategy(int strategy) {
        mStrategy = strategy;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
