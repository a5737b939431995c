// Stand-in for AMap's com.amap.api.maps.AMap (the AMap SDK does not run on a JVM; the map is a renderer).
// It keeps the markers, circles, polygons, polylines and camera state of a map view, draws them plainly
// (see TextureMapView) and fires the callbacks the code waits for: map loaded, camera change (at once,
// moves are not animated, and again when the map is first drawn), marker click, map click, info window.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.location.DeviceLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.OverlayOwner;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap implements OverlayOwner {

    public static final int LOCATION_TYPE_LOCATE = 1;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface onMapPrintScreenListener {
        void onMapPrint(Drawable drawable);
    }

    private final FrameLayout mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new CopyOnWriteArrayList<>();
    private final List<Circle> mCircles = new CopyOnWriteArrayList<>();
    private final List<Polygon> mPolygons = new CopyOnWriteArrayList<>();
    private final List<Polyline> mPolylines = new CopyOnWriteArrayList<>();
    private CameraPosition mCamera;
    private boolean mLoaded;
    private int mMyLocationType = LOCATION_TYPE_LOCATE;
    private Marker mInfoWindowMarker;
    private View mInfoWindow;

    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMapTouchListener mOnMapTouchListener;
    private OnMapLoadedListener mOnMapLoadedListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    AMap(FrameLayout view) {
        mView = view;
        // Until something moves it the camera looks at the device position (a city centre by default).
        mCamera = new CameraPosition(DeviceLocation.latLng(), 10f, 0, 0);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    int width() {
        int w = mView.getWidth();
        return w > 0 ? w : mView.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        int h = mView.getHeight();
        return h > 0 ? h : mView.getResources().getDisplayMetrics().heightPixels;
    }

    // ---- life cycle, driven by the map view

    /** The first layout of the view counts as the map having loaded. */
    void onLoaded() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        if (mOnMapLoadedListener != null) {
            mOnMapLoadedListener.onMapLoaded();
        }
        // The first drawing settles the camera set before the view had a size (its visible region).
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCamera);
            mOnCameraChangeListener.onCameraChangeFinish(mCamera);
        }
    }

    // ---- settings and listeners

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mOnMapTouchListener = listener;
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
        if (mLoaded && listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Turning it on only moves the camera to DeviceLocation's position at zoom 15 or more
        // (from zoom 10 it goes to 15, at 17 it keeps 17), and only with the LOCATE type. Turning
        // it off changes nothing, whereas AMap runs its my-location layer.
        if (enabled && mMyLocationType == LOCATION_TYPE_LOCATE) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(DeviceLocation.latLng(), Math.max(mCamera.zoom, 15f)));
        }
    }

    public void setMyLocationType(int type) {
        mMyLocationType = type;
    }

    // ---- camera

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(mCamera, width(), height());
    }

    public float getScalePerPixel() {
        return getProjection().metersPerPixel();
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera, width(), height());
        cameraMoved();
    }

    public void animateCamera(CameraUpdate update) {
        // This jumps at once, where AMap animates: the camera is set and every camera-change
        // callback has run before this returns.
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        // durationMs is ignored and onFinish runs synchronously right after the jump, before this
        // call returns, and onCancel is never called.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void cameraMoved() {
        // Each move fires onCameraChange and then onCameraChangeFinish once each with the final
        // position, synchronously, whereas AMap calls onCameraChange repeatedly while the camera
        // travels.
        placeInfoWindow();
        mView.invalidate();
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCamera);
            mOnCameraChangeListener.onCameraChangeFinish(mCamera);
        }
    }

    // ---- overlays

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        mCircles.add(circle);
        mView.invalidate();
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        mPolygons.add(polygon);
        mView.invalidate();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        mPolylines.add(polyline);
        mView.invalidate();
        return polyline;
    }

    /** Removes every marker, circle, polygon and line. */
    public void clear() {
        hideInfoWindow(mInfoWindowMarker);
        mMarkers.clear();
        mCircles.clear();
        mPolygons.clear();
        mPolylines.clear();
        mView.invalidate();
    }

    public List<Marker> getMapScreenMarkers() {
        // This returns a copy of every added marker, including ones off screen, whereas AMap gives
        // only the markers in the visible area.
        return new ArrayList<>(mMarkers);
    }

    List<Circle> circles() {
        return mCircles;
    }

    List<Polygon> polygons() {
        return mPolygons;
    }

    List<Polyline> polylines() {
        return mPolylines;
    }

    @Override
    public void removeMarker(Marker marker) {
        if (marker == mInfoWindowMarker) {
            hideInfoWindow(marker);
        }
        mMarkers.remove(marker);
        mView.invalidate();
    }

    @Override
    public void removeCircle(Circle circle) {
        mCircles.remove(circle);
        mView.invalidate();
    }

    @Override
    public void removePolygon(Polygon polygon) {
        mPolygons.remove(polygon);
        mView.invalidate();
    }

    @Override
    public void removePolyline(Polyline polyline) {
        mPolylines.remove(polyline);
        mView.invalidate();
    }

    @Override
    public void invalidateMap() {
        placeInfoWindow();
        mView.invalidate();
    }

    // ---- info window: the adapter's view, shown above the marker as a child of the map view

    @Override
    public void showInfoWindow(final Marker marker) {
        hideInfoWindow(mInfoWindowMarker);
        View view = null;
        if (mInfoWindowAdapter != null) {
            view = mInfoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        // With no adapter, or with one that returns null from both methods, no window is shown,
        // whereas AMap falls back to its default window with the marker's title and snippet.
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A tap on the window goes to the info window listener; a window whose view handles its own
        // taps keeps them when no such listener is set.
        if (mOnInfoWindowClickListener != null || !view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInfoWindowClickListener != null) {
                        mOnInfoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
        }
        mInfoWindowMarker = marker;
        mInfoWindow = view;
        mView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == mInfoWindowMarker) {
            mView.removeView(mInfoWindow);
            mInfoWindow = null;
            mInfoWindowMarker = null;
        }
    }

    private void placeInfoWindow() {
        if (mInfoWindow == null) {
            return;
        }
        Point p = getProjection().toScreenLocation(mInfoWindowMarker.getPosition());
        int iconHeight = mInfoWindowMarker.getIcon() == null ? 0 : mInfoWindowMarker.getIcon().getHeight();
        mInfoWindow.measure(View.MeasureSpec.makeMeasureSpec(width(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height(), View.MeasureSpec.AT_MOST));
        mInfoWindow.setTranslationX(p.x - mInfoWindow.getMeasuredWidth() / 2f);
        mInfoWindow.setTranslationY(p.y - iconHeight * mInfoWindowMarker.getAnchorV() - mInfoWindow.getMeasuredHeight());
    }

    // ---- taps, from the map view's touch handling or from a test

    void dispatchTouch(MotionEvent event) {
        if (mOnMapTouchListener != null) {
            mOnMapTouchListener.onTouch(event);
        }
    }

    /** A tap at a screen point: the topmost marker whose icon covers it is clicked, else the map. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            if (marker.getIcon() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            float left = p.x - marker.getIcon().getWidth() * marker.getAnchorU();
            float top = p.y - marker.getIcon().getHeight() * marker.getAnchorV();
            if (x >= left && x <= left + marker.getIcon().getWidth() && y >= top && y <= top + marker.getIcon().getHeight()) {
                performMarkerClick(marker);
                return;
            }
        }
        performMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
    }

    /** Clicks a marker as a tap on it would (for tests). */
    public boolean performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        marker.showInfoWindow();
        return false;
    }

    /** Clicks the map at a position as a tap there would (for tests). */
    public void performMapClick(LatLng latLng) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    /** Drags a draggable marker to a new position (for tests). */
    public void performMarkerDrag(Marker marker, LatLng to) {
        if (mOnMarkerDragListener != null) {
            mOnMarkerDragListener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (mOnMarkerDragListener != null) {
            mOnMarkerDragListener.onMarkerDrag(marker);
            mOnMarkerDragListener.onMarkerDragEnd(marker);
        }
    }

    // ---- screen shot

    public void getMapPrintScreen(final onMapPrintScreenListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
        mView.draw(new Canvas(bitmap));
        final Drawable drawable = new BitmapDrawable(mView.getResources(), bitmap);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapPrint(drawable);
            }
        });
    }
}
