/*
 * Plans an electric-vehicle trip one charging stop at a time on an AMap map. initRoute computes
 * the whole drive from start to destination and finds where the current range, less a safety
 * margin, runs out along it. requestPlug then queries local charging spots around search points on
 * that path, and tapping a spot's info window routes to it and on to the destination. The "next"
 * button advances a step using the seek-bar charge time, and "finish" or the no-charge-needed
 * dialog finalises the plan for saving or sharing. Steps share three index-aligned collections
 * (selected plugs, per-step snapshots and route overlays) plus the last and next navigation paths.
 */
package com.beltaza.app.ui.route;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.PathPlanPOI;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.UserSearchFilter;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.Address;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.ui.charging.map.BasePlugsMapFragment;
import com.beltaza.app.ui.charging.map.BlockAggregation;
import com.beltaza.app.ui.charging.map.MapUtils;
import com.beltaza.app.ui.charging.map.MapView;
import com.beltaza.app.ui.charging.map.ResultItem;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.community.topic.TopicErrorException;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.SpotSearch;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own spot-info panel host and as the map's info-window adapter, so marker taps open
 * the windows built in getInfoWindow, which drive stop selection.
 */
public class NavigationPlugSelectFragment extends BasePlugsMapFragment implements PanelFragment.IPanel, AMap.InfoWindowAdapter {

    /**
     * Argument keys read in onCreate; CURRENT_BATTERY_LIFE and CAR_INFO are read as ints and used
     * as kilometres, the latter as the full-charge range that caps every computed range.
     */
    public static final String START_POINT = "start_point";
    public static final String END_POINT = "end_point";
    public static final String CURRENT_BATTERY_LIFE = "current_battery_life";
    public static final String CAR_INFO = "car_info";
    public static final String STRATEGY = "strategy";

    /**
     * Marks the "charge until full" choice; it is the last CHARGING_TIME entry, and the == checks
     * against it are exact because the same constant is stored in and returned from that list.
     */
    private static final double DEFAULT_CHARGING_TIME = Double.MAX_VALUE;

    /**
     * Optional labels for the two ends, shown in the route panel and copied into the saved plan by
     * generateData.
     */
    public static final String START_POINT_ADDRESS = "start_point_address";
    public static final String END_POINT_ADDRESS = "end_point_address";
    public static final String START_POINT_CITY = "start_point_city";
    public static final String END_POINT_CITY = "end_point_city";


