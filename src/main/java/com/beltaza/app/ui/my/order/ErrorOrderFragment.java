/*
 * Shows a pull-to-refresh, paged list of orders with settlement problems through
 * ErrorOrderAdapter. The fragment is also the adapter's and the scroll listener's load-more
 * source. requestData fetches a page on the io scheduler and delivers it on the fragment's
 * handler. onResponse appends or replaces mData and decides mHasMore from whether a full page came
 * back. onStatusUpdate then stops the refresh spinner and redraws the list. A dismissible tips
 * banner appears above the list.
 */
package com.beltaza.app.ui.my.order;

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
import butterknife.OnClick;

import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Order;
import com.beltaza.app.order.OrderApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ErrorOrderFragment extends NetworkFragment<OrderApi.OrderList> {

    /**
     * Returned by getName() as this fragment's display name.
     */
    public static final String NAME = "结算异常";
    private final int LIMIT = 20;
    /**
     * Last page that loaded successfully; a More load asks for the next one.
     */
    private int mPage = 1;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.tipsView)
    View mTipsView;
    @Bind(R.id.list)
    RecyclerView mList;

    /**
     * Shared by reference with the adapter and changed only in place.
     */
    private List<Order> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading before the view exists; results land in mData and appear once the adapter
        // is attached.
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return NAME;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_error_order, container, false);
    }

    @Override
    public void showEmpty(boolean withAnim) {
        super.showEmpty(withAnim);
        // The empty container must contain the icon and tips ids, or these lookups return null.
        ImageView icon = (ImageView) mEmptyContainer.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_order_empty);
        TextView tips = (TextView) mEmptyContainer.findViewById(R.id.tips);
        tips.setText("暂无订单");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads from page 1.
                requestData(LoadType.Refresh);
            }
        });

        // Scrolling near the end asks this fragment to load more.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        // The tips banner is shown again each time the view is created, until closeView hides it.
        mTipsView.setVisibility(View.VISIBLE);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment is passed as the load-more source, so the footer and the scroll listener
        // share its state.
        ErrorOrderAdapter orderAdapter = new ErrorOrderAdapter(this, mData, this);
        mList.setAdapter(orderAdapter);
        mList.addItemDecoration(new DrawableDivider(orderAdapter));
    }

    @OnClick(R.id.closeView)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeView:
                mTipsView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean canLoad() {
        // Loading is refused while the swipe-refresh is being dragged.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType loadType) {
        // Ignores a new request while one is in flight.
        if (isLoading()) {
            return;
        }
        super.requestData(loadType);
        // More takes mPage + 1 and anything else restarts at 1; with mPage 2, More asks for page
        // 3.
        final int page = loadType == LoadType.More ? mPage + 1 : 1;
        Subscription subscription = Api.getOrderApi().orderList(page,
                LIMIT, 500).subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<OrderApi.OrderList>() {
                    @Override
                    public void call(OrderApi.OrderList list) {
                        list.setLoadType(loadType);
                        // mPage advances only for a successful response.
                        if (list.isSuccess()) {
                            mPage = page;
                        }
                        onResponse(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The raw throwable goes to onError, which shows a generic network
                        // warning.
                        onError(throwable);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onResponse(OrderApi.OrderList response) {
        if (response.isSuccess()) {
            // More pages are expected only when a full page arrived. 20 orders means more, 13
            // means none, and null data means none.
            mHasMore = response.getData() != null && response.getData().size() == LIMIT;
            if (response.getData() != null) {
                // More appends, New and Refresh replace; null data leaves the list unchanged.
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
        // The spinner stops only once loading has finished.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Redraws every row, and with it the footer shown under the new load state.
        mList.getAdapter().notifyDataSetChanged();
    }

    // 刷新
    public void refresh() {
        // Calls requestData directly, so a call during a running load is ignored.
        requestData(LoadType.Refresh);
    }
}
