/*
 * Base map screen for plug listings that subclasses extend through hasScan, hasFilter,
 * getPanelHeight and the map callbacks. onCreate picks the starting centre and zoom. onViewCreated
 * connects the MapView to the panel, fetches the AMap once and registers listeners, then inflates
 * the scan or filter UI only when a subclass enables it. Camera callbacks keep mCurrentLatLng and
 * mCurrentZoom up to date, so a recreated view reopens where the user left off. onDestroyView
 * destroys the map and nulls mAMap, which makes the next onViewCreated fetch a fresh map and
 * register its listeners again.
 */
package com.beltaza.app.ui.charging.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.ui.charging.filter.IFilter;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.view.FilterLayout;
import com.beltaza.app.utils.Actions;

/**
 * 插座列表Map模式
 */
public abstract class BasePlugsMapFragment extends BaseFragment implements AMap.OnMapClickListener
        , AMap.OnMarkerClickListener
        , AMap.OnMarkerDragListener
        , AMap.OnCameraChangeListener
        , AMap.OnMapLoadedListener
        , AMapLocationListener
        , IFilter
        , View.OnClickListener
        , MapView.OnPanelChangedListener {

    protected static final int DEFAULT_REQUEST_DELAY = 300;
    public AMap mAMap;
    /**
     * Stays null when the app had no cached location at creation, and is handed to MapView as is.
     */
    protected LatLng mDefaultGps;
    protected LatLng mCurrentLatLng;
    protected float mCurrentZoom;
    @Bind(R.id.distance_select_stub)
    protected ViewStub mDistanceSelectStub;
    @Bind(R.id.map_view)
    protected MapView mMapView;
    /**
     * Reset to -1 each time the view is destroyed, so subclasses start from an unset level on the
     * next view.
     */
    protected int mMarkerLevel = -1;
    /**
     * These four views exist only when hasScan inflates the scan stub, where they are assigned by
     * hand; onDestroyView sets them back to null.
     */
    @Nullable
    @Bind(R.id.status_message)
    TextView mStatusMessage;
    @Nullable
    @Bind(R.id.status_message_layout)
    LinearLayout mStatusMessageLayout;
    @Nullable
    @Bind(R.id.scan)
    FloatingActionButton mScan;
    @Nullable
    @Bind(R.id.route)
    FloatingActionButton mRoute;
    @Bind(R.id.map_zoom_in)
    ImageView mMapZoomIn;
    @Bind(R.id.map_zoom_out)
    ImageView mMapZoomOut;
    @Bind(R.id.location)
    ImageView mLocation;
    @Bind(R.id.scale)
    MapScaleView mScale;
    @Bind(R.id.scan_view_stub)
    ViewStub mScanViewStub;
    @Bind(R.id.filter_container)
    FrameLayout mFilterContainer;
    @Bind(R.id.map_container)
    FrameLayout mMapContainer;
    @Bind(R.id.filter_stub)
    ViewStub mFilterStub;
    /**
     * Subclasses must set mFilterItem before onViewCreated when hasFilter returns true, because
     * its titles are read there.
     */
    protected PanelFragment.IPanel mPanel;
    protected FilterItem mFilterItem;
    protected FilterLayout mFilterLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getLocation() != null) {
            mCurrentLatLng = App.getLocation().getLatLng();
            mDefaultGps = mCurrentLatLng;
        } else {
            // With no cached location only the centre gets a fixed fallback; mDefaultGps stays
            // null.
            mCurrentLatLng = new LatLng(39.9161321069, 116.3958193161);
        }
        mCurrentZoom = 15;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.resume();
    }

    @Override
    public void onPause() {
        // The map is paused before super.onPause, the mirror image of onResume, which resumes it
        // after super.
        mMapView.pause();
        super.onPause();
    }

    @Override
    public void prePause() {
        // prePause can run when no view exists yet, and then mMapView would be null.
        if (isViewCreated()) {
            mMapView.dismissPanel();
        }
    }

    @Override
    protected String getName() {
        return "地图";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plugs_map_layout, container, false);
    }

    @Override
    public boolean onBackPressed() {
        // The short circuit matters because mFilterLayout exists only when hasFilter is true. Back
        // is consumed only when an open filter was actually dismissed.
        if (hasFilter() && mFilterLayout.dismissCurrentFilter()) {
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Must give the same answer for the whole lifetime, because onViewCreated, onBackPressed and
     * the filter callbacks all rely on it.
     */
    protected boolean hasFilter() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView.onCreate has to run before init calls getMap, and the panel is attached before
        // the camera first moves.
        mMapView.onCreate(savedInstanceState);
        mMapView.setPanel(mPanel, getPanelHeight());
        init();
        mMapView.setDefaultGps(mDefaultGps);
        mMapView.drawGpsLocation();
        if (hasScan()) {
            // A ViewStub can be inflated only once; each view creation brings a new stub, so this
            // runs once per view.
            View scanView = mScanViewStub.inflate();
            mStatusMessage = (TextView) scanView.findViewById(R.id.status_message);
            mStatusMessageLayout = (LinearLayout) scanView.findViewById(R.id.status_message_layout);
            mScan = (FloatingActionButton) scanView.findViewById(R.id.scan);
            // Scan and route are wired by hand because the binder attaches onClick only to the
            // location and zoom buttons.
            mScan.setOnClickListener(this);
            mRoute = (FloatingActionButton) scanView.findViewById(R.id.route);
            mRoute.setOnClickListener(this);
        }
        if (hasFilter()) {
            mFilterLayout = (FilterLayout) mFilterStub.inflate();
            mFilterLayout.setNearName(mFilterItem.getTitleNearby());
            mFilterLayout.setSortName(mFilterItem.getTitleSort());
            mFilterLayout.setOnSelectedListener(new FilterLayout.OnSelectedListener() {
                @Override
                public void onSelected(String tag) {
                    mMapView.dismissPanel();
                }
            });
            mFilterLayout.init(getChildFragmentManager());
            // The sort tab is hidden, so only the nearby choice is offered.
            mFilterLayout.setVisibility("sort", View.GONE);
        }
    }

    protected int getPanelHeight() {
        // Converts 280 dp to pixels; for example, on a screen with density 2 this gives 560 px.
        return AndroidUtils.dp2px(getContext(), 280);
    }

    private void init() {
        // Fetches the map and registers listeners only once per view; onDestroyView nulls mAMap so
        // a new view repeats this. The camera move below runs on every call.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, mCurrentZoom));
    }

    protected boolean hasScan() {
        return false;
    }

    /**
     * 设置amap的各项监听
     */
    private void setUpMap() {
        // Drag and load listeners go straight to AMap, while marker click, camera, map click and
        // panel listeners are handed to MapView.
        mAMap.setOnMarkerDragListener(this);
        mAMap.setOnMapLoadedListener(this);
        mMapView.setOnMarkerClickListener(this);
        mMapView.setOnCameraChangeListener(this);
        mMapView.setOnMapClickListener(this);
        mMapView.setOnPanelChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // The map view is detached from its parent before it is destroyed, then the map's overlays
        // are cleared and mAMap is dropped so init fetches a new one.
        ViewGroup parent = (ViewGroup) mMapView.getParent();
        if (parent != null) {
            parent.removeView(mMapView);
        }
        mMapView.onDestroy();
        mAMap.clear();
        mAMap = null;
        mMarkerLevel = -1;
        mStatusMessage = null;
        mStatusMessageLayout = null;
        mScan = null;
        mRoute = null;
        mFilterLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guards against calls that arrive when no map view is bound.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @OnClick({R.id.location, R.id.map_zoom_in, R.id.map_zoom_out})
    @Override
    public void onClick(View v) {
        // The scan and route cases are reached only through the listeners set by hand in
        // onViewCreated.
        switch (v.getId()) {
            case R.id.location:
                moveLocation();
                break;
            case R.id.scan:
                Analysis.onEvent(getActivity(), "扫一扫-地图-充电");
                showCameraWithCheck();
                break;
            case R.id.map_zoom_in:
                mMapView.donotMoveWhenLocationChanged();
                // Zooms only when the current level is below the map's maximum; at the maximum a
                // tap does nothing.
                if (mAMap.getCameraPosition().zoom < mAMap.getMaxZoomLevel()) {
                    mAMap.animateCamera(CameraUpdateFactory.zoomIn());
                }
                break;
            case R.id.map_zoom_out:
                mMapView.donotMoveWhenLocationChanged();
                if (mAMap.getCameraPosition().zoom > mAMap.getMinZoomLevel()) {
                    mAMap.animateCamera(CameraUpdateFactory.zoomOut());
                }
                break;
            case R.id.route:
                if (!App.isLogin()) {
                    Actions.login(getActivity());
                } else {
                    Actions.route(getActivity());
                }
                break;
        }
    }

    protected void moveLocation() {
        mMapView.moveToGps();
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Runs on every camera frame, so the scale bar follows the animation.
        mScale.refreshScaleView(mAMap);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Stores the final centre and zoom, which init reuses to restore the camera after the view
        // is recreated.
        mCurrentLatLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        mCurrentZoom = cameraPosition.zoom;
        Ln.e("current zoom --> " + mCurrentZoom);
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true tells AMap the click was handled, so its default marker behaviour does
        // not run.
        return true;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // AMap reports success as error code 0; a null result or any failed fix is ignored.
        if (aMapLocation != null && 0 == aMapLocation.getErrorCode()) {
            mMapView.onLocationChanged(aMapLocation);
        }
    }

    @Override
    public FilterItem getFilterItem() {
        return mFilterItem;
    }

    @Override
    public void onFilterSure() {
        // Marks the filter as changed, closes the open filter panel and refreshes both tab titles.
        // It works only when hasFilter created mFilterLayout.
        mFilterItem.setChanged(true);
        mFilterLayout.dismissCurrentFilter();
        mFilterLayout.setNearName(mFilterItem.getTitleNearby());
        mFilterLayout.setSortName(mFilterItem.getTitleSort());
    }

    @Override
    public void onCancel() {
        mFilterLayout.dismissCurrentFilter();
    }

    protected void activate() {
        // Subclasses call this to receive location fixes in onLocationChanged; deactivate must be
        // paired with it to stop them.
        LocationProvider.getInstance(getContext()).register(this);
    }

    protected void deactivate() {
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

}
