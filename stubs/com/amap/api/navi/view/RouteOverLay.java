// Stand-in for AMap's com.amap.api.navi.view.RouteOverLay (navigation is a device; the AMap SDK does not run
// on a JVM): draws a planned route on the map stand-in as a line (in the colour of the centre of the
// options' route texture) with start, end and way point markers.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a single solid line, and a marker only where a bitmap was set (a null bitmap adds no
 * marker).
 */
public class RouteOverLay {

    private static final int DEFAULT_COLOR = 0xff537edc;

    private final AMap mAMap;
    private AMapNaviPath mPath;
    private RouteOverlayOptions mOptions;
    private Bitmap mStartBitmap;
    private Bitmap mEndBitmap;
    private Bitmap mWayPointBitmap;
    private boolean mTrafficLine = true;
    private Polyline mPolyline;
    private final List<Marker> mMarkers = new ArrayList<>();

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        mAMap = aMap;
        mPath = path;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        mOptions = options;
    }

    public AMapNaviPath getAMapNaviPath() {
        return mPath;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        mPath = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        mStartBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        mEndBitmap = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        mWayPointBitmap = bitmap;
    }

    /**
     * The flag is kept but never read. AMap's overlay uses it to colour the route by traffic,
     * while this one always draws one colour.
     */
    public void setTrafficLine(boolean trafficLine) {
        mTrafficLine = trafficLine;
    }

    public void addToMap() {
        removeFromMap();
        if (mPath == null || mPath.getSteps().isEmpty()) {
            return;
        }
        PolylineOptions line = new PolylineOptions().color(lineColor()).width(20f);
        for (NaviLatLng point : mPath.getCoordList()) {
            line.add(latLng(point));
        }
        mPolyline = mAMap.addPolyline(line);
        addMarker(mPath.getStartPoint(), mStartBitmap);
        addMarker(mPath.getEndPoint(), mEndBitmap);
        if (mPath.getWayPoint() != null) {
            for (NaviLatLng point : mPath.getWayPoint()) {
                addMarker(point, mWayPointBitmap);
            }
        }
    }

    public void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    private int lineColor() {
        Bitmap texture = mOptions == null ? null : mOptions.getNormalRoute();
        if (texture == null || texture.getWidth() == 0 || texture.getHeight() == 0) {
            return DEFAULT_COLOR;
        }
        return texture.getPixel(texture.getWidth() / 2, texture.getHeight() / 2) | 0xff000000;
    }

    private void addMarker(NaviLatLng point, Bitmap bitmap) {
        if (bitmap != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(latLng(point))
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))));
        }
    }

    private static LatLng latLng(NaviLatLng point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
