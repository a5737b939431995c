/*
 * Gives the map SDK's route-search callback empty bodies for bus, walk, drive and ride results, so
 * a subclass overrides only the mode it requests. Because the class is abstract, it must be
 * subclassed even when nothing is overridden.
 */
package com.beltaza.app.ui.route;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

public abstract class CLRouteSearchListener implements RouteSearch.OnRouteSearchListener {
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int resultCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int resultCode) {

    }

    /**
     * A subclass that starts a drive search but does not override this method gets neither a
     * result nor an error.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int resultCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int resultCode) {

    }
}
