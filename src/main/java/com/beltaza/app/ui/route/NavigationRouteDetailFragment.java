/*
 * Shows one saved trip plan on a map, working through the legs between consecutive points in
 * order: origin, the via spots, then destination. Each leg is calculated through AMapNavi, and
 * every result is drawn as its own route overlay before the next leg is requested. When no points
 * are left, the summed time and length are written back into the plan. The summary panel, spot
 * list and start and end markers are then rendered, and the loading dialog closes. The fragment is
 * also its own IPanel, placing one tagged child PanelFragment for a given spot. The user can
 * delete the plan through the API or pass it to the share screen.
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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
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
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.map.BasePlugsMapFragment;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.my.Dialogs;
import com.beltaza.app.utils.Formatter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NavigationRouteDetailFragment extends BasePlugsMapFragment implements PanelFragment.IPanel {

    @Bind(R.id.tool_bar) Toolbar mToolbar;

    @Bind(R.id.panelContent) View mScrollView;

    @Bind(R.id.save_layout) View mSaveLayout;
    @Bind(R.id.recyclerview) RecyclerView mRecyclerView;
    @Bind(R.id.distance) TextView mDistance;
    @Bind(R.id.time) TextView mTime;
    @Bind(R.id.tips) TextView mTips;
    @Bind(R.id.start) TextView mStart;
    @Bind(R.id.end) TextView mEnd;
    @Bind(R.id.panel) Panel mPanelView;
    @Bind(R.id.panel_handle) ImageView mPanelHandle;

    private BlockDialog mDialogLoading;
    /**
     * Read from the "data" argument in onCreate and later overwritten with the calculated
     * duration, distance and per-leg distances.
     */
    PathPlan pathPlan;

    private AMapNavi mAMapNavi;
    /**
     * Points still to be routed. drawRoute consumes this list from the front, one leg per
     * calculation.
     */
    private final List<LatLng> mRoutePointList = new ArrayList<>();
    /**
     * One overlay per finished leg, in route order. Their paths supply the totals summed in
     * doWhenDrawFinish.
     */
    private final List<RouteOverLay> mRouteOverLayList = new ArrayList<>();

    /**
     * Set once every leg has been routed. Both render methods do nothing until then.
     */
    private boolean isDrawFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the inherited panel reference already points at this
        // fragment while the base onCreate runs.
        mPanel = this;
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        mAMapNavi = AMapNavi.getInstance(getContext());
        // The plan is passed as a Serializable under the "data" key, the same key onClick uses
        // when handing it to the share screen.
        if (getArguments().containsKey("data")) {
            pathPlan = (PathPlan) getArguments().getSerializable("data");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // activate here and deactivate in onPause bracket the period the fragment is resumed.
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
        return inflater.inflate(R.layout.content_plugs_map_route_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content fits system windows and the base header bar is hidden, because this layout
        // brings its own toolbar under the translucent status bar requested in onCreate.
        getContentView().setFitsSystemWindows(true);
        requestHeadBarOverlay(true);
        getToolBarContainer().setVisibility(View.GONE);
        UiUtils.requestStatusBarLight(this, true);
        initToolbar(savedInstanceState);
        // Swaps the handle icon with the panel state: the unfold-up drawable while closed and the
        // unfold-down drawable while open.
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
        // Routing starts only once the views exist, because every finished leg draws on the map
        // and the last one fills the bound text views.
        initData();
    }

    private void initData() {
        // This blocking dialog stays up until doWhenDrawFinish or the listener's onFailure
        // dismisses it.
        mDialogLoading = BlockDialog.create(getActivity()).show();
        drawRoute(true);
    }

    private void initToolbar(Bundle savedInstanceState) {
        UiUtils.setCenterTitle(getActivity(), mToolbar, getName());
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns RESULT_CANCELED, which the caller can tell apart from the RESULT_OK
                // sent after a successful delete.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
        // Inflated against the toolbar without attaching, so its layout params are
        // Toolbar.LayoutParams. That makes the cast and the end gravity valid before addView
        // attaches it.
        View share = getLayoutInflater(savedInstanceState).inflate(R.layout.header_navigation_route_share, mToolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) share.getLayoutParams();
        params.gravity = Gravity.END;
        mToolbar.addView(share);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request runs only after the user confirms in the dialog. A fresh
                // loading dialog covers the request.
                Dialogs.deleteCollect(getActivity(), "是否删除？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogLoading = BlockDialog.create(getActivity()).show();
                        // The request runs on io and results come back through the paused-handler
                        // scheduler. Success finishes with RESULT_OK, a server refusal shows its
                        // message, and a thrown error closes the dialog and shows a failure message.
                        Subscription subscribe = Api.getRouteApi()
                                .delete(pathPlan.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(PausedHandlerScheduler.from(getHandler()))
                                .subscribe(new Action1<BaseModel>() {
                                    @Override
                                    public void call(BaseModel baseModel) {
                                        mDialogLoading.dismiss();
                                        if (baseModel.isSuccess()) {
                                            getActivity().setResult(Activity.RESULT_OK);
                                            getActivity().finish();
                                        } else
                                            Toost.message(baseModel.getMessage());
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        mDialogLoading.dismiss();
                                        Ln.e(throwable);
                                        Toost.message("删除失败");
                                    }
                                });
                        addSubscription(subscribe);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the routing listener in case a leg calculation is still pending when the view
        // goes away. The listener also removes itself after each result.
        mAMapNavi.removeAMapNaviListener(mNaviListener);
    }

    @Override
    @OnClick(R.id.save)
    public void onClick(View view) {
        // Only the save id is handled here. The generated binder wires just that one button to
        // this method.
        switch (view.getId()) {
            case R.id.save:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", pathPlan);
                Activities.startActivity(this, NavigationRouteShareFrame.class, bundle);
                Analysis.onEvent(getActivity(), "在路线页面分享路线--行程规划");
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 reach the map view; null and failed fixes are ignored.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mMapView.onLocationChanged(aMapLocation, false);
        }
    }

    private void renderRouteInfo() {
        if (isDrawFinish) {
            // Distance and duration come from the totals that doWhenDrawFinish has just stored,
            // not from the values the plan arrived with.
            mDistance.setText(String.format("%s", Formatter.formatDistance(pathPlan.getDistance(), false).toString()));

            StringBuilder builder = new StringBuilder();
            long allTime = pathPlan.getDuration();
            // Hours appear only from 3600 seconds up, and minutes are taken modulo 60. For
            // example, 5400 gives 1 hour, then 90 % 60 = 30 minutes; 1500 skips the hour part and
            // gives 25 minutes. Leftover seconds are dropped.
            if (allTime >= 3600) {
                builder.append(allTime / 3600);
                builder.append("小时");
            }
            builder.append(allTime / 60 % 60);
            builder.append("分");

            // Via spots are tallied by type: 1 counts as slow, 2 as fast and 4 as super, and any
            // other type is not counted. A null list leaves all three counts at zero.
            int slowCount = 0;
            int fastCount = 0;
            int superCount = 0;
            if (pathPlan.getViaSpots() != null) {
                for (Spot spot : pathPlan.getViaSpots()) {
                    switch (spot.getSpotType()) {
                        case 1:
                            slowCount++;
                            break;
                        case 2:
                            fastCount++;
                            break;
                        case 4:
                            superCount++;
                            break;
                    }
                }
            }

            // The summary lists the super, fast and slow counts in that order, separated by
            // vertical bars.
            StringBuilder tips = new StringBuilder();
            tips.append("超:").append(superCount);
            tips.append(" | 快:").append(fastCount);
            tips.append(" | 慢:").append(slowCount);
            mTips.setVisibility(View.VISIBLE);
            mTips.setText(tips.toString());

            mTime.setText(builder.toString());
            mStart.setText(pathPlan.getOrigin().getName());
            mEnd.setText(pathPlan.getDestination().getName());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(new SelectedPlugAdapter(this, pathPlan));
            // The save layout slides in only at this point, once the data it shows is ready.
            toggleVisibility(mSaveLayout, true);
        }
    }

    private void renderPoint() {
        if (isDrawFinish) {
            LatLng startPoint = new LatLng(pathPlan.getOrigin().getLatitude(), pathPlan.getOrigin().getLongitude());
            LatLng endPoint = new LatLng(pathPlan.getDestination().getLatitude(), pathPlan.getDestination().getLongitude());
            // Base spot and cluster markers are cleared first. Then the start and end markers are
            // added, and the via spots are passed to replaceSpots.
            mMapView.removeSpotMarkers();
            mMapView.removeClusterMarkers();
            mAMap.addMarker(new MarkerOptions()
                    .position(startPoint)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start))));
            mAMap.addMarker(new MarkerOptions()
                    .position(endPoint)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end))));

            List<Spot> spots = pathPlan.getViaSpots();
            // A null via list becomes an empty list, so replaceSpots always receives a list.
            if (spots == null)
                spots = new ArrayList<>();
            mMapView.replaceSpots(spots);
        }
    }

    /**
     * With refresh true, old overlays are removed and the point list is rebuilt; with false,
     * routing continues with the remaining points after a leg has succeeded.
     */
    private void drawRoute(boolean refresh) {
        if (refresh) {
            // Old overlays come off the map before the list is cleared. Otherwise they would stay
            // drawn with no reference left to remove them.
            for (RouteOverLay routeOverLay : mRouteOverLayList) {
                routeOverLay.removeFromMap();
            }
            mRouteOverLayList.clear();
            mRoutePointList.clear();

            LatLng startPoint = new LatLng(pathPlan.getOrigin().getLatitude(), pathPlan.getOrigin().getLongitude());
            LatLng endPoint = new LatLng(pathPlan.getDestination().getLatitude(), pathPlan.getDestination().getLongitude());

            // Order is origin, each via spot in list order, then destination, so each consecutive
            // pair forms one leg.
            mRoutePointList.add(startPoint);
            List<Spot> spots = pathPlan.getViaSpots();
            if (spots != null) {
                for (Spot selectedPlug : spots) {
                    mRoutePointList.add(selectedPlug.getLatLng());
                }
            }
            mRoutePointList.add(endPoint);
        }

        // Each leg is calculated in turn; the listener calls back here until all points are consumed
        if (mRoutePointList.size() >= 2) {
            // The default strategy comes from strategyConvert with only the fourth flag set. A
            // plan of type 2 uses the strategy stored in its plan data instead. If either call
            // throws, the error is logged and the last value assigned is kept, starting from 0.
            int strategy = 0;
            try {
                strategy = mAMapNavi.strategyConvert(false, false, false, true, false);
                if (pathPlan.getType() == 2) {
                    strategy = pathPlan.getPlanData().getStrategy();
                }
            } catch (Exception e) {
                Ln.e(e);
            }
            // For example, origin, two via spots and destination give four points. This call
            // routes point 0 to point 1, and each success calls back with refresh false, so three
            // legs are routed. The call after that, with one point left, finishes. The empty list
            // means no extra waypoints within a leg.
            RouteUtils.calculateDriveRoute(mAMapNavi, mRoutePointList.get(0), mRoutePointList.get(1), new ArrayList<>(0), strategy, mNaviListener);
            // Dropping the head makes this leg's end point the start of the next leg.
            mRoutePointList.remove(mRoutePointList.get(0));
        } else {
            doWhenDrawFinish();
        }
    }

    private void doWhenDrawFinish() {
        // Marks drawing as done first, since both render methods return early otherwise.
        isDrawFinish = true;
        long time = 0;
        long distance = 0;
        List<Integer> distanceList = new ArrayList<>();
        // Time and length are summed over the legs in overlay order. Each leg's own length goes
        // into distanceList in that same order.
        for (RouteOverLay overLay : mRouteOverLayList) {
            time += overLay.getAMapNaviPath().getAllTime();
            distance += overLay.getAMapNaviPath().getAllLength();
            distanceList.add(overLay.getAMapNaviPath().getAllLength());
        }
        // These values replace what the plan carried, so the summary and the plan passed to the
        // share screen both show the routed figures.
        pathPlan.setDuration(time);
        pathPlan.setDistance(distance);
        pathPlan.setDistansList(distanceList);
        renderRouteInfo();
        renderPoint();
        if (mDialogLoading != null)
            mDialogLoading.dismiss();
    }

    /**
     * Handles one leg's result at a time. It is handed to RouteUtils.calculateDriveRoute for each
     * leg and removes itself from AMapNavi as soon as a result arrives.
     */
    private AMapNaviListenerAbs mNaviListener = new AMapNaviListenerAbs() {
        @Override
        public void onCalculateRouteSuccess() {
            // Removed first, before drawRoute below requests the next leg with this same listener.
            mAMapNavi.removeAMapNaviListener(this);
            AMapNaviPath paths = mAMapNavi.getNaviPath();
            // A success that yields no path is handled as a failure.
            if (paths == null) {
                onFailure();
            } else {
                RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
                //普通路线图标
                routeOverlayOptions.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_route_selected));
                RouteOverLay routeOverLay = new RouteOverLay(mAMap, paths, getContext());
                routeOverLay.setRouteOverlayOptions(routeOverlayOptions);
                routeOverLay.setAMapNaviPath(paths);
                //起终点图标
                routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                routeOverLay.setTrafficLine(false);
                routeOverLay.addToMap();
                mRouteOverLayList.add(routeOverLay);
                // Continues with the remaining points. The last success leads to doWhenDrawFinish.
                drawRoute(false);
            }
        }

        @Override
        public void onFailure() {
            // A failed leg ends the chain: no later legs are requested, isDrawFinish stays false,
            // and no summary or markers are rendered.
            mAMapNavi.removeAMapNaviListener(this);
            Toost.message("绘制路径失败");
            if (mDialogLoading != null)
                mDialogLoading.dismiss();
        }
    };

    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_route_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host activity must be a BaseActivity for this cast to succeed. Its swipe handling is
        // turned off.
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    @Override
    public void show(PanelFragment.IPanelManager panelManager, Spot spot) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_bottom, 0);
        // Looking the panel up by the "info_panel" tag lets repeated calls reuse one
        // PanelFragment. A new one is added to the panel container the first time; later calls
        // attach the existing one again.
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (fragment == null) {
            fragment = new PanelFragment();
            fragment.setIsShowShareCollect(false);
            ft.add(R.id.plug_info_panel, fragment, "info_panel");
        } else
            ft.attach(fragment);
        // The manager and spot are set on every call, whether the fragment is new or reused,
        // before the transaction commits.
        fragment.setPanelManager(panelManager);
        fragment.setSpot(spot);
        ft.commit();
    }

    @Override
    public void onLocationChanged() {
        // Location updates are forwarded only while a tagged panel fragment exists.
        PanelFragment fragment = (PanelFragment) getChildFragmentManager().findFragmentByTag("info_panel");
        if (fragment != null)
            fragment.onLocationChanged();
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // The camera frames origin and destination with 40 dp of padding. Via spots are not
        // included in the bounds, so they can lie outside the first view.
        LatLng startPoint = new LatLng(pathPlan.getOrigin().getLatitude(), pathPlan.getOrigin().getLongitude());
        LatLng endPoint = new LatLng(pathPlan.getDestination().getLatitude(), pathPlan.getDestination().getLongitude());
        LatLngBounds bounds = LatLngBounds.builder().include(startPoint).include(endPoint).build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AndroidUtils.dp2px(getContext(), 40)));
    }

    @Override
    public void dismiss() {
        FragmentManager fm = getChildFragmentManager();
        // The panel is removed rather than detached, with the slide-out animation. Once the
        // removal has run, show finds no tagged fragment and creates a fresh one.
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, R.anim.slide_out_bottom);
            ft.remove(fragment);
            ft.commit();
        }
    }

    /**
     * Shows or hides the view with a slide animation.
     */
    private void toggleVisibility(View view, boolean show) {
        // Acts only on a change of state: a view already in the requested state is left untouched
        // and not animated. Shown views slide in from the bottom; hidden views become GONE with a
        // slide-out.
        if (show) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
                // This 300 ms duration replaces whatever the animation resource sets.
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
}
