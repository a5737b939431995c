/*
 * Lets the user pick a start and end point on an AMap map, compares two driving routes and passes
 * the chosen one on to the next screen. Arguments seed the endpoints, cities and two range
 * figures. showParaSelect validates them, redraws the markers and asks AMapNavi for a route under
 * the first strategy, then the second, filling the two option panels in turn. Picking an address
 * in the selection screen, or swapping the endpoints, comes back through renderPosition and
 * showParaSelect, so every change recomputes both routes. Submit sends the selected strategy and
 * all route inputs to the next fragment. A single location fix recenters the map, then the
 * location listener is removed.
 */
package com.beltaza.app.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.PoiItem;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.INeedFinish;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Location;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.SimpleAnimationListener;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ManualRouteFrame extends BaseFragment implements AMap.OnMapClickListener, AMapLocationListener,
        AMap.OnMarkerClickListener, INeedFinish {
    /**
     * Zoom level used when centering on the user's location or on a newly picked point.
     */
    private static final int DEFAULT_ZOOM = 15;
    /**
     * Fallback for both range figures when the arguments do not supply them.
     */
    private static final int DEFAULT_DISTANCE = 300;
    @Bind(R.id.map)
    TextureMapView mMapView;
    @Bind(R.id.navi_start_edit)
    TextView mStartPointText;
    @Bind(R.id.navi_end_edit)
    TextView mEndPointText;
    @Bind(R.id.location)
    ImageView mLocation;
    /**
     * Request codes that tell onActivityResult whether the picked address replaces the start or
     * the end point.
     */
    private final int REQUEST_CODE_LOCATION_START = 200;
    private final int REQUEST_CODE_LOCATION_END = 300;
    @Bind(R.id.select_layout)
    View mOptionLayout;
    @Bind(R.id.option1_text)
    View mOption1Text;
    @Bind(R.id.option1_hint)
    TextView mOption1Hint;
    @Bind(R.id.option1_layout)
    View mOptionLayout1;
    @Bind(R.id.option2_text)
    TextView mOption2Text;
    @Bind(R.id.option2_hint)
    TextView mOption2Hint;
    @Bind(R.id.option2_layout)
    View mOptionLayout2;

    private AMap mAMap;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private Marker mLocationMarker;
    private RouteOverLay mRouteOverLay;
    /**
     * Routes computed for the two strategies, in calculation order: index 0 for mStrategys[0] and
     * index 1 for mStrategys[1]. showParaSelect clears the list before each calculation.
     */
    private final List<RouteOverLay> mDoubleRouteOverLays = new ArrayList<>();
    /**
     * Becomes true once any address has been picked, after which back asks for confirmation
     * instead of leaving at once.
     */
    private boolean mShowExitDialog = false;

    private String mStartCity;
    private String mEndCity;
    private String mStartAddress;
    private String mEndAddress;
    private LatLng mStartPoint;
    private LatLng mEndPoint;
    private AMapNavi mAMapNavi;

    /**
     * Null until a location is known, either from the app's cached location in onViewCreated or
     * from the first fix.
     */
    private LatLng mMyLocationPoint;
    /**
     * The strategy code currently selected in the option panel; startFragment passes it on, and
     * submit uses it to choose the analytics event.
     */
    private int mStrategy = 0;
    private int[] mStrategys = new int[2];

    /**
     * Both range figures are compared against RouteUtils.getSafeDistanceKM in showParaSelect and
     * on submit. Either one below that value blocks route calculation and submission.
     */
    private int mCurrentBatteryLifeDistance = DEFAULT_DISTANCE;
    private int mBatteryLifeDistance = mCurrentBatteryLifeDistance;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_manual_route, container, false);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes back while the confirmation is shown; only the confirm button
        // finishes the activity.
        if (mShowExitDialog) {
            CenterDialog.create(getContext(), null, "是否确认取消本次行程规划?", "取消", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }
            }, "确定", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            }).show();
            return true;
        }
        getActivity().finish();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each lookup defaults to the field's current value, so absent keys leave nulls or the
            // 300 default in place. The parcelable points have no default and stay null when
            // missing.
            mStartCity = bundle.getString("start_point_city", mStartCity);
            mEndCity = bundle.getString("end_point_city", mEndCity);
            mStartAddress = bundle.getString("start_point_address", mStartAddress);
            mEndAddress = bundle.getString("end_point_address", mEndAddress);
            mStartPoint = bundle.getParcelable("start_point");
            mEndPoint = bundle.getParcelable("end_point");
            mBatteryLifeDistance = bundle.getInt("car_info", mBatteryLifeDistance);
            mCurrentBatteryLifeDistance = bundle.getInt("current_battery_life", mCurrentBatteryLifeDistance);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected String getName() {
        return "手动规划";
    }

    @Subscribe
    @Override
    public void onNotify(Notify type) {
        switch (type.getType()) {
            case NotifyType.TYPE_LOGOUT: //用户退出登录
                Actions.main(4, "target_action_logout");
                break;
        }
    }

    /**
     * 停止定位
     */
    private void deactivate() {
        // Unregisters this fragment from the shared location provider; the same call runs from
        // onDestroyView and after the first good fix.
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    private void activate() {
        LocationProvider.getInstance(getContext()).register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resizes the window for the keyboard and starts with it hidden. The content container is
        // padded by the toolbar height so the map starts below the toolbar.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getContentView().setFitsSystemWindows(true);
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The map view must receive onCreate before getMap, and lifecycle calls in the same order
        // as the fragment's, as onResume, onPause and onDestroyView do.
        mMapView.onCreate(savedInstanceState);

        mAMap = mMapView.getMap();
        mAMap.setOnMapClickListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);

        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // Uses the app's last known location, if any, to center the map before the first live fix
        // arrives.
        Location location = App.getLocation();
        if (location != null) {
            mMyLocationPoint = new LatLng(location.getLatitude(), location.getLongitude());
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMyLocationPoint, DEFAULT_ZOOM));
        }

        mLocationMarker = mAMap.addMarker(new MarkerOptions()
                .title("我的位置")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_local)))
                .position(mMyLocationPoint));

        mStartMarker = mAMap.addMarker(new MarkerOptions()
                .title("起点")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start)))
                .position(mStartPoint)
                .setInfoWindowOffset(0, AndroidUtils.dp2px(App.Instance(), -5))
                .zIndex(10));

        mEndMarker = mAMap.addMarker(new MarkerOptions()
                .title("终点")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end)))
                .position(mEndPoint)
                .zIndex(11));
        // The start marker is created and removed straight away. Both markers are rebuilt again in
        // showParaSelect and renderPosition, which always remove and re-add them as a pair.
        mStartMarker.remove();
        mAMapNavi = AMapNavi.getInstance(getContext());
        try {
            // The two codes differ only in which single boolean flag passed to strategyConvert is
            // true. Index 0 is the one submit reports as highway-first and index 1 as no-highway.
            // If conversion throws, both stay 0 and mStrategy stays 0.
            mStrategys[0] = mAMapNavi.strategyConvert(false, false, false, true, false);
            mStrategys[1] = mAMapNavi.strategyConvert(false, true, false, false, false);
            mStrategy = mStrategys[0];
        } catch (Exception e) {
            Ln.e(e);
        }
        // The first option starts selected, matching mStrategy = mStrategys[0].
        mOption1Hint.setSelected(true);
        mOption1Text.setSelected(true);

        mStartPointText.setText(mStartAddress);
        mEndPointText.setText(mEndAddress);
        // Starts location updates, then immediately tries a route calculation from the arguments.
        // With missing endpoints this only shows the choose-start-and-destination toast.
        activate();
        showParaSelect();
    }

    @Override
    public void onDestroyView() {
        // Destroys the map before the base teardown, then releases the navigation instance and
        // stops location updates.
        mMapView.onDestroy();
        super.onDestroyView();
        mAMapNavi.destroy();
        deactivate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @OnClick({R.id.location, R.id.submit, R.id.switch_btn, R.id.navi_start_edit, R.id.navi_end_edit, R.id.option1_layout, R.id.option2_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location:
                // With no fix yet, re-registering asks the provider for a fresh location;
                // otherwise the camera recenters and keeps the user's current zoom.
                if (mMyLocationPoint == null) {
                    deactivate();
                    activate();
                } else {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMyLocationPoint, mAMap.getCameraPosition().zoom));
                }
                break;
            case R.id.submit:
                // Same checks and messages as showParaSelect, so submit only proceeds when that
                // method could have computed routes.
                if (mStartPoint == null || mEndPoint == null || TextUtils.isEmpty(mStartCity) || TextUtils.isEmpty(mEndCity)) {
                    Toost.message("请选择目的地和出发地");
                } else {
                    if (mBatteryLifeDistance < RouteUtils.getSafeDistanceKM()) {
                        Toost.message("驾驶车辆最大里程公里数太少了，建议选择别的方式出行");
                    } else if (mCurrentBatteryLifeDistance < RouteUtils.getSafeDistanceKM()) {
                        Toost.message(String.format(Locale.CHINA, "续航里程必须大于%d公里", RouteUtils.getSafeDistanceKM()));
                    } else {
                        // The analytics event is picked by comparing mStrategy to mStrategys[0];
                        // if both codes were equal, for example 0 after a failed strategyConvert,
                        // it would always report the first option.
                        startFragment();
                        if (mStrategy == mStrategys[0]) {
                            Analysis.onEvent(getActivity(), "选择是否高速--高速优先--行程规划");
                        } else {
                            Analysis.onEvent(getActivity(), "选择是否高速--不走高速--行程规划");
                        }
                    }
                }
                break;
            case R.id.switch_btn:
                // Swaps city, address and point together so each endpoint's three values stay
                // consistent, then recomputes both routes for the reversed trip.
                String temp = mStartCity;
                mStartCity = mEndCity;
                mEndCity = temp;

                String temp1 = mStartAddress;
                mStartAddress = mEndAddress;
                mEndAddress = temp1;

                LatLng temp2 = mStartPoint;
                mStartPoint = mEndPoint;
                mEndPoint = temp2;

                mStartPointText.setText(mStartAddress);
                mEndPointText.setText(mEndAddress);
                showParaSelect();
                break;
            case R.id.navi_start_edit:
                // Search hints are added only when a cached app location exists; otherwise the
                // address screen gets an empty bundle. Type 1 marks a start search and type 2 an
                // end search.
                Bundle bundle = new Bundle();
                if (App.getLocation() != null) {
                    bundle.putInt("type", 1);
                    bundle.putBoolean("searchWithStart", false);
                    bundle.putBoolean("showFlag", true);
                    bundle.putString("word", mStartPointText.getText().toString().trim());
                }
                Activities.startActivity(this, SelectAddressFragment.class, bundle, REQUEST_CODE_LOCATION_START);
                break;
            case R.id.navi_end_edit:
                bundle = new Bundle();
                if (App.getLocation() != null) {
                    bundle.putInt("type", 2);
                    bundle.putBoolean("searchWithStart", false);
                    bundle.putBoolean("showFlag", true);
                    bundle.putString("word", mEndPointText.getText().toString().trim());
                }
                Activities.startActivity(this, SelectAddressFragment.class, bundle, REQUEST_CODE_LOCATION_END);
                break;

            case R.id.option1_layout:
                // Option panels only change the selection highlight and the overlay styling;
                // routes are not recalculated here.
                renderRout(0);
                break;
            case R.id.option2_layout:
                renderRout(1);
                break;
        }
    }

    /**
     * Type 0 selects the first strategy and any other value selects the second. The chosen
     * option's hint, text and layout are marked selected and the other option's are cleared. The
     * overlays are then restyled on an IO thread while a blocking dialog is shown, and the dialog
     * is dismissed on the main thread on success or error.
     */
    private void renderRout(final int type) {
        if (type == 0) {
            mStrategy = mStrategys[0];
            mOption1Hint.setSelected(true);
            mOption1Text.setSelected(true);
            mOptionLayout1.setSelected(true);
            mOption2Hint.setSelected(false);
            mOption2Text.setSelected(false);
            mOptionLayout2.setSelected(false);
        } else {
            mStrategy = mStrategys[1];
            mOption1Hint.setSelected(false);
            mOption1Text.setSelected(false);
            mOptionLayout1.setSelected(false);
            mOption2Hint.setSelected(true);
            mOption2Text.setSelected(true);
            mOptionLayout2.setSelected(true);
        }
        final BlockDialog dialog = BlockDialog.create(getActivity()).show();
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Every overlay is taken off the map before restyling, so each one is added back
                // exactly once per call.
                for (RouteOverLay doubleRouteOverLay : mDoubleRouteOverLays) {
                    doubleRouteOverLay.removeFromMap();
                }
                if (type == 0) {
                    // For type 0, index 0 gets the selected bitmap, and the loop runs backwards so
                    // it is the last overlay added. For type 1, index 0 is unselected and all
                    // later indices are selected, so with two routes index 1 is highlighted.
                    for (int i = mDoubleRouteOverLays.size() - 1; i >= 0; i--) {
                        RouteOverLay doubleRouteOverLay = mDoubleRouteOverLays.get(i);
                        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
                        routeOverlayOptions.setNormalRoute(BitmapFactory.decodeResource(getResources(), i == 0 ? R.drawable.ic_nav_route_selected : R.drawable.ic_nav_route_unselected));
                        doubleRouteOverLay.setRouteOverlayOptions(routeOverlayOptions);
                        doubleRouteOverLay.setTrafficLine(false);
                        doubleRouteOverLay.addToMap();
                    }
                } else {
                    for (int i = 0; i < mDoubleRouteOverLays.size(); i++) {
                        RouteOverLay doubleRouteOverLay = mDoubleRouteOverLays.get(i);
                        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
                        routeOverlayOptions.setNormalRoute(BitmapFactory.decodeResource(getResources(), i == 0 ? R.drawable.ic_nav_route_unselected : R.drawable.ic_nav_route_selected));
                        doubleRouteOverLay.setRouteOverlayOptions(routeOverlayOptions);
                        doubleRouteOverLay.setTrafficLine(false);
                        doubleRouteOverLay.addToMap();
                    }
                }
                // Emits one item so the success action runs and dismisses the dialog; onCompleted
                // is never sent.
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                dialog.dismiss();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Ln.e(throwable);
                dialog.dismiss();
            }
        });
    }

    private void startFragment() {
        // Sends the same argument keys onCreate reads, plus the chosen strategy, so the next
        // screen gets the current, possibly edited or swapped, route inputs.
        Bundle bundle = new Bundle();
        bundle.putInt("strategy", mStrategy);
        bundle.putString("start_point_city", mStartCity);
        bundle.putString("end_point_city", mEndCity);
        bundle.putString("start_point_address", mStartAddress);
        bundle.putString("end_point_address", mEndAddress);
        bundle.putParcelable("start_point", mStartPoint);
        bundle.putParcelable("end_point", mEndPoint);
        bundle.putInt("car_info", mBatteryLifeDistance);
        bundle.putInt("current_battery_life", mCurrentBatteryLifeDistance);
        Activities.startActivity(this, NavigationPlugSelectFragment.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Any OK result, even with an unknown request code, reruns
        // showParaSelect.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOCATION_START:
                    renderPosition(data.getParcelableExtra("poi"), REQUEST_CODE_LOCATION_START);
                    break;
                case REQUEST_CODE_LOCATION_END:
                    renderPosition(data.getParcelableExtra("poi"), REQUEST_CODE_LOCATION_END);
                    break;
            }
            showParaSelect();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a valid fix. The fragment moves its own marker, recenters at the
        // default zoom and unregisters, so only the first good fix moves the camera.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mMyLocationPoint = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mLocationMarker.setPosition(mMyLocationPoint);
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMyLocationPoint, DEFAULT_ZOOM));
            deactivate();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes marker taps, so the map does not apply its default marker
        // behavior.
        return true;
    }

    private void renderPosition(PoiItem poiItem, int requestCode) {
        // Clears the single-route overlay field; the two-route overlays are only removed from the
        // map here, and showParaSelect clears their list.
        if (mRouteOverLay != null) {
            mRouteOverLay.removeFromMap();
            mRouteOverLay = null;
        }
        if (poiItem != null) {
            // A null POI changes nothing except dropping the overlay above. Any real pick arms the
            // back-confirmation and hides the option panel until routes are recomputed.
            mShowExitDialog = true;
            for (RouteOverLay doubleRouteOverLay : mDoubleRouteOverLays) {
                doubleRouteOverLay.removeFromMap();
            }
            toggleVisibility(mOptionLayout, false);
            LatLng point = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, DEFAULT_ZOOM));
            if (requestCode == REQUEST_CODE_LOCATION_START) {
                // Both markers are removed and re-added so the end marker, with its higher
                // z-index, is recreated alongside the new start marker. The start branch fills the
                // start city, address, point and label; the end branch mirrors it for the end.
                mStartMarker.remove();
                mEndMarker.remove();
                mEndMarker = mAMap.addMarker(new MarkerOptions()
                        .title("终点")
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end)))
                        .position(mEndPoint)
                        .zIndex(11));
                mStartCity = poiItem.getCityName();
                mStartAddress = poiItem.getTitle();
                mStartPoint = point;
                mStartMarker = mAMap.addMarker(new MarkerOptions()
                        .title("起点")
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start)))
                        .position(mStartPoint)
                        .setInfoWindowOffset(0, AndroidUtils.dp2px(App.Instance(), -5))
                        .zIndex(10));
                mStartPointText.setText(poiItem.getTitle());
            } else {
                mStartMarker.remove();
                mEndMarker.remove();
                mStartMarker = mAMap.addMarker(new MarkerOptions()
                        .title("起点")
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start)))
                        .position(mStartPoint)
                        .setInfoWindowOffset(0, AndroidUtils.dp2px(App.Instance(), -5))
                        .zIndex(10));
                mEndCity = poiItem.getCityName();
                mEndAddress = poiItem.getTitle();
                mEndPoint = point;
                mEndMarker = mAMap.addMarker(new MarkerOptions()
                        .title("终点")
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end)))
                        .position(mEndPoint)
                        .zIndex(11));
                mEndPointText.setText(poiItem.getTitle());
            }

        }
    }

    /**
     * Animates only when the visibility actually changes, so repeated hide or show calls do
     * nothing.
     */
    private void toggleVisibility(final View view, boolean show) {
        if (show && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // After the slide-in finishes, the camera is fitted to both endpoints with
                    // 40dp padding, so the map frames the route once the panel no longer covers
                    // it.
                    if (mStartPoint != null && mEndPoint != null) {
                        LatLngBounds b = LatLngBounds.builder().include(mStartPoint).include(mEndPoint).build();
                        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b, AndroidUtils.dp2px(getContext(), 40)));
                    }
                }
            });
            animation.setDuration(300);
            view.setAnimation(animation);
            animation.start();
        } else if (!show && view.getVisibility() != View.GONE) {
            // Hiding sets GONE before the slide-out animation starts.
            view.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
            animation.setDuration(300);
            view.setAnimation(animation);
            animation.start();
        }

    }

    private void showParaSelect() {
        // Checks run in order and stop at the first failure: both points and cities must be set,
        // then the maximum range and then the current range must each reach the safe distance.
        // Only when all pass are markers rebuilt and routes requested.
        if (mStartPoint == null || mEndPoint == null || TextUtils.isEmpty(mStartCity) || TextUtils.isEmpty(mEndCity)) {
            Toost.message("请选择目的地和出发地");
        } else if (mBatteryLifeDistance < RouteUtils.getSafeDistanceKM()) {
            Toost.message("驾驶车辆最大里程公里数太少了，建议选择别的方式出行");
        } else if (mCurrentBatteryLifeDistance < RouteUtils.getSafeDistanceKM()) {
            Toost.message(String.format(Locale.CHINA, "续航里程必须大于%d公里", RouteUtils.getSafeDistanceKM()));
        } else {
            toggleVisibility(mOptionLayout, false);
            mStartMarker.remove();
            mEndMarker.remove();
            mStartMarker = mAMap.addMarker(new MarkerOptions()
                    .title("起点")
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start)))
                    .position(mStartPoint)
                    .setInfoWindowOffset(0, AndroidUtils.dp2px(App.Instance(), -5))
                    .zIndex(10));
            mEndMarker = mAMap.addMarker(new MarkerOptions()
                    .title("终点")
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end)))
                    .position(mEndPoint)
                    .zIndex(11));
            LatLngBounds b = LatLngBounds.builder().include(mStartPoint).include(mEndPoint).build();
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b, AndroidUtils.dp2px(getContext(), 40)));

            // A one-element array holds the callback counter, because the anonymous listener
            // cannot reassign a captured local; 0 means the first strategy's result is expected.
            final int[] index = {0};
            final BlockDialog initDialog = BlockDialog.create(getContext()).show();
            AMapNaviListenerAbs listenerAbs = new AMapNaviListenerAbs() {

                // The listener removes itself on each callback and, after the first result, is
                // passed back in for the second calculation, so it handles both results in turn.
                @Override
                public void onCalculateRouteSuccess() {
                    mAMapNavi.removeAMapNaviListener(this);
                    AMapNaviPath path = mAMapNavi.getNaviPath();
                    // A null path only dismisses the dialog, leaving the option panel hidden and
                    // no retry offered.
                    if (path == null) {
                        initDialog.dismiss();
                        return;
                    }
                    RouteOverLay overLay = new RouteOverLay(mAMap, path, getContext());
                    overLay.setAMapNaviPath(path);
                    overLay.setTrafficLine(false);
                    // Transparent start and end bitmaps hide the overlay's own endpoint icons, so
                    // only the fragment's markers show.
                    overLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                    overLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                    mDoubleRouteOverLays.add(overLay);
                    StringBuilder builder = new StringBuilder();
                    // Time is in seconds. For example, 5430 gives 5430 / 3600 = 1 hour, then 5430
                    // / 60 % 60 = 30 minutes. Hours are written only from 3600 up, while minutes
                    // are always written.
                    if (path.getAllTime() >= 3600) {
                        builder.append(path.getAllTime() / 3600).append("小时");
                    }
                    builder.append(path.getAllTime() / 60 % 60).append("分\n");
                    // Length is in meters. From 1000 up it is shown in kilometers with up to two
                    // decimals and grouping, so 12500 becomes 12.5; below that it is whole meters,
                    // so 800 stays 800.
                    if (path.getAllLength() >= 1000) {
                        builder.append(new DecimalFormat("###,###,###.##").format(path.getAllLength() / 1000f)).append("公里");
                    } else {
                        builder.append(path.getAllLength()).append("米");
                    }
                    // The first result is for the highway-first strategy, then the no-highway route is calculated
                    if (index[0] == 0) {
                        mOption1Hint.setText(builder.toString());
                        RouteUtils.calculateDriveRoute(mAMapNavi, mStartPoint, mEndPoint, new ArrayList<>(0), mStrategys[1], this);
                        index[0]++;
                    } else {
                        // The second result fills option 2, shows the panel, and renderRout(0)
                        // resets the selection to option 1 and draws both overlays.
                        initDialog.dismiss();
                        toggleVisibility(mOptionLayout, true);
                        mOption2Hint.setText(builder.toString());
                        renderRout(0);
                    }


                }

                @Override
                public void onFailure() {
                    // Any failure discards every computed overlay, so a retry starts from an empty
                    // list.
                    mAMapNavi.removeAMapNaviListener(this);
                    for (RouteOverLay doubleRouteOverLay : mDoubleRouteOverLays) {
                        doubleRouteOverLay.removeFromMap();
                    }
                    mDoubleRouteOverLays.clear();
                    initDialog.dismiss();

                    CenterDialog.create(getContext(), false, "很遗憾！", "初始化路径信息失败", "退出", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            // Exit goes through the activity's back handling; retry reruns the
                            // whole two-step calculation.
                            getActivity().onBackPressed();
                        }
                    }, "重试", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            showParaSelect();
                        }
                    }).show();
                }
            };

            // Old overlays are removed and the list emptied before the first request, so indices 0
            // and 1 always match the two strategies of this run.
            for (RouteOverLay doubleRouteOverLay : mDoubleRouteOverLays) {
                doubleRouteOverLay.removeFromMap();
            }
            mDoubleRouteOverLays.clear();
            RouteUtils.calculateDriveRoute(mAMapNavi, mStartPoint, mEndPoint, new ArrayList<>(0), mStrategys[0], listenerAbs);
        }
    }
}
