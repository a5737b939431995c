// Stand-in for com.amap.api.maps.overlay.DrivingRouteOverlay (a helper from AMap's samples, not in any served
// jar; AMap does not run on a JVM): draws a searched driving route on the map stand-in: each step's line in
// the drive colour and route width, a node marker at the start of each step, start, end and through-point
// markers. Subclasses change the icons, colour and width.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {

    protected final List<Polyline> allPolyLines = new ArrayList<>();
    protected final List<Marker> stationMarkers = new ArrayList<>();
    protected AMap mAMap;
    protected Context mContext;
    private final DrivePath mDrivePath;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<LatLonPoint> mThroughPoints;
    private Marker mStartMarker;
    private Marker mEndMarker;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        mContext = context;
        mAMap = aMap;
        mDrivePath = path;
        mStart = latLng(start);
        mEnd = latLng(end);
        mThroughPoints = throughPointList;
    }

    public void addToMap() {
        for (DriveStep step : mDrivePath.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points == null || points.isEmpty()) {
                continue;
            }
            stationMarkers.add(mAMap.addMarker(new MarkerOptions().position(latLng(points.get(0)))
                    .anchor(0.5f, 0.5f).icon(getDriveBitmapDescriptor())));
            PolylineOptions options = new PolylineOptions().color(getDriveColor()).width(getRouteWidth());
            for (LatLonPoint point : points) {
                options.add(latLng(point));
            }
            addPolyLine(options);
        }
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                stationMarkers.add(mAMap.addMarker(new MarkerOptions().position(latLng(point))
                        .icon(getDriveBitmapDescriptor())));
            }
        }
        mStartMarker = mAMap.addMarker(new MarkerOptions().position(mStart).icon(getStartBitmapDescriptor()));
        mEndMarker = mAMap.addMarker(new MarkerOptions().position(mEnd).icon(getEndBitmapDescriptor()));
    }

    public void removeFromMap() {
        if (mStartMarker != null) {
            mStartMarker.remove();
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        stationMarkers.clear();
        allPolyLines.clear();
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline polyline = mAMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(mStart);
        builder.include(mEnd);
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                builder.include(latLng(point));
            }
        }
        return builder.build();
    }

    /**
     * Here the start, end and step icon methods each return a descriptor made from a null bitmap,
     * unlike AMap's sample overlay, which loads these icons from the app's drawable resources.
     */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(null);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(null);
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(null);
    }

    public float getRouteWidth() {
        return 18f;
    }

    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    private static LatLng latLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