    /**
     * Plug chosen for each stop, indexed by step; the entry at mStep is the current choice, and
     * every selection or rewind first trims entries from mStep onward.
     */
    final ArrayList<SelectedPlug> mSelectedPlugList = new ArrayList<>();
    @Bind(R.id.panel)
    Panel mPanelView;
    @Bind(R.id.distance_tv)
    TextView mDistanceText;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;
    @Bind(R.id.next)
    View mNextButton;
    @Bind(R.id.finish)
    View mFinishButton;
    @Bind(R.id.tool_bar)
    Toolbar mToolbar;
    @Bind(R.id.route_info_layout)
    LinearLayout mRouteInfoLayout;
    @Bind(R.id.panelContent)
    View mScrollView;
    @Bind(R.id.save_layout)
    View mSaveLayout;
    @Bind(R.id.info_layout)
    View mInfoLayout;
    @Bind(R.id.distance)
    TextView mDistance;
    @Bind(R.id.tips)
    TextView mTips;
    @Bind(R.id.start)
    TextView mStart;
    @Bind(R.id.end)
    TextView mEnd;
    @Bind(R.id.save)
    TextView mSaveOrShare;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.panel_handle)
    ImageView mPanelHandle;
    // 行程规划 Start
    private final List<RouteOverLay> mRouteOverLayList = new ArrayList<>();
    /**
     * Snapshot of the search state at the start of each step, indexed by step, so gotoStep can
     * rewind to any earlier stop.
     */
    final List<StepInfo> mStepInfoList = new ArrayList<>();
    private final List<List<LatLonPoint>> mAvoidRegionList = new ArrayList<>(32);
    /**
     * Filled by generateData once the plan is final; save and share both convert it into a
     * PathPlan.
     */
    private final RouteInfo routeInfo = new RouteInfo();
    private LayoutInflater mInflater;
    /**
     * Marker of the plug picked during the current step; its object is a SelectedPlug while
     * picked, and it is nulled on each step change so a new pick does not revert an earlier step's
     * marker.
     */
    private Marker mCurrentStepSelectedMarker = null;
    private Marker mEndMarker;
    private Marker mSearchMarker;
    private Circle mCircle;
    /**
     * Zero-based stop index; the toolbar title shows mStep + 1.
     */
    private int mStep = 0;
    /**
     * Kilometres of range gained per hour of charging at the chosen plug, set from its spot type;
     * with the default 50 and a 3-hour choice the seek bar shows 150 km.
     */
    private double mBatteryDistancePerHour = 50d;
    /**
     * Range available when the current step begins; it scales the search points, the radii and the
     * reachability check for tapped spots.
     */
    private int mCurrentBatteryLifeDistanceKM = 0;
    /**
     * Once true, camera moves stop triggering spot searches and save() is allowed to run.
     */
    private boolean mRouteFinished = false;
    /**
     * Becomes true after the first user-driven search finds spots; until then camera changes do
     * not search.
     */
    private boolean mInitialized = false;
    /**
     * Each blocking dialog is shown with a BlockDialogTimerTask; dismissAllDialogs closes all
     * three before a new one is shown.
     */
    private BlockDialog mBlockDialogInitializing;
    private BlockDialog mBlockDialogSearching;
    private BlockDialog mBlockDialogDrawing;
    private TextView mTitle;
    private PlanB mPlanB;
    private String mStartCity;
    private String mEndCity;
    private String mStartAddress;
    private String mEndAddress;
    private LatLng mStartPoint;
    private LatLng mEndPoint;
    /**
     * Segment of the route currently being searched for charging spots; the start is the previous
     * stop and the end is where range minus the safety margin runs out.
     */
    private LatLng mSearchStartPoint;
    private LatLng mSearchEndPoint;
    private int mStrategy;
    private PanelFragment.IPanelManager mPanelManager;
    private Polygon mPolygonAvoid;
    private AMapNavi mAMapNavi;
    private int mMaxBatteryLifeDistanceKM;
    /**
     * The last path is the route the current step's search lies on; the next path runs from the
     * plug just chosen to the destination and is what "next" measures the new range along. Both
     * are written from background work, hence volatile plus synchronized accessors.
     */
    private volatile AMapNaviPath mLastAMapNaviPath;
    private volatile AMapNaviPath mNextAMapNaviPath;

    /**
     * Builds a PathPlan from the plan data. Totals come from the overlays when any exist,
     * otherwise from the path list. Example: two legs of length 120000 and 80000 and time 5400 and
     * 3600 give distance 200000, duration 9000 and a per-leg distance list of [120000, 80000]. If
     * both sources are null or empty, distance and duration stay 0.
     */
    public static PathPlan convert(RouteInfo routeInfo, List<RouteOverLay> routeOverLays, List<AMapNaviPath> aMapNaviPaths) {
        List<Spot> spots = new ArrayList<>();
        for (SelectedPlug plug : routeInfo.getSelectedPlugList()) {
            spots.add(plug.getPlug());
        }
        // A plan with no via stops stores null rather than an empty list.
        if (spots.size() == 0)
            spots = null;
        PathPlanPOI origin = new PathPlanPOI();
        origin.setName(routeInfo.getStartCity());
        origin.setAddress(routeInfo.getStartAddress());
        origin.setCityCode(routeInfo.getStartCityCode());
        origin.setLatitude(routeInfo.getStartPoint().latitude);
        origin.setLongitude(routeInfo.getStartPoint().longitude);

        PathPlanPOI destination = new PathPlanPOI();
        destination.setName(routeInfo.getEndCity());
        destination.setAddress(routeInfo.getEndAddress());
        destination.setCityCode(routeInfo.getEndCityCode());
        destination.setLatitude(routeInfo.getEndPoint().latitude);
        destination.setLongitude(routeInfo.getEndPoint().longitude);

        long duration = 0;
        long distance = 0;
        List<Integer> distanceList = new ArrayList<>();
        if (routeOverLays != null && routeOverLays.size() > 0) {
            for (RouteOverLay routeOverLay : routeOverLays) {
                // Each leg is widened to long before adding, so the sums accumulate in long.
                distance += (long) routeOverLay.getAMapNaviPath().getAllLength();
                duration += (long) routeOverLay.getAMapNaviPath().getAllTime();
                distanceList.add(routeOverLay.getAMapNaviPath().getAllLength());
            }
        } else if (aMapNaviPaths != null && aMapNaviPaths.size() > 0) {
            for (AMapNaviPath path : aMapNaviPaths) {
                distance += (long) path.getAllLength();
                duration += (long) path.getAllTime();
                distanceList.add(path.getAllLength());
            }
        }

        PathPlan pathPlan = new PathPlan();
        pathPlan.setOrigin(origin);
        pathPlan.setDestination(destination);
        pathPlan.setViaSpots(spots);
        pathPlan.setDistance(distance);
        pathPlan.setDuration(duration);
        pathPlan.setCreateTime(routeInfo.getDate());
        pathPlan.setStrategy(routeInfo.getStartCity());
        pathPlan.setDistansList(distanceList);
        return pathPlan;
    }

    /**
     * Charging rate per spot type: type 1 gives 15, type 4 gives 200, and every other type keeps
     * 50 km per hour.
     */
    private static double getBatteryDistancePerHourBySpot(Spot spot) {
        double batteryDistancePerHour = 50d;
        switch (spot.getSpotType()) {
            case 1:
                batteryDistancePerHour = 15d;
                break;
            case 4:
                batteryDistancePerHour = 200d;
                break;
        }
        return batteryDistancePerHour;
    }

    /**
     * The path fields are assigned from io-thread work in initRoute and read from UI callbacks, so
     * every access goes through the fragment's monitor.
     */
    private AMapNaviPath getLastAMapNaviPath() {
        synchronized (this) {
            return mLastAMapNaviPath;
        }
    }

    private void setLastAMapNaviPath(AMapNaviPath lastAMapNaviPath) {
        synchronized (this) {
            mLastAMapNaviPath = lastAMapNaviPath;
        }
    }

    private AMapNaviPath getNextAMapNaviPath() {
        synchronized (this) {
            return mNextAMapNaviPath;
        }
    }

    private void setNextAMapNaviPath(AMapNaviPath nextAMapNaviPath) {
        synchronized (this) {
            mNextAMapNaviPath = nextAMapNaviPath;
        }
    }

    /**
     * Level 3 results are a collection of spots, and the other levels are aggregation data with
     * clusters and spots. The result is true when the relevant collection has at least one entry,
     * and false on a null item or a null payload.
     */
    private static Boolean hasData(ResultItem resultItem) {
        if (resultItem == null || resultItem.getResult() == null)
            return false;
        if (resultItem.getMarkerLevel() == 3) {
            if (((Collection) resultItem.getResult()).size() > 0)
                return true;
        } else {
            BlockAggregation.Result.Data data = (BlockAggregation.Result.Data) resultItem.getResult();
            if (data.getClusters().size() > 0 || data.getSpots().size() > 0)
                return true;
        }
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Points the inherited panel field at this fragment, which implements IPanel, before the
        // base onCreate runs.
        mPanel = this;
        super.onCreate(savedInstanceState);

        TranslucentStatusCompat.requestTranslucentStatus(getActivity());

        final Bundle bundle = getArguments();
        if (bundle != null) {
            mStartCity = bundle.getString(START_POINT_CITY);
            mEndCity = bundle.getString(END_POINT_CITY);
            mStartAddress = bundle.getString(START_POINT_ADDRESS);
            mEndAddress = bundle.getString(END_POINT_ADDRESS);

            // Start and end are required later: onViewCreated places markers at them and initRoute
            // routes between them.
            mStartPoint = bundle.getParcelable(START_POINT);
            mEndPoint = bundle.getParcelable(END_POINT);
            mCurrentBatteryLifeDistanceKM = bundle.getInt(CURRENT_BATTERY_LIFE);

            mStrategy = bundle.getInt(STRATEGY);
            mMaxBatteryLifeDistanceKM = bundle.getInt(CAR_INFO);

            // The first step's search starts at the trip origin; its end is computed in initRoute.
            mSearchStartPoint = mStartPoint;

            // Fresh arguments begin a new plan with no chosen stops.
            mSelectedPlugList.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // activate here is paired with deactivate in onPause.
        activate();
    }

    @Override
    public void onPause() {
        super.onPause();
        deactivate();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plugs_map_nav_layout, container, false);
    }

    /**
     * When true, back presses skip closing the info panel and go straight to the base handling. It
     * is set before each programmatic back press that is meant to leave the screen.
     */
    private boolean mOnBackPressed = false;

    /**
     * The first back press closes an open spot panel rather than leaving, unless an exit was
     * requested through mOnBackPressed.
     */
    @Override
    public boolean onBackPressed() {
        boolean result;
        PanelFragment panelFragment = (PanelFragment) getChildFragmentManager().findFragmentByTag("info_panel");
        if (!mOnBackPressed && panelFragment != null) {
            mMapView.dismissPanel();
            result = true;
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept for getInfoWindow and renderRoutePanel, which inflate views outside any
        // onCreateView call.
        mInflater = getActivity().getLayoutInflater();

        getContentView().setFitsSystemWindows(true);
        requestHeadBarOverlay(true);
        getToolBarContainer().setVisibility(View.GONE);
        UiUtils.requestStatusBarLight(this, true);
        initToolbar(savedInstanceState);
        // The z-indexes 10, 11 and 12 stack the search marker above the end marker, and both above
        // the start marker.
        mAMap.addMarker(new MarkerOptions().position(mStartPoint)
                .zIndex(10)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start))));
        mEndMarker = mAMap.addMarker(new MarkerOptions().position(mEndPoint)
                .zIndex(11)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end))));
        mSearchMarker = mAMap.addMarker(new MarkerOptions().position(mSearchEndPoint)
                .zIndex(12)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_coordinate))));
        mAMap.setInfoWindowAdapter(this);
        // A shared navigator; every route calculation in this class goes through it with a
        // listener that removes itself when done.
        mAMapNavi = AMapNavi.getInstance(getContext());
        // Progress values 0 to 4 index CHARGING_TIME directly.
        mSeekBar.setMax(CHARGING_TIME.size() - 1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Shows the charge time and the range it yields. Example: progress 2 is 3 hours;
                // at 15 km per hour that gives 45 km, and at 200 km per hour it gives 600 km,
                // capped to the full-charge range. The full-charge entry shows the full-charge
                // range.
                double chargingTime = getChargingTime(mSeekBar.getProgress());
                SpannableStringBuilder ss;
                if (chargingTime == DEFAULT_CHARGING_TIME) {
                    ss = new SpannableStringBuilder("在此充满为止  ");
                    // INCLUSIVE_EXCLUSIVE keeps text appended at the end out of the grey span, so
                    // the bracketed kilometres keep the default colour.
                    ss.setSpan(new ForegroundColorSpan(0xFF999999), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.append("(" + mMaxBatteryLifeDistanceKM + "公里)");
                } else {
                    ss = new SpannableStringBuilder("在此充电" + (int) chargingTime + "小时  ");
                    ss.setSpan(new ForegroundColorSpan(0xFF999999), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    int batteryLife = (int) (mBatteryDistancePerHour * chargingTime);
                    if (batteryLife > mMaxBatteryLifeDistanceKM)
                        batteryLife = mMaxBatteryLifeDistanceKM;
                    ss.append("(" + batteryLife + "公里)");
                }

                mDistanceText.setText(ss);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Defaults to full charge (index 4). Because the listener is already set, this change also
        // fills in the range text.
        mSeekBar.setProgress(getIndex(DEFAULT_CHARGING_TIME));

        mPanelView.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelClosed(Panel panel) {
                mPanelHandle.setImageResource(R.drawable.ic_unfold_up);
            }

            @Override
            public void onPanelOpened(Panel panel) {
                mPanelHandle.setImageResource(R.drawable.ic_unfold_down);
            }
        });

        // A filter loaded from the account is applied only when no code bit list was passed in,
        // and the load finishes asynchronously.
        if (mFilterItem == null) {
            mFilterItem = new FilterItem();
        }
        if (TextUtils.isEmpty(mFilterItem.getCodeBitList())) {
            getPreferences(new Action1<UserSearchFilter>() {
                @Override
                public void call(UserSearchFilter userSearchFilter) {
                    if (userSearchFilter != null) {
                        mFilterItem.setCodeBitList(userSearchFilter.getCodeBitList());
                    }
                }
            });
        }

        // Before any stop is chosen the panel shows only the origin row.
        renderRoutePanel(false);

        // Starts the whole planning flow; spot searches and the guide follow from its callbacks.
        initRoute();
    }

    private void initToolbar(Bundle savedInstanceState) {
        // The title label is kept so later steps can renumber it without rebuilding the toolbar.
        mTitle = UiUtils.setCenterTitle(getActivity(), mToolbar, String.format(Locale.CHINA, "第 %d 次停留", mStep + 1));

        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }

        });

        // Adds a settings button at the end of the toolbar. It opens the route settings screen
        // with the current filter, and the helper reruns the viewport search with the returned
        // filter and the current step's state.
        View mSettingView = getLayoutInflater(savedInstanceState).inflate(R.layout.header_navigation_route_setting, mToolbar, false);
        ((Toolbar.LayoutParams) mSettingView.getLayoutParams()).gravity = (Gravity.RIGHT | Gravity.END);
        mToolbar.addView(mSettingView);

        mSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis.onEvent(getActivity(), "选择途经点--行程规划");
                final NavigationRouteSettingFragment fragment = new NavigationRouteSettingFragment();
                fragment.setTargetFragment(NavigationPlugSelectFragment.this, 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable(FilterItem.class.getSimpleName(), mFilterItem);
                fragment.setArguments(bundle);
                fragment.setHelper(new NavigationRouteSettingFragment.Helper() {
                    @Override
                    public void refreshSpotList(FilterItem filterItem) {
                        mFilterItem = filterItem;
                        // A copy is passed because requestPlug may fill the list on a background
                        // thread.
                        requestPlug(false, mSearchStartPoint, mSearchEndPoint, new ArrayList<>(mSearchPointList), mCurrentBatteryLifeDistanceKM, getLastAMapNaviPath(), null);
                    }
                });
                getFragmentManager().beginTransaction()
                        .add(R.id.content, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    /**
     * "next" advances to a new stop using the chosen charge time, "finish" ends the trip at the
     * current stop, and "save" saves the plan or, once saved, shares it.
     */
    @Override
    @OnClick({R.id.next, R.id.finish, R.id.save})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.next:
                // A stop must be chosen for the current step; otherwise only a prompt is shown.
                if (mStep < mSelectedPlugList.size() && mSelectedPlugList.get(mStep) != null) {
                    double chargingTime = getChargingTime(mSeekBar.getProgress());
                    int batteryLife;
                    if (chargingTime == DEFAULT_CHARGING_TIME) {
                        Analysis.onEvent(getActivity(), "充满电出发--行程规划");
                        batteryLife = mMaxBatteryLifeDistanceKM;
                    } else {
                        Analysis.onEvent(getActivity(), "未充满电出发--行程规划");
                        // Range after charging is the rate times hours, capped at full charge.
                        // Example: 2 hours at 50 km per hour gives 100 km.
                        batteryLife = (int) (mBatteryDistancePerHour * chargingTime);
                        if (batteryLife > mMaxBatteryLifeDistanceKM)
                            batteryLife = mMaxBatteryLifeDistanceKM;
                    }

                    // Measures the new range in metres along the path from the chosen plug to the
                    // destination. A null result is handled as the destination being within reach.
                    LatLng searchPoint = RouteUtils.calculateSearchPoint(getNextAMapNaviPath(), batteryLife * 1000);
                    if (searchPoint == null) {
                        int size = mSelectedPlugList.size();
                        // Double-checks with the straight-line distance in metres from the last
                        // chosen plug to the destination; with no plugs chosen the trip counts as
                        // completed.
                        if (size <= 0 || MapUtils.calculateLineDistance(mSelectedPlugList.get(size - 1).getPlug().getLatLng(), mEndPoint) <= batteryLife * 1000) {
                            CenterDialog.create(getContext(), false,
                                    "恭喜您！",
                                    "您无需再次充电即可到达终点，本次行程规划成功",
                                    null, null,
                                    "查看路线", new IDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogPlus dialog, View v) {
                                            dialog.dismiss();
                                            renderFinish();
                                        }
                                    }).show();
                        } else {
                            Toost.message("路径获取失败，请重试！");
                            mOnBackPressed = true;
                            getActivity().onBackPressed();
                        }
                    } else if (batteryLife < RouteUtils.getSafeDistanceKM()) {
                        CenterDialog.create(getContext(), false,
                                "很遗憾！",
                                "您的剩余里程范围内未找到合适的充电点，可调整停留充电时长后再次尝试",
                                null, null,
                                "我知道了", new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View v) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {

                        // The next search runs from the chosen plug to the point where the new
                        // range minus the safety margin runs out along the next path.
                        final LatLng start = mSelectedPlugList.get(mStep).getPlug().getLatLng();
                        final LatLng end = RouteUtils.calculateSearchPoint(getNextAMapNaviPath(), ((batteryLife - RouteUtils.getSafeDistanceKM()) * 1000));
                        final int finalBatteryLife = batteryLife;
                        // An empty point list makes requestPlug derive fresh search points from
                        // the next path. The step only advances when spots are found.
                        requestPlug(true, start, end, new ArrayList<LatLng>(), batteryLife, getNextAMapNaviPath(), new INext() {
                            @Override
                            public void call(boolean hasData, List<LatLng> searchPointList) {
                                if (!hasData) {
                                    return;
                                }
                                mStep++;
                                mCurrentStepSelectedMarker = null;
                                mTitle.setText(String.format(Locale.CHINA, "第 %d 次停留", mStep + 1));
                                toggleVisibility(mSaveLayout, false);
                                toggleVisibility(mInfoLayout, false);
                                mSearchStartPoint = start;
                                mSearchEndPoint = end;
                                mCurrentBatteryLifeDistanceKM = finalBatteryLife;
                                mSearchPointList = searchPointList;
                                StepInfo info = new StepInfo();
                                info.setStep(mStep);
                                info.setSearchStartPoint(mSearchStartPoint);
                                info.setSearchEndPoint(mSearchEndPoint);
                                info.setCurrentBatteryLifeDistanceKM(mCurrentBatteryLifeDistanceKM);
                                // The path from the chosen plug to the destination becomes the
                                // route the new step searches along, and the state is snapshotted
                                // so gotoStep can return here.
                                setLastAMapNaviPath(getNextAMapNaviPath());
                                info.setLastAMapNaviPath(getLastAMapNaviPath());
                                info.setSearchPointList(mSearchPointList);
                                mStepInfoList.add(info);
                            }
                        });
                    }
                } else {
                    Toost.message("请选择需要充电的充电点");
                }
                break;
            case R.id.finish:

                // Ends the trip at the current step's plug: it becomes the destination and is
                // removed from the via stops.
                Spot currentPlug = mSelectedPlugList.get(mStep).getPlug();
                if (currentPlug == null) {
                    return;
                }
                mEndPoint = currentPlug.getLatLng();
                mEndAddress = currentPlug.getAddress();
                mEndCity = currentPlug.getCityCNName();
                mCurrentStepSelectedMarker = null;
                mSelectedPlugList.remove(mStep);

                mRouteFinished = true;
                mTitle.setText("完成规划");
                // Cancels any spot search still running so no markers are drawn after the plan is
                // fixed.
                synchronized (this) {
                    if (mFindSubscription != null && !mFindSubscription.isUnsubscribed()) {
                        mFindSubscription.unsubscribe();
                        mFindSubscription = null;
                    }
                }

                mMapView.removeSpotMarkers();
                mMapView.removeClusterMarkers();
                mSearchMarker.remove();
                mCircle.remove();
                mEndMarker.setPosition(mEndPoint);

                renderRoutePanel(true);
                toggleVisibility(mSaveLayout, true);
                toggleVisibility(mInfoLayout, false);

                // Marks every remaining via stop on the now-cleared map.
                for (SelectedPlug plug : mSelectedPlugList) {
                    if (currentPlug.equals(plug.getPlug()))
                        continue;
                    mAMap.addMarker(new MarkerOptions().position(plug.getPlug().getLatLng())
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_select))));
                }

                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(mStartPoint).include(mEndPoint);
                // Fits the camera to the origin and the new destination with 40 dp padding.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), AndroidUtils.dp2px(getContext(), 40)));

                // The overlays end with the leg from the chosen plug to the old destination;
                // dropping it leaves the route ending at the new destination before generateData
                // collects the legs.
                int size = mRouteOverLayList.size();
                mRouteOverLayList.remove(size - 1).removeFromMap();
                generateData();
                break;
            case R.id.save:
                // The same button first saves; after a successful save it shares a plan built from
                // the current overlays.
                if (!isSaved) {
                    save();
                } else {
                    PathPlan share = convert(routeInfo, mRouteOverLayList, null);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", share);
                    Activities.startActivity(this, NavigationRouteShareFrame.class, bundle);
                }
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * While planning after initialisation, each camera stop moves the radius circle and refreshes
     * the spot markers for the visible area.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        if (!mRouteFinished && mInitialized) {
            drawCircle();
            requestPlug(false, mSearchStartPoint, mSearchEndPoint, new ArrayList<>(mSearchPointList), mCurrentBatteryLifeDistanceKM, getLastAMapNaviPath(), null);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        if (object instanceof SelectedPlug) {
            marker.showInfoWindow();
        }
        return true;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Only fixes with error code 0, the success code, are forwarded to the map view.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            mMapView.onLocationChanged(amapLocation, false);
        }
    }

    private void getPreferences(Action1<UserSearchFilter> onNext) {
        // The filter is read from the account when the Observable is built; delivery happens on
        // the fragment handler's scheduler, errors are ignored and the subscription is stored with
        // the fragment's others.
        Subscription subscription = Observable.just(App.getAccountUser().getAccountInfo().getPlugSearchFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(onNext, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        },

                        new Action0() {
                            @Override
                            public void call() {
                            }

                        });
        addSubscription(subscription);

    }

    /**
     * Given to each blocking dialog's show call. When it fires on the timer thread, it posts to
     * the fragment's handler a network-warning toast, closes every dialog and leaves the screen,
     * with mOnBackPressed set so the back press is not spent closing the panel.
     */
    private static class BlockDialogTimerTask extends TimerTask {
        private NavigationPlugSelectFragment mFragment;

        BlockDialogTimerTask(NavigationPlugSelectFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void run() {
            mFragment.getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    Toost.message("网络环境不佳，行程规划无法进行，请稍后再试！");
                    mFragment.dismissAllDialogs();
                    mFragment.mOnBackPressed = true;
                    mFragment.getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Charge-time choices in hours, indexed by seek-bar progress: 1, 2, 3 and 5, then the
     * full-charge sentinel.
     */
    private static final List<Double> CHARGING_TIME = new ArrayList<>(5);

    static {
        CHARGING_TIME.add(1d);
        CHARGING_TIME.add(2d);
        CHARGING_TIME.add(3d);
        CHARGING_TIME.add(5d);
        CHARGING_TIME.add(DEFAULT_CHARGING_TIME);
    }

    /**
     * Moves the search marker to the current search end and sizes the circle from the first filter
     * address, whose distance is in kilometres. Example: a distance of 8 gives an 8000 m radius.
     * With no addresses the circle is hidden.
     */
    private void drawCircle() {
        mSearchMarker.setPosition(mSearchEndPoint);
        Address searchRadius = mFilterItem.getAddresses() == null ? null : mFilterItem.getAddresses().get(0);
        if (searchRadius == null) {
            if (mCircle != null)
                mCircle.setVisible(false);
        } else {
            if (mCircle == null) {
                mCircle = mAMap.addCircle(new CircleOptions().center(mSearchEndPoint)
                        .radius(searchRadius.getDistance() * 1000).strokeColor(0xFF45556B)
                        .fillColor(0x1A45556B).strokeWidth(2));
            } else {
                mCircle.setCenter(mSearchEndPoint);
                mCircle.setRadius(searchRadius.getDistance() * 1000);
            }
            mCircle.setVisible(true);
        }
    }

    /**
     * At most one search runs at a time; a new request or the end of planning cancels the previous
     * one under the fragment's lock.
     */
    private volatile Subscription mFindSubscription;
    private List<Circle> mSearchCircleList = new ArrayList<>();
    /**
     * Points along the last path around which spots are searched; empty means they are derived
     * from the path on the next request.
     */
    private List<LatLng> mSearchPointList = new ArrayList<>();

    /**
     * A user-driven call blocks the UI, queries level 0 and reports only whether spots exist,
     * calling next and then fitting the camera to start and end. A viewport call queries level 3
     * within the visible bounds and draws the results. Both share mFilterItem.
     */
    private Subscription requestPlug(boolean isUserActive,
                                     final LatLng start,
                                     final LatLng end,
                                     final List<LatLng> searchPointList,
                                     final int currentBatteryLifeDistanceKM,
                                     final AMapNaviPath mapNaviPath,
                                     final INext next) {

        // After a successful user-driven search mMarkerLevel is -1, so the viewport search that
        // follows the camera move also shows the blocking dialog; processResultItemAsync then sets
        // the level to 3.
        if (isUserActive || mMarkerLevel == -1) {
            dismissAllDialogs();
            mBlockDialogSearching = BlockDialog.create(getContext())
                    .content("正在寻找")
                    .show(new BlockDialogTimerTask(this));
        }

        synchronized (this) {
            if (mFindSubscription != null && !mFindSubscription.isUnsubscribed()) {
                mFindSubscription.unsubscribe();
                mFindSubscription = null;
            }
        }
        Subscription subscription = Observable.create(new Observable.OnSubscribe<SearchPara>() {
            @Override
            public void call(Subscriber<? super SearchPara> subscriber) {
                try {
                    // 0 selects the aggregated DAO query and 3 selects the query for all spots.
                    int targetLevel = isUserActive ? 0 : 3;
                    int size = searchPointList.size();
                    // If no points are derived from the path, the dialog is closed and the
                    // Observable emits nothing and never completes, so next is not called and the
                    // step stays where it is.
                    if (size == 0) {
                        searchPointList.addAll(RouteUtils.getSearchPointList(mapNaviPath, currentBatteryLifeDistanceKM));
                    }
                    size = searchPointList.size();
                    if (size == 0) {
                        dismissDialog(mBlockDialogSearching);
                        return;
                    }
                    List<Address> addresses = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        LatLng latLng = searchPointList.get(i);
                        if (latLng == null) {
                            continue;
                        }
                        Address address = new Address(1);
                        // The first argument is the share of the range reached at point i, in
                        // metres, using integer arithmetic that divides before it multiplies.
                        // Example: 100 km over 3 points gives 100000 / 3 = 33333, then 33333,
                        // 66666 and 99999. The result is stored as the point's radius in
                        // kilometres.
                        int radius = RouteUtils.getSearchDistanceKM(currentBatteryLifeDistanceKM * 1000 / size * (i + 1), currentBatteryLifeDistanceKM * 1000, i, size);
                        address.setDistance(radius);
                        address.setLatitude(latLng.latitude);
                        address.setLongitude(latLng.longitude);
                        addresses.add(address);
                    }
                    if (mFilterItem == null) {
                        mFilterItem = new FilterItem();
                    }
                    // Replaces any earlier search areas in the shared filter with this request's
                    // points.
                    mFilterItem.setAddresses(addresses);
                    mFilterItem.setLoadFarthest(false);
                    // Limits viewport searches to the visible map, with latitude from the
                    // bottom-right to the top-left and longitude from the top-left to the
                    // bottom-right. User-driven searches keep whatever bounds were set last.
                    if (!isUserActive) {
                        LatLng leftTopLL = mMapView.getTopLeftLatLng();
                        mFilterItem.setToLat(leftTopLL.latitude);
                        mFilterItem.setFromLng(leftTopLL.longitude);
                        LatLng rightBottomLL = mMapView.getBottomRightLatLng();
                        mFilterItem.setFromLat(rightBottomLL.latitude);
                        mFilterItem.setToLng(rightBottomLL.longitude);
                    }
                    subscriber.onNext(new SearchPara(mFilterItem, targetLevel));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Func1<SearchPara, Observable<ResultItem>>() {
            @Override
            public Observable<ResultItem> call(final SearchPara searchPara) {
                return Observable.create(new Observable.OnSubscribe<ResultItem>() {
                    @Override
                    public void call(Subscriber<? super ResultItem> subscriber) {
                        ResultItem result = null;
                        // The two branches return different result types: a spot collection for
                        // level 3 and aggregation data otherwise, which hasData and
                        // processResultItemAsync cast back.
                        switch (searchPara.targetLevel) {
                            case 3:
                                result = new ResultItem(searchPara.targetLevel, DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().queryAllSpots(searchPara.filterItem, true));
                                break;
                            default:
                                result = new ResultItem(searchPara.targetLevel, DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().query(searchPara.targetLevel, searchPara.filterItem, true));
                                break;
                        }
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Observer<ResultItem>() {
                    @Override
                    public void onCompleted() {
                        // Success and failure both release the search slot and close the searching
                        // dialog.
                        synchronized (NavigationPlugSelectFragment.this) {
                            mFindSubscription = null;
                        }
                        dismissDialog(mBlockDialogSearching);
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (NavigationPlugSelectFragment.this) {
                            mFindSubscription = null;
                        }
                        dismissDialog(mBlockDialogSearching);
                    }

                    @Override
                    public void onNext(final ResultItem resultItem) {
                        // next runs before the no-data dialog so the caller can decide whether to
                        // advance. On data, the first success marks the fragment initialised and
                        // may show the guide, and the camera then fits the search segment with 40
                        // dp padding.
                        if (isUserActive) {
                            boolean hasData = hasData(resultItem);
                            if (next != null) {
                                next.call(hasData, searchPointList);
                            }
                            if (!hasData) {
                                dismissDialog(mBlockDialogSearching);
                                CenterDialog.create(getContext(), false,
                                        "很遗憾！",
                                        "您的剩余里程范围内未找到合适的充电点，可调整停留充电时间或换一个充电点试试",
                                        null, null,
                                        "我知道了", new IDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogPlus dialog, View v) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            } else {
                                if (!mInitialized) {
                                    mInitialized = true;
                                    showGuide();
                                }
                                mMarkerLevel = -1;
                                LatLngBounds bounds = LatLngBounds.builder().include(start).include(end).build();
                                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, AndroidUtils.dp2px(getContext(), 40)));
                            }
                        } else {
                            processResultItemAsync(resultItem);
                        }
                    }
                });

        // The new search is recorded as the current one and tied to the fragment's subscription
        // list.
        synchronized (NavigationPlugSelectFragment.this) {
            mFindSubscription = subscription;
            addSubscription(subscription);
        }
        return subscription;
    }

    /**
     * Called before each new blocking dialog so they do not stack.
     */
    private void dismissAllDialogs() {
        dismissDialog(mBlockDialogInitializing);
        dismissDialog(mBlockDialogSearching);
        dismissDialog(mBlockDialogDrawing);
    }

    private void dismissDialog(BlockDialog dialog) {
        if (dialog != null)
            dialog.dismiss();
    }

    private void showGuide() {
        // The flag is cleared as soon as it is read, so the guide appears once for the stored key;
        // tapping its root closes it.
        boolean showGuide = DBUtils.read(DBKeys.ROUTE_TIPS, true);
        DBUtils.write(DBKeys.ROUTE_TIPS, false);
        if (showGuide) {
            final CenterDialog dialog = new CenterDialog.Builder(getContext())
                    .cancelable(true)
                    .contentLayoutRes(R.layout.layout_route_guide)
                    .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .build();
            dialog.show();

            dialog.getDialog().findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getDialog().dismiss();
                }
            });
        }
    }

    /**
     * Only level 3 results are drawn here. The selected plugs are copied on the calling thread so
     * the background work does not iterate the live list.
     */
    private void processResultItemAsync(final ResultItem resultItem) {
        final BlockAggregation.Result result = new BlockAggregation.Result();
        mMarkerLevel = resultItem.getMarkerLevel();
        switch (mMarkerLevel) {
            case 3:
                final List<SelectedPlug> selectedPlugs = new ArrayList<>(mSelectedPlugList);
                Observable.create(new Observable.OnSubscribe<BlockAggregation.Result>() {
                    @Override
                    public void call(Subscriber<? super BlockAggregation.Result> subscriber) {
                        List<Spot> freeSpotList = (List<Spot>) resultItem.getResult();
                        List<Spot> selectedPlugList = new ArrayList<>(selectedPlugs.size());
                        for (SelectedPlug selectedPlug : selectedPlugs) {
                            selectedPlugList.add(selectedPlug.getPlug());
                        }
                        // Below the spot zoom level the free spots are grouped into blocks for the
                        // visible bounds and zoom. Otherwise free spots are listed one by one
                        // without those already selected, which are passed separately as
                        // independent spots.
                        if (MapView.LEVEL_SPOTS > mCurrentZoom) {
                            result.setLevel(BlockAggregation.LEVEL_BLOCK);
                            BlockAggregation blockAggregation = new BlockAggregation(mAMap, mMapView.getTopLeftLatLng().longitude, mMapView.getBottomRightLatLng().longitude, mMapView.getBottomRightLatLng().latitude,
                                    mMapView.getTopLeftLatLng().latitude, mCurrentZoom);

                            result.setData(blockAggregation.sort(freeSpotList, selectedPlugList));
                        } else {
                            result.setLevel(BlockAggregation.LEVEL_SPOTS);
                            BlockAggregation.Result.Data data = new BlockAggregation.Result.Data();

                            List<Spot> spotList = new ArrayList<>(freeSpotList.size());
                            for (Spot spot : freeSpotList) {
                                if (!selectedPlugs.contains(new SelectedPlug(spot))) {
                                    spotList.add(spot);
                                }
                            }
                            data.setSpots(spotList);
                            data.setIndependentSpots(selectedPlugList);
                            result.setData(data);
                        }
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(PausedHandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<BlockAggregation.Result>() {
                                       // Results reach the map view on the handler's scheduler; an
                                       // error or completion closes the searching dialog.
                                       @Override
                                       public void call(BlockAggregation.Result data) {
                                           mMapView.refreshResult(data);
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           dismissDialog(mBlockDialogSearching);
                                       }
                                   },
                                new Action0() {
                                    @Override
                                    public void call() {
                                        dismissDialog(mBlockDialogSearching);
                                    }

                                });
                break;
        }
    }

    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_plug_select, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    /**
     * Reuses the tagged child panel when it exists, attaching it again, and otherwise adds a new
     * one without the share or collect actions. Either way it receives the new manager and spot
     * and slides in from the bottom.
     */
    @Override
    public void show(PanelFragment.IPanelManager panelManager, Spot spot) {
        mPanelManager = panelManager;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_bottom, 0);

        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (fragment == null) {
            fragment = new PanelFragment();
            fragment.setIsShowShareCollect(false);
            ft.add(R.id.plug_info_panel, fragment, "info_panel");
        } else {
            ft.attach(fragment);
        }
        fragment.setPanelManager(panelManager);
        fragment.setSpot(spot);
        ft.commit();
    }


    /**
     * Forwards location updates to the spot panel when one is showing.
     */
    @Override
    public void onLocationChanged() {
        PanelFragment fragment = (PanelFragment) getChildFragmentManager().findFragmentByTag("info_panel");
        if (fragment != null)
            fragment.onLocationChanged();

    }


    /**
     * Removes the tagged panel with a slide-out animation and drops the manager reference.
     */
    @Override
    public void dismiss() {
        if (mPanelManager != null) {
        }
        mPanelManager = null;
        FragmentManager fm = getChildFragmentManager();
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, R.anim.slide_out_bottom);
            ft.remove(fragment);
            ft.commit();
        }
    }

    /**
     * Builds a fresh window per marker. A chosen stop's window can undo that choice, a plain
     * spot's window starts choosing it, and any other marker gets no window.
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        final Object object = marker.getObject();
        View v = mInflater.inflate(R.layout.item_plug_select_info_window, null);
        final ImageView icon = AndroidUtils.get(v, R.id.icon);
        TextView content = AndroidUtils.get(v, R.id.content);
        content.setText("选择该站点充电");
        icon.setSelected(object instanceof SelectedPlug);
        if (object instanceof SelectedPlug) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectedPlug selectedPlug = (SelectedPlug) object;
                    int index = mSelectedPlugList.indexOf(selectedPlug);
                    // Only the latest chosen stop can be undone: its marker reverts to a plain
                    // spot and gotoStep rewinds to that stop's snapshot. Tapping an earlier stop
                    // just closes the window.
                    if (index >= mSelectedPlugList.size() - 1) {
                        icon.setSelected(false);
                        marker.hideInfoWindow();
                        marker.setObject(selectedPlug.getPlug());
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(JsonConfig.getMarkerIcon(getContext(), selectedPlug.getPlug())));
                        gotoStep(mStepInfoList.get(index));
                        mMapView.dismissPanel();
                    } else {
                        marker.hideInfoWindow();
                        mMapView.dismissPanel();
                    }
                }
            });
        } else if (object instanceof Spot) {
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    calculate();
                }

                // Routes from the current search start to the tapped spot. If the spot is within
                // range, it draws the leg from the previous stop or origin to the spot, then the
                // leg from the spot to the destination, and commits the choice only when both legs
                // succeed.
                private void calculate() {
                    dismissAllDialogs();
                    mBlockDialogSearching = BlockDialog.create(getContext())
                            .content("正在寻找")
                            .show(new BlockDialogTimerTask(NavigationPlugSelectFragment.this));
                    final Spot currentPlug = (Spot) object;

                    RouteUtils.calculateDriveRoute(mAMapNavi, mSearchStartPoint, currentPlug.getLatLng(),
                            new ArrayList<>(0), mStrategy, new AMapNaviListenerAbs() {

                                @Override
                                public void onCalculateRouteSuccess() {
                                    // The listener is removed first so later calculations on the
                                    // shared navigator do not call back here.
                                    mAMapNavi.removeAMapNaviListener(this);
                                    final AMapNaviPath path = mAMapNavi.getNaviPath();
                                    if (path == null) {
                                        onFailure();
                                    } else {
                                        // A null result is handled as the spot lying within the
                                        // current range; any point found means the range runs out
                                        // before the spot.
                                        LatLng searchPoint = RouteUtils.calculateSearchPoint(path, mCurrentBatteryLifeDistanceKM * 1000);

                                        if (searchPoint == null) {
                                            Analysis.onEvent(getActivity(), "选择途经点--" + currentPlug.getName() + "--行程规划");
                                            dismissAllDialogs();
                                            mBlockDialogDrawing = BlockDialog.create(getContext())
                                                    .content("绘制路径")
                                                    .show(new BlockDialogTimerTask(NavigationPlugSelectFragment.this));
                                            mBatteryDistancePerHour = getBatteryDistancePerHourBySpot(currentPlug);

                                            // Replaces this step's choice. Example: at step 1 with
                                            // [A, B] the list becomes [A] and then [A, C], so the
                                            // leg starts at A; at step 0 with an empty list it
                                            // becomes [C] and the leg starts at the origin.
                                            while (mSelectedPlugList.size() > mStep) {
                                                mSelectedPlugList.remove(mStep);
                                            }
                                            mSelectedPlugList.add(mStep, new SelectedPlug(currentPlug));
                                            int size = mSelectedPlugList.size();
                                            RouteUtils.drawRoute(getActivity(), mAMap, mAMapNavi,
                                                    1 == size ? mStartPoint : mSelectedPlugList.get(size - 2).getPlug().getLatLng(),
                                                    currentPlug.getLatLng(),
                                                    new ArrayList<>(0),
                                                    mStrategy, new RouteUtils.IDrawRoute() {

                                                        @Override
                                                        public void onCalculateFailure() {
                                                            // Rolls back to the stop chosen earlier this step,
                                                            // if any, including its charging rate, then offers
                                                            // to leave or retry.
                                                            while (mSelectedPlugList.size() > mStep) {
                                                                mSelectedPlugList.remove(mStep);
                                                            }
                                                            if (mCurrentStepSelectedMarker != null && mCurrentStepSelectedMarker.getObject() instanceof SelectedPlug) {
                                                                SelectedPlug previous = (SelectedPlug) mCurrentStepSelectedMarker.getObject();
                                                                mSelectedPlugList.add(previous);
                                                                mBatteryDistancePerHour = getBatteryDistancePerHourBySpot(previous.getPlug());
                                                            }
                                                            dismissDialog(mBlockDialogDrawing);
                                                            CenterDialog.create(getContext(), false,
                                                                    "很遗憾！",
                                                                    "获取路径信息失败",
                                                                    "退出", new IDialog.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogPlus dialog, View v) {
                                                                            dialog.dismiss();
                                                                            mOnBackPressed = true;
                                                                            getActivity().onBackPressed();
                                                                        }
                                                                    }, "重试", new IDialog.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogPlus dialog, View v) {
                                                                            dialog.dismiss();
                                                                            calculate();
                                                                        }
                                                                    }).show();

                                                        }

                                                        @Override
                                                        public void onDrawCompleted(final AMapNaviPath aMapNaviPathOuter, final RouteOverLay routeOverLayOuter, final LatLng startPoint, final LatLng endPoint, final List<NaviLatLng> passByOnly4) {

                                                            // The second leg runs from the chosen spot to the
                                                            // trip destination.
                                                            RouteUtils.drawRoute(getActivity(), mAMap, mAMapNavi, endPoint, mEndPoint,
                                                                    new ArrayList<>(0),
                                                                    mStrategy, new RouteUtils.IDrawRoute() {

                                                                        @Override
                                                                        public void onCalculateFailure() {
                                                                            // The first leg is not yet in the overlay list, so
                                                                            // it is removed from the map directly before rolling
                                                                            // back.
                                                                            routeOverLayOuter.removeFromMap();
                                                                            while (mSelectedPlugList.size() > mStep) {
                                                                                mSelectedPlugList.remove(mStep);
                                                                            }
                                                                            if (mCurrentStepSelectedMarker != null && mCurrentStepSelectedMarker.getObject() instanceof SelectedPlug) {
                                                                                SelectedPlug previous = (SelectedPlug) mCurrentStepSelectedMarker.getObject();
                                                                                mSelectedPlugList.add(previous);
                                                                                mBatteryDistancePerHour = getBatteryDistancePerHourBySpot(previous.getPlug());
                                                                            }
                                                                            dismissDialog(mBlockDialogDrawing);
                                                                            CenterDialog.create(getContext(), false,
                                                                                    "很遗憾！",
                                                                                    "获取路径信息失败",
                                                                                    "退出", new IDialog.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogPlus dialog, View v) {
                                                                                            dialog.dismiss();
                                                                                            mOnBackPressed = true;
                                                                                            getActivity().onBackPressed();
                                                                                        }
                                                                                    }, "重试", new IDialog.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogPlus dialog, View v) {
                                                                                            dialog.dismiss();
                                                                                            calculate();
                                                                                        }
                                                                                    }).show();

                                                                        }

                                                                        @Override
                                                                        public void onDrawCompleted(AMapNaviPath aMapNaviPathN, RouteOverLay routeOverLayN, LatLng startPointN, LatLng endPointN, List<NaviLatLng> passByOnly4N) {
                                                                            // An earlier pick in this step is reverted to a
                                                                            // plain spot, and its leg to the destination is
                                                                            // dropped from the overlays.
                                                                            if (mCurrentStepSelectedMarker != null) {
                                                                                SelectedPlug selectedPlug = (SelectedPlug) mCurrentStepSelectedMarker.getObject();
                                                                                mCurrentStepSelectedMarker.hideInfoWindow();
                                                                                mCurrentStepSelectedMarker.setObject(selectedPlug.getPlug());
                                                                                mCurrentStepSelectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(JsonConfig.getMarkerIcon(getContext(), selectedPlug.getPlug())));
                                                                                int size = mRouteOverLayList.size();
                                                                                while (mRouteOverLayList.size() > size - 1) {
                                                                                    mRouteOverLayList.remove(mRouteOverLayList.size() - 1).removeFromMap();
                                                                                }
                                                                            }
                                                                            icon.setSelected(true);
                                                                            marker.hideInfoWindow();
                                                                            marker.setObject(new SelectedPlug(currentPlug));
                                                                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_select)));
                                                                            mCurrentStepSelectedMarker = marker;
                                                                            mMapView.dismissPanel();

                                                                            toggleVisibility(mSaveLayout, false);

                                                                            toggleVisibility(mInfoLayout, true);


                                                                            renderRoutePanel(false);
                                                                            // Drops one more overlay, keeping the overlays as
                                                                            // one leg per stop plus a final leg to the
                                                                            // destination. Example: at step 0 with no earlier
                                                                            // pick, [whole route] becomes [] and then [origin to
                                                                            // C, C to destination]. At step 1 after A, [origin
                                                                            // to A, A to destination] becomes [origin to A, A to
                                                                            // C, C to destination].
                                                                            int size = mRouteOverLayList.size();
                                                                            while (mRouteOverLayList.size() > size - 1) {
                                                                                mRouteOverLayList.remove(mRouteOverLayList.size() - 1).removeFromMap();
                                                                            }
                                                                            // The spot-to-destination path is what "next"
                                                                            // measures the new range along.
                                                                            setNextAMapNaviPath(aMapNaviPathN);
                                                                            mRouteOverLayList.add(routeOverLayOuter);
                                                                            mRouteOverLayList.add(routeOverLayN);
                                                                            dismissDialog(mBlockDialogDrawing);
                                                                        }
                                                                    }
                                                            );
                                                        }
                                                    }
                                            );
                                        } else {
                                            // The spot lies beyond the current range, so nothing
                                            // changes and the user is told.
                                            dismissDialog(mBlockDialogSearching);
                                            CenterDialog.create(getContext(), false,
                                                    "很遗憾！",
                                                    "您的剩余里程无法到达该充电点",
                                                    null, null,
                                                    "我知道了", new IDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogPlus dialog, View v) {
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                        }

                                    }
                                }

                                @Override
                                public void onFailure() {
                                    Ln.e("route fail");
                                    mAMapNavi.removeAMapNaviListener(this);
                                    dismissDialog(mBlockDialogSearching);
                                    CenterDialog.create(getContext(), false,
                                            "很遗憾！",
                                            "获取路径信息失败",
                                            "退出", new IDialog.OnClickListener() {
                                                @Override
                                                public void onClick(DialogPlus dialog, View v) {
                                                    dialog.dismiss();
                                                    mOnBackPressed = true;
                                                    getActivity().onBackPressed();
                                                }
                                            }, "重试", new IDialog.OnClickListener() {
                                                @Override
                                                public void onClick(DialogPlus dialog, View v) {
                                                    dialog.dismiss();
                                                    calculate();
                                                }
                                            }).show();
                                }
                            });
                }
            });
        } else {
            v = null;
        }

        return v;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    /**
     * Routes from the origin to the destination and draws it without endpoint icons or traffic
     * colouring. Background work classifies the result: 1 means the range reaches the end, 2 means
     * the range is below the safety margin, and 0 means a search segment was found and step 0 was
     * snapshotted.
     */
    private void initRoute() {
        mInitialized = false;
        dismissAllDialogs();
        mBlockDialogInitializing = BlockDialog.create(getContext())
                .content("初始化...")
                .show(new BlockDialogTimerTask(this));
        AMapNaviListenerAbs listenerAbs = new AMapNaviListenerAbs() {
            @Override
            public void onFailure() {
                Ln.e("route fail");
                mAMapNavi.removeAMapNaviListener(this);
                dismissDialog(mBlockDialogInitializing);
                CenterDialog.create(getContext(), false,
                        "很遗憾！",
                        "初始化路径信息失败",
                        "退出", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View v) {
                                dialog.dismiss();
                                mOnBackPressed = true;
                                getActivity().onBackPressed();
                            }
                        }, "重试", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View v) {
                                dialog.dismiss();
                                initRoute();
                            }
                        }).show();
            }

            @Override
            public void onCalculateRouteSuccess() {
                mAMapNavi.removeAMapNaviListener(this);
                final AMapNaviPath path = mAMapNavi.getNaviPath();
                if (path == null) {
                    onFailure();
                } else {
                    RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
                    routeOverlayOptions.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_route_selected));
                    RouteOverLay routeOverLay = new RouteOverLay(mAMap, path, getContext());
                    routeOverLay.setRouteOverlayOptions(routeOverlayOptions);
                    routeOverLay.setAMapNaviPath(path);

                    routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                    routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                    routeOverLay.setTrafficLine(false);
                    routeOverLay.addToMap();
                    mRouteOverLayList.add(routeOverLay);

                    Observable.create(new Observable.OnSubscribe<Integer>() {
                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                            try {
                                // The search segment ends where the range minus the safety margin
                                // runs out. Example: with 200 km of range and a margin of S km,
                                // the segment ends (200 - S) km along the path.
                                LatLng searchPoint = RouteUtils.calculateSearchPoint(path, mCurrentBatteryLifeDistanceKM * 1000);
                                if (searchPoint == null) {
                                    subscriber.onNext(1);
                                    subscriber.onCompleted();
                                } else if (mCurrentBatteryLifeDistanceKM < RouteUtils.getSafeDistanceKM()) {
                                    subscriber.onNext(2);
                                    subscriber.onCompleted();
                                } else {
                                    mSearchEndPoint = RouteUtils.calculateSearchPoint(path, ((mCurrentBatteryLifeDistanceKM - RouteUtils.getSafeDistanceKM()) * 1000));
                                    if (mSearchEndPoint == null) {
                                        subscriber.onNext(1);
                                        subscriber.onCompleted();
                                    } else {
                                        mSearchPointList = RouteUtils.getSearchPointList(path, mCurrentBatteryLifeDistanceKM);
                                        StepInfo stepInfo = new StepInfo();
                                        stepInfo.setStep(mStep);
                                        stepInfo.setSearchStartPoint(mSearchStartPoint);
                                        stepInfo.setSearchEndPoint(mSearchEndPoint);
                                        stepInfo.setCurrentBatteryLifeDistanceKM(mCurrentBatteryLifeDistanceKM);
                                        setNextAMapNaviPath(path);
                                        setLastAMapNaviPath(path);
                                        stepInfo.setLastAMapNaviPath(path);
                                        stepInfo.setSearchPointList(mSearchPointList);
                                        mStepInfoList.add(stepInfo);
                                        subscriber.onNext(0);
                                        subscriber.onCompleted();
                                    }
                                }
                            } catch (Exception e) {
                                subscriber.onError(e);
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(PausedHandlerScheduler.from(getHandler()))
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer info) {
                                    dismissDialog(mBlockDialogInitializing);
                                    // 0 starts the first user-driven search, 1 announces success
                                    // and finalises the plan, and 2 explains that no stop fits and
                                    // leaves the screen.
                                    switch (info) {
                                        case 0:
                                            requestPlug(true, mSearchStartPoint, mSearchEndPoint, new ArrayList<>(mSearchPointList), mCurrentBatteryLifeDistanceKM, getLastAMapNaviPath(), null);
                                            break;
                                        case 1:
                                            CenterDialog.create(getContext(), false,
                                                    "恭喜您！",
                                                    "您无需再次充电即可到达终点，本次行程规划成功",
                                                    null, null,
                                                    "查看路线", new IDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogPlus dialog, View v) {
                                                            dialog.dismiss();
                                                            renderFinish();
                                                        }
                                                    }).show();
                                            break;
                                        case 2:
                                            new CenterDialog.Builder(getContext()).footer().noncancelable().build()
                                                    .setTitle("很遗憾！")
                                                    .setContent("您的剩余里程范围内未找到合适的充电点，可调整停留充电时间或换一个充电点试试")
                                                    .setPositive("我知道了", new IDialog.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogPlus dialog, View v) {
                                                            dialog.dismiss();
                                                            mOnBackPressed = true;
                                                            getActivity().onBackPressed();
                                                        }
                                                    }).show();
                                            break;
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dismissDialog(mBlockDialogInitializing);
                                    Ln.e(throwable);
                                    Toost.networkWarning();
                                }
                            });
                }
            }
        };
        // Any failure, whether from the navigator or a missing path, offers to leave or rerun
        // initRoute from scratch.
        RouteUtils.calculateDriveRoute(mAMapNavi, mStartPoint, mEndPoint, new ArrayList<>(0), mStrategy, listenerAbs);
    }

    /**
     * Restores a step's search state, starts its spot search and redraws from the previous stop,
     * or the origin, straight to the destination. When drawing completes, later snapshots and
     * stops are trimmed. Example: at step 1 with [A, B] and overlays [origin to A, A to B, B to
     * destination], the result is [A] and [origin to A, A to destination].
     */
    final void gotoStep(final StepInfo stepInfo) {
        dismissAllDialogs();
        mBlockDialogDrawing = BlockDialog.create(getContext())
                .content("绘制路径")
                .show(new BlockDialogTimerTask(this));
        mStep = stepInfo.getStep();
        setLastAMapNaviPath(stepInfo.getLastAMapNaviPath());
        mSearchStartPoint = stepInfo.getSearchStartPoint();
        mSearchEndPoint = stepInfo.getSearchEndPoint();
        mCurrentBatteryLifeDistanceKM = stepInfo.getCurrentBatteryLifeDistanceKM();
        mSearchPointList = stepInfo.getSearchPointList();
        requestPlug(true, mSearchStartPoint, mSearchEndPoint, new ArrayList<>(mSearchPointList), mCurrentBatteryLifeDistanceKM, getLastAMapNaviPath(), null);

        int size = mSelectedPlugList.size();
        RouteUtils.drawRoute(getActivity(), mAMap, mAMapNavi,
                1 == size ? mStartPoint : mSelectedPlugList.get(size - 2).getPlug().getLatLng(),
                mEndPoint,
                stepInfo.getPassByOnly4() == null ? new ArrayList<>(0) : stepInfo.getPassByOnly4(),
                mStrategy, new RouteUtils.IDrawRoute() {

                    @Override
                    public void onCalculateFailure() {
                        dismissDialog(mBlockDialogDrawing);
                    }

                    @Override
                    public void onDrawCompleted(AMapNaviPath aMapNaviPath, RouteOverLay routeOverLay, LatLng startPoint, LatLng endPoint, List<NaviLatLng> passByOnly4) {
                        mCurrentStepSelectedMarker = null;
                        while (mStepInfoList.size() > mStep + 1) {
                            mStepInfoList.remove(mStep + 1);
                        }

                        while (mSelectedPlugList.size() > mStep) {
                            mSelectedPlugList.remove(mStep);
                        }

                        setNextAMapNaviPath(aMapNaviPath);
                        int size = mRouteOverLayList.size();
                        // Removes the last two legs, which lead to and away from the stop being
                        // dropped, before adding the direct leg to the destination.
                        while (mRouteOverLayList.size() > size - 2) {
                            mRouteOverLayList.remove(mRouteOverLayList.size() - 1).removeFromMap();
                        }
                        mRouteOverLayList.add(routeOverLay);

                        renderRoutePanel(false);
                        toggleVisibility(mInfoLayout, false);


                        toggleVisibility(mSaveLayout, false);

                        mTitle.setText(String.format(Locale.CHINA, "第 %d 次停留", mStep + 1));

                        dismissDialog(mBlockDialogDrawing);
                    }
                }
        );
    }


    /**
     * Reports whether a user-driven search found spots, along with the points it searched around.
     */
    interface INext {
        void call(boolean data, List<LatLng> points);
    }

    /**
     * Animates only on a real visibility change, sliding views in or out over 300 ms.
     */
    private void toggleVisibility(View view, boolean show) {
        if (show) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
                animation.setDuration(300);
                view.setAnimation(animation);
                animation.start();
            }
        } else {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
                animation.setDuration(300);
                view.setAnimation(animation);
                animation.start();
            }
        }
    }

    /**
     * After a successful save, the save button shares instead.
     */
    private boolean isSaved = false;

    /**
     * Runs only after the plan is finished. The path list is cleared so the navigation paths stay
     * out of the plan data serialised with Gson. The summary totals are copied back into
     * routeInfo, and the single plan is sent with the API's timeout retry.
     */
    private void save() {
        if (!mRouteFinished) {
            return;
        }
        routeInfo.setAMapNaviPathList(null);
        final BlockDialog dialog = BlockDialog.create(getActivity()).content("保存中").show();
        PathPlan pathPlan = convert(routeInfo, mRouteOverLayList, routeInfo.getAMapNaviPathList());
        pathPlan.setType(2);
        routeInfo.setDuration(pathPlan.getDuration());
        routeInfo.setDistance(pathPlan.getDistance());
        routeInfo.setDistansList(pathPlan.getDistansList());
        pathPlan.setPlanData(routeInfo);
        ArrayList<PathPlan> list = new ArrayList<>();
        list.add(pathPlan);
        Api.getRouteApi().saveManualRoute(App.getGson().toJson(list))
                .doOnNext(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel data) {
                    }
                })
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel result) {
                        dialog.dismiss();
                        // A failed result shows the server message and leaves the button in save
                        // mode, so the user can try again.
                        if (result.isSuccess()) {
                            isSaved = true;
                            mSaveOrShare.setText("分享路线");
                        } else {
                            Toost.message(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toost.networkWarning();
                        Ln.e(throwable);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * On an io thread, copies the final trip into routeInfo and collects one path per overlay with
     * the summed time and a date in epoch seconds. It starts refreshing each stop's spot details,
     * then renders the summary and stop list on the handler.
     */
    private void generateData() {
        if (!mRouteFinished) {
            return;
        }
        final BlockDialog dialog = BlockDialog.create(getActivity()).content("保存中").show();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                routeInfo.setStartCity(mStartCity);
                routeInfo.setStartPoint(mStartPoint);
                routeInfo.setEndCity(mEndCity);
                routeInfo.setEndPoint(mEndPoint);
                routeInfo.setStartAddress(mStartAddress);
                routeInfo.setEndAddress(mEndAddress);
                routeInfo.setSelectedPlugList(mSelectedPlugList);
                routeInfo.setStrategy(mStrategy);


                int size = mRouteOverLayList.size();
                int time = 0;
                List<AMapNaviPath> pathList = new ArrayList<>(size);
                for (RouteOverLay overLay : mRouteOverLayList) {
                    pathList.add(overLay.getAMapNaviPath());
                    time += overLay.getAMapNaviPath().getAllTime();
                }
                routeInfo.setAMapNaviPathList(pathList);
                routeInfo.setTime(time);
                routeInfo.setDate(new Date().getTime() / 1000);


                if (routeInfo.getSelectedPlugList().size() > 0) {
                    for (final SelectedPlug plug : routeInfo.getSelectedPlugList()) {
                        // Tries the local spot first, then the network; filterNon and first() keep
                        // the first emission that passes, and a network result is also stored in
                        // the local spot table. These lookups are not awaited before the summary
                        // is rendered.
                        Subscription spotSubscription = Observable.concat(
                                SpotSearch.querySpot(plug.getPlug().getId()),
                                Api.getChargingApi().getSpot(plug.getPlug().getId())
                                        .map(new Func1<ChargingApi.SpotDetail, Spot>() {
                                            @Override
                                            public Spot call(ChargingApi.SpotDetail spotDetail) {
                                                Spot spot = null;
                                                if (spotDetail.isSuccess()) {
                                                    if (spotDetail.getData() != null) {
                                                        DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotDetail.getData());
                                                    }
                                                    spot = spotDetail.getData();
                                                }
                                                return spot;
                                            }
                                        })
                        )
                                .filter(ApiUtils.<Spot>filterNon())
                                .first()
                                .subscribe(new Action1<Spot>() {
                                    @Override
                                    public void call(Spot spot) {
                                        plug.setPlug(spot);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Ln.e(throwable);
                                    }

                                });
                        addSubscription(spotSubscription);
                    }
                }
                subscriber.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String info) {
                        dialog.dismiss();

                        List<AMapNaviPath> aMapNaviPathList = routeInfo.getAMapNaviPathList();
                        if (aMapNaviPathList != null && aMapNaviPathList.size() > 0) {
                            double distance = 0;
                            long duration = 0;

                            for (AMapNaviPath path : aMapNaviPathList) {
                                distance += path.getAllLength();
                                duration += (long) path.getAllTime();
                            }
                            // Formats the total time. Example: 93784 seconds gives 1 day (93784 /
                            // 86400), 2 hours (26 % 24) and 3 minutes (1563 % 60), followed by the
                            // number of stops.
                            mDistance.setText(String.format("%s", Formatter.formatDistance(distance, false).toString()));
                            StringBuilder tips = new StringBuilder();
                            if (duration >= 60 * 60 * 24)
                                tips.append(duration / (60 * 60 * 24)).append("天");
                            if (duration >= 60 * 60)
                                tips.append(duration / (60 * 60) % 24).append("小时");
                            tips.append(duration / 60 % 60).append("分\n");
                            tips.append("  ").append(routeInfo.getSelectedPlugList().size()).append("个途径点");
                            mTips.setText(tips.toString());
                        }
                        mStart.setText(routeInfo.getStartCity());
                        mEnd.setText(routeInfo.getEndCity());
                        // The stop list is built from a plan converted from the same overlays and
                        // paths used for the totals.
                        final PathPlan fPathPlan = convert(routeInfo, mRouteOverLayList, routeInfo.getAMapNaviPathList());

                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        mRecyclerView.setAdapter(new SelectedPlugAdapter(NavigationPlugSelectFragment.this, fPathPlan));
                    }
                });
    }

    /**
     * Carries the filter and query level from the parameter stage to the DAO stage of requestPlug.
     */
    static class SearchPara {
        private FilterItem filterItem;
        private int targetLevel;

        SearchPara(FilterItem filterItem, int targetLevel) {
            this.filterItem = filterItem;
            this.targetLevel = targetLevel;
        }
    }

    /**
     * Maps seek-bar progress to hours; an out-of-range index gives -1.
     */
    private double getChargingTime(int i) {
        if (i >= 0 && i < CHARGING_TIME.size()) {
            return CHARGING_TIME.get(i);
        }
        return -1;
    }

    /**
     * Boxed lookup; a value not in the list gives -1.
     */
    private int getIndex(double chargingTime) {
        return CHARGING_TIME.indexOf(chargingTime);
    }


    /**
     * Shows one row: the origin before any stop is chosen, otherwise the latest stop labelled P
     * plus its position, with a delete action that rewinds to that stop's snapshot. When finished
     * the row is still built but the layout is hidden.
     */
    private void renderRoutePanel(boolean isFinished) {
        mRouteInfoLayout.removeAllViews();
        if (isFinished) {
            mRouteInfoLayout.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) lp).gravity = Gravity.START;

        if (mSelectedPlugList.size() == 0) {
            RouteInfoViewHolder startHolder = new RouteInfoViewHolder(mInflater.inflate(R.layout.route_info_item, null, false));
            startHolder.mIcon.setImageResource(R.drawable.ic_list_start);
            startHolder.mContent.setText(mStartCity);
            startHolder.mRoot.setLayoutParams(lp);
            startHolder.mRoot.setTag(mStartPoint);
            mRouteInfoLayout.addView(startHolder.mRoot);
        } else {
            final SelectedPlug selectedPlug = mSelectedPlugList.get(mSelectedPlugList.size() - 1);
            RouteInfoViewHolder spotHolder = new RouteInfoViewHolder(mInflater.inflate(R.layout.route_info_item, null, false));
            String city = selectedPlug.getPlug().getCityCNName();
            // Strips the city name from the spot name and re-prefixes it once. Example: "CityA
            // Hub" with city "CityA" shows as "CityA Hub", and any other occurrence of "CityA"
            // inside the name is dropped.
            String company = selectedPlug.getPlug().getName().replace(city, "");
            spotHolder.mContent.setMaxLines(1);
            spotHolder.mContent.setText(String.format("%s%s", city, company));
            spotHolder.mIcon.setImageResource(0);
            spotHolder.mRoot.setLayoutParams(lp);
            spotHolder.mRoot.setTag(selectedPlug.getPlug().getLatLng());
            spotHolder.mIndex.setVisibility(View.VISIBLE);
            spotHolder.mIndex.setText("P" + String.valueOf(mSelectedPlugList.indexOf(selectedPlug) + 1));
            spotHolder.mDelete.setVisibility(View.VISIBLE);
            spotHolder.mRoot.setBackgroundResource(R.drawable.bg_add_new_item);
            spotHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoStep(mStepInfoList.get(mSelectedPlugList.indexOf(selectedPlug)));
                }
            });
            mRouteInfoLayout.addView(spotHolder.mRoot);
        }
    }

    /**
     * Finalises the plan when the destination is reachable without further stops. It builds the
     * summary, cancels searching, clears spot markers and the search marker, hides the circle,
     * marks each stop and fits the camera to the origin and destination.
     */
    private void renderFinish() {
        mRouteFinished = true;
        generateData();
        mTitle.setText("完成规划");
        synchronized (this) {
            if (mFindSubscription != null && !mFindSubscription.isUnsubscribed()) {
                mFindSubscription.unsubscribe();
                mFindSubscription = null;
            }
        }

        mMapView.removeSpotMarkers();
        mMapView.removeClusterMarkers();
        mSearchMarker.remove();
        if (mCircle != null)
            mCircle.setVisible(false);

        renderRoutePanel(true);
        toggleVisibility(mSaveLayout, true);
        toggleVisibility(mInfoLayout, false);

        for (SelectedPlug plug : mSelectedPlugList) {
            mAMap.addMarker(new MarkerOptions().position(plug.getPlug().getLatLng())
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_select))));
        }

        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(mStartPoint).include(mEndPoint);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), AndroidUtils.dp2px(getContext(), 40)));
    }
}
