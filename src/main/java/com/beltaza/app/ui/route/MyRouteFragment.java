/*
 * Shows route-plan records as a paged list with pull-to-refresh, and keeps the loaded rows in
 * mRouteInfoList, the same list instance the adapter draws from. Every load goes through
 * requestData. It fetches a page, rebuilds type-2 entries off the main thread, and hands the
 * result to onResponse, which replaces or appends rows. onStatusUpdate then stops the spinner and
 * tells the adapter to redraw. onDetail records the tapped plan, and onActivityResult drops that
 * plan from the list once the detail screen returns OK.
 */
package com.beltaza.app.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PathPlan;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyRouteFragment extends NetworkFragment<RouteApi.PlanRecord> implements MyRouteAdapter.IMyRoute {

    /**
     * Page size sent with each request; a page of exactly this many rows is also what marks
     * further pages as available.
     */
    private static final int LIMIT = 10;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.list)
    RecyclerView mList;

    /**
     * Handed to the adapter in onViewCreated, so it is only cleared or filled in place; the
     * adapter sees changes after notifyDataSetChanged in onStatusUpdate.
     */
    private final List<PathPlan> mRouteInfoList = new ArrayList<>();
    /**
     * One-based number of the last page loaded successfully; More requests ask for the page after
     * it.
     */
    private int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The first page is requested here, before onViewCreated has set up the list and refresh
        // layout.
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "规划记录";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_route, container, false);
    }

    @Override
    public void showEmpty(boolean animated) {
        // The base empty state is set up first; its icon and tip text are then replaced with the
        // route-specific ones.
        super.showEmpty(animated);
        ((ImageView)mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_nothing_route);
        ((TextView)mEmptyContainer.findViewById(R.id.tips)).setText("暂无行程");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "规划记录");
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        // A swipe reloads from page 1 through the same requestData path as the first load.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(new MyRouteAdapter(this, mRouteInfoList));
        mList.addOnScrollListener(new EndlessScrollListener(this));
    }


    // *******************RequestData********************

    @Override
    public boolean canLoad() {
        // Reports false while the refresh layout is being dragged, per UiUtils.isSwipeDragged.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    public boolean hasMore() {
        // mHasMore is inherited; onResponse is the only place in this class that sets it.
        return mHasMore;
    }

    @Override
    protected boolean hasData() {
        return mRouteInfoList.size() > 0;
    }

    @Override
    protected void requestData(final LoadType type) {
        // A call made while another load runs is dropped, not queued, so a refresh started during
        // paging does nothing.
        if (!isLoading()) {
            super.requestData(type);
            // With mPage at 3, a More request asks for page 4; New and Refresh always ask for page
            // 1.
            final int page = type == LoadType.More ? mPage + 1 : 1;
            Subscription subscription = Api.getRouteApi().getRouteRecord(page, LIMIT)
                    .doOnNext(new Action1<RouteApi.PlanRecord>() {
                        @Override
                        public void call(RouteApi.PlanRecord planRecord) {
                            ArrayList<PathPlan> data = planRecord.getData();
                            ArrayList<PathPlan> temp = new ArrayList<>();
                            if (planRecord.isSuccess() && data != null) {
                                for (PathPlan pathPlan : data) {
                                    if (pathPlan.getType() == 2) {
                                        RouteInfo planData = pathPlan.getPlanData();
                                        PathPlan convoer = NavigationPlugSelectFragment.convert(planData, null, planData.getAMapNaviPathList());
                                        convoer.setId(pathPlan.getId());
                                        convoer.setType(2);
                                        convoer.setDuration(planData.getDuration());
                                        convoer.setDistance(planData.getDistance());
                                        convoer.setDistansList(planData.getDistansList());
                                        temp.add(convoer);
                                    } else {
                                        temp.add(pathPlan);
                                    }
                                }
                                planRecord.setData(temp);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<RouteApi.PlanRecord>() {
                        @Override
                        public void call(RouteApi.PlanRecord list) {
                            if (list.isSuccess()) {
                                // The page counter moves only on success, so after a failed More
                                // the next More asks for the same page again.
                                mPage = page;
                            }
                            // Tags the response with the request's load type before onResponse
                            // reads isMore to choose between append and replace.
                            list.setLoadType(type);
                            onResponse(list);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }
                    });
            addSubscription(subscription);
        }
    }

    @Override
    protected void onResponse(RouteApi.PlanRecord response) {
        if (response.isSuccess()) {
            // A full page counts as "maybe more": 10 rows gives true, 7 gives false. A last page
            // of exactly 10 rows therefore costs one extra request that comes back short. A failed
            // response leaves mHasMore as it was.
            mHasMore = (response.getData() != null) && (response.getData().size() == LIMIT);
            if (response.getData() != null) {
                // More appends the rows; New and Refresh clear the list first. A successful
                // response with null data leaves the list untouched, even on refresh.
                if (response.isMore()) {
                    mRouteInfoList.addAll(response.getData());
                } else {
                    mRouteInfoList.clear();
                    mRouteInfoList.addAll(response.getData());
                }
            }
        } else {
            // On failure the server message is shown and the rows already loaded stay.
            Toost.message(response.getMessage());
        }
        // Base handling runs only after the list is updated, so anything it checks, such as
        // hasData, sees the new rows.
        super.onResponse(response);
    }

    @Override
    protected void onError(Throwable throwable) {
        Toost.networkWarning();
        Ln.e(throwable);
        super.onError(throwable);
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // The spinner stops only once no load is running, but the adapter is redrawn on every
        // status update.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Set by onDetail; it names the row to drop when the detail screen returns RESULT_OK.
     */
    private PathPlan mPathPlan;
    public static final int REQUEST_CODE_ROUTE_DETAIL = 200;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ROUTE_DETAIL:
                    // List.remove matches by equals. If onDetail was never called this removes
                    // null, which matches nothing and leaves the list as it was.
                    mRouteInfoList.remove(mPathPlan);
                    onStatusUpdate();
                    // Removing the last row reloads page 1, which either fills the list again or
                    // leads to the empty state.
                    if (mRouteInfoList.size() == 0) {
                        requestData(LoadType.Refresh);
                    }
                    break;
            }
        }
    }

    // *******************IMyRoute********************

    @Override
    public void onDetail(PathPlan routeInfo) {
        mPathPlan = routeInfo;
    }
}
