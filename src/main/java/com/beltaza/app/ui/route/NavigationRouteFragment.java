/*
 * Route-planning screen that collects a start point, a destination, a vehicle, its full range and
 * the range left at departure, then asks the route API for a charging-aware plan. Start and end
 * can come from the first good location fix, from the address picker through onActivityResult,
 * from a history entry through search, or from the swap button; every source writes the same
 * start/end fields that submit checks. Vehicle data is loaded from the server when the view is
 * created and can be replaced by the car picker; either way it fills the brand label, range text,
 * seek bar and switches. On submit the inputs are validated, the search is saved to the local
 * history table and plant posts them as JSON, then opens the result screen or offers manual
 * planning. Background work runs on the io scheduler, results come back through a handler-bound
 * scheduler, and each subscription goes to addSubscription.
 */
package com.beltaza.app.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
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
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Location;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.PathPlanPOI;
import com.beltaza.app.bean.RouteSearchHistory;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.bean.VehicleModel;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.RouteSearchHistoryDao;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.ui.my.setting.AddCarAttestationFragment;
import com.beltaza.app.ui.my.setting.CarAttestationFragment;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.JsonVehicle;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registered with the location provider as an AMapLocationListener from view creation until it
 * gets one good fix or the view is destroyed.
 */
public class NavigationRouteFragment extends BaseFragment implements AMapLocationListener, INeedFinish {

    @Bind(R.id.tool_bar)
    Toolbar mToolbar;

    @Bind(R.id.navi_start_edit)
    TextView mStartPointText;
    @Bind(R.id.navi_end_edit)
    TextView mEndPointText;

    @Bind(R.id.brand)
    TextView mBrand;

    @Bind(R.id.distance)
    TextView mDistance;

    @Bind(R.id.distance_tv)
    TextView mDistanceText;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;

    @Bind(R.id.switch_button)
    SwitchButton mSwitchButtonCharger;

    @Bind(R.id.tesla_charging_adapter_layout)
    View mTeslaAdatperLayout;

    @Bind(R.id.switch_button_adapter)
    SwitchButton mSwitchButtonAdapter;

    @Bind(R.id.list)
    RecyclerView mList;

    /**
     * The three request codes must stay distinct, because onActivityResult routes each returned
     * result by code alone.
     */
    private final int REQUEST_CODE_LOCATION_START = 200;
    private final int REQUEST_CODE_LOCATION_END = 300;
    private final int REQUEST_CODE_CAR_BRAND = 400;

    /**
     * Start and end state is kept as parallel fields (point, city, city code, address); every path
     * that sets a point also sets the other three, and submit needs all of them to be non-empty.
     */
    private LatLng mStartPoint;
    private LatLng mEndPoint;

    private String mStartCity;
    private String mEndCity;
    private String mStartCityCode;
    private String mEndCityCode;

    private String mStartAddress;
    private String mEndAddress;

    /**
     * Ranges here are whole kilometres; the seek bar measures from MIN_DISTANCE, so its progress
     * is range minus 60 and its max is the full range minus 60.
     */
    private static final int DEFAULT_DISTANCE = 300;//默认值
    private final int MIN_DISTANCE = 60;//最小值
    /**
     * Turns true once a start or end is picked from the address picker or a history entry; after
     * that, back asks for confirmation instead of leaving at once.
     */
    private boolean mShowExitDialog = false;
    /**
     * Read from the seek bar at submit time as progress + MIN_DISTANCE, and later sent in metres
     * as the departure range.
     */
    private int mCurrentBatteryLifeDistance = DEFAULT_DISTANCE;//选择的出发时剩余里程

