/*
 * Customizes the map SDK's driving-route overlay. The start, end and step markers are decoded from
 * app drawables through the stored context. The line is drawn at 90% of the parent's width in one
 * fixed blue. Before each polyline is added, the inherited polyline list is cleared. addToMap and
 * getLatLngBounds only pass through to the parent.
 */
package com.beltaza.app.ui.route;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.beltaza.app.R;

import java.util.List;

public class CLDrivingRouteOverlay extends DrivingRouteOverlay {

    private Context context;

    public CLDrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        this(context, aMap, drivePath, start, end, null);
        this.context = context;

    }

    public CLDrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        super(context, aMap, drivePath, start, end, throughPointList);
        // Stored for the three icon overrides, which decode their drawables through this context's
        // resources.
        this.context = context;
    }

    @Override
    public void addToMap() {
        super.addToMap();
    }

    @Override
    protected LatLngBounds getLatLngBounds() {
        return super.getLatLngBounds();
    }

    /**
     * 起点图标的自定义
     *
     * @return 图标对应的bitmapDescriptor
     */
    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_point_start));
    }

    /**
     * 终点图标的自定义
     *
     * @return 图标对应的bitmapDescriptor
     */
    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_point_end));
    }

    /**
     * 路段节点图标的自定义（透明）
     */
    @Override
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_transparent));
    }

    @Override
    protected void addPolyLine(PolylineOptions polylineOptions) {
        // Because allPolyLines, inherited from the parent, is emptied before each add, that list
        // only ever holds the latest polyline passed through here.
        allPolyLines.clear();
        super.addPolyLine(polylineOptions);
    }

    @Override
    public float getRouteWidth() {
        // For example, a parent width of 18 gives 16.2.
        return super.getRouteWidth() * 0.9f;
    }

    @Override
    protected int getDriveColor() {
        // A six-digit hex color gets a full alpha from parseColor, so the route line is opaque.
        return Color.parseColor("#3499C7");
    }
}
