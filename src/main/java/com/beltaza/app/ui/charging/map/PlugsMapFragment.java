/*
 * Shows spots for the visible map area, plus a status bar for the user's current order. Camera
 * moves, filter confirmation, the mTeslaCharging toggle and bus notifications all lead to
 * requestPlugs. requestPlugs cancels the previous request, clones mFilterItem with the visible
 * bounds, waits 300 ms, fetches and groups the results in the background, and hands them to
 * mMapView on the fragment's handler. These paths share mFilterItem, mMarkerLevel,
 * mCurrentLocation and mCircle, and mFilterItem must be taken from the parent before
 * super.onCreate. updateNotification rebuilds the status bar on resume and on logout or order
 * events.
 */
package com.beltaza.app.ui.charging.map;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.obvezo.DBUtils;
import com.obvezo.appbase.dialog.FullScreenDialog;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.ChargingOperatorDetail;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.UserSearchFilter;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.order.OrderManager;
import com.beltaza.app.order.OrderUtils;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.Address;
import com.beltaza.app.ui.charging.ChargingFragment;
import com.beltaza.app.ui.charging.Cluster;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.ui.charging.IFilterProvider;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.my.UserUtils;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.JsonOperator;
import com.beltaza.app.utils.JsonVehicle;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 充电 - 地图
 */
public class PlugsMapFragment extends BasePlugsMapFragment {

    @Bind(R.id.tesla_charging)
    TextView mTeslaCharging;

    /**
     * Holds the one request currently pending or running. requestPlugs and onDestroyView
     * unsubscribe it, so an older request cannot deliver after a newer one starts or after the
     * view is gone.
     */
    private Subscription mFindSubscription;
    /**
     * Radius circle for an address filter. drawCircle creates it lazily and then reuses it, and
     * onDestroyView resets it to null so the next drawCircle adds a new one.
     */
    protected Circle mCircle;
    /**
     * Last position seen by onLocationChanged, falling back to mCurrentLatLng. It is the camera
     * target in onFilterSure and the circle center in drawCircle.
     */
    private LatLng mCurrentLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so mFilterItem is already set while the base onCreate
        // runs. The parent fragment must implement IFilterProvider, or this cast throws
        // ClassCastException.
        mFilterItem = ((IFilterProvider) getParentFragment()).getFilterItem();
        super.onCreate(savedInstanceState);