    /**
     * Parsed from the range text at submit time and passed on to the result and manual screens
     * under "car_info".
     */
    private int mBatteryLifeDistance = DEFAULT_DISTANCE;//车辆最大续航里程
    /**
     * Holds the vehicle from the server or the car picker; submit refuses to plan while it is null
     * and writes the edited range and charger flags back into it.
     */
    private UserVehicleRecord mRecord = null;
    /**
     * Seeded from the app's cached location and replaced by the first good fix; onLocationChanged
     * copies it into the start point only while no start is set.
     */
    private LatLng mMyLocationPoint;


    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navi_route, container, false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_navi_route, parent, false);
    }

    /**
     * Returns true when it shows the confirm dialog, so the caller treats the back press as
     * handled while the dialog waits.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = false;
        // With a plan in progress, the activity is finished only from the dialog's confirm button;
        // cancel just closes the dialog.
        if (mShowExitDialog) {
            result = true;
            CenterDialog.create(getContext(),
                    null, "是否确认取消本次行程规划?", "取消", new IDialog.OnClickListener() {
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
        } else {
            getActivity().finish();
            result = super.onBackPressed();
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on every resume, so entries saved by a submit show up when the user
        // comes back from the result screen.
        requestHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected String getName() {
        return "行程规划";
    }

    @Override
    @Subscribe
    public void onNotify(Notify type) {
        switch (type.getType()) {
            // Only the logout notification is handled; any other type falls through the switch and
            // is ignored.
            case NotifyType.TYPE_LOGOUT://退出登录
                Actions.main(4, "target_action_logout");
                break;
        }
    }

    /**
     * deactivate and activate are paired: registration starts in onViewCreated and ends after the
     * first good fix or in onDestroyView.
     */
    private void deactivate() {
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    private void activate() {
        LocationProvider.getInstance(getContext()).register(this);
    }

    /**
     * Sets up the view in order: window and status bar, toolbar, the default range and seek bar,
     * location, the history list, then the vehicle request that may overwrite the range defaults.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pan mode moves the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        UiUtils.requestStatusBarLight(this, true);
        getToolBarContainer().setVisibility(View.GONE);
        getStatusBar().setBackgroundColor(Color.TRANSPARENT);
        requestHeadBarOverlay(true);

        initToolbar(savedInstanceState);

        // Before any vehicle data arrives the range shows 300 and the seek bar spans 0..240,
        // meaning 60..300 km.
        mDistance.setText(DEFAULT_DISTANCE + "");
        mSeekBar.setMax(DEFAULT_DISTANCE - MIN_DISTANCE);
        // The listener is attached before setProgress so that the setProgress call below fills the
        // label at once.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The grey span covers only the prefix; the km value appended after it keeps the
                // default text colour because the span is inclusive-exclusive.
                SpannableStringBuilder builder = new SpannableStringBuilder("出发时剩余里程  ");
                builder.setSpan(new ForegroundColorSpan(0xff999999), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Progress is shifted by MIN_DISTANCE for display, so progress 0 reads 60 km and
                // progress 240 reads 300 km.
                builder.append((seekBar.getProgress() + MIN_DISTANCE) + "公里");
                mDistanceText.setText(builder);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Starting at max means the departure range defaults to the full range.
        mSeekBar.setProgress(DEFAULT_DISTANCE - MIN_DISTANCE);

        // The app's cached location gives a first position; the live fix from the provider
        // replaces it once it arrives.
        Location location = App.getLocation();
        if (location != null) {
            mMyLocationPoint = new LatLng(location.getLatitude(), location.getLongitude());
        }

        activate();

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty list and is filled by requestHistory, which runs from
        // onResume and reaches it through mList.getAdapter().
        RouteHistorAdapter adapter = new RouteHistorAdapter(this, new ArrayList<RouteSearchHistory>());
        mList.addItemDecoration(new DrawableDivider(adapter));
        mList.setAdapter(adapter);
        // Runs last so a server vehicle can replace the 300 km defaults set above.
        getUserVehicle();
    }

    @Override
    public Toolbar getToolBar() {
        return mToolbar;
    }

    /**
     * Builds a custom toolbar whose back arrow runs the same onBackPressed logic as the hardware
     * back key.
     */
    private void initToolbar(Bundle savedInstanceState) {
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "行程规划");
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The header is inflated with the toolbar as parent so it gets Toolbar.LayoutParams, which
        // the next line casts to set END gravity and place it on the right.
        View mRoute = getLayoutInflater(savedInstanceState).inflate(R.layout.header_navigation_route, getToolBar(), false);
        ((Toolbar.LayoutParams) mRoute.getLayoutParams()).gravity = Gravity.END;
        getToolBar().addView(mRoute);

        mRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis.onEvent(getActivity(), "在路线页面分享路线--行程规划");
                Activities.startActivity(NavigationRouteFragment.this, MyRouteFragment.class);
            }
        });
    }

    /**
     * Loads the user's saved vehicle behind a blocking dialog; the dialog is dismissed in both the
     * success and error paths.
     */
    private void getUserVehicle() {
        final BlockDialog dialog = BlockDialog.create(getContext()).show();
        // The request runs on the io scheduler and its result is delivered through a handler-bound
        // scheduler on the fragment's handler.
        Subscription subscribe = Api.getRouteApi().getUserVehicle()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<RouteApi.UserVehicle>() {
                    @Override
                    public void call(RouteApi.UserVehicle userVehicle) {
                        dialog.dismiss();
                        // A failed response or a null record leaves the defaults and mRecord
                        // unchanged, so submit will ask for a vehicle.
                        if (userVehicle.isSuccess()) {
                            UserVehicleRecord record = userVehicle.getData();
                            if (record != null) {
                                mRecord = record;
                                // Brand and model names come from JsonVehicle lookups by the
                                // record's ids and are joined with a space for the label.
                                VehicleBrand brand = JsonVehicle.getBrand(record.getBrandId());
                                VehicleModel model = JsonVehicle.getModel(record.getVehicleId());
                                mBrand.setText(brand.getName() + " " + model.getName());
                                mBrand.setTextColor(getResources().getColor(R.color.textColorPrimary));
                                //设置里程公里数
                                int distance = record.getElectricRange() / 1000;
                                mDistance.setText(distance + "");

                                //设置充电能力，充电枪是否携带，国标转接头是否携带
                                mSeekBar.setMax(distance - MIN_DISTANCE);
                                // Server range is in metres: an electric range of 400000 gives 400
                                // km, a seek bar max of 340 and a starting progress of 340, which
                                // reads 400 km.
                                mSeekBar.setProgress(distance - MIN_DISTANCE);
                                mSwitchButtonCharger.setChecked(record.isSupportSocket());

                                // The adapter switch row is shown only when the brand name equals
                                // this fixed string; submit reads that switch only while the row
                                // is visible.
                                if ("特斯拉".equals(brand.getName())) {
                                    mTeslaAdatperLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mTeslaAdatperLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Ln.e(throwable);
                    }
                });
        // Handing the subscription to addSubscription ties its lifetime to the fragment's
        // subscription management.
        addSubscription(subscribe);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the location listener is removed even if the fix never came.
        deactivate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    /**
     * The ids here match the six click bindings in the generated binder; every branch is chosen by
     * the clicked view's id.
     */
    @OnClick({R.id.submit, R.id.switch_btn,
            R.id.navi_start_edit, R.id.navi_end_edit,
            R.id.car_brand_layout, R.id.distance_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distance_layout:
                // The dialog's callback receives the EditText itself as the view, so the typed
                // text is read straight from it.
                Dialogs.distanceInput(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analysis.onEvent(getActivity(), "在自动规划条件页面设置最大里程统计--行程规划");
                        // Empty input is ignored; anything not numeric would make parseInt throw,
                        // so the dialog is relied on to give digits only.
                        String distance = ((EditText) v).getText().toString().trim();
                        if (!TextUtils.isEmpty(distance)) {
                            // Values under 60 only get a warning and leave the range unchanged;
                            // otherwise typing 250 sets the text to 250 and the seek bar max and
                            // progress to 190.
                            if (Integer.parseInt(distance) < MIN_DISTANCE) {
                                CenterDialog.create(getContext(), "提示", "驾驶车辆最大里程公里数太少了，建议选择别的方式出行", null, null, "我知道了", new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialogPlus, View view) {
                                        dialogPlus.dismiss();
                                    }
                                }).show();
                            } else {
                                int progress = Integer.parseInt(distance);
                                mDistance.setText(distance);
                                mSeekBar.setMax(progress - MIN_DISTANCE);
                                mSeekBar.setProgress(progress - MIN_DISTANCE);
                            }
                        }
                    }
                });
                break;
            // The braces scope this bundle so the navi_start_edit branch can declare its own
            // bundle with the same name.
            case R.id.car_brand_layout: {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // Users with at least one car go to the car list; others go to the add-car screen.
                // Both return through REQUEST_CODE_CAR_BRAND.
                if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getMyCarsNum() > 0) {
                    Activities.startActivity(this, CarAttestationFragment.class, bundle, REQUEST_CODE_CAR_BRAND);
                } else {
                    Activities.startActivity(this, AddCarAttestationFragment.class, bundle, REQUEST_CODE_CAR_BRAND);
                }
                break;
            }
            case R.id.submit:
                // All six start/end values must be set before anything else is checked;
                // coordinates alone are not enough.
                if (mStartPoint != null && mEndPoint != null &&
                        !TextUtils.isEmpty(mStartCity) && !TextUtils.isEmpty(mEndCity)
                        && !TextUtils.isEmpty(mStartCityCode) && !TextUtils.isEmpty(mEndCityCode)) {
                    // Checks run in order: vehicle, full range text, full range against the safe
                    // distance, then departure range against the safe distance. The first failure
                    // shows a toast and stops.
                    if (mRecord == null) {
                        Toost.message("请选择车型品牌");
                        return;
                    }
                    String distanceText = mDistance.getText().toString().trim();
                    if (!TextUtils.isEmpty(distanceText)) {
                        // The full range is taken from the text shown, which both the vehicle data
                        // and the range dialog update.
                        mBatteryLifeDistance = Integer.parseInt(distanceText);
                        if (mBatteryLifeDistance < RouteUtils.getSafeDistanceKM()) {
                            Toost.message("驾驶车辆最大里程公里数太少了，建议选择别的方式出行");
                            return;
                        }
                    } else {
                        Toost.message("请输入续航里程");
                        return;
                    }
                    // With progress 190 the departure range is 250 km; it must be at least
                    // RouteUtils.getSafeDistanceKM() to go on.
                    mCurrentBatteryLifeDistance = (mSeekBar.getProgress() + MIN_DISTANCE);
                    if (mCurrentBatteryLifeDistance < RouteUtils.getSafeDistanceKM()) {
                        Toost.message(String.format(Locale.CHINA, "续航里程必须大于%d公里", RouteUtils.getSafeDistanceKM()));
                        return;
                    }
                    //这里可以开始请求了
                    String distanc = mDistance.getText().toString().trim();
                    // The shown range in km goes back into the record in metres, so a typed 250 is
                    // sent as 250000.
                    mRecord.setElectricRange(Integer.parseInt(distanc) * 1000);
                    // The charger switch maps to 1 or 0 on the record.
                    mRecord.setSupportSocket(mSwitchButtonCharger.isChecked() ? 1 : 0);
                    // Charging type is written only while the adapter row is visible: 3 with the
                    // adapter switch on, 2 with it off; otherwise the record keeps its earlier
                    // value.
                    if (mTeslaAdatperLayout.getVisibility() == View.VISIBLE) {
                        mRecord.setSupportChargingType(mSwitchButtonAdapter.isChecked() ? 3 : 2);
                    }
                    if (mSwitchButtonCharger.isChecked()) {
                        Analysis.onEvent(getActivity(), "在自动规划条件页面设置是否携带了充电枪头--行程规划");

                    }
                    if (mSwitchButtonAdapter.isChecked()) {
                        Analysis.onEvent(getActivity(), "在自动规划条件页面设置是否携带了国标转接头--行程规划");
                    }
                    // The history entry is saved before the request, so it is kept even if
                    // planning fails.
                    saveHistory();
                    plant();
                } else {
                    Toost.message("请选择目的地和出发地");
                }
                break;
            // Swaps every start field with its end field, address text included; the
            // mShowExitDialog flag is left as it was.
            case R.id.switch_btn:
                String temp = mStartCity;
                mStartCity = mEndCity;
                mEndCity = temp;
                temp = mStartAddress;
                mStartAddress = mEndAddress;
                mEndAddress = temp;
                LatLng tmp = mStartPoint;
                mStartPoint = mEndPoint;
                mEndPoint = tmp;

                temp = mStartCityCode;
                mStartCityCode = mEndCityCode;
                mEndCityCode = temp;

                mStartPointText.setText(mStartAddress);
                mEndPointText.setText(mEndAddress);
                break;
            // The picker's search arguments are filled only when a cached location exists;
            // otherwise it opens with an empty bundle. Type 1 marks the start; the end branch
            // below uses type 2.
            case R.id.navi_start_edit:
                Bundle bundle = new Bundle();
                if (App.getLocation() != null) {
                    bundle.putInt("type", 1);
                    bundle.putBoolean("searchWithStart", false);
                    bundle.putBoolean("showFlag", true);
                    bundle.putString("word", mStartPointText.getText().toString().trim());
                }
                Analysis.onEvent(getActivity(), "进入确定出发地页面--行程规划");
                Activities.startActivity(this, SelectAddressFragment.class, bundle, REQUEST_CODE_LOCATION_START);
                break;
            case R.id.navi_end_edit:
                Bundle bundle1 = new Bundle();
                if (App.getLocation() != null) {
                    bundle1.putInt("type", 2);
                    bundle1.putBoolean("searchWithStart", false);
                    bundle1.putBoolean("showFlag", true);
                    bundle1.putString("word", mEndPointText.getText().toString().trim());
                }
                Analysis.onEvent(getActivity(), "进入确定目的地页面--行程规划");
                Activities.startActivity(this, SelectAddressFragment.class, bundle1, REQUEST_CODE_LOCATION_END);
                break;
        }
    }

    /**
     * Saves the current start and end as a history row, then calls the DAO's delete5 after the
     * insert.
     */
    private void saveHistory() {
        RouteSearchHistory history = new RouteSearchHistory();
        history.setStart_address(mStartAddress);
        history.setStart_city(mStartCity);
        history.setStart_latitude(mStartPoint.latitude);
        history.setStart_longitude(mStartPoint.longitude);
        history.setStart_city_code(mStartCityCode);

        history.setEnd_address(mEndAddress);
        history.setEnd_city(mEndCity);
        history.setEnd_latitude(mEndPoint.latitude);
        history.setEnd_longitude(mEndPoint.longitude);
        history.setEnd_city_code(mEndCityCode);

        // Time is stored in seconds since the epoch, which is the order loadAllSortByTime uses.
        history.setTime(new Date().getTime() / 1000);
        // The id is the entry's hashCode, and insertOrReplace overwrites any stored row that has
        // the same id.
        history.setId((long) history.hashCode());
        DaoHelper.Instance(getActivity()).getDaoSession().getRouteSearchHistoryDao().insertOrReplace(history);
        DaoHelper.Instance(getContext()).getDaoSession().getRouteSearchHistoryDao().delete5();
    }

    /**
     * Builds the start and end points and the plan condition, sends them as JSON strings and
     * handles the reply behind a loading dialog.
     */
    private void plant() {
        final CenterDialog centerDialog = Dialogs.routeLoadingDialog(this);
        centerDialog.show();

        PathPlanPOI startPoint = new PathPlanPOI();
        startPoint.setLongitude(mStartPoint.longitude);
        startPoint.setLatitude(mStartPoint.latitude);
        startPoint.setCityCode(mStartCityCode);
        startPoint.setAddress(mStartAddress);
        startPoint.setName(mStartCity);
        PathPlanPOI endPoint = new PathPlanPOI();
        endPoint.setLongitude(mEndPoint.longitude);
        endPoint.setLatitude(mEndPoint.latitude);
        endPoint.setCityCode(mEndCityCode);
        endPoint.setAddress(mEndAddress);
        endPoint.setName(mEndCity);

        // The condition carries the vehicle record, already updated by submit, and the departure
        // range.
        PathPlanCondition condition = new PathPlanCondition();
        condition.setVehicle(mRecord);
        condition.setCurrentElectricRange(mCurrentBatteryLifeDistance * 1000);//换算成米

        // The app-wide Gson instance turns each request object into the JSON string the plan API
        // takes.
        Gson gson = App.getGson();
        Subscription subscription = Api.getRouteApi().plan(gson.toJson(startPoint), gson.toJson(endPoint), gson.toJson(condition))
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<RouteApi.PlanRecord>() {
                    @Override
                    public void call(RouteApi.PlanRecord baseModel) {
                        centerDialog.getDialog().dismiss();
                        // Success opens the result screen; a failure with a non-zero code offers
                        // manual planning with the same start, end and range extras; a failure
                        // with code 0 only shows the server message.
                        if (baseModel.isSuccess()) {
                            startFragment(baseModel.getData());
                        } else if (baseModel.getCode() != 0) {
                            CenterDialog.create(getContext(), "很遗憾",
                                    "因满足出行条件的充电点不足，线路规划失败，您可以",
                                    "取消", new IDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogPlus dialog, View view) {
                                            dialog.dismiss();
                                        }
                                    }, "手动规划", new IDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogPlus dialog, View view) {
                                            Analysis.onEvent(getActivity(), "规划失败进入手动规划页面--行程规划");
                                            dialog.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("start_point_city", mStartCity);
                                            bundle.putString("end_point_city", mEndCity);
                                            bundle.putString("start_point_address", mStartAddress);
                                            bundle.putString("end_point_address", mEndAddress);
                                            bundle.putParcelable("start_point", mStartPoint);
                                            bundle.putParcelable("end_point", mEndPoint);
                                            bundle.putInt("car_info", mBatteryLifeDistance);
                                            bundle.putInt("current_battery_life", mCurrentBatteryLifeDistance);
                                            Activities.startActivity(NavigationRouteFragment.this, ManualRouteFrame.class, bundle);
                                        }
                                    }).show();
                        } else {
                            Toost.message(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parse errors close the loading dialog and show the standard
                        // network warning.
                        centerDialog.getDialog().dismiss();
                        Toost.networkWarning();
                        Ln.e(throwable);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * The result screen gets the plan list as a Serializable plus the same start, end and range
     * keys that the manual planning screen gets.
     */
    private void startFragment(ArrayList<PathPlan> planResults) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", planResults);
        bundle.putString("start_point_city", mStartCity);
        bundle.putString("end_point_city", mEndCity);
        bundle.putString("start_point_address", mStartAddress);
        bundle.putString("end_point_address", mEndAddress);
        bundle.putParcelable("start_point", mStartPoint);
        bundle.putParcelable("end_point", mEndPoint);
        bundle.putInt("car_info", mBatteryLifeDistance);
        bundle.putInt("current_battery_life", mCurrentBatteryLifeDistance);
        Activities.startActivity(this, RouteResultFragment.class, bundle);
    }

    /**
     * Cancelled or failed results are ignored, so the screen keeps its earlier choices.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOCATION_START:
                    renderPosition(data.getParcelableExtra("poi"), REQUEST_CODE_LOCATION_START);
                    break;
                case REQUEST_CODE_LOCATION_END:
                    renderPosition(data.getParcelableExtra("poi"), REQUEST_CODE_LOCATION_END);
                    break;
                case REQUEST_CODE_CAR_BRAND:
                    // The car picker returns the record as a Serializable under "data", and it is
                    // applied like the server vehicle in getUserVehicle.
                    UserVehicleRecord record = (UserVehicleRecord) data.getSerializableExtra("data");
                    if (record != null) {
                        mRecord = record;
                        VehicleBrand brand = JsonVehicle.getBrand(record.getBrandId());
                        VehicleModel model = JsonVehicle.getModel(record.getVehicleId());
                        mBrand.setText(brand.getName() + " " + model.getName());
                        mBrand.setTextColor(getResources().getColor(R.color.textColorPrimary));
                        //设置里程公里数
                        int distance = record.getElectricRange() / 1000;
                        mDistance.setText(distance + "");

                        //设置充电能力，充电枪是否携带，国标转接头是否携带
                        mSeekBar.setMax(distance - MIN_DISTANCE);
                        mSeekBar.setProgress(distance - MIN_DISTANCE);
                        mSwitchButtonCharger.setChecked(record.isSupportSocket());
                        // Unlike the server path, a newly picked car always turns the adapter
                        // switch off.
                        mSwitchButtonAdapter.setChecked(false);

                        if ("特斯拉".equals(brand.getName())) {
                            mTeslaAdatperLayout.setVisibility(View.VISIBLE);
                        } else {
                            mTeslaAdatperLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Works as a one-shot fix: the first location with error code 0 ends the registration.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                mMyLocationPoint = new LatLng(location.getLatitude(), location.getLongitude());
                deactivate();
                // A start already chosen by the user or a history entry is never overwritten by
                // the live location.
                if (mStartPoint == null) {
                    mStartPoint = mMyLocationPoint;
                    mStartPointText.setText(location.getPoiName());
                    mStartCity = location.getCity();
                    mStartAddress = location.getPoiName();
                    mStartCityCode = location.getAdCode();
                }
            }
        }
    }

    /**
     * Applies a picked POI to the start when the code is REQUEST_CODE_LOCATION_START and to the
     * end for any other code; a null POI changes nothing.
     */
    private void renderPosition(PoiItem poiItem, int requestCode) {
        if (poiItem != null) {
            // Picking either point marks a plan in progress, so back will now ask for
            // confirmation.
            mShowExitDialog = true;
            LatLng point = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            if (requestCode == REQUEST_CODE_LOCATION_START) {
                //起始点
                mStartCity = poiItem.getCityName();
                mStartAddress = poiItem.getTitle();
                mStartPoint = point;
                mStartCityCode = poiItem.getAdCode();
                mStartPointText.setText(poiItem.getTitle());
            } else {
                //目的地
                mEndCity = poiItem.getCityName();
                mEndAddress = poiItem.getTitle();
                mEndPoint = point;
                mEndPointText.setText(poiItem.getTitle());
                mEndCityCode = poiItem.getAdCode();
            }
        }
    }

    /**
     * Public so history rows can trigger a reload; it reads every stored history on the io
     * scheduler and fills the list through the handler-bound scheduler.
     */
    public void requestHistory() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<RouteSearchHistory>>() {
            @Override
            public void call(Subscriber<? super List<RouteSearchHistory>> subscriber) {
                try {
                    // Any DAO exception is passed to onError, which ApiUtils.discardError()
                    // receives, so a failed load leaves the list as it was.
                    RouteSearchHistoryDao historyDao = DaoHelper.Instance(getActivity()).getDaoSession().getRouteSearchHistoryDao();
                    List<RouteSearchHistory> histories = historyDao.loadAllSortByTime();
                    subscriber.onNext(histories);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<List<RouteSearchHistory>>() {
                    @Override
                    public void call(List<RouteSearchHistory> histories) {
                        // An empty history hides the list entirely.
                        if (histories.size() == 0) {
                            mList.setVisibility(View.GONE);
                        } else {
                            mList.setVisibility(View.VISIBLE);
                        }
                        // With eight entries the adapter shows the first five and keeps the other
                        // three as its more list, with the more entry hidden.
                        if (histories.size() > 5) {
                            //只显示五条
                            List<RouteSearchHistory> tempList = histories.subList(0, 5);
                            // subList is a view of histories, so the remainder is built on a copy.
                            // removeAll drops every entry equal to one of the first five.
                            List<RouteSearchHistory> moreList = new ArrayList<RouteSearchHistory>(histories);
                            ((RouteHistorAdapter) mList.getAdapter()).set(tempList);
                            moreList.removeAll(tempList);
                            ((RouteHistorAdapter) mList.getAdapter()).setMoreList(moreList);
                            ((RouteHistorAdapter) mList.getAdapter()).setMoreVisibility(false);
                        } else {
                            ((RouteHistorAdapter) mList.getAdapter()).set(histories);
                        }
                    }
                }, ApiUtils.discardError());
        addSubscription(subscription);
    }

    /**
     * Fills both endpoints from a history entry and updates the two texts; it does not start
     * planning or write to the DAO.
     */
    public void search(RouteSearchHistory history, boolean isSaveDao) {
        mStartCity = history.getStart_city();
        mStartAddress = history.getStart_address();
        mStartCityCode = history.getStart_city_code();
        mStartPoint = new LatLng(history.getStart_latitude(), history.getStart_longitude());

        mEndAddress = history.getEnd_address();
        mEndCity = history.getEnd_city();
        mEndCityCode = history.getEnd_city_code();
        mEndPoint = new LatLng(history.getEnd_latitude(), history.getEnd_longitude());

        mStartPointText.setText(mStartAddress);
        mEndPointText.setText(mEndAddress);
        // A restored route counts as a plan in progress, so back will ask for confirmation.
        mShowExitDialog = true;
    }
}
