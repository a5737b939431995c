// Part of the stand-in for AMap's map views (MapView, TextureMapView; the AMap SDK does not run on a JVM):
// a plain FrameLayout that owns an AMap, draws its overlays on a blank background, turns taps into marker
// and map clicks and drags into camera moves, and reports the map loaded after its first layout.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws the map's polygons, circles, polylines and markers through the AMap's Projection onto a
 * flat background, with no map tiles. Each touch goes to the AMap first; a move beyond the touch
 * slop becomes a drag that shifts the camera centre by the finger's step, and a release without a
 * drag becomes a tap on the AMap. After every layout with a non-empty size the map's loaded call
 * is posted, so it can run more than once.
 */
abstract class BaseMapView extends FrameLayout {

    private final AMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
        mMap = new AMap(this);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * Empty, like the other lifecycle calls below, unlike the AMap SDK, whose map view must be
     * given onCreate by its host before it shows a map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right > left && bottom > top) {
            post(new Runnable() {
                @Override
                public void run() {
                    mMap.onLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMap.dispatchTouch(event);
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mDragging = true;
                }
                if (mDragging && mMap.getUiSettings().isScrollGesturesEnabled()) {
                    Projection projection = mMap.getProjection();
                    Point centre = new Point(getWidth() / 2 - (int) (event.getX() - mLastX),
                            getHeight() / 2 - (int) (event.getY() - mLastY));
                    mMap.moveCamera(CameraUpdateFactory.changeLatLng(projection.fromScreenLocation(centre)));
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    mMap.tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = mMap.getProjection();
        for (Polygon polygon : mMap.polygons()) {
            Path path = path(projection, polygon.getPoints(), true);
            fill(canvas, path, polygon.getFillColor());
            stroke(canvas, path, polygon.getStrokeColor(), polygon.getStrokeWidth());
        }
        for (Circle circle : mMap.circles()) {
            if (!circle.isVisible() || circle.getCenter() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(circle.getCenter());
            float r = (float) (circle.getRadius() / projection.metersPerPixel());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(circle.getFillColor());
            canvas.drawCircle(p.x, p.y, r, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(circle.getStrokeColor());
            mPaint.setStrokeWidth(circle.getStrokeWidth());
            canvas.drawCircle(p.x, p.y, r, mPaint);
        }
        for (Polyline polyline : mMap.polylines()) {
            mPaint.setPathEffect(polyline.isDottedLine()
                    ? new DashPathEffect(new float[]{polyline.getWidth() * 2, polyline.getWidth()}, 0) : null);
            stroke(canvas, path(projection, polyline.getPoints(), false), polyline.getColor(), polyline.getWidth());
        }
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        List<Marker> markers = mMap.getMapScreenMarkers();
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        for (Marker marker : markers) {
            if (marker.getIcon() == null || marker.getIcon().getBitmap() == null
                    || marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            canvas.drawBitmap(marker.getIcon().getBitmap(), p.x - marker.getIcon().getWidth() * marker.getAnchorU(),
                    p.y - marker.getIcon().getHeight() * marker.getAnchorV(), mPaint);
        }
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    private void fill(Canvas canvas, Path path, int color) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        canvas.drawPath(path, mPaint);
    }

    private void stroke(Canvas canvas, Path path, int color, float width) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        canvas.drawPath(path, mPaint);
    }
}
