/*
 * Shows one or two planned driving routes on a map, draws each as a chain of per-leg overlays,
 * lets the user choose one, and saves or shares the chosen plan. The plans arrive in the fragment
 * arguments. onViewCreated starts drawRoute, which asks the navigation engine for one leg at a
 * time, and mNaviListener stores each finished leg and calls drawRoute again until every plan is
 * drawn. doWhenDrawFinish then writes the summed leg lengths and times back into the plans and
 * shows plan 0. mCurrentRouteIndex is shared by almost every method: while drawing it marks the
 * plan being calculated, and afterwards the plan on display.
 */
package com.beltaza.app.ui.route;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.map.BasePlugsMapFragment;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.orhanobut.dialogplus.SimpleAnimationListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RouteResultFragment extends BasePlugsMapFragment implements PanelFragment.IPanel {
    @Bind(R.id.tool_bar)
    Toolbar mToolbar;
    @Bind(R.id.option1_text)
    TextView mOption1Text;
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
    @Bind(R.id.save_layout)
    View mBottomLayout;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.panel)
    Panel mPanelView;
    @Bind(R.id.panel_handle)
    ImageView mPanelHandle;
    @Bind(R.id.start)
    TextView mStart;
    @Bind(R.id.end)
    TextView mEnd;

    @Bind(R.id.save)
    TextView mSaveBtn;

    /**
     * Blocking dialog shown while routes are calculated. doWhenDrawFinish or a failed leg
     * dismisses it.
     */
    private BlockDialog mBlockDialog;
    /**
     * Plans read from the "data" argument. Indices 0 and 1 match the first and second option rows,
     * and the code reads at most two.
     */
    private ArrayList<PathPlan> planResults;
    /**
     * Whether plan 0 or plan 1 has been saved on the server. A saved plan turns the save button
     * into a share button.
     */
    private final boolean[] mSaveState = new boolean[]{false, false};
    /**
     * For each plan, the overlays of its legs in calculation order. There is one overlay per pair
     * of consecutive points, so origin, two via spots and destination give three overlays.
     */
    private final ArrayList<RouteOverLay>[] mRouteOverLayList = new ArrayList[2];
    /**
     * For each plan, the points still waiting to be routed. drawRoute consumes this from the
     * front, one point per calculated leg.
     */
    private final ArrayList<LatLng>[] mRoutePointList = new ArrayList[2];
    //记录当前显示的两条路线的索引
    private int mCurrentRouteIndex = 0;

    private Marker mStartMarker;
    private Marker mEndMarker;

    private AMapNavi mAMapNavi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the panel reference is already in place while the base
        // class's onCreate runs.
        mPanel = this;
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("data")) {
            // The list is removed from the arguments once read. Later users of getArguments, such
            // as the header click that forwards them, therefore no longer carry it.
            planResults = (ArrayList<PathPlan>) bundle.getSerializable("data");
            bundle.remove("data");
        }
        // All four lists must exist before drawing starts, because drawRoute's point handling and
        // the listener's add use them without null checks.
        mRouteOverLayList[0] = new ArrayList<>();
        mRouteOverLayList[1] = new ArrayList<>();
        mRoutePointList[0] = new ArrayList<>();
        mRoutePointList[1] = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        activate();
    }

    @Override
    public void onPause() {
        super.onPause();
        deactivate();
    }

    @Override
    protected String getName() {
        return "我的行程";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_route_result, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The fragment draws its own toolbar over the map, so the base toolbar container is
        // hidden.
        requestHeadBarOverlay(true);
        getToolBarContainer().setVisibility(View.GONE);
        UiUtils.requestStatusBarLight(this, true);

        initToolbar(savedInstanceState);
        initMap();

        // Drawing starts only when a first plan exists. The block dialog stays up until
        // doWhenDrawFinish or a leg failure dismisses it.
        if (planResults.size() > 0 && planResults.get(0) != null) {
            mBlockDialog = BlockDialog.create(getContext()).show();
            drawRoute(true);
        }
        mStart.setText(planResults.get(0).getOrigin().getName());
        mEnd.setText(planResults.get(0).getDestination().getName());
        // A single plan hides the second option row. renderDistanc and renderRout also test the
        // plan count.
        if (planResults.size() == 1) {
            mOptionLayout2.setVisibility(View.GONE);
        }
        // Shows the distances and times the plans arrived with. doWhenDrawFinish calls this again
        // after replacing them with the computed leg sums.
        renderDistanc();
        // Keeps the handle icon in step with the panel: the up icon while it is closed, the down
        // icon while it is open.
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
    }

    /**
     * Formats each plan's distance and duration into its option row. The second row is filled only
     * when exactly two plans exist.
     */
    private void renderDistanc() {
        StringBuilder text = new StringBuilder();
        // Distances of 1000 or more are shown in kilometres with at most two decimals and digit
        // grouping: 12340 becomes 12.34 with the kilometre unit. Smaller values such as 850 are
        // shown unchanged with the metre unit.
        if (planResults.get(0).getDistance() >= 1000) {
            text.append(new DecimalFormat("###,###,###.##").format(planResults.get(0).getDistance() / 1000f)).append("公里");
        } else {
            text.append(planResults.get(0).getDistance()).append("米");
        }
        mOption1Text.setText(text.toString());

        text = new StringBuilder();
        // The hour part appears only from 3600 up, and minutes are the remainder within the hour.
        // For whole seconds, 5400 gives 1 hour 30 minutes and 1800 gives 30 minutes with no hour
        // part. A newline then separates the plan description.
        if (planResults.get(0).getDuration() >= 3600) {
            text.append(planResults.get(0).getDuration() / 3600).append("小时");
        }
        text.append(planResults.get(0).getDuration() / 60 % 60).append("分\n");
        text.append(planResults.get(0).getPlanDescription());
        mOption1Hint.setText(text.toString());

        if (planResults.size() == 2) {
            text = new StringBuilder();
            if (planResults.get(1).getDistance() >= 1000) {
                text.append(new DecimalFormat("###,###,###.##").format(planResults.get(1).getDistance() / 1000f)).append("公里");
            } else {
                text.append(planResults.get(1).getDistance()).append("米");
            }
            mOption2Text.setText(text.toString());

            text = new StringBuilder();
            if (planResults.get(1).getDuration() >= 3600) {
                text.append(planResults.get(1).getDuration() / 3600).append("小时");
            }
            text.append(planResults.get(1).getDuration() / 60 % 60).append("分\n");
            text.append(planResults.get(1).getPlanDescription());
            mOption2Hint.setText(text.toString());
        }
    }

    /**
     * Turns off the map's zoom, compass, rotation and location-button controls, and turns on the
     * location layer so the current position is drawn.
     */
    private void initMap() {
        mAMapNavi = AMapNavi.getInstance(getContext());
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);

        mAMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    private void initToolbar(Bundle savedInstanceState) {
        UiUtils.setCenterTitle(getActivity(), mToolbar, getName());
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back reports a cancelled result to the hosting activity before closing it.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        // Inflated with the toolbar as parent but not attached, so its layout params are
        // Toolbar.LayoutParams and the cast on the next line holds. END gravity then places the
        // header at the trailing edge.
        View headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.header_route_result, mToolbar, false);
        ((Toolbar.LayoutParams) headerView.getLayoutParams()).gravity = Gravity.END;
        mToolbar.addView(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis.onEvent(getActivity(), "进入手动规划页面--行程规划");
                // Opens the manual planning screen with this fragment's arguments, from which
                // onCreate has already removed the plan list.
                Activities.startActivity(RouteResultFragment.this, ManualRouteFrame.class, getArguments());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * One handler serves both option rows and the save button. Choosing a row makes its plan
     * current and redraws overlays and markers for it.
     */
    @OnClick({R.id.option1_layout, R.id.option2_layout, R.id.save})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.option1_layout:
                mCurrentRouteIndex = 0;
                // renderRout returns at once if this row is already selected, while renderPoint
                // always re-adds the markers and re-centres the camera.
                renderRout();
                renderPoint();
                break;
            case R.id.option2_layout:
                mCurrentRouteIndex = 1;
                renderRout();
                renderPoint();
                break;
            case R.id.save:
                // A plan that is already saved is shared instead. The share screen receives the
                // plan, which by then carries the id the server returned.
                if (mSaveState[mCurrentRouteIndex]) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", planResults.get(mCurrentRouteIndex));
                    Activities.startActivity(this, NavigationRouteShareFrame.class, bundle);
                } else {
                    // Index 0 is logged as the shortest-time choice and index 1 as the
                    // shortest-distance choice.
                    if (mCurrentRouteIndex == 0) {
                        Analysis.onEvent(getActivity(), "选择规划方案--时间最短--行程规划");
                    } else {
                        Analysis.onEvent(getActivity(), "选择规划方案--距离最短--行程规划");
                    }
                    Analysis.onEvent(getActivity(), "在自动规划结果页面保存路线--行程规划");
                    final BlockDialog dialog = BlockDialog.create(getContext()).show();
                    // The plan is wrapped in an observable on the io scheduler and delivered on
                    // the paused handler scheduler, and the save request is issued from there.
                    Observable.just(planResults.get(mCurrentRouteIndex))
                            .subscribeOn(Schedulers.io())
                            .observeOn(PausedHandlerScheduler.from(getHandler()))
                            .subscribe(new Action1<PathPlan>() {
                                @Override
                                public void call(final PathPlan pathPlen) {
                                    // The plan is sent as JSON built by the app's Gson. retry
                                    // resubscribes whenever the predicate from
                                    // ApiUtils.timeoutRetry allows it, and only after that does an
                                    // error reach the error action.
                                    Subscription subscription = Api.getRouteApi().savePlanRecord(App.getGson().toJson(pathPlen))
                                            .subscribeOn(Schedulers.io())
                                            .retry(ApiUtils.timeoutRetry())
                                            .observeOn(PausedHandlerScheduler.from(getHandler()))
                                            .subscribe(new Action1<RouteApi.PlanRecordData>() {
                                                @Override
                                                public void call(RouteApi.PlanRecordData result) {
                                                    dialog.dismiss();
                                                    // On success the server id is stored on the plan and
                                                    // the current index is marked saved, so the next tap
                                                    // shares instead of saving. A server-side failure
                                                    // only shows the returned message and leaves the
                                                    // saved flag unchanged.
                                                    if (result.isSuccess()) {
                                                        pathPlen.setId(result.getData().getId());
                                                        mSaveState[mCurrentRouteIndex] = true;
                                                        mSaveBtn.setText("分享路线");
                                                        Toost.message("保存成功");
                                                    } else {
                                                        Toost.message(result.getMessage());
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    // An error dismisses the dialog, logs, and leaves
                                                    // the plan unsaved, so tapping the button again
                                                    // repeats the save.
                                                    dialog.dismiss();
                                                    Ln.e(throwable);
                                                    Toost.networkWarning();
                                                }
                                            });
                                    addSubscription(subscription);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dialog.dismiss();
                                    Ln.e(throwable);
                                    Toost.networkWarning();
                                }
                            });

                }
                break;
        }
    }

    /**
     * After the map loads, places start and end markers for the current plan, replacing any
     * earlier ones. It then fits the camera to both points with 40 dp padding.
     */
    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        LatLng startPoint = new LatLng(planResults.get(mCurrentRouteIndex).getOrigin().getLatitude(), planResults.get(mCurrentRouteIndex).getOrigin().getLongitude());
        LatLng endPoint = new LatLng(planResults.get(mCurrentRouteIndex).getDestination().getLatitude(), planResults.get(mCurrentRouteIndex).getDestination().getLongitude());

        if (mStartMarker != null) {
            mStartMarker.remove();
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
        }

        mStartMarker = mAMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start))));
        mEndMarker = mAMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end))));
        LatLngBounds bounds = LatLngBounds.builder()
                .include(startPoint)
                .include(endPoint)
                .build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AndroidUtils.dp2px(getContext(), 40)));
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 are passed to the map view. Null or failed fixes are
        // dropped.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mMapView.onLocationChanged(aMapLocation, false);
        }
    }

    /**
     * Clears spot and cluster markers, redraws the current plan's start and end markers, and shows
     * its via spots. The camera bounds include only start and end.
     */
    private void renderPoint() {
        mMapView.removeSpotMarkers();
        mMapView.removeClusterMarkers();

        if (mStartMarker != null) {
            mStartMarker.remove();
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
        }
        LatLng startPoint = new LatLng(planResults.get(mCurrentRouteIndex).getOrigin().getLatitude(), planResults.get(mCurrentRouteIndex).getOrigin().getLongitude());
        LatLng endPoint = new LatLng(planResults.get(mCurrentRouteIndex).getDestination().getLatitude(), planResults.get(mCurrentRouteIndex).getDestination().getLongitude());
        mStartMarker = mAMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start))));
        mEndMarker = mAMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end))));

        List<Spot> viaSpots = planResults.get(mCurrentRouteIndex).getViaSpots();
        // A plan without via spots passes an empty list, so replaceSpots always receives a list.
        if (viaSpots == null) {
            viaSpots = new ArrayList<>();
        }
        mMapView.replaceSpots(viaSpots);

        LatLngBounds bounds = LatLngBounds.builder()
                .include(startPoint)
                .include(endPoint)
                .build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AndroidUtils.dp2px(getContext(), 40)));
    }

    /**
     * 当路径计算和绘制都完毕就触发该方法
     */
    private void doWhenDrawFinish() {
        // Runs after the last leg of the last plan. The index is reset to 0 so the first plan is
        // the one rendered.
        mCurrentRouteIndex = 0;
        renderRout();
        renderPoint();
        int num = 0;
        // Sums the leg lengths and times of each plan's overlays and overwrites that plan's
        // distance and duration. Lists without overlays are skipped without advancing num.
        for (ArrayList<RouteOverLay> routeOverLays : mRouteOverLayList) {
            if (routeOverLays == null || routeOverLays.size() == 0) {
                continue;
            }
            long sumDistance = 0, sumTime = 0;
            for (RouteOverLay routeOverLay : routeOverLays) {
                sumDistance += routeOverLay.getAMapNaviPath().getAllLength();
                sumTime += routeOverLay.getAMapNaviPath().getAllTime();
            }
            planResults.get(num).setDistance(sumDistance);
            planResults.get(num).setDuration(sumTime);
            num++;
        }
        renderDistanc();
        // Dismisses the dialog that onViewCreated showed before drawing began.
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
    }

    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_result, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After the base setup, turns off swiping on the hosting activity, which must be a
        // BaseActivity for the cast below.
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    /**
     * Shows a spot's info panel through the child fragment manager. The fragment tagged
     * "info_panel" is created and added on first use and attached on later calls, then pointed at
     * the new spot and manager before the commit.
     */
    @Override
    public void show(PanelFragment.IPanelManager panelManager, Spot spot) {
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
     * Passes location changes to the info panel only when that panel exists.
     */
    @Override
    public void onLocationChanged() {
        PanelFragment fragment = (PanelFragment) getChildFragmentManager().findFragmentByTag("info_panel");
        if (fragment != null) {
            fragment.onLocationChanged();
        }
    }

    /**
     * Removes the info panel with a slide-out animation. Nothing happens if it was never added.
     */
    @Override
    public void dismiss() {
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
     * Redraws the overlays so the current plan is added after the other one, then updates the
     * option rows, save button text and via-spot list, and shows the bottom layout.
     */
    private void renderRout() {

        // Skips all work when the requested row is already selected, so repeated taps on the same
        // row do not redraw.
        if ((mOption1Hint.isSelected() && mCurrentRouteIndex == 0) ||
                (mOption2Hint.isSelected() && 1 == mCurrentRouteIndex)) {
            return;
        }
        // Both subscribeOn and observeOn are the main thread, so the overlay changes and the view
        // updates below run there.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Every overlay of both plans is removed first. The other plan is then added with
                // the unselected bitmap, and the current plan last with the selected one.
                for (ArrayList<RouteOverLay> routeOverLays : mRouteOverLayList) {
                    for (RouteOverLay routeOverLay : routeOverLays) {
                        routeOverLay.removeFromMap();
                    }
                }
                List<RouteOverLay> otherRouteOverLays = mRouteOverLayList[mCurrentRouteIndex == 0 ? 1 : 0];
                for (int i = 0; i < otherRouteOverLays.size(); i++) {
                    RouteOverLay doubleRouteOverLay = otherRouteOverLays.get(i);
                    RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
                    routeOverlayOptions.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_route_unselected));
                    doubleRouteOverLay.setRouteOverlayOptions(routeOverlayOptions);
                    doubleRouteOverLay.setTrafficLine(false);
                    doubleRouteOverLay.addToMap();
                }

                List<RouteOverLay> list = mRouteOverLayList[mCurrentRouteIndex];
                // The current plan's legs are added in reverse order, but the per-leg lengths
                // collected below still follow calculation order.
                for (int i = list.size() - 1; i >= 0; i--) {
                    RouteOverLay doubleRouteOverLay = list.get(i);
                    RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
                    routeOverlayOptions.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_route_selected));
                    doubleRouteOverLay.setRouteOverlayOptions(routeOverlayOptions);
                    doubleRouteOverLay.setTrafficLine(false);
                    doubleRouteOverLay.addToMap();
                }
                // Stores each leg's length on the current plan in leg order: legs of 3000 and 4500
                // give [3000, 4500].
                List<Integer> distansList = new ArrayList<>();
                for (RouteOverLay routeOverLay : list) {
                    distansList.add(routeOverLay.getAMapNaviPath().getAllLength());
                }
                planResults.get(mCurrentRouteIndex).setDistansList(distansList);
                subscriber.onNext(null);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // With only one plan, the background resources of both option rows are
                        // removed.
                        if (planResults.size() == 1) {
                            mOptionLayout1.setBackgroundResource(0);
                            mOptionLayout2.setBackgroundResource(0);
                        }
                        if (mCurrentRouteIndex == 0) {
                            mOption1Hint.setSelected(true);
                            mOption1Text.setSelected(true);
                            mOptionLayout1.setSelected(true);
                            mOption2Hint.setSelected(false);
                            mOption2Text.setSelected(false);
                            mOptionLayout2.setSelected(false);
                        } else {
                            mOption1Hint.setSelected(false);
                            mOption1Text.setSelected(false);
                            mOptionLayout1.setSelected(false);
                            mOption2Hint.setSelected(true);
                            mOption2Text.setSelected(true);
                            mOptionLayout2.setSelected(true);
                        }
                        // The button label follows the saved flag of the plan now shown.
                        if (mSaveState[mCurrentRouteIndex]) {
                            mSaveBtn.setText("分享路线");
                        } else {
                            mSaveBtn.setText("保存路线");
                        }
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        // Each switch installs a fresh adapter bound to the current plan.
                        mRecyclerView.setAdapter(new SelectedPlugAdapter(RouteResultFragment.this, planResults.get(mCurrentRouteIndex)));
                        toggleVisibility(mBottomLayout, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                    }
                });
    }

    /**
     * Calculates the current plan one leg at a time. With cleanLast true it removes that plan's
     * old overlays and rebuilds the point queue as origin, then each via spot, then destination.
     * Each call routes the first two queued points and drops the first, and the listener calls
     * back with cleanLast false. Four points yield three legs. When fewer than two points remain,
     * plan 0 hands over to plan 1 if one exists; otherwise drawing ends.
     */
    private void drawRoute(boolean cleanLast) {
        if (cleanLast) {
            if (mRouteOverLayList[mCurrentRouteIndex] != null) {
                List<RouteOverLay> list = mRouteOverLayList[mCurrentRouteIndex];
                for (RouteOverLay routeOverLay : list) {
                    routeOverLay.removeFromMap();
                }
            }
            List<LatLng> pointList = mRoutePointList[mCurrentRouteIndex];
            pointList.clear();
            LatLng startPoint = new LatLng(planResults.get(mCurrentRouteIndex).getOrigin().getLatitude(), planResults.get(mCurrentRouteIndex).getOrigin().getLongitude());
            LatLng endPoint = new LatLng(planResults.get(mCurrentRouteIndex).getDestination().getLatitude(), planResults.get(mCurrentRouteIndex).getDestination().getLongitude());
            pointList.add(startPoint);
            List<Spot> spots = planResults.get(mCurrentRouteIndex).getViaSpots();
            if (spots != null && spots.size() > 0) {
                for (Spot spot : spots) {
                    pointList.add(spot.getLatLng());
                }
            }
            pointList.add(endPoint);
        }

        List<LatLng> pointList = mRoutePointList[mCurrentRouteIndex];
        if (pointList.size() >= 2) {
            // Falls back to strategy 0 if strategyConvert throws.
            int strategy = 0;
            try {
                strategy = mAMapNavi.strategyConvert(false, false, false, true, false);
            } catch (Exception e) {
                Ln.e(e);
            }
            // Routes from the first to the second queued point with an empty list of intermediate
            // points. The result arrives in mNaviListener.
            RouteUtils.calculateDriveRoute(mAMapNavi, pointList.get(0), pointList.get(1), new ArrayList<>(0), strategy, mNaviListener);
            // Dropping the start makes this leg's end the next leg's start.
            pointList.remove(0);
        } else {
            // Plan 0 is finished, so the shared index moves to plan 1 and its queue is rebuilt.
            // Later listener callbacks then add to plan 1's overlay list.
            if (mCurrentRouteIndex == 0 && planResults.size() == 2) {
                mCurrentRouteIndex = 1;
                drawRoute(true);
            } else {
                doWhenDrawFinish();
            }
        }
    }

    /**
     * Shows or hides the view with a 300 ms slide from or to the bottom. It does nothing when the
     * view is already in the requested state.
     */
    private void toggleVisibility(View view, boolean visible) {
        if (visible) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
                animation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                    }
                });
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
     * Receives the engine's result for one leg at a time and removes itself as a listener on every
     * success or failure.
     */
    private AMapNaviListenerAbs mNaviListener = new AMapNaviListenerAbs() {

        @Override
        public void onCalculateRouteSuccess() {
            mAMapNavi.removeAMapNaviListener(this);
            AMapNaviPath path = mAMapNavi.getNaviPath();
            // A success that yields no path is handled as a failure.
            if (path == null) {
                onFailure();
            } else {
                // Plan 0's legs are drawn with the selected bitmap and plan 1's with the
                // unselected one, matching plan 0 as the first shown.
                RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
                routeOverlayOptions.setNormalRoute(BitmapFactory.decodeResource(getResources(), mCurrentRouteIndex == 0 ? R.drawable.ic_nav_route_selected : R.drawable.ic_nav_route_unselected));
                RouteOverLay routeOverLay = new RouteOverLay(mAMap, path, getContext());
                routeOverLay.setTrafficLine(false);
                routeOverLay.setAMapNaviPath(path);
                routeOverLay.setRouteOverlayOptions(routeOverlayOptions);
                // Transparent start and end bitmaps hide the overlay's own endpoint icons at every
                // leg joint. The fragment's own markers mark the plan's ends.
                routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                routeOverLay.addToMap();
                // Stored under the current plan. doWhenDrawFinish sums these overlays and
                // renderRout redraws them.
                mRouteOverLayList[mCurrentRouteIndex].add(routeOverLay);
                // Posted to the handler rather than called directly, so the next leg is requested
                // after this callback has returned.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        drawRoute(false);
                    }
                });
            }
        }

        // A failed leg stops the chain: drawRoute is not called again, doWhenDrawFinish never
        // runs, and only the dialog is dismissed.
        @Override
        public void onFailure() {
            mAMapNavi.removeAMapNaviListener(this);
            Toost.message("绘制路径失败");
            if (mBlockDialog != null) {
                mBlockDialog.dismiss();
            }
        }

    };
}
