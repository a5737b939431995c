/*
 * Draws charging spots, spot clusters and the user's position on an AMap texture view, and ties
 * marker taps to a detail panel. Callers obtain the map through getMap, which configures gestures
 * and routes camera, marker, map click, touch and info-window events into this class before they
 * are forwarded to delegates set through the setters. New results arrive through refreshResult or
 * replaceSpots, which reuse markers whose Spot or Cluster key is still present and remove the
 * rest, keeping mSpotMarkers and mClusterMarkers in step with what is drawn. Location fixes update
 * one GPS marker and accuracy circle and centre the camera once, on the first fix, unless a touch
 * or donotMoveWhenLocationChanged has already cleared mOnlyOnce. Tapping a spot opens the panel
 * and shifts the camera so the marker sits above it, and mRefreshable stays false until the panel
 * is dismissed.
 */
package com.beltaza.app.ui.charging.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.Cluster;
import com.beltaza.app.ui.charging.Distance;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.route.SelectedPlug;
import com.beltaza.app.utils.JsonConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends TextureMapView implements AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, PanelFragment.IPanelManager,
        AMap.OnMapTouchListener {

    /**
     * Zoom used when centring on the GPS position, both for the first fix and when moveToGps
     * recentres.
     */
    public static final float DEFAULT_ZOOM = 15.0F;

    private AMap mAMap;
    private AMap.InfoWindowAdapter mInfoWindowAdapter;
    private AMap.OnCameraChangeListener mOnCameraChangeListener;
    private AMap.OnMarkerClickListener mOnMarkerClickListener;
    private AMap.OnMapClickListener mOnMapClickListener;
    private PanelFragment.IPanel mPanel;
    /**
     * Height in pixels of the detail panel, set by setPanel; onMarkerClick uses it to lift the
     * selected marker above the panel.
     */
    private int mPanelHeight;
    /**
     * Gap in pixels, 40dp converted in init, kept between the selected marker and the top of the
     * panel.
     */
    private int mMarkerShowHeight;
    private Marker mGpsMarker;
    private Circle mGpsCircle;
    private LatLng mGpsLocation;
    /**
     * Accuracy of the last fix, used as the accuracy circle radius; it stays 0 until a fix
     * arrives.
     */
    private float mGpsAccuracy;
    /**
     * Marker whose info window and panel are currently shown, or null when nothing is selected;
     * redraws hide and re-show its info window so the content follows updated data.
     */
    private Marker mLastMarker;
    /**
     * True until the camera has been centred once on a GPS fix; touches,
     * donotMoveWhenLocationChanged and restored state can clear it earlier so later fixes never
     * pull the camera away.
     */
    private boolean mOnlyOnce = true;
    /**
     * Markers keyed by the object they show; redraws find markers to reuse through Spot and
     * Cluster equality, so these maps rely on those types' equals and hashCode.
     */
    private Map<Spot, Marker> mSpotMarkers = new HashMap<>();
    private Map<Cluster, Marker> mClusterMarkers = new HashMap<>();
    /**
     * Position drawn for the GPS marker when no fix has arrived yet.
     */
    private LatLng mDefaultGps;
    /**
     * False while a spot panel is open after a tap, true after dismissal or a cluster tap; callers
     * read it through isRefreshable.
     */
    private boolean mRefreshable = true;
    private OnPanelChangedListener mOnPanelChangedListener;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
        init();
    }

    /**
     * Every constructor calls this, so the pixel gap is known before any marker tap.
     */
    private void init() {
        mMarkerShowHeight = AndroidUtils.dp2px(getContext(), 40);
    }

    public boolean isRefreshable() {
        return mRefreshable;
    }

    /**
     * Creates and configures the map once and caches it; the marker, camera and projection methods
     * below use mAMap directly, so this must be called before them.
     */
    public AMap getMap() {
        if (mAMap == null) {
            mAMap = super.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setCompassEnabled(false);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            // Disabling all gestures first and then re-enabling only zoom and scroll leaves rotate
            // and tilt off; swapping the order would switch zoom and scroll off again.
            mAMap.getUiSettings().setAllGesturesEnabled(false);
            mAMap.getUiSettings().setZoomGesturesEnabled(true);
            mAMap.getUiSettings().setScrollGesturesEnabled(true);
            mAMap.getUiSettings().setMyLocationButtonEnabled(false);
            mAMap.setMyLocationEnabled(true);
            mAMap.setMyLocationType(1);
            // This view registers itself as the map's listener for each event; the public setters
            // only store delegates, so they never replace these registrations.
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setInfoWindowAdapter(this);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnMapTouchListener(this);
        }
        return mAMap;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    /**
     * Reconciles drawn markers with an aggregation result: the live map is copied and cleared,
     * each result item takes over its old marker (removed from the copy) or gets a new one, and
     * whatever remains in the copy is no longer shown and is removed from the map. Old spots {A,
     * B} and result {B, C}: B is reused, C is added, A's marker is removed.
     */
    public void refreshResult(@NonNull BlockAggregation.Result result) {
        List<Spot> resultSpots = result.getData().getSpots();
        List<Spot> resultIndependentSpots = result.getData().getIndependentSpots();
        List<Cluster> resultClusters = result.getData().getClusters();
        // spot
        Map<Spot, Marker> spotMarkers = new HashMap<>(mSpotMarkers);
        mSpotMarkers.clear();
        for (Spot spot : resultSpots) {
            Marker marker = spotMarkers.get(spot);
            if (marker != null) {
                // already drawn
                marker.setObject(spot);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(JsonConfig.getMarkerIcon(getContext(), spot)));
                marker.hideInfoWindow();
                spotMarkers.remove(spot);
                mSpotMarkers.put(spot, marker);
            } else {
                addSpotMarker(spot);
            }
        }
        // Independent spots use the selection icon and wrap the spot in SelectedPlug, so a tap
        // takes the SelectedPlug branch of onMarkerClick and getInfoWindow leaves them to the
        // delegate adapter.
        for (int i = 0, size = resultIndependentSpots.size(); i < size; i++) {
            Spot spot = resultIndependentSpots.get(i);
            Marker marker = spotMarkers.get(spot);
            if (marker != null) {
                // already drawn
                SelectedPlug selectedPlug = new SelectedPlug(spot);
                marker.setObject(selectedPlug);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_select)));
                marker.hideInfoWindow();
                spotMarkers.remove(spot);
                mSpotMarkers.put(spot, marker);
            } else {
                addSpotMarker(spot);
                // addSpotMarker has just stored the new marker in mSpotMarkers, which is how it is
                // fetched here to swap its object and icon.
                Marker added = mSpotMarkers.get(spot);
                added.setObject(new SelectedPlug(spot));
                added.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_select)));
            }
        }
        for (Marker marker: spotMarkers.values()) {
            marker.remove();
        }
        // Hiding and then showing forces the selected marker's info window to be rebuilt from its
        // current object.
        if (mLastMarker != null) {
            mLastMarker.hideInfoWindow();
            mLastMarker.showInfoWindow();
        }
        // cluster
        Map<Cluster, Marker> clusterMarkers = new HashMap<>(mClusterMarkers);
        mClusterMarkers.clear();
        for (Cluster cluster: resultClusters) {
            Marker marker = clusterMarkers.get(cluster);
            if (marker != null) {
                // already drawn
                marker.setObject(cluster);
                clusterMarkers.remove(cluster);
                mClusterMarkers.put(cluster, marker);
            } else {
                addClusterMarker(cluster);
            }
        }
        for (Marker marker: clusterMarkers.values()) {
            marker.remove();
        }
    }

    public void addSpotMarker(Spot spot) {
        addSpotMarker(spot, true);
    }

    /**
     * Cluster markers are anchored at the bottom centre of their icon and carry the Cluster so
     * onMarkerClick can zoom into it.
     */
    public void addClusterMarker(Cluster cluster) {
        MarkerOptions markerOption = new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(new LatLng(cluster.getLat(), cluster.getLng()))
                .icon(BitmapDescriptorFactory.fromBitmap(JsonConfig.getClusterIcon(cluster, getContext())));
        Marker marker = mAMap.addMarker(markerOption);
        marker.setObject(cluster);
        mClusterMarkers.put(cluster, marker);
    }

    /**
     * With clickable false the marker gets no object, so onMarkerClick only passes it to the
     * delegate and getInfoWindow hands it to the delegate adapter.
     */
    public void addSpotMarker(Spot spot, boolean clickable) {
        Marker marker = mAMap.addMarker(new MarkerOptions()
                .title(spot.getName())
                .snippet(spot.getAddress())
                .setInfoWindowOffset(0, JsonConfig.getInfoHeight())
                .position(spot.getLatLng())
                .anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromBitmap(JsonConfig.getMarkerIcon(getContext(), spot))));
        if (clickable) {
            marker.setObject(spot);
        }
        mSpotMarkers.put(spot, marker);
        // If the selected marker showed an equal spot, selection moves to the new marker and its
        // info window opens, so the selection survives the redraw.
        if (mLastMarker != null && mLastMarker.getObject().equals(spot)) {
            mLastMarker = marker;
            marker.showInfoWindow();
        }
    }

    /**
     * Shows exactly the given spots and no clusters: every cluster marker goes, matching spot
     * markers are reused with fresh icons, new ones are added and all others removed, as in the
     * spot pass of refreshResult.
     */
    public void replaceSpots(@NonNull List<Spot> spots) {
        removeClusterMarkers();
        Map<Spot, Marker> spotMarkers = new HashMap<>(mSpotMarkers);
        mSpotMarkers.clear();
        for (Spot spot : spots) {
            Marker marker = spotMarkers.get(spot);
            if (marker != null) {
                // already drawn
                marker.setObject(spot);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(JsonConfig.getMarkerIcon(getContext(), spot)));
                marker.hideInfoWindow();
                spotMarkers.remove(spot);
                mSpotMarkers.put(spot, marker);
            } else {
                addSpotMarker(spot);
            }
        }
        for (Marker marker: spotMarkers.values()) {
            marker.remove();
        }
        if (mLastMarker != null) {
            mLastMarker.hideInfoWindow();
            mLastMarker.showInfoWindow();
        }
    }

    public void removeClusterMarkers() {
        for (Marker marker : mClusterMarkers.values()) {
            marker.remove();
        }
        mClusterMarkers.clear();
    }

    public void removeSpotMarkers() {
        for (Marker marker : mSpotMarkers.values()) {
            marker.remove();
        }
        mSpotMarkers.clear();
    }

    /**
     * Delegates receive events after this view's own handling; cluster taps are handled here and
     * never reach the marker delegate.
     */
    public void setOnCameraChangeListener(AMap.OnCameraChangeListener onCameraChangeListener) {
        mOnCameraChangeListener = onCameraChangeListener;
    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener onMarkerClickListener) {
        mOnMarkerClickListener = onMarkerClickListener;
    }

    public void setOnMapClickListener(AMap.OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /**
     * The delegate's getInfoContents supplies the window for markers carrying neither a Spot nor a
     * Distance.
     */
    public void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter) {
        mInfoWindowAdapter = infoWindowAdapter;
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public void onLocationChanged(AMapLocation aMapLocation) {
        onLocationChanged(aMapLocation, true);
    }

    /**
     * Stores the fix, then, when move is true, centres the camera if this is the first time and
     * redraws the GPS marker; the panel is notified either way so it can read the new position
     * through getLocation.
     */
    public void onLocationChanged(AMapLocation aMapLocation, boolean move) {
        mGpsLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        mGpsAccuracy = aMapLocation.getAccuracy();
        if (move) {
            move();
        }
        if (mPanel != null) {
            mPanel.onLocationChanged();
        }
    }

    /**
     * Only the first call after mOnlyOnce was set animates the camera; later calls just redraw the
     * GPS marker.
     */
    private void move() {
        if (mGpsLocation != null) {
            if (mOnlyOnce) {
                mOnlyOnce = false;
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mGpsLocation, DEFAULT_ZOOM));
            }
            drawGpsLocation();
        }
    }

    /**
     * Uses the default position before the first fix and does nothing when neither is set; no
     * distance text is passed, so the marker's info window is the transparent layout.
     */
    public void drawGpsLocation() {
        LatLng latLng = mGpsLocation;
        if (latLng == null) {
            latLng = mDefaultGps;
        }
        if (latLng != null) {
            drawGpsLocation(latLng, null, R.drawable.ic_marker_local, 0.5f, false);
        }
    }

    /**
     * Creates the GPS marker and accuracy circle on first use and updates them in place
     * afterwards, so one of each exists. The marker carries a Distance holding the text, yOffset
     * is the vertical anchor, isShow opens its info window, and z-index 12 draws it over markers
     * with a lower z-index.
     */
    public void drawGpsLocation(@NonNull LatLng latLng, String distance, @DrawableRes int icon, float yOffset, boolean isShow) {
        if (mGpsMarker == null) {
            mGpsMarker = mAMap.addMarker(new MarkerOptions()
                    .title(distance)
                    .setInfoWindowOffset(0, -10)
                    .position(latLng)
                    .zIndex(12)
                    .anchor(0.5f, yOffset)
                    .icon(BitmapDescriptorFactory.fromResource(icon)));
            mGpsMarker.setObject(new Distance(distance));
            mGpsCircle = mAMap.addCircle(new CircleOptions().
                    center(latLng).
                    radius(mGpsAccuracy).fillColor(0x333395FF).
                    strokeColor(0x00FFFFFF));
            if (isShow) {
                mGpsMarker.showInfoWindow();
            }
        } else {
            mGpsMarker.setIcon(BitmapDescriptorFactory.fromResource(icon));
            mGpsMarker.setTitle(distance);
            mGpsMarker.setObject(new Distance(distance));
            mGpsMarker.setPosition(latLng);
            // The circle radius comes from the last fix's accuracy, not from the arguments, so
            // redrawing at the default position keeps the last radius.
            mGpsCircle.setCenter(latLng);
            mGpsCircle.setRadius(mGpsAccuracy);
            if (isShow) {
                mGpsMarker.showInfoWindow();
            }
        }
    }

    /**
     * Toggles between two views: when the camera already targets exactly the GPS position and
     * spots are drawn, it frames the fix with the two spots farthest from it; otherwise it
     * recentres on the fix at DEFAULT_ZOOM. Nothing happens before a fix.
     */
    public void moveToGps() {
        if (mGpsLocation != null) {
            if (mAMap.getCameraPosition().target.equals(mGpsLocation) && mSpotMarkers != null && mSpotMarkers.size() > 0) {
                mAMap.animateCamera(getZoom(new ArrayList<>(mSpotMarkers.keySet()), mGpsLocation), DEFAULT_MAP_ANIMATION_DELAY, null);
            } else {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mGpsLocation, DEFAULT_ZOOM), DEFAULT_MAP_ANIMATION_DELAY, null);
            }
        }
    }

    /**
     * Keeps the two spots farthest from ll: the first two fill the slots, then each later spot
     * replaces slot 0 if farther, and the spot pushed out replaces slot 1 if farther than it.
     * Distances 3, 8, 5: slots [3, 8]; 5 beats 3, so slot 0 becomes 5 and 3 loses to 8, giving [5,
     * 8]. The bounds cover those points and ll with no padding.
     */
    private CameraUpdate getZoom(List<Spot> spots, LatLng ll) {
        DLatLng[] latLngs = new DLatLng[2];
        for (Spot spot: spots) {
            LatLng latLng = spot.getLatLng();
            DLatLng dLatLng = new DLatLng(latLng, MapUtils.calculateLineDistance(latLng, ll));
            if (latLngs[0] == null) {
                latLngs[0] = dLatLng;
            } else if (latLngs[1] == null) {
                latLngs[1] = dLatLng;
            } else {
                DLatLng tLatLng;
                if (latLngs[0].distance < dLatLng.distance) {
                    tLatLng = latLngs[0];
                    latLngs[0] = dLatLng;
                    dLatLng = tLatLng;
                }
                if (latLngs[1].distance < dLatLng.distance) {
                    latLngs[1] = dLatLng;
                }
            }
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (latLngs[0] != null) {
            builder.include(latLngs[0].getLatLng());
        }
        if (latLngs[1] != null) {
            builder.include(latLngs[1].getLatLng());
        }
        builder.include(ll);
        return CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
    }

    /**
     * Frames the clusters around the GPS fix only when asked and a fix exists; otherwise the
     * bounds cover all clusters.
     */
    public CameraUpdate getClusterZoom(List<Cluster> spots, boolean isLocation) {
        CameraUpdate cameraUpdate;
        if (isLocation && mGpsLocation != null) {
            cameraUpdate = getClusterZoom(spots, mGpsLocation);
        } else {
            cameraUpdate = getClusterZoom(spots);
        }
        return cameraUpdate;
    }

    /**
     * Same farthest-two selection as the spot version of getZoom, applied to cluster positions.
     */
    private CameraUpdate getClusterZoom(List<Cluster> spots, LatLng ll) {
        DLatLng[] latLngs = new DLatLng[2];
        for (Cluster spot: spots) {
            LatLng latLng = spot.getLatLng();
            DLatLng dLatLng = new DLatLng(latLng, MapUtils.calculateLineDistance(latLng, ll));
            if (latLngs[0] == null) {
                latLngs[0] = dLatLng;
            } else if (latLngs[1] == null) {
                latLngs[1] = dLatLng;
            } else {
                DLatLng tLatLng;
                if (latLngs[0].distance < dLatLng.distance) {
                    tLatLng = latLngs[0];
                    latLngs[0] = dLatLng;
                    dLatLng = tLatLng;
                }
                if (latLngs[1].distance < dLatLng.distance) {
                    latLngs[1] = dLatLng;
                }
            }
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (latLngs[0] != null) {
            builder.include(latLngs[0].getLatLng());
        }
        if (latLngs[1] != null) {
            builder.include(latLngs[1].getLatLng());
        }
        builder.include(ll);
        return CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
    }

    public CameraUpdate getClusterZoom(List<Cluster> spots) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (Cluster spot: spots) {
            builder.include(spot.getLatLng());
        }
        return CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
    }

    /**
     * Without a fix the bounds cover every spot; with one they cover the fix and the two spots
     * farthest from it.
     */
    public CameraUpdate getZoom(List<Spot> spots) {
        CameraUpdate cameraUpdate;
        if (mGpsLocation == null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (Spot spot: spots) {
                builder.include(spot.getLatLng());
            }
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
        } else {
            cameraUpdate = getZoom(spots, mGpsLocation);
        }
        return cameraUpdate;
    }

    private void addLatLng(LatLngBounds.Builder builder, LatLng ll, LatLng latLng) {
        double lat = Math.abs(ll.latitude - latLng.latitude);
        double lng = Math.abs(ll.longitude - latLng.longitude);
        builder.include(latLng);
        builder.include(new LatLng(ll.latitude - lat, ll.longitude - lng));
        builder.include(new LatLng(ll.latitude + lat, ll.longitude - lng));
        builder.include(new LatLng(ll.latitude - lat, ll.longitude + lng));
    }

    public void setDefaultGps(LatLng latLng) {
        mDefaultGps = latLng;
    }

    /**
     * Builds the whole window by object type: a Spot gets its icon and an operator and status
     * line, a Distance gets its text with a unit suffix or a transparent view when the text is
     * empty, and any other object falls back to the delegate's getInfoContents, or null when no
     * delegate is set.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = null;
        Object object = marker.getObject();
        if (object instanceof Spot) {
            Spot spot = ((Spot) object);
            view = inflate(getContext(), R.layout.item_plug_info_window, null);
            ImageView icon = (ImageView) AndroidUtils.get(view, R.id.icon);
            TextView content = (TextView) AndroidUtils.get(view, R.id.content);
            icon.setImageBitmap(JsonConfig.getIcon(getContext(), (Spot) object));
            content.setText(String.format("%s | %s", JsonConfig.getOperatorType(spot.getOperateType()),
                    Spot.getStatusName(spot.getStatus(), spot.getLink())));
        } else if (object instanceof Distance) {
            Distance distance = (Distance) object;
            if (TextUtils.isEmpty(distance.getDistance())) {
                view = inflate(getContext(), R.layout.layout_transparent, null);
            } else {
                view = inflate(getContext(), R.layout.item_plug_distance_info_window, null);
                TextView content = (TextView) AndroidUtils.get(view, R.id.content);
                content.setText(String.format("%s公里", distance.getDistance()));
            }
        } else if (mInfoWindowAdapter != null) {
            view = mInfoWindowAdapter.getInfoContents(marker);
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoContents(marker) : null;
    }

    /**
     * The panel is closed before the delegate sees the click.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        dismissPanel();
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    /**
     * Clears the selection and closes the panel; onDismiss fires whenever a panel is attached,
     * even if it was already closed.
     */
    public void dismissPanel() {
        mRefreshable = true;
        if (mLastMarker != null) {
            mLastMarker.hideInfoWindow();
            mLastMarker = null;
        }
        if (mPanel != null) {
            mPanel.dismiss();
            if (mOnPanelChangedListener != null) {
                mOnPanelChangedListener.onDismiss();
            }
        }
    }

    /**
     * Called by the panel: type 1 removes the selected marker from the map and from mSpotMarkers
     * (values().remove drops the entry mapped to it) and clears the selection; any other type
     * re-shows its info window to pick up new data.
     */
    @Override
    public void statusChange(int type) {
        if (mLastMarker != null) {
            if (type == 1) {
                mSpotMarkers.values().remove(mLastMarker);
                mLastMarker.remove();
                mLastMarker = null;
            } else {
                mLastMarker.hideInfoWindow();
                mLastMarker.showInfoWindow();
            }
        }
    }

    @Override
    public LatLng getLocation() {
        return mGpsLocation;
    }

    /**
     * panelHeight feeds the camera offset in onMarkerClick; a panel attached while nothing is
     * selected is dismissed at once, so panel must not be null here.
     */
    public void setPanel(PanelFragment.IPanel panel, int panelHeight) {
        mPanel = panel;
        mPanelHeight = panelHeight;
        if (mLastMarker == null) {
            mPanel.dismiss();
        }
    }

    /**
     * The corner getters map the view's pixel corners to coordinates through the current
     * projection, giving the visible area.
     */
    public LatLng getTopLeftLatLng() {
        Projection projection = mAMap.getProjection();
        Point point = new Point(0, 0);
        return projection.fromScreenLocation(point);
    }

    public LatLng getTopRightLatLng() {
        Projection projection = mAMap.getProjection();
        Point point = new Point(getWidth(), 0);
        return projection.fromScreenLocation(point);
    }

    public LatLng getBottomLeftLatLng() {
        Projection projection = mAMap.getProjection();
        Point point = new Point(0, getHeight());
        return projection.fromScreenLocation(point);
    }

    public LatLng getBottomRightLatLng() {
        Projection projection = mAMap.getProjection();
        Point point = new Point(getWidth(), getHeight());
        return projection.fromScreenLocation(point);
    }

    /**
     * Any touch cancels the first-fix centring, so a late fix cannot move the camera after the
     * user has moved the map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        mOnlyOnce = false;
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Only mOnlyOnce is saved, so a recreated view does not centre on the fix again once it
     * already has.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.mOnlyOnce = mOnlyOnce;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState built by onSaveInstanceState; any other Parcelable
        // fails this cast.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mOnlyOnce = ss.mOnlyOnce;
    }

    /**
     * Calling this before the first fix keeps location updates from moving the camera at all.
     */
    public void donotMoveWhenLocationChanged() {
        mOnlyOnce = false;
    }


    /**
     * Carries mOnlyOnce across recreation as an int, 1 or 0; the parcel constructor must read
     * fields in the order writeToParcel writes them.
     */
    public static class SavedState extends View.BaseSavedState {
        boolean mOnlyOnce;

        public SavedState(Parcel source) {
            super(source);
            mOnlyOnce = source.readInt() != 0;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(mOnlyOnce ? 1 : 0);
        }

        /**
         * Parcelable needs this static creator to rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * Acts as if the spot's marker had been tapped; does nothing when no marker is drawn for an
     * equal spot.
     */
    public void showSpotInfo(Spot spot) {
        Marker marker = mSpotMarkers.get(spot);
        if (marker != null) {
            onMarkerClick(marker);
        }
    }

    /**
     * 监测电桩点击
     */
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        if (object instanceof Spot) {
            // A spot tap selects the marker, opens the panel, then moves the camera so the marker
            // ends up just above the panel.
            marker.showInfoWindow();
            mLastMarker = marker;
            if (mPanel != null) {
                mPanel.show(this, (Spot) object);
                if (mOnPanelChangedListener != null){
                    mOnPanelChangedListener.onShow();
                }
            }
            Projection projection = mAMap.getProjection();
            Point markPoint = projection.toScreenLocation(mLastMarker.getPosition());
            // 获取map center
            Point point = projection.toScreenLocation(mAMap.getCameraPosition().target);
            // move view top, spot bottom equals mPanleHeight
            int offset = mPanelHeight - point.y + mMarkerShowHeight;
            markPoint.offset(0, offset);
            LatLng latLng = projection.fromScreenLocation(markPoint);
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mAMap.getCameraPosition().zoom));
            // Refreshing stays paused while the panel is open, until dismissPanel sets the flag
            // again.
            mRefreshable = false;
        } else if (object instanceof Cluster) {
            // move zoom
            Cluster cluster = (Cluster) marker.getObject();
            // Picks the next zoom: multi-item clusters jump to country, then province level; any
            // cluster below city level goes to city; a single-item cluster then goes straight to
            // LEVEL_SPOTS; larger ones step through fixed levels and finally one level at a time.
            // Zoom 12 with 3 items gives 13.75; zoom 8 with 1 item gives LEVEL_CITY.
            float currentZoom = mAMap.getCameraPosition().zoom;
            float zoom;
            if (currentZoom < LEVEL_COUNTRY && cluster.getCount() > 1) {
                zoom = LEVEL_COUNTRY;
            } else if (currentZoom < LEVEL_PROVINCE && cluster.getCount() > 1) {
                zoom = LEVEL_PROVINCE;
            } else if (currentZoom < LEVEL_CITY) {
                zoom = LEVEL_CITY;
            } else if (1 == cluster.getCount()) {
                zoom = LEVEL_SPOTS;
            } else if (currentZoom < 11.833333F) {
                zoom = 11.833333F;
            } else if (currentZoom < 13.75F) {
                zoom = 13.75F;
            } else if (currentZoom < 15.4F) {
                zoom = 15.4F;
            } else if (currentZoom < 17.4F) {
                zoom = 17.4F;
            } else {
                zoom = currentZoom + 1;
            }
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(cluster.getLat(), cluster.getLng()), zoom), null);
            mRefreshable = true;
            // Cluster taps return here, so the delegate listener never sees them.
            return true;
        } else if (object instanceof SelectedPlug) {
            marker.showInfoWindow();
            mLastMarker = marker;
            if (mPanel != null) {
                mPanel.show(this, ((SelectedPlug) object).getPlug());
                if (mOnPanelChangedListener != null){
                    mOnPanelChangedListener.onShow();
                }
            }
            Projection projection = mAMap.getProjection();
            Point markPoint = projection.toScreenLocation(mLastMarker.getPosition());
            // 获取map center
            Point point = projection.toScreenLocation(mAMap.getCameraPosition().target);
            // move view top, spot bottom equals mPanleHeight
            int offset = mPanelHeight - point.y + mMarkerShowHeight;
            markPoint.offset(0, offset);
            LatLng latLng = projection.fromScreenLocation(markPoint);
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mAMap.getCameraPosition().zoom));
            mRefreshable = false;
        }

        // The delegate's answer becomes the return value, so a delegate must be set before any
        // marker is tapped.
        return mOnMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * Holds a position together with its distance to the reference point, for the farthest-two
     * selection in getZoom and getClusterZoom.
     */
    private static class DLatLng {
        public double lat;
        public double lng;
        public double distance;

        public DLatLng(LatLng latLng, double distance) {
            lat = latLng.latitude;
            lng = latLng.longitude;
            this.distance = distance;
        }

        public LatLng getLatLng() {
            return new LatLng(lat, lng);
        }
    }

    /**
     * Notified when a marker tap opens the panel and when dismissPanel closes it.
     */
    public interface OnPanelChangedListener {
        void onShow();
        void onDismiss();
    }

    public void setOnPanelChangedListener(OnPanelChangedListener onPanelChangedListener){
        mOnPanelChangedListener = onPanelChangedListener;
    }

    /**
     * Duration in milliseconds of the camera animations started by moveToGps.
     */
    public static final long DEFAULT_MAP_ANIMATION_DELAY = 1000L;

    /**
     * Dragging the map closes the panel; plain taps reach onMapClick instead.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                dismissPanel();
                break;
            }
        }
    }

    /**
     * Zoom targets for the cluster tap ladder in onMarkerClick.
     */
    public static final float LEVEL_COUNTRY = 4;
    public static final float LEVEL_PROVINCE = 7;
    public static final float LEVEL_CITY = 10;
    public static final float LEVEL_SPOTS = 18;
}
