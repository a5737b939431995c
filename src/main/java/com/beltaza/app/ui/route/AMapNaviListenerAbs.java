/*
 * Adapts AMapNaviListener for code that only needs to know whether a route calculation worked. The
 * two failure callbacks, a failed route calculation and a failed navigation-engine start, both
 * lead to the abstract onFailure. Success goes to the abstract onCalculateRouteSuccess. Every
 * other callback, including each overload of onArriveDestination and OnUpdateTrafficFacility, is
 * an empty stub, so subclasses implement just those two methods.
 */
package com.beltaza.app.ui.route;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * AMapNaviListener for a route calculation only: every callback is empty except the result.
 * onCalculateRouteSuccess is left to the subclass, and a failed calculation (or a failed engine
 * start) is reported once through onFailure.
 */
public abstract class AMapNaviListenerAbs implements AMapNaviListener {

    public abstract void onCalculateRouteSuccess();

    public abstract void onFailure();

    /**
     * The error code in i is dropped, so subclasses cannot tell one failure from another.
     */
    public void onCalculateRouteFailure(int i) {
        onFailure();
    }

    /**
     * A failed engine start is reported the same way as a failed calculation, so a caller waiting
     * on a route hears back even when navigation never started.
     */
    public void onInitNaviFailure() {
        onFailure();
    }

    public void onInitNaviSuccess() {
    }

    public void onStartNavi(int i) {
    }

    public void onTrafficStatusUpdate() {
    }

    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    public void onGetNavigationText(int type, String s) {
    }

    public void onEndEmulatorNavi() {
    }

    public void onArriveDestination() {
    }

    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {
    }

    public void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo) {
    }

    public void onReCalculateRouteForYaw() {
    }

    public void onReCalculateRouteForTrafficJam() {
    }

    public void onArrivedWayPoint(int i) {
    }

    public void onGpsOpenStatus(boolean b) {
    }

    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    public void hideCross() {
    }

    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    public void hideLaneInfo() {
    }

    /**
     * Multi-route results are ignored; only onCalculateRouteSuccess reports a result.
     */
    public void onCalculateMultipleRoutesSuccess(int[] ints) {
    }

    public void notifyParallelRoad(int i) {
    }

    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }
}
