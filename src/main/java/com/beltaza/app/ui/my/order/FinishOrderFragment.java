/*
 * Shows the user's completed orders as a paged list with pull-to-refresh and endless scrolling.
 * requestData fetches a page on the io scheduler and delivers it through the fragment's handler.
 * onResponse then replaces or extends mData before the base class updates status, and
 * onStatusUpdate reacts by stopping the spinner and redrawing the adapter. The adapter works on
 * the same mData list. The first load starts in onCreate, and reloads follow a pull, a finished
 * comment screen, a 216 notification or a call to refresh.
 */
package com.beltaza.app.ui.my.order;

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

import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Order;
import com.beltaza.app.order.OrderApi;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FinishOrderFragment extends NetworkFragment<OrderApi.OrderList> {

    public static final String NAME = "已完成";
    public static final int REQUEST_CODE_REGISTER = 111;

    /**
     * Page size. A response with exactly this many orders is taken as a sign that more pages
     * exist.
     */
    private final int LIMIT = 20;
    /**
     * The last page loaded successfully, starting at 1. A More load asks for the page after it.
     */
    private int mPage = 1;

    @Bind(R.id.list)
    RecyclerView mList;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * This same list instance is handed to FinishOrderAdapter, so it is changed in place and never
     * reassigned.
     */
    private List<Order> mData = new ArrayList<>();

    public FinishOrderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return NAME;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_finish_order, container, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ImageView img = (ImageView) mEmptyContainer.findViewById(R.id.icon);
        img.setImageResource(R.drawable.ic_order_empty);
        TextView found = (TextView) mEmptyContainer.findViewById(R.id.tips);
        found.setText("暂无订单");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });
        // The fragment itself is the load-more controller for both the scroll listener and the
        // adapter footer.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        FinishOrderAdapter adapter = new FinishOrderAdapter(this, mData, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new DrawableDivider(adapter));
    }

    @Override
    public boolean canLoad() {
        // Blocks endless-scroll loading while the user is dragging the refresh gesture.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // Only one request runs at a time, and a second trigger during a load is dropped.
        if (isLoading()) return;
        super.requestData(type);
        // Example: with mPage 3 a More load asks for page 4, while New and Refresh always ask for
        // page 1.
        final int page = type == LoadType.More ? mPage + 1 : 1;
        Subscription subscription = Api.getOrderApi().orderList(page, LIMIT, 2000)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<OrderApi.OrderList>() {
                               @Override
                               public void call(OrderApi.OrderList finishOrderList) {
                                   finishOrderList.setLoadType(type);
                                   // mPage only advances on success, so a failed More load asks
                                   // for the same page next time.
                                   if (finishOrderList.isSuccess()) mPage = page;
                                   onResponse(finishOrderList);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }
                        });
        addSubscription(subscription);
    }

    @Override
    protected void onResponse(OrderApi.OrderList response) {
        if (response.isSuccess()) {
            // Example: 20 orders back means more may follow, while 13 or none marks the end.
            mHasMore = response.getData() != null && response.getData().size() == LIMIT;
            if (response.getData() != null) {
                // A More response appends. Any other load type replaces the list, so refreshed
                // data does not duplicate rows.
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
        // The refresh spinner is stopped only once no load is running.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == Activity.RESULT_OK) {
            requestData(LoadType.Refresh);
        }
    }

    @Override
    @Subscribe
    public void onNotify(Notify type) {
        switch (type.getType()) {
            case 216:
                refresh();
                break;
        }
        super.onNotify(type);
    }

    public void refresh() {
        requestData(LoadType.Refresh);
    }

}
