/*
 * Lets the user move a spot's position on a map: the map opens centred on the spot, and the point
 * under the map centre when the camera stops becomes the proposed location. Each camera move
 * disables submit and shows a placeholder address. When movement ends, update writes the centre's
 * coordinates into two text views and starts a background reverse geocode whose result fills the
 * address and re-enables submit. The location button, the search result and the first map load
 * only move the camera, so they all feed this same path. Submit reads the address and coordinates
 * back from the text views and posts them with the spot id.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.ui.searchAddress.PoiSelect;
import com.beltaza.app.ui.searchAddress.SearchAddressFragment;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocationRectifyFragment extends BaseFragment implements AMapLocationListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerDragListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap
        .OnMarkerClickListener, AMap.OnMapLoadedListener, PoiSelect {

    /**
     * onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_CODE_POI = 1;
    /**
     * Smallest zoom used when the location button jumps to the user's position.
     */
    private final static int DEFAULT_ZOOM = 15;
    @Bind(R.id.map)
    TextureMapView mMap;
    @Bind(R.id.location)
    ImageView mLocation;
    @Bind(R.id.map_container)
    FrameLayout mMapContainer;
    @Bind(R.id.search)
    RelativeLayout mSearch;
    @Bind(R.id.submit)
    Button mSubmit;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.latitude)
    TextView mLatitude;
    @Bind(R.id.longitude)
    TextView mLongitude;
    @Bind(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    /**
     * Taken from mMap once in init and set to null in onDestroyView.
     */
    AMap mAMap;
    /**
     * Read from arguments in onCreate; gives the first camera target and the id sent on submit.
     */
    private Spot mSpot;
    /**
     * Latest fix from LocationProvider; null until the first one arrives, and until then the
     * location and search buttons only re-register.
     */
    private AMapLocation mMyLocation;
    /**
     * One marker for the user's position, created on the first fix and moved on later ones.
     */
    private Marker mMyMarker;

    /**
     * The reverse-geocode lookup in flight, kept so update can cancel it when the camera settles
     * somewhere new.
     */
    private rx.Subscription mSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Arguments must carry a Spot under this key; onMapLoaded and submit use mSpot without a
        // null check.
        mSpot = (Spot) getArguments().getSerializable(AdviceFragment.NOTICE_SPOT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextureMapView needs the host's lifecycle calls passed on to it; onPause,
        // onSaveInstanceState and onLowMemory below do the same.
        mMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected String getName() {
        return "地理位置纠错";
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        // Registering with LocationProvider starts the fixes delivered to onLocationChanged.
        activate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getContentView().setFitsSystemWindows(true);
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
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

        // Submit stays off until a reverse geocode for the map centre succeeds, so no correction
        // is sent without an address.
        mSubmit.setEnabled(false);

        // The map view must get onCreate before init calls getMap on it.
        mMap.onCreate(savedInstanceState);
        init();
        requestLocationWithCheck();
    }

    @Override
    public void onDestroyView() {
        // The map view is detached from its parent before it is destroyed, and its markers are
        // cleared before mAMap is dropped.
        ViewGroup parent = (ViewGroup) mMap.getParent();
        if (parent != null) {
            parent.removeView(mMap);
        }
        mMap.onDestroy();
        mAMap.clear();
        mAMap = null;
        // Unregistering stops onLocationChanged, whose drawMyLocation uses mAMap.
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
        // The null check keeps setUpMap to one run per map controller.
        if (mAMap == null) {
            mAMap = mMap.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(false);
        // The built-in zoom, compass and my-location controls are hidden; the location view covers
        // the last one through onClick.
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMarkerDragListener(this);
        mAMap.setInfoWindowAdapter(this);
        mAMap.setOnInfoWindowClickListener(this);
        mAMap.setOnMapClickListener(this);
        // The camera listener drives address lookup and the submit state; most other registered
        // callbacks are empty here.
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapLoadedListener(this);
    }

    @Nullable
    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_location_select, parent, false);
    }

    @OnClick({R.id.location, R.id.search, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location:
                if (mMyLocation != null) {
                    LatLng latLng = new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude());
                    // Zoom is never lowered: at zoom 12 it animates to 15, at 17 it stays at 17,
                    // over 1000 ms with no callback.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mAMap.getCameraPosition().zoom > DEFAULT_ZOOM ? mAMap.getCameraPosition().zoom :
                            DEFAULT_ZOOM), 1000, null);
                }
                // Unregisters and registers again with LocationProvider, also when no fix exists
                // yet.
                deactivate();
                activate();
                break;
            case R.id.search:
                // 发起poi查询
                if (mMyLocation != null) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", mMyLocation.getLatitude());
                    bundle.putDouble("lng", mMyLocation.getLongitude());
                    // Passes the last fix as lat and lng; the chosen POI comes back through
                    // onActivityResult.
                    Activities.startActivity(this, SearchAddressFragment.class, bundle, REQUEST_CODE_POI);
                }
                break;
            case R.id.submit:
                // 地理位置纠错
                String address = mAddress.getText().toString();
                // update writes a label, a colon and the number, so index 1 is the number:
                // "label:31.230416" gives "31.230416". update formats with Locale.US, so the
                // separator is '.', which Double.parseDouble accepts.
                String latitude = mLatitude.getText().toString().split(":")[1];
                String longtitude = mLongitude.getText().toString().split(":")[1];

                ErrorCollect errorCollect = new ErrorCollect();
                errorCollect.setSpotId(mSpot.getId());
                errorCollect.setType(4);
                errorCollect.setAddress(address);
                // The address supplement is sent empty.
                errorCollect.setAddressSupplement("");
                errorCollect.setLatitude(Double.parseDouble(latitude));
                errorCollect.setLongtitude(Double.parseDouble(longtitude));

                requestErrorCollect(errorCollect);
                break;
            default:
                break;
        }
    }

    private void requestErrorCollect(ErrorCollect errorCollect) {
        // A blocking dialog covers the screen until the request ends; both callbacks dismiss it.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();

        // The doubles become strings by concatenation. The request runs on the io scheduler, is
        // retried by ApiUtils.timeoutRetry, and delivers its result on the fragment's handler so
        // the callbacks can touch views.
        Subscription subscription = Api.getPlugAdviceApi().getAdviceAddress(errorCollect.getSpotId(), String.valueOf
                (errorCollect.getType()), errorCollect.getCollectUser
                (), errorCollect.getAddress(), errorCollect.getAddressSupplement(), errorCollect.getLatitude() + "", errorCollect
                .getLongtitude() + "").subscribeOn(Schedulers.io()).retry(ApiUtils.timeoutRetry()).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel response) {
                dialog.dismiss();
                if (response.isSuccess()) {
                    Toost.message("感谢您的反馈");
                    // Success closes the host activity and ends the flow.
                    getActivity().finish();
                } else {
                    // A failed response shows the server's message and keeps the screen open, so
                    // the user can submit again.
                    Toost.message(response.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismiss();
                Toost.message("提交失败\n请检查网络连接是否正常");
            }
        });
        // Handed to BaseFragment along with the geocode subscriptions.
        addSubscription(subscription);
    }

    public void activate() {
        LocationProvider.getInstance(getContext()).register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_POI && resultCode == Activity.RESULT_OK) {
            // An OK result must carry a PoiItem under "poi"; data is used without a null check.
            PoiItem poi = data.getParcelableExtra("poi");
            LatLonPoint location = poi.getLatLonPoint();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Moving the camera ends in onCameraChangeFinish, so the coordinates and address
            // refresh for the chosen place.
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
        // A fix moves only the marker, never the camera, so it does not change the proposed point.
        mMyLocation = aLocation;
        drawMyLocation();
    }

    private void drawMyLocation() {
        if (mMyLocation != null) {
            LatLng latLng = new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude());
            if (mMyMarker == null) {
                // Anchor 0.5, 0.5 centres the icon on the position instead of hanging it above.
                mMyMarker = mAMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable
                        .marker_gps_no_sharing)));
            } else {
                mMyMarker.setPosition(latLng);
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null here and from getInfoContents leaves the map's default info window in
        // use.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Runs while the camera moves, so the address and submit state of the previous centre
        // cannot be sent for a new one.
        mSubmit.setEnabled(false);
        mAddress.setText("获取当前地址中...");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // target is the point under the map centre, and it becomes the proposed location.
        update(cameraPosition.target);
    }

    private void update(LatLng latLng) {
        // Six fixed decimals: longitude 121.4737 is shown as "121.473700", with '.' as separator
        // whatever the device locale.
        DecimalFormat df = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
        mLongitude.setText(String.format("经度:%s", df.format(latLng.longitude)));
        mLatitude.setText(String.format("纬度:%s", df.format(latLng.latitude)));

        // 地址获取
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        // The lookup runs on io; retry(3) resubscribes up to three times, so there are at most
        // four attempts before the error callback shows the failure text.
        mSubscription = Observable.just(latLng).subscribeOn(Schedulers.io()).map(new Func1<LatLng, RegeocodeAddress>() {
            @Override
            public RegeocodeAddress call(LatLng latLng) {
                try {
                    return getAddress(latLng);
                } catch (AMapException e) {
                    // Func1 cannot throw a checked exception, so the AMapException is wrapped and
                    // goes down the error path.
                    throw OnErrorThrowable.from(e);
                }
            }
        }).retry(3).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<RegeocodeAddress>() {
            @Override
            public void call(RegeocodeAddress regeocodeAddress) {
                // A null result leaves submit disabled, as onCameraChange left it.
                if (regeocodeAddress != null) {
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
        // Queries the centre point with a radius of 2000 in the AMAP coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 2000, GeocodeSearch.AMAP);

        GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());

        // getFromLocation blocks until the service answers, so update calls this method off the
        // main thread.
        return geocodeSearch.getFromLocation(query);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default marker handling runs.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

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
    public void onMapLoaded() {
        // The first load centres on the stored spot at zoom 18; the camera change that follows
        // fills the coordinates and address, so the first proposal is the spot's current position.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mSpot.getLatitude(), mSpot.getLongitude()), 18));
    }

    @Override
    public void onSelect(PoiItem item) {

    }
}
