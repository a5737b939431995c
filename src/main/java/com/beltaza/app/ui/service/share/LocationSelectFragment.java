/*
 * Shows a map on which the user picks a location by panning: each time the camera stops, the
 * centre is reverse-geocoded on an IO thread, and submit is enabled once an address arrives. Fixes
 * from a shared location provider recenter the camera once and keep a "my position" marker up to
 * date; the location button recenters and re-registers, and the search screen's result moves the
 * map. On submit the fragment either forwards the coordinates and address parts to a target
 * fragment named in its arguments, or, for plug collection, checks nearby stored spots and cached
 * drafts before opening a station editor. mAMap, mLatLng and mRegeocodeAddress are filled by the
 * map callbacks and read by the submit paths.
 */
package com.beltaza.app.ui.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.StationInfo;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.searchAddress.PoiSelect;
import com.beltaza.app.ui.searchAddress.SearchAddressFragment;
import com.beltaza.app.ui.service.ServiceApi;
import com.beltaza.app.ui.service.share.collect.ChooseStationOrDeviceInfoFragment;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocationSelectFragment extends BaseFragment implements AMap.OnMapClickListener,
        AMapLocationListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        AMap.OnMarkerDragListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, PoiSelect {

    /**
     * Value of the "selectLocationPurpose" argument that switches submit to the plug-collection
     * flow in isCollectPlug.
     */
    public static final String PURPOSE_COLLECT_PLUG = "purpose_collect_plug";
    @Bind(R.id.map)
    TextureMapView mMap;
    @Bind(R.id.location)
    ImageView mLocation;
    @Bind(R.id.map_container)
    FrameLayout mMapContainer;
    @Bind(R.id.search)
    RelativeLayout mSearch;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.latitude)
    TextView mLatitude;
    @Bind(R.id.longitude)
    TextView mLongitude;
    @Bind(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @Bind(R.id.submit)
    Button mSubmit;
    /**
     * Map controller taken from mMap in init and set back to null in onDestroyView.
     */
    AMap mAMap;

    /**
     * Latest fix from the location provider; null until the first onLocationChanged.
     */
    private AMapLocation mMyLocation;
    private final int DEFAULT_ZOOM = 15;
    /**
     * True while the next fix should also recenter the camera. move clears it after one recenter,
     * and the location button sets it again when no fix is known yet.
     */
    private boolean mOnlyOnce = true;
    private Marker mMyMarker;
    /**
     * Reverse-geocode request in flight; update cancels it before starting another, so an older
     * answer cannot overwrite the address for a newer centre.
     */
    private Subscription mSubscription;
    /**
     * Camera centre at its last stop, read by every submit path.
     */
    private LatLng mLatLng;
    /**
     * Last successful reverse-geocode result. Submit is enabled only when a result for the current
     * mLatLng arrives, because onCameraChange disables it and update cancels older requests, so
     * the submit paths find it matching mLatLng.
     */
    private RegeocodeAddress mRegeocodeAddress;
    /**
     * Request code for the address search screen; onActivityResult tells it apart from code 2,
     * which the follow-on screens use.
     */
    private final int REQUEST_CODE_POI = 1;
    /**
     * Read from the "isFromMy" argument; passed on to the station editor, and makes any result
     * from the follow-on screens finish the host activity.
     */
    private boolean mIsFromMy;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LocationSelectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The fragment must be created with arguments, since this line and later reads call
        // methods on getArguments() directly; "isFromMy" itself is optional and defaults to false.
        mIsFromMy = getArguments().getBoolean("isFromMy", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs the fragment lifecycle forwarded by hand: onCreate, onResume,
        // onPause, onSaveInstanceState, onLowMemory and onDestroy each call the matching mMap
        // method.
        mMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMap.onPause();
    }

    /**
     * Also used as the centred toolbar title in onViewCreated.
     */
    @Override
    protected String getName() {
        return "充电点定位";
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        activate();
    }

    public void activate() {
        // Registers with the provider singleton; deactivate undoes this, and onDestroyView calls
        // deactivate so the provider stops calling into a destroyed view.
        LocationProvider.getInstance(getContext()).register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Submit stays disabled until update receives an address, because buildBaseData and
        // createNewStation read mRegeocodeAddress.
        mSubmit.setEnabled(false);

        // mMap.onCreate must run before init asks the view for its map controller.
        mMap.onCreate(savedInstanceState);
        init();

        // Requested last so that mAMap already exists when the first fix reaches move.
        requestLocationWithCheck();
    }

    @Override
    public void onDestroyView() {
        // The map view is detached and destroyed, then the controller is cleared and nulled.
        // mMyMarker is dropped so that a later view creates a fresh marker in drawMyLocation.
        ViewGroup parent = (ViewGroup) mMap.getParent();
        if (parent != null) {
            parent.removeView(mMap);
        }
        mMap.onDestroy();
        mAMap.clear();
        mAMap = null;
        mMyMarker = null;
        deactivate();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    public void deactivate() {
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    private void init() {
        // Guard so that setUpMap runs only once for each controller.
        if (mAMap == null) {
            mAMap = mMap.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        // The built-in zoom, compass and my-location controls are hidden, and the layout's own
        // location button takes over recentering. Every map listener is this fragment, and the
        // camera listener is what drives the address lookup.
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMarkerDragListener(this);
        mAMap.setInfoWindowAdapter(this);
        mAMap.setOnInfoWindowClickListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapLoadedListener(this);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_location_select, container, false);
    }

    @OnClick({R.id.search, R.id.location, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            // With no fix yet, mOnlyOnce is set so the next fix recenters. With a fix, the camera
            // animates there over 1000 ms and keeps the current zoom only if it is above 15: zoom
            // 17 stays 17, while zoom 12 becomes 15. Either way the listener is re-registered with
            // the provider.
            case R.id.location: {
                if (mMyLocation == null) {
                    mOnlyOnce = true;
                } else {
                    LatLng latLng = new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude());
                    mOnlyOnce = false;
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                            mAMap.getCameraPosition().zoom > DEFAULT_ZOOM ? mAMap.getCameraPosition().zoom : DEFAULT_ZOOM),
                            1000, null);
                }
                deactivate();
                activate();
                break;
            }
            case R.id.submit: {
                // The plug-collection purpose runs the nearby-spot check; any other purpose goes
                // straight to targetFragment with the base bundle.
                if (isCollectPlug()) {
                    doNextFromCollect();
                } else {
                    gotoNextView(buildBaseData());
                }
                break;
            }
            case R.id.search: {
                Bundle bundle = new Bundle();
                // The last fix, if any, is passed as the origin for the address search.
                if (mMyLocation != null) {
                    bundle.putDouble("lat", mMyLocation.getLatitude());
                    bundle.putDouble("lng", mMyLocation.getLongitude());
                }
                // REQUEST_CODE_POI lets onActivityResult recognise the chosen POI when the search
                // screen returns.
                Activities.startActivity(this, SearchAddressFragment.class, bundle, REQUEST_CODE_POI);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When opened with "isFromMy", any result from the follow-on screens closes the host
        // activity.
        if (mIsFromMy && requestCode != REQUEST_CODE_POI) {
            getActivity().finish();
        }

        // The search screen returns a PoiItem under "poi", and the camera animates to it at zoom
        // 18.
        if (requestCode == REQUEST_CODE_POI && resultCode == Activity.RESULT_OK) {
            PoiItem poi = data.getParcelableExtra("poi");
            LatLonPoint point = poi.getLatLonPoint();
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMap.onLowMemory();
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Each fix replaces the previous one. move recenters only while mOnlyOnce is true, so
        // later fixes only move the marker.
        mMyLocation = aLocation;
        move();
    }

    /**
     * 移动到我的位置
     */
    private void move() {
        if (mMyLocation != null) {
            LatLng latLng = new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude());
            if (mOnlyOnce) {
                mOnlyOnce = false;
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
            }
            drawMyLocation();
        }
    }

    /**
     * 绘制当前位置
     */
    private void drawMyLocation() {
        if (mMyLocation != null) {
            LatLng latLng = new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude());
            // The marker is created on the first fix, centred on the point by the 0.5/0.5 anchor,
            // and is simply moved on later fixes.
            if (mMyMarker == null) {
            // 添加自己位置的Marker
                mMyMarker = mAMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_gps_no_sharing)));
            } else {
                mMyMarker.setPosition(latLng);
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * 点击地图
     * */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * 地图加载完成时
     */
    @Override
    public void onMapLoaded() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        return false;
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
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires while the camera moves. Submit is disabled and a loading text is shown until
        // onCameraChangeFinish has looked up the new centre.
        mSubmit.setEnabled(false);
        mAddress.setText("获取当前地址中...");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only the resting centre is geocoded, not every intermediate camera position.
        update(cameraPosition.target);
    }

    private void update(LatLng latLng) {
        // For display only, with six decimals: a longitude of 116.4 shows as 116.400000.
        DecimalFormat df = new DecimalFormat("0.000000");

        mLatLng = latLng;
        mLongitude.setText(String.format("经度：%s", df.format(latLng.longitude)));
        mLatitude.setText(String.format("纬度：%s", df.format(latLng.latitude)));
        // A lookup still running for an older centre is cancelled so its late answer cannot
        // replace this one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        // The blocking geocoder call runs on the IO scheduler. AMapException is wrapped so RxJava
        // routes it as an error, and retry(3) resubscribes up to three more times, making at most
        // four attempts before the error text is shown. Results are delivered on a scheduler built
        // from the fragment's handler.
        mSubscription = Observable.just(latLng).subscribeOn(Schedulers.io())
                .map(new Func1<LatLng, RegeocodeAddress>() {
                    @Override
                    public RegeocodeAddress call(LatLng latLng) {
                        try {
                            return getAddress(latLng);
                        } catch (AMapException e) {
                            throw OnErrorThrowable.from(e);
                        }
                    }
                }).retry(3)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<RegeocodeAddress>() {
                    @Override
                    public void call(RegeocodeAddress regeocodeAddress) {
                        // A null result leaves submit disabled and mRegeocodeAddress unchanged.
                        if (regeocodeAddress != null) {
                            mRegeocodeAddress = regeocodeAddress;
                            mAddress.setText(regeocodeAddress.getFormatAddress());
                            mSubmit.setEnabled(true);
                        } else {
                            mAddress.setText("无法获取当前地址");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mAddress.setText("获取当前地址失败");
                    }
                });
        addSubscription(mSubscription);
    }

    private RegeocodeAddress getAddress(LatLng latLng) throws AMapException {
        // Query with a 2000 metre radius in GeocodeSearch.AMAP coordinates. getFromLocation is
        // synchronous, which is why update calls it off the main thread.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude),
                2000, GeocodeSearch.AMAP);
        return new GeocodeSearch(getActivity()).getFromLocation(query);
    }

    /**
     * 跳转到添加充电点
     * */
    private void doNextFromCollect() {
        final Context context = getActivity();
        // mLatLng is read once, at submit time. Stored spots near that point come from the local
        // DAO on the IO scheduler, and their result returns on the handler scheduler; errors are
        // discarded.
        Subscription subscribe = Observable.just(mLatLng)
                .subscribeOn(Schedulers.io())
                .map(new Func1<LatLng, List<Spot>>() {
                    @Override
                    public List<Spot> call(LatLng latLng) {
                        return DaoHelper.Instance(context).getDaoSession().getSpotDao().query500NearSpots(latLng, true);
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<List<Spot>>() {
                    @Override
                    public void call(List<Spot> plugList) {
                        // If any nearby spot exists, a chooser is shown; if there are none, the
                        // flow goes straight to the draft check for a brand-new spot.
                        if (plugList != null && plugList.size() > 0) {
                            showNearPlug(plugList);
                        } else {
                            useCacheOrCreateNew();
                        }
                    }
                }, ApiUtils.discardError());
        addSubscription(subscribe);
    }

    private void showNearPlug(final List<Spot> plugList) {
        // The dialog lists the nearby spots. Tapping a row continues with that spot's draft or
        // server data, while the sure button ignores the list and continues as a new spot.
        CenterDialog centerDialog = new CenterDialog.Builder(getActivity()).contentLayoutRes(R.layout.dialog_near_charging_point).build().show();
        final DialogPlus dialog = centerDialog.getDialog();
        dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                useCacheOrCreateNew();
            }
        });
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        final NearChargingPointAdapter adapter = new NearChargingPointAdapter(getActivity(), plugList);
        list.setAdapter(adapter);
        list.addItemDecoration(new DrawableDivider(adapter));

        list.addOnItemTouchListener(new OnRecyclerItemClickListener(list) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                dialog.dismiss();
                // The tapped holder's adapter position selects the Spot.
                useCacheOrCreateNew(adapter.getItem(vh.getAdapterPosition()));
            }
        });
    }

    /**
     * New-spot drafts are cached under one fixed key, so at most one unfinished new-spot draft can
     * be offered.
     */
    private void useCacheOrCreateNew() {
        StationInfo stationInfo = queryCachedStationInfo(DBKeys.CACHE_CREATE_NEW_SPOT_NEW);
        if (stationInfo == null) {
            createNewStation();
        } else {
            showStationCacheDialog(stationInfo);
        }
    }

    private void useCacheOrCreateNew(final Spot plug) {
        // Drafts for an existing spot are keyed by spot id: an id of 42 gives
        // CACHE_CREATE_NEW_SPOT_ followed by 42, so each spot keeps its own draft.
        StationInfo stationInfo = queryCachedStationInfo(DBKeys.CACHE_CREATE_NEW_SPOT_ + plug.getId());
        if (stationInfo == null) {
            queryStationInfoAndGoOn(plug);
        } else {
            showStationCacheDialog(stationInfo, plug);
        }
    }

    /**
     * Fetches the server's station data for the spot. If that data has no plug id, the spot's id
     * and name are filled in before the chooser opens with existPlug true. An unsuccessful
     * response shows its message and stops there.
     */
    private void queryStationInfoAndGoOn(final Spot plug) {
        queryStationInfo(plug.getId(), new Action1<ServiceApi.BaseStationInfo>() {
            @Override
            public void call(ServiceApi.BaseStationInfo stationInfoBaseStationInfo) {
                if (stationInfoBaseStationInfo.isSuccess()) {
                    StationInfo stationInfo = stationInfoBaseStationInfo.getData();
                    if (TextUtils.isEmpty(stationInfo.getPlugId())) {
                        stationInfo.setPlugId(plug.getId());
                        stationInfo.setName(plug.getName());
                    }
                    createNewExistedStation(stationInfo, true);
                } else {
                    Toost.message(stationInfoBaseStationInfo.getMessage());
                }
            }
        });
    }

    private StationInfo queryCachedStationInfo(String key) {
        return DBUtils.read(key);
    }

    private void showStationCacheDialog(final StationInfo stationInfo) {
        // Cancel deletes the cached draft and starts a blank station. Confirm reuses the draft and
        // continues to targetFragment, since existPlug is false.
        CenterDialog.create(getActivity(), null, "有未完成的充电点采集数据是否载入上一次数据?", "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                DBUtils.delete(DBKeys.CACHE_CREATE_NEW_SPOT_NEW);
                createNewStation();
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                createNewExistedStation(stationInfo, false);
            }
        }).hideTitle().show();
    }

    private void showStationCacheDialog(final StationInfo stationInfo, final Spot plug) {
        // The same choice for an existing spot: cancel deletes that spot's draft and fetches fresh
        // server data, while confirm opens the chooser with the draft.
        CenterDialog.create(getActivity(), null, "有未完成的充电点采集数据是否载入上一次数据?", "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                DBUtils.delete(DBKeys.CACHE_CREATE_NEW_SPOT_ + plug.getId());
                queryStationInfoAndGoOn(plug);
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                createNewExistedStation(stationInfo, true);
            }
        }).hideTitle().show();
    }

    private void createNewStation() {
        StationInfo stationInfo = new StationInfo();

        StationInfo.Location location = new StationInfo.Location();

        // Locale.US keeps the decimal separator a dot so that Double.parseDouble can read the text
        // back. The round trip rounds to six decimals, so 31.12345678 becomes 31.123457.
        DecimalFormat df = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));

        location.setLatitude(Double.parseDouble(df.format(mLatLng.latitude)));
        location.setLongitude(Double.parseDouble(df.format(mLatLng.longitude)));
        String province = mRegeocodeAddress.getProvince();
        String city = mRegeocodeAddress.getCity();
        String district = mRegeocodeAddress.getDistrict();
        location.setProvince(province);
        location.setCity(city);
        location.setDistrict(district);
        // Street part of the address: the first occurrences of province, city and district are
        // removed in that order. With province P, city C and district D, "PCD Road 1" gives "Road
        // 1".
        location.setAddress(mRegeocodeAddress.getFormatAddress().replaceFirst(province, "")
                .replaceFirst(city, "").replaceFirst(district, ""));
        location.setAddressExt("");
        stationInfo.setLocation(location);

        StationInfo.Payment payment = new StationInfo.Payment();
        payment.setPaymentType(1);
        stationInfo.setPayment(payment);
        stationInfo.setName("");
        stationInfo.setRemark("");
        Bundle bundle = buildBaseData();
        bundle.putSerializable("stationInfo", stationInfo);
        gotoNextView(bundle);
    }

    /**
     * existPlug true opens the station-or-device chooser, and false continues to targetFragment.
     * Both routes pass isFromMy and use request code 2.
     */
    private void createNewExistedStation(StationInfo stationInfo, boolean existPlug) {
        Bundle bundle = buildBaseData();
        bundle.putSerializable("stationInfo", stationInfo);
        bundle.putBoolean("isFromMy", mIsFromMy);
        if (existPlug) {
            Activities.startActivity(this, ChooseStationOrDeviceInfoFragment.class, bundle, 2);
        } else {
            gotoNextView(bundle);
        }
    }

    private Bundle buildBaseData() {
        // Needs mRegeocodeAddress and mLatLng to be set, which holds while submit is enabled. lat
        // and lng go in unrounded, unlike the location built in createNewStation.
        String province = mRegeocodeAddress.getProvince();
        String city = mRegeocodeAddress.getCity();
        String district = mRegeocodeAddress.getDistrict();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", mLatLng.latitude);
        bundle.putDouble("lng", mLatLng.longitude);
        bundle.putString("province", province);
        bundle.putString("city", city);
        bundle.putString("district", district);
        bundle.putString("address", mRegeocodeAddress.getFormatAddress().replaceFirst(province, "")
                .replaceFirst(city, "").replaceFirst(district, ""));
        return bundle;
    }

    private void gotoNextView(Bundle data) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> aClass = (Class<? extends Fragment>) Class
                    .forName(getArguments().getString("targetFragment"));
            Activities.startActivity(this, aClass, data, 2);
        } catch (ClassNotFoundException e) {
            throw OnErrorThrowable.from(e);
        }
    }

    @Override
    public void onSelect(PoiItem poiItem) {
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), 18));
    }

    private boolean isCollectPlug() {
        return PURPOSE_COLLECT_PLUG.equals(getArguments().getString("selectLocationPurpose"));
    }

    private void queryStationInfo(String plugId, final Action1<ServiceApi.BaseStationInfo> onNext) {
        // A blocking dialog covers the request and is dismissed on the first response or on error.
        // Retries follow ApiUtils.timeoutRetry, and doOnNext dismisses the dialog before onNext
        // runs, so callers see it already closed.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscribe = Api.getServiceApi().getStationInfo(null, plugId).subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .doOnNext(new Action1<ServiceApi.BaseStationInfo>() {
                    @Override
                    public void call(ServiceApi.BaseStationInfo info) {
                        dialog.dismiss();
                    }
                })
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Ln.e(throwable);
                        Toost.warning("查询充电点信息失败，请稍后再试");
                    }
                });
        addSubscription(subscribe);
    }
}
