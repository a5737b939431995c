// Replacement of AMap's route planning (com.amap.api.services.route.RouteSearch; AMap's search is its
// server and the SDK does not run on a JVM): a driving route is the straight lines from the start through
// the pass-by points to the end, its length the haversine distance and its time that length at an average
// 40 km/h. Answers on the main thread with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a driving route with no road data: calculateDriveRoute joins the start, the pass-by
 * points and the end with straight legs, each split into LEG_POINTS + 1 evenly spaced points, and
 * times the summed Places.distance lengths at SPEED. Unlike AMap's search, mode, avoidPolygons and
 * avoidRoad are stored but never read.
 */
public class RouteSearch {

    /** Metres per second of the assumed average driving speed (40 km/h). */
    static final double SPEED = 40.0 / 3.6;
    /** Points put on each straight leg, so the lines can be sampled along their length. */
    private static final int LEG_POINTS = 10;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException", 1101);
        }
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(query.fromAndTo.from);
        if (query.passedBy != null) {
            stops.addAll(query.passedBy);
        }
        stops.add(query.fromAndTo.to);
        List<DriveStep> steps = new ArrayList<>();
        float distance = 0;
        for (int i = 1; i < stops.size(); i++) {
            LatLonPoint a = stops.get(i - 1);
            LatLonPoint b = stops.get(i);
            List<LatLonPoint> line = new ArrayList<>(LEG_POINTS + 1);
            for (int k = 0; k <= LEG_POINTS; k++) {
                double t = (double) k / LEG_POINTS;
                line.add(new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t));
            }
            float legLength = (float) Places.distance(a, b);
            DriveStep step = new DriveStep();
            step.setPolyline(line);
            step.setDistance(legLength);
            step.setDuration((float) (legLength / SPEED));
            steps.add(step);
            distance += legLength;
        }
        DrivePath path = new DrivePath();
        path.setSteps(steps);
        path.setDistance(distance);
        path.setDuration(Math.round(distance / SPEED));
        List<DrivePath> paths = new ArrayList<>();
        paths.add(path);
        return new DriveRouteResult(paths);
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        // Unlike AMap, which searches off the main thread, the whole route is computed on the main
        // thread here; a listener set after this call but before the post runs still gets the
        // answer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                try {
                    mListener.onDriveRouteSearched(calculateDriveRoute(query), AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    mListener.onDriveRouteSearched(null, e.getErrorCode());
                }
            }
        });
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedBy;
        final List<List<LatLonPoint>> avoidPolygons;
        final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedBy = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }
}
