// Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory (the AMap SDK does not run on a JVM): makes the
// camera moves; bounds are fitted with Web Mercator arithmetic (256-pixel tiles).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Each factory method returns a CameraUpdate whose apply builds the next CameraPosition from the
 * current one; moves that set or change the zoom pass it through AMap.clampZoom, while
 * changeLatLng keeps the current zoom. newLatLngBounds centres on the box's Mercator midpoint and
 * takes the smaller of the two log2 fits, so the whole box fits across and down.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(position.target, AMap.clampZoom(position.zoom), position.tilt, position.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, AMap.clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, AMap.clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, AMap.clampZoom(current.zoom + amount), current.tilt, current.bearing);
            }
        };
    }

    /** Centres the box and picks the largest zoom at which it fits into the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double x1 = Projection.mercatorX(bounds.southwest.longitude);
                double x2 = Projection.mercatorX(bounds.northeast.longitude);
                double y1 = Projection.mercatorY(bounds.northeast.latitude);
                double y2 = Projection.mercatorY(bounds.southwest.latitude);
                LatLng centre = new LatLng(Projection.latitudeOf((y1 + y2) / 2), Projection.longitudeOf((x1 + x2) / 2));
                double spanX = Math.max(x2 - x1, 1e-12);
                double spanY = Math.max(y2 - y1, 1e-12);
                double w = Math.max(1, width - 2 * padding);
                double h = Math.max(1, height - 2 * padding);
                double zoom = Math.min(log2(w / (spanX * Projection.TILE)), log2(h / (spanY * Projection.TILE)));
                return new CameraPosition(centre, AMap.clampZoom((float) zoom), current.tilt, current.bearing);
            }
        };
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
