// Part of the stand-in for AMap's map (the AMap SDK does not run on a JVM): the map that holds the markers,
// circles, polygons and lines; removing them and info windows go through it.
package com.amap.api.maps.model;

public interface OverlayOwner {
    void removeMarker(Marker marker);

    void removeCircle(Circle circle);

    void removePolygon(Polygon polygon);

    void removePolyline(Polyline polyline);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    void invalidateMap();
}
