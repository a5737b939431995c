/*
 * Lists the users the signed-in user has blocked, page by page, from MyApi.getBlockList.
 * requestData starts the call on an io thread and delivers it through the fragment handler.
 * onResponse then appends to or replaces mData, which the adapter shares, and notes whether more
 * pages remain. onStatusUpdate stops the refresh spinner and redraws the list. New, Refresh and
 * More all go through the same requestData path, and it is guarded by isLoading.
 */
package com.beltaza.app.ui.my;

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
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.my.followandfans.FollowAndFansApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 黑名单: the users I blocked, paged. A long press in BlackListAdapter unblocks (MyApi.block with
 * 0) and reloads once the list is empty.
 */
public class BlackListFragment extends NetworkFragment<FollowAndFansApi.Users> {
    /**
     * Bound by the generated ViewBinder and set to null on unbind, so it is only usable between
     * those two calls.
     */
    @Bind(R.id.list)
    RecyclerView mList;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private static final int LIMIT = 20;

    private List<AccountUser> mData = new ArrayList<>();
    /**
     * Number of the last page merged into mData. It only changes in onResponse, so a failed More
     * request asks for the same page again.
     */
    private int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The first load starts in onCreate, before the views exist; the reply is delivered
        // through the handler scheduler.
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "黑名单";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_black_list, parent, false);
    }

    /**
     * Runs the base empty handling first, then puts this screen's icon and text into
     * mEmptyContainer.
     */
    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_no_black_list);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("黑名单为空");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addOnScrollListener(new EndlessScrollListener(this));
        // The adapter is handed mData itself, so onResponse changes show up when onStatusUpdate
        // calls notifyDataSetChanged.
        BlackListAdapter adapter = new BlackListAdapter(getActivity(), this, mData, this);
        mList.setAdapter(adapter);
    }

    @Override
    public boolean canLoad() {
        // No load may start while the refresh layout is being dragged.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // A call made while a request is running is dropped, not queued, so a pull-to-refresh
        // during a More load does nothing.
        if (!isLoading()) {
            super.requestData(type);
            // For example, with mPage 2, More requests page 3, and New or Refresh requests page 1.
            int page = type == LoadType.More ? mPage + 1 : 1;
            // The request runs on the io scheduler and is retried on timeout using the ApiUtils
            // policy. The result is observed through the fragment handler.
            Subscription subscription = Api.getMyApi().getBlockList(page, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<FollowAndFansApi.Users>() {
                        @Override
                        public void call(FollowAndFansApi.Users users) {
                            // The load type is stored on the response so onResponse can tell an
                            // appended page from a replacement.
                            users.setLoadType(type);
                            onResponse(users);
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
    protected void onResponse(FollowAndFansApi.Users response) {
        if (response.isSuccess()) {
            // More pages are assumed only when a full page came back: 20 items gives true, 7 items
            // or null data gives false.
            mHasMore = response.getData() != null && response.getData().size() == LIMIT;
            if (response.isMore()) {
                mPage++;
            } else {
                // A first or refreshed page restarts paging and drops the old rows before the new
                // ones are added.
                mPage = 1;
                mData.clear();
            }
            if (response.getData() != null) {
                mData.addAll(response.getData());
            }
        } else {
            // On a failed response only the server message is shown, and mData and mPage are left
            // unchanged.
            Toost.message(response.getMessage());
        }
        // Called after mData has been changed, so base handling that goes through hasData sees
        // this response.
        super.onResponse(response);
    }

    @Override
    protected void onError(Throwable throwable) {
        Toost.networkWarning();
        super.onError(throwable);
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // The spinner is stopped only when no load is running, but the adapter is redrawn on every
        // status change.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }
}
