/*
 * Shows the bonus-point history as a list that pages by cursor rather than by page number.
 * requestData sends the creation time of the last loaded record, or 0 for a fresh load, together
 * with the page size. The call runs on an io thread with timeout retries, and the result is handed
 * on the fragment's handler to onResponse, which appends to mData or replaces it. That same list
 * backs MyIntegralDetailAdapter, so onStatusUpdate only has to stop the spinner and notify the
 * adapter.
 */
package com.beltaza.app.ui.my.wallet;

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
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.UserBonusRecord;
import com.beltaza.app.ui.my.MyApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyIntegralDetailFragment extends NetworkFragment<MyApi.MyIntegralDetail> {

    /**
     * Page size for each request; a full page of this size signals that more may follow.
     */
    private final int LIMIT = 20;
    private List<UserBonusRecord> mData = new ArrayList<>();

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The first load starts as soon as the fragment is created, with cursor 0.
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "积分明细";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_comment, parent, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        mEmptyContainer.setBackgroundColor(getResources().getColor(R.color.white));
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_mine_integral_empty);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无数据");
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

        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps mData itself, so the changes onResponse makes appear once
        // onStatusUpdate notifies it.
        MyIntegralDetailAdapter adapter = new MyIntegralDetailAdapter(this, mData, this);
        mList.setAdapter(adapter);
        // The adapter acts as both drawable provider and margin provider, giving each row its
        // drawable, its size and a 15dp start inset.
        mList.addItemDecoration(
                new DrawableDivider(adapter, adapter,
                        new FlexibleDivider.SimpleVisibilityProvider()));
    }

    @Override
    public boolean canLoad() {
        // No next-page load starts while the refresh layout is being dragged.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // Only one request runs at a time; a pull or scroll during a load is dropped, not queued.
        if (isLoading()) {
            return;
        }
        super.requestData(type);
        // Paging cursor: creation time of the last loaded record
        long lastId = 0;
        // Only More uses the cursor. New and Refresh send 0, and More on an empty list also falls
        // back to 0. For example, if the last record's ctime is 1000, the next request passes 1000
        // as lastId.
        if (type == LoadType.More && mData.size() > 0) {
            lastId = mData.get(mData.size() - 1).getCtime();
        }
        Subscription subscription = Api.getMyApi()
                .getMyIntegralDetail(lastId,LIMIT)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.MyIntegralDetail>() {
                    @Override
                    public void call(MyApi.MyIntegralDetail response) {
                        // No page counter is kept; the next cursor is read from mData, so a failed
                        // load leaves it unchanged.
                        response.setLoadType(type);
                        onResponse(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onResponse(MyApi.MyIntegralDetail response) {
        if (response.isSuccess()) {
            // Twenty records mean more may follow and set mHasMore; fewer records, or a null data
            // list, clear it.
            mHasMore = response.getData() != null && response.getData().size() == LIMIT;
            if (response.getData() != null) {
                // When isMore reports a next-page load the records are appended; otherwise the
                // list is replaced.
                if (response.isMore()) {
                    mData.addAll(response.getData());
                } else {
                    mData.clear();
                    mData.addAll(response.getData());
                }
            }
        } else {
            Toost.message(response.getMessage());
        }
        // The base handling runs after mData has been updated.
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
        // The spinner stops only when no load is pending, but the adapter is notified on every
        // status change.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

}