        // If the hosting activity does not implement PanelFragment.IPanel, mPanel is not assigned
        // here.
        if (getActivity() instanceof PanelFragment.IPanel) {
            mPanel = ((PanelFragment.IPanel) getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        // Location updates are activated here and deactivated in onStop, so they only run between
        // a successful request and the next stop.
        activate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is recomputed on every resume, so order changes made on other screens
        // show up when the user returns.
        updateNotification();
    }

    @Override
    public void onStop() {
        super.onStop();
        deactivate();
    }

    @Override
    protected String getName() {
        return "首页-地图";
    }

    @Override
    protected boolean hasFilter() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag defaults to true, so the tips dialog appears only the first time. Both
        // LIST_MODE_TIPS and MAP_MODE_TIPS are cleared before the dialog is built.
        if (DBUtils.read(DBKeys.LIST_MODE_TIPS, true)) {
            DBUtils.write(DBKeys.LIST_MODE_TIPS, false);
            DBUtils.write(DBKeys.MAP_MODE_TIPS, false);
            final FullScreenDialog dialog = new FullScreenDialog.Builder(getActivity())
                    .contentLayoutRes(R.layout.dialog_content_list_mode_tips)
                    .build()
                    .show();
            // Closing the tips dialog dismisses it and then calls showChargingNotify on the
            // parent, which must be a ChargingFragment for this cast.
            dialog.getDialog().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getDialog().dismiss();
                    ((ChargingFragment) getParentFragment()).showChargingNotify();
                }
            });
        }
        // Runs only after super.onViewCreated because showTeslaVisible reads and writes the bound
        // mTeslaCharging view.
        showTeslaVisible();
    }

    @Override
    protected int getPanelHeight() {
        // Converts 232 dp to pixels for the current density, e.g. 696 px at density 3.
        return AndroidUtils.dp2px(getContext(), 232f);
    }

    @Override
    protected boolean hasScan() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Nulling the circle makes drawCircle add a fresh one later instead of reusing this
        // instance.
        mCircle = null;
        // Stops a pending or running request so its subscriber cannot call refreshResult on
        // mMapView after the view is destroyed.
        if (mFindSubscription != null && !mFindSubscription.isUnsubscribed()) {
            mFindSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        // After every camera move the circle is redrawn. Plugs are requested only when mMapView
        // reports it is refreshable.
        drawCircle();
        if (mMapView.isRefreshable()) {
            requestPlugs(false);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // With an address filter set, the base class's location handling is skipped and only
        // mCurrentLocation is updated here.
        Address address = mFilterItem.getAddress();
        if (address == null)
            super.onLocationChanged(amapLocation);
        if (amapLocation != null) {
            mCurrentLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        } else {
            // A null location falls back to mCurrentLatLng from the base class.
            mCurrentLocation = mCurrentLatLng;
        }
    }

    @Override
    public void onFilterSure() {
        // The filter change is applied through getHandler().sendAction rather than inline.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                // setTeslaState runs before super.onFilterSure, so the toggle is unselected first
                // if the confirmed filter no longer matches what it applies.
                setTeslaState();
                PlugsMapFragment.super.onFilterSure();
                // -1 is none of the levels 0 to 3 that a result writes, so the previous level is
                // cleared before the new request.
                mMarkerLevel = -1;
                Address address = getFilterItem().getAddress();
                if (address != null) {
                    // getDistance() is multiplied by 1000 here and for the circle radius, which
                    // AMap takes in metres. For example, 5 becomes 5000 and ZoomUtils picks a zoom
                    // for that range.
                    int m = address.getDistance() * 1000;
                    // A null mCurrentLocation is filled from mCurrentLatLng here and kept for
                    // later calls and for the circle.
                    mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrentLocation == null ? (mCurrentLocation = mCurrentLatLng) : mCurrentLocation, ZoomUtils.getZoomByNearbyDistance(m), 0, 0)));
                } else {
                    // Without an address, a city filter zooms out to 4.3 and no location filter
                    // zooms to 15. Both cases center on mCurrentLocation.
                    Integer cityCode = getFilterItem().getCityCode();
                    if (cityCode != null) {
                        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrentLocation == null ? (mCurrentLocation = mCurrentLatLng) : mCurrentLocation, 4.3f, 0, 0)));
                    } else {
                        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrentLocation == null ? (mCurrentLocation = mCurrentLatLng) : mCurrentLocation, 15f, 0, 0)));
                    }
                }
                // true forces request level 0 and marks the request as load-farthest, whatever the
                // zoom.
                requestPlugs(true);
            }
        });
    }

    /**
     * Picks one message from login state, order status and phone binding. Each path ends by either
     * showing or hiding mStatusMessageLayout.
     */
    private void updateNotification() {
        // Used for status 800 when getOrderCount() is 0, so the text shows 1 rather than 0.
        int defaultOrderCount = 1;
        if (!App.isLogin()) {
            hideStatusView();
        } else {
            OrderManager instance = OrderManager.instance();
            if (instance != null) {
                OrderStatusInfo orderStatusInfo = instance.getOrderStatusInfo();
                if (orderStatusInfo != null) {
                    // A status that OrderUtils.needShow rejects hides the bar and skips the
                    // phone-binding check below.
                    if (!OrderUtils.needShow(orderStatusInfo.getStatus())) {
                        hideStatusView();
                        return;
                    }
                    switch (orderStatusInfo.getStatus()) {
                        case 0:
                        case 100:
                            showStatusView("充电开启中...", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Actions.myOrder(PlugsMapFragment.this);
                                }
                            });
                            // Each time statuses 0 or 100 are shown, an order-detail request is
                            // posted on the bus 1000 ms later.
                            getHandler().sendAction(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_ORDER_DETAIL));
                                }
                            }, 1000l);
                            return;
                        case 200:
                        case 250:
                            showStatusView("充电进行中...", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Actions.myOrder(PlugsMapFragment.this);
                                }
                            });
                            return;
                        // Status 300 shows a message only when getCalcFeeIng() is 0. Otherwise it
                        // breaks out of the switch and reaches the phone-binding check, as
                        // unlisted statuses do.
                        case 300:
                            if (orderStatusInfo.getCalcFeeIng() == 0) {
                                showStatusView("车位占用中...", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Actions.myOrder(PlugsMapFragment.this);
                                    }
                                });
                                return;
                            }
                            break;

                        case 800:
                            showStatusView(String.format(Locale.CHINA, "%d 待支付订单", instance.getOrderCount() != 0 ? instance.getOrderCount() : defaultOrderCount), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Actions.myOrder(PlugsMapFragment.this);
                                }
                            });
                            return;
                    }
                }
            }
            // Reached when the user is logged in and there is no order manager or status info, the
            // status is unlisted, or status 300 has a nonzero getCalcFeeIng().
            if (!UserUtils.isBindPhone()) {
                // Html.fromHtml renders the leading phrase underlined. Tapping the message calls
                // Actions.bindPhone with -1 as its second argument.
                showStatusView(Html.fromHtml("<u>绑定手机号码</u>即可开启充电"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Actions.bindPhone(PlugsMapFragment.this, -1);
                    }
                });
            } else {
                hideStatusView();
            }
        }
    }

    private void hideStatusView() {
        if (mStatusMessageLayout != null) {
            mStatusMessageLayout.setVisibility(View.GONE);
        }
    }

    private void showStatusView(CharSequence message, View.OnClickListener onClickListener) {
        if (mStatusMessage != null) {
            mStatusMessage.setText(message);
            mStatusMessage.setOnClickListener(onClickListener);
        }
        if (mStatusMessageLayout != null) {
            mStatusMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setTeslaState() {
        // A hidden toggle counts as unselected whatever its selected flag says.
        boolean isSetTesla = mTeslaCharging.getVisibility() == View.GONE ? false : mTeslaCharging.isSelected();
        if (isSetTesla) {
            ChargingOperatorDetail tesla = JsonOperator.getTesla();
            VehicleBrand vehicleBrand = JsonVehicle.getTesla();
            // Nothing changes if either JsonOperator.getTesla() or JsonVehicle.getTesla() returns
            // null.
            if (tesla != null && vehicleBrand != null) {
                // Any difference from the filter the toggle applies in showTeslaVisible unselects
                // the toggle and updates the parent. That filter has park-free, operate type and
                // tags all null, plug type 4, the operator key and the brand code bit. A null plug
                // type also counts as a difference.
                if (mFilterItem.getParkFree() != null || mFilterItem.getOperaType() != null || mFilterItem.getTags() != null
                        || mFilterItem.getPlugType() == null || (mFilterItem.getPlugType() != null && 4 != mFilterItem.getPlugType())
                        || !tesla.getOperatorKey().equals(mFilterItem.getOperatorTypes()) || !vehicleBrand.getCodeBit().equals(mFilterItem.getCodeBitList())) {
                    mTeslaCharging.setSelected(false);
                    ((ChargingFragment) getParentFragment()).setSelectTesla(mTeslaCharging.isSelected());
                }
            }
        }
    }

    private void showTeslaVisible() {
        // Hidden first, so the toggle stays hidden unless every check below passes.
        mTeslaCharging.setVisibility(View.GONE);
        // Requires a ChargingFragment parent and a logged-in user. The later casts to
        // ChargingFragment depend on this check.
        boolean showTesla = getParentFragment() instanceof ChargingFragment && App.isLogin();
        if (showTesla) {
            final VehicleBrand vehicleBrandTesla = JsonVehicle.getTesla();
            // Wrapping both sides in commas matches whole entries of the comma-separated list. For
            // a list "12,3" the text ",12,3," contains ",3," but not ",2,", so code bit 2 does not
            // match inside 12.
            if (vehicleBrandTesla != null && ("," + App.getAccountUser().getAccountInfo().getCodeBitList().trim() + ",").contains("," + vehicleBrandTesla.getCodeBit() + ",")) {
                mTeslaCharging.setVisibility(View.VISIBLE);
                // Selection is restored from the parent, which keeps it across recreations of this
                // view.
                mTeslaCharging.setSelected(((ChargingFragment) getParentFragment()).isSelectTesla());
                mTeslaCharging.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is stored in the parent before the filter is changed.
                        mTeslaCharging.setSelected(!mTeslaCharging.isSelected());
                        ((ChargingFragment) getParentFragment()).setSelectTesla(mTeslaCharging.isSelected());
                        if (mTeslaCharging.isSelected()) {
                            // Selecting overwrites the filter: park-free, operate type and tags
                            // become null and plug type becomes 4. The operator key is set when
                            // JsonOperator.getTesla() returns one, and the code bit list becomes
                            // this brand's code bit.
                            mFilterItem.setParkFree(null);
                            mFilterItem.setOperaType(null);
                            mFilterItem.setTags(null);
                            mFilterItem.setPlugType(4);
                            ChargingOperatorDetail tesla = JsonOperator.getTesla();
                            if (tesla != null) {
                                mFilterItem.setOperatorTypes(tesla.getOperatorKey());
                            }
                            mFilterItem.setCodeBitList(vehicleBrandTesla.getCodeBit());
                        } else {
                            // Unselecting restores the user's saved search filter. If the saved
                            // filter is missing or equals the toggle's own filter, all six fields
                            // are cleared instead. If JsonOperator.getTesla() returns null, the
                            // filter keeps the values the toggle set.
                            UserSearchFilter plugSearchFilter = App.getAccountUser().getAccountInfo().getPlugSearchFilter();
                            // This VehicleBrand holds only the code bit, so the contains check
                            // below relies on VehicleBrand.equals.
                            VehicleBrand vehicleBrand = new VehicleBrand();
                            vehicleBrand.setCodeBit(vehicleBrandTesla.getCodeBit());
                            ChargingOperatorDetail tesla = JsonOperator.getTesla();
                            if (tesla != null) {
                                if (plugSearchFilter == null || (plugSearchFilter.getFree() == 0 && plugSearchFilter.getOperateType() == 0 && TextUtils.isEmpty(plugSearchFilter.getTags()) && plugSearchFilter.getVehicleBrandList().size() == 1
                                        && plugSearchFilter.getVehicleBrandList().contains(vehicleBrand)
                                        && 4 == plugSearchFilter.getSpotType() && plugSearchFilter.getOperatorKeys().contains(tesla.getOperatorKey()))) {
                                    mFilterItem.setParkFree(null);
                                    mFilterItem.setOperaType(null);
                                    mFilterItem.setTags(null);
                                    mFilterItem.setPlugType(null);
                                    mFilterItem.setOperatorTypes(null);
                                    mFilterItem.setCodeBitList(null);
                                } else {
                                    mFilterItem.setParkFree(plugSearchFilter.getFree());
                                    mFilterItem.setCodeBitList(plugSearchFilter.getCodeBitList());
                                    mFilterItem.setOperatorTypes(plugSearchFilter.getOperatorKeys());
                                    mFilterItem.setPlugType(plugSearchFilter.getSpotType());
                                    mFilterItem.setOperaType(plugSearchFilter.getOperateType());
                                    mFilterItem.setTags(plugSearchFilter.getTags());
                                }
                            }
                        }
                        // The panel is dismissed only when the toggle is selected.
                        if (mTeslaCharging.isSelected()) {
                            mMapView.dismissPanel();
                        }
                        // Repeats the steps onFilterSure takes after the filter is set, but leaves
                        // the camera where it is and redraws the circle directly.
                        PlugsMapFragment.super.onFilterSure();
                        mMarkerLevel = -1;
                        drawCircle();
                        requestPlugs(true);
                    }
                });
            }
        }
    }

    private void requestPlugs(boolean showFarestLoadAnim) {

        // Cancelling first means a quick series of camera moves sends only the last request,
        // because each request waits 300 ms on the timer before it runs.
        if (mFindSubscription != null && !mFindSubscription.isUnsubscribed()) {
            mFindSubscription.unsubscribe();
        }

        /**
         * 根据缩放级别确定请求级别，筛选后请求级别为 0
         */
        int level;
        // For example, zoom 3 or any load-farthest request gives level 0, zoom 5.5 gives 1, zoom 8
        // gives 2 and zoom 12 gives 3.
        if (mCurrentZoom <= 4 || showFarestLoadAnim) {
            level = 0;
        } else if (mCurrentZoom < 7) {
            level = 1;
        } else if (mCurrentZoom < 10) {
            level = 2;
        } else if (mCurrentZoom >= 10) {
            level = 3;
        } else {
            return;
        }

        // The shared filter is cloned, so the bounds and load-farthest flag belong to this request
        // only. The callbacks also read a copy that later filter edits cannot change.
        final FilterItem filterItem = mFilterItem.clone();
        // With a north-up map, the top-left corner gives the highest latitude and lowest
        // longitude, and the bottom-right corner the opposite. from and to therefore form
        // ascending ranges.
        LatLng topLeftLatLng = mMapView.getTopLeftLatLng();
        filterItem.setToLat(topLeftLatLng.latitude);
        filterItem.setFromLng(topLeftLatLng.longitude);
        LatLng bottomRightLatLng = mMapView.getBottomRightLatLng();
        filterItem.setFromLat(bottomRightLatLng.latitude);
        filterItem.setToLng(bottomRightLatLng.longitude);
        filterItem.setLoadFarthest(showFarestLoadAnim);

        // The observable is created now with the current level and zoom, but it is subscribed only
        // after the 300 ms timer fires.
        final Observable<ResultItem> observable = ResultItem.create(level, mCurrentZoom, filterItem, true);

        mFindSubscription = Observable.timer(300, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<ResultItem>>() {
                    @Override
                    public Observable<ResultItem> call(Long aLong) {
                        return observable;
                    }
                })
                .map(new Func1<ResultItem, BlockAggregation.Result>() {
                    @Override
                    public BlockAggregation.Result call(ResultItem resultItem) {
                        BlockAggregation.Result result = new BlockAggregation.Result();
                        // mMarkerLevel is written from the result's own level on a background
                        // thread, not on the handler thread.
                        mMarkerLevel = resultItem.getMarkerLevel();
                        // Levels 0 to 2 take cluster data as returned. Level 3 takes a spot list
                        // and groups it here. Any other level leaves the Result's level and data
                        // unset.
                        switch (mMarkerLevel) {
                            case 0:
                            case 1:
                            case 2:
                                result.setLevel(BlockAggregation.LEVEL_UPPER);
                                BlockAggregation.Result.Data data = (BlockAggregation.Result.Data) resultItem.getResult();
                                result.setData(data);
                                break;
                            case 3:
                                List<Spot> spots = (List<Spot>) resultItem.getResult();
                                // Below zoom 18, spots are grouped by BlockAggregation over this
                                // request's bounds and the time taken is logged. From 18 upward
                                // each spot is passed through as is.
                                if (mCurrentZoom < 18) {
                                    result.setLevel(BlockAggregation.LEVEL_BLOCK);
                                    long startTime = System.currentTimeMillis();
                                    BlockAggregation blockAggregation = new BlockAggregation(mAMap, filterItem.getFromLng(), filterItem.getToLng(), filterItem.getFromLat(), filterItem.getToLat(), mCurrentZoom);
                                    BlockAggregation.Result.Data sort = blockAggregation.sort(spots, new ArrayList<Spot>(0));
                                    result.setData(sort);
                                    long endTime = System.currentTimeMillis();
                                    Ln.e(String.format(Locale.CHINA, "%d ms passed.", endTime - startTime));
                                } else {
                                    result.setLevel(BlockAggregation.LEVEL_SPOTS);
                                    BlockAggregation.Result.Data data1 = new BlockAggregation.Result.Data();
                                    data1.setSpots(spots);
                                    result.setData(data1);
                                }
                                break;
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BlockAggregation.Result>() {
                    @Override
                    public void call(BlockAggregation.Result result) {
                        switch (result.getLevel()) {
                            case BlockAggregation.LEVEL_UPPER:
                                List<Cluster> clusters = result.getData().getClusters();
                                // A load-farthest request is only a probe and is never drawn. When
                                // no clusters come back, the camera is first moved using getClusterZoom;
                                // the plain request is then sent when the animation finishes or is
                                // cancelled.
                                if (filterItem.isLoadFarthest()) {
                                    if (clusters.size() == 0) {
                                        mAMap.animateCamera(mMapView.getClusterZoom(clusters, isNeedLocation()), 200, new AMap.CancelableCallback() {
                                            @Override
                                            public void onFinish() {
                                                requestPlugs(false);
                                            }

                                            @Override
                                            public void onCancel() {
                                                requestPlugs(false);
                                            }
                                        });
                                    } else {
                                        requestPlugs(false);
                                    }
                                } else {
                                    // Only a request that is not load-farthest draws upper-level
                                    // clusters.
                                    mMapView.refreshResult(result);
                                }
                                break;
                            case BlockAggregation.LEVEL_BLOCK:
                            case BlockAggregation.LEVEL_SPOTS:
                                mMapView.refreshResult(result);
                                break;
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged. No retry is made, and the map keeps the markers
                        // it already shows.
                        Ln.e(throwable);
                    }
                });
    }

    /**
     * Passed to getClusterZoom in the load-farthest path. It returns true here.
     */
    protected boolean isNeedLocation() {
        return true;
    }

    /**
     * With no address filter, the circle is hidden but kept for reuse. Otherwise it is created or
     * moved to mCurrentLocation with a radius of getDistance() * 1000 metres, e.g. 3 gives 3000.
     */
    protected void drawCircle() {
        Address address = mFilterItem.getAddress();
        if (address == null) {
            if (mCircle != null) {
                mCircle.setVisible(false);
            }
        } else {
            if (mCircle == null) {
                mCircle = mAMap.addCircle(new CircleOptions()
                        .center(mCurrentLocation)
                        .radius(mFilterItem.getAddress().getDistance() * 1000)
                        .strokeColor(0xff45556b)
                        .fillColor(0x1a45556b)
                        .strokeWidth(2));
            } else {
                mCircle.setCenter(mCurrentLocation);
                mCircle.setRadius(mFilterItem.getAddress().getDistance() * 1000);
            }
            mCircle.setVisible(true);
            // Also draws a location marker at the circle center, labelled with the raw distance
            // value.
            mMapView.drawGpsLocation(mCurrentLocation, String.valueOf(address.getDistance()), R.drawable.ic_coordinate, 0, true);
        }
    }

    @Subscribe
    @Override
    public void onNotify(Notify type) {
        // Every case posts its work through getHandler().sendAction instead of touching views on
        // the thread that posted the event.
        switch (type.getType()) {
            case NotifyType.TYPE_LOGIN:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        showTeslaVisible();
                    }
                });
                break;
            // Logout also rebuilds the status bar, which hides it because the user is no longer
            // logged in.
            case NotifyType.TYPE_LOGOUT:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        showTeslaVisible();
                        updateNotification();
                    }
                });
                break;
            case NotifyType.TYPE_SPOT_CONFIG_UPDATE:
            case NotifyType.TYPE_SPOT_UPDATE:
            case NotifyType.TYPE_SPOT_STATUS_UPDATE:
                // Cleared right away, before the posted request runs.
                mMarkerLevel = -1;
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        requestPlugs(false);
                    }
                });
                break;
            // Type 212 only rebuilds the status bar.
            case 212:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        updateNotification();
                    }
                });
                break;
            // A change in car attestation status re-runs the visibility check for the toggle.
            case NotifyType.TYPE_CAR_ATTESTATION_STATUS:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        showTeslaVisible();
                    }
                });
                break;
        }

    }
}
