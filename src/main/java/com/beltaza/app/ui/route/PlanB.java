/*
 * Runs an asynchronous driving-route search between two points and reports a thinned-down result
 * through a listener. The constructor fixes the strategy, keeping 3 and turning every other value
 * into 0. That same value goes into the query and comes back in the success callback. Each call to
 * calculateDriveRoute reuses one lazily created RouteSearch, sets a listener on it, then starts
 * the search. On success the first returned path is flattened into points and cut down to at most
 * four.
 */
package com.beltaza.app.ui.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

public class PlanB {

    private Context mContext;
    private RouteSearch mRouteSearch;
    private int mStrategy;

    /**
     * Any strategy other than 3, for example 1, becomes 0.
     */
    public PlanB(Context context, int strategy) {
        mContext = context;
        switch (strategy) {
            case 3:
                mStrategy = 3;
                break;

            default:
                mStrategy = 0;
                break;
        }
    }

    public void calculateDriveRoute(AMap aMap, LatLng start, LatLng end, List<List<LatLonPoint>> avoidList, final PlanBListener planBListener) {
        if (mRouteSearch == null) {
            mRouteSearch = new RouteSearch(mContext);
        }
        // The listener is set again on every call before the search starts, so it is in place when
        // the asynchronous result arrives.
        mRouteSearch.setRouteSearchListener(new CLRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                switch (errorCode) {
                    case AMapException.CODE_AMAP_SUCCESS:
                        // A success code with a null or empty path list reaches break, so neither
                        // callback is invoked.
                        if (null != driveRouteResult && null != driveRouteResult.getPaths() && driveRouteResult.getPaths().size() != 0) {
                            List<LatLng> pointList = new ArrayList<>();
                            // Only the first path is used, and its step polylines are joined in
                            // order into one point list.
                            DrivePath drivePath = driveRouteResult.getPaths().get(0);

                            List<DriveStep> driveStepList = drivePath.getSteps();
                            for (DriveStep driveStep : driveStepList) {
                                List<LatLonPoint> polyline = driveStep.getPolyline();
                                for (LatLonPoint point : polyline) {
                                    pointList.add(new LatLng(point.getLatitude(),point.getLongitude()));
                                }
                            }
                            if (planBListener != null) {
                                // reduce the route to at most four sample points
                                int step = pointList.size() / 4;

                                List<LatLng> only4 = new ArrayList<>(4);
                                // Below four points all pass through; otherwise first, step,
                                // 2*step and last, e.g. 10 points give indices 0, 2, 4, 9.
                                if (step == 0) {
                                    only4.addAll(pointList);
                                } else {
                                    only4.add(pointList.get(0));
                                    // Since step is size / 4, index 2 * step is at most half the
                                    // size, so both middle lookups stay in range.
                                    only4.add(pointList.get(step));
                                    only4.add(pointList.get(step * 2));
                                    only4.add(pointList.get(pointList.size() - 1));
                                }
                                planBListener.onPlanBSuccess(mStrategy, only4);

                            }
                        }
                        break;
                    default:
                        if (planBListener != null) {
                            planBListener.onPlanBFailure();
                        }
                        break;
                }
            }
        });

        // The arguments are the endpoints, the strategy, no waypoints, the caller's avoid polygons
        // and no avoided road.
        RouteSearch.DriveRouteQuery routeQuery = new RouteSearch.DriveRouteQuery(
                new RouteSearch.FromAndTo(new LatLonPoint(start.latitude, start.longitude), new LatLonPoint(end.latitude, end.longitude)),
                mStrategy, null, avoidList, null
        );
        mRouteSearch.calculateDriveRouteAsyn(routeQuery);
    }

    public interface PlanBListener {
        void onPlanBSuccess(int strategy, List<LatLng> latLng);

        void onPlanBFailure();
    }

}
