/*
 * Shows pending charging orders as pages in a ViewPager with a circle indicator. Each page is a
 * ChargingOrderItemFragment given one order. The first load starts in onCreate, and event-bus
 * notifications or refresh() trigger later reloads through the fragment's handler. The network
 * response is filtered to drop paid orders before onResponse. onResponse appends or replaces
 * entries in mData, the same list the pager adapter reads, and then redraws the pages.
 */
package com.beltaza.app.ui.my.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Order;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.order.OrderApi;
import com.beltaza.app.order.OrderManager;
import com.beltaza.app.order.OrderUtils;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChargingOrderFragment extends NetworkFragment<OrderApi.OrderList> {

    /**
     * Returned by getName() as this fragment's display name.
     */
    public static final String NAME = "待处理";
    /**
     * Page size sent with every orderList request.
     */
    private final int LIMIT = 20;
    /**
     * Last page that loaded successfully; a More load asks for the page after it.
     */
    private int mPage = 1;

    @Bind(R.id.view_page)
    ViewPager mViewPage;
    @Bind(R.id.indicator)
    CirclePageIndicator mIndicator;
    /**
     * The adapter holds this exact list, so it is mutated in place and never reassigned.
     */
    private List<Order> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads before any view exists; onViewCreated later attaches the adapter to this same
        // list.
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return NAME;
    }

    @Override
    @Subscribe
    public void onNotify(Notify type) {
        switch (type.getType()) {
            // Reloads only if orders are already shown and the current order status is 800 or
            // higher. With no loaded orders, or a lower or missing status, nothing happens.
            case 212:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mData.size() > 0) {
                            OrderStatusInfo order = OrderManager.instance().getOrderStatusInfo();
                            if (order != null && order.getStatus() >= 800) {
                                requestData(LoadType.Refresh);
                            }
                        }
                    }
                });
                break;
            // Always reloads from page 1.
            case 215:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        requestData(LoadType.Refresh);
                    }
                });
                break;
        }
    }

    private void renderView() {
        mViewPage.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charging_order, container, false);
    }

    @Override
    public void showEmpty(boolean withAnim) {
        super.showEmpty(withAnim);
        // The empty layout is inflated again each time, so the container is cleared first to keep
        // a single copy.
        final View emptyView = getActivity().getLayoutInflater().inflate(R.layout.content_charging_order_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyContainer.removeAllViews();
        mEmptyContainer.addView(emptyView);
        emptyView.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the scan event, opens the camera after its check, then closes the hosting
                // activity.
                Analysis.onEvent(getActivity(), "扫一扫-我的订单");
                showCameraWithCheck();
                getActivity().finish();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes mData by reference, so later changes to it appear after notifyDataSetChanged.
        mViewPage.setAdapter(new ChargingOrderAdapter(getChildFragmentManager(), mData));
        mIndicator.setViewPager(mViewPage);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType loadType) {
        // Ignores a new request while one is running, so overlapping loads cannot interleave page
        // numbers or list updates.
        if (isLoading()) {
            return;
        }
        super.requestData(loadType);
        // A More load takes the next page and anything else restarts at 1. For example, with mPage
        // 3, More asks for page 4 and Refresh asks for page 1.
        final int page = loadType == LoadType.More ? mPage + 1 : 1;
        Subscription subscription = Api.getOrderApi().orderList(page,
                LIMIT, 200).subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<OrderApi.OrderList>() {
                    @Override
                    public void call(OrderApi.OrderList list) {
                        if (list.isSuccess()) {
                            // mPage moves only on success, so a failed More load retries the same
                            // page next time.
                            mPage = page;
                            List<Order> orders = list.getData();
                            int size = orders != null ? orders.size() : 0;
                            List<Order> unpaidOrders = new ArrayList<>(size);
                            for(int i = 0; i < size; i++) {
                                Order order = orders.get(i);
                                // Drops orders whose status equals the paid status. Given 5 orders
                                // with 2 paid, 3 remain.
                                if(OrderUtils.sPaid != order.getStatus()) {
                                       unpaidOrders.add(order);
                                }
                            }
                            // A null list from the server stays null, so onResponse leaves mData
                            // untouched instead of clearing it.
                            list.setData(orders != null ? unpaidOrders : null);
                            list.setLoadType(loadType);
                            onResponse(list);
                        } else {
                            onError(new Throwable(list.getMessage()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any transport failure is reported with one fixed message rather than the
                        // throwable's own text.
                        onError(new Throwable("网络异常"));
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onResponse(OrderApi.OrderList response) {
        if (response.isSuccess()) {
            if (response.getData() != null) {
                // More loads append to the current orders. New and Refresh replace them all.
                if (response.isMore()) {
                    mData.addAll(response.getData());
                } else {
                    mData.clear();
                    mData.addAll(response.getData());
                }
            }
            // Redraws the pages even when the data was null, since success may still change what
            // is shown.
            renderView();
        } else {
            Toost.message(response.getMessage());
        }
        super.onResponse(response);
    }

    @Override
    protected void onError(Throwable throwable) {
        Toost.message(throwable.getMessage());
        super.onError(throwable);
    }

    // 刷新
    public void refresh() {
        // Posts the reload to the fragment's handler instead of calling it directly.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                requestData(LoadType.Refresh);
            }
        });
    }

    /**
     * Pages over the shared order list. getCount returns 0 when the list is null.
     */
    private static class ChargingOrderAdapter extends FragmentPagerAdapter {

        List<Order> chargingOrderList;

        ChargingOrderAdapter(FragmentManager fm, List<Order> chargingOrderList) {
            super(fm);
            this.chargingOrderList = chargingOrderList;
        }

        @Override
        public Fragment getItem(int position) {
            return new ChargingOrderItemFragment();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return an existing fragment for this position, so the order is
            // set here on every instantiation, not only when getItem creates one.
            ChargingOrderItemFragment fragment = (ChargingOrderItemFragment) super.instantiateItem(container, position);
            fragment.setOrder(chargingOrderList.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            return chargingOrderList != null ? chargingOrderList.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marking every item as changed makes the pager re-instantiate all pages on
            // notifyDataSetChanged, so each page receives its current order again.
            return POSITION_NONE;
        }
    }
}
