/*
 * Mutable holder for the state of one step of a route search: search points with their start and
 * end points, a pass-by coordinate list, a chosen spot, a remaining range in kilometers, the last
 * planned AMapNaviPath and a step counter. It holds no logic, and callers read and write each
 * field through its getter and setter. A field that was never set reads as null or zero.
 */
package com.beltaza.app.ui.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.beltaza.app.bean.Spot;

import java.util.List;

class StepInfo {
    /**
     * 搜索点数据
     */
    private List<LatLng> mSearchPointList;
    /**
     * Navigation coordinates kept next to the search points; read and written only through
     * getPassByOnly4 and setPassByOnly4.
     */
    private List<NaviLatLng> mPassByOnly4;
    private Spot mPlug;
    /**
     * 当前续航距离（公里）
     */
    private int mCurrentBatteryLifeDistanceKM;
    /**
     * 当前搜索点规划的路线
     */
    private AMapNaviPath mLastAMapNaviPath;
    /**
     * 当前规划下一段路
     */
    private int mStep;

    /**
     * Start and end of the current search segment, stored separately from the search point list.
     */
    private LatLng mSearchStartPoint;

    private LatLng mSearchEndPoint;

    public List<NaviLatLng> getPassByOnly4() {
        return mPassByOnly4;
    }

    public void setPassByOnly4(List<NaviLatLng> passBy) {
        this.mPassByOnly4 = passBy;
    }

    public Spot getPlug() {
        return mPlug;
    }

    public void setPlug(Spot spot) {
        this.mPlug = spot;
    }

    List<LatLng> getSearchPointList() {
        return mSearchPointList;
    }

    void setSearchPointList(List<LatLng> searchPointList) {
        this.mSearchPointList = searchPointList;
    }

    int getCurrentBatteryLifeDistanceKM() {
        return mCurrentBatteryLifeDistanceKM;
    }

    void setCurrentBatteryLifeDistanceKM(int CurrentBatteryLifeDistanceKM) {
        this.mCurrentBatteryLifeDistanceKM = CurrentBatteryLifeDistanceKM;
    }

    AMapNaviPath getLastAMapNaviPath() {
        return mLastAMapNaviPath;
    }

    void setLastAMapNaviPath(AMapNaviPath LastAMapNaviPath) {
        this.mLastAMapNaviPath = LastAMapNaviPath;
    }

    int getStep() {
        return mStep;
    }

    void setStep(int step) {
        this.mStep = step;
    }


    LatLng getSearchStartPoint() {
        return mSearchStartPoint;
    }

    void setSearchStartPoint(LatLng mSearchStartPoint) {
        this.mSearchStartPoint = mSearchStartPoint;
    }


    LatLng getSearchEndPoint() {
        return mSearchEndPoint;
    }

    void setSearchEndPoint(LatLng mSearchEndPoint) {
        this.mSearchEndPoint = mSearchEndPoint;
    }
}
