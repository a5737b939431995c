/*
 * Shows the user's deposit records as a paged list with pull-to-refresh and load-more. requestData
 * fetches page mPage of LIMIT items on an IO thread and delivers the result on the fragment's
 * paused-handler scheduler. onSuccess and onError then use the adapter's loading-more state to
 * decide whether to append, replace or roll back. mPage is shared state: refresh and the
 * network-error retry reset it to 1, and load-more increments it before each request.
 */
package com.beltaza.app.ui.my.deposit;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.INeedFinish;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.MarginRecord;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class DepositDetailFragment extends BaseMVPFragment implements BaseRecyclerViewAdapter.OnLoadingMoreListener, INeedFinish {

    /**
     * Page size sent to the server; a response of exactly LIMIT items is taken to mean more pages
     * may exist.
     */
    private final int LIMIT = 10;
    private int mPage = 1;
    private DepositDetailAdapter mAdapter;
    private List<MarginRecord> mRecordList = new ArrayList<>();

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    public void onDestroyView() {
        mAdapter = null;
        // The adapter is detached from the RecyclerView before the base class tears down the view.
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected Status getCurrentStatus() {
        // The screen starts in the loading state until the first response switches it to normal or
        // error.
        return Status.STATUS_LOADING;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.content_deposit_detail;
    }

    @Override
    protected void initView(View parent) {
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
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                requestData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DepositDetailAdapter(this, mRecordList);
        // hasMore is true only if the list already holds at least one full page when the adapter
        // is created.
        mAdapter.setHasMore(mRecordList.size() >= LIMIT);
        mAdapter.setOnLoadingMoreListener(this);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        CommonUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);

        View emptyView = mLayoutInflater.inflate(R.layout.empty_deposit_detail, mRecyclerView, false);
        emptyView.findViewById(R.id.add_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view's add-deposit button closes this activity.
                DepositDetailFragment.this.getActivity().finish();
            }
        });
        mAdapter.setEmptyView(emptyView);

        setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry from the error screen always reloads from the first page and shows the
                // loading state meanwhile.
                mPage = 1;
                switchStatus(Status.STATUS_LOADING);
                requestData();
            }
        });
        requestData();
    }

    public void requestData() {
        Subscription subscription = Api.getMyApi().marginDetail(mPage, LIMIT)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(
                        response -> {
                            if (response.isSuccess()) {
                                onSuccess(response.getData());
                            } else {
                                // A session-expired code gets a fixed logged-out message; any
                                // other failure shows the server's own message.
                                if (response.getCode() == BaseModel.CODE_EXPIRE) {
                                    onError("账号登出");
                                } else {
                                    onError(response.getMessage());
                                }
                            }
                        },
                        throwable -> {
                            // Any error left after the retries, such as a network failure, shows a
                            // generic network message.
                            onError("网络异常");
                        });
        // The subscription is handed to the base fragment's addSubscription rather than kept here.
        addSubscription(subscription);
    }

    private void onSuccess(List<MarginRecord> list) {
        switchStatus(Status.STATUS_NORMAL);
        if (mAdapter.isLoadingMore()) {
            // When loading more, the page is appended; a full page of 10 keeps hasMore true, while
            // 7 items sets it false and ends paging.
            mAdapter.loadMoreFinish(list.size() == LIMIT, list);
        } else {
            mAdapter.setHasMore(list.size() == LIMIT);
            // For a first load or a refresh, the whole list is replaced by this page.
            mAdapter.resetData(list);
        }
    }

    protected void onError(String message) {
        Toost.message(message);
        if (mAdapter.isLoadingMore()) {
            // A failed load-more undoes the page increment, so the next attempt asks for the same
            // page again (page 3 fails, mPage drops back to 2, and requestMoreData raises it to 3
            // again).
            mPage--;
            switchStatus(Status.STATUS_NORMAL);
            mAdapter.loadMoreFailure();
        } else {
            // After a failed refresh, rows already shown stay visible; the error screen appears
            // only when there is nothing to show.
            if (mAdapter.getData().size() > 0) {
                switchStatus(Status.STATUS_NORMAL);
            } else {
                switchStatus(Status.STATUS_ERROR);
            }
        }
    }

    @Override
    protected String getName() {
        return "明细";
    }

    @Override
    public void requestMoreData() {
        // The page number is advanced before the request; onError reverses it if that request
        // fails.
        mPage++;
        requestData();
    }

    @Override
    @Subscribe
    public void onNotify(Notify type) {
        super.onNotify(type);
    }
}
