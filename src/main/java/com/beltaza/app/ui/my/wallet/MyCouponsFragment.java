/*
 * Shows a paged list of the user's coupons, either as a browse screen or, when an "orderId"
 * argument is given, as a picker that hands the chosen coupon back to the calling activity.
 * Loading starts in onCreate, before the views are created, and pull-to-refresh goes back through
 * requestData, which ignores calls while a load is running. onResponse merges each successful page
 * into mData, the list that the adapter is also given. onStatusUpdate stops the refresh spinner
 * once no load is running and redraws the list. Leaving the view resets the unread coupon count
 * and posts the change on the event bus.
 */
package com.beltaza.app.ui.my.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.Message;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.my.MyApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyCouponsFragment extends NetworkFragment<MyApi.MyCouponsBean> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Page size; a page that returns exactly this many records is taken to mean that more may
     * follow.
     */
    private final int LIMIT = 10;
    /**
     * Last page loaded successfully; it moves only when a response succeeds, so a failed "more"
     * request asks for the same next page again.
     */
    private int mPage = 1;
    /**
     * Null when no "orderId" argument was passed, which selects browse mode; any other value
     * selects picker mode.
     */
    private String mOrderId;
    /**
     * Passed to the adapter in onViewCreated and only changed in place, so the fragment and the
     * adapter keep working on the same list.
     */
    private List<MyApi.MyCouponsBean.DataBean.RecordsBean> mData = new ArrayList<>();
    private AccountUser mUser = null;
    /**
     * Order id actually sent to the server: the passed id, or "0" when it is null or empty.
     */
    private String mRequestOrderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        mUser = App.getAccountUser();
        // getArguments() must return a bundle here, so the fragment needs an arguments bundle even
        // in browse mode.
        mOrderId = getArguments().getString("orderId");
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "优惠券";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_coupons, container, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(
                R.drawable.qsy_yhq);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("您没有可用的优惠券哦~");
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
        // Only null counts as browse mode here, so an empty order id still gives picker mode,
        // while requestData sends "0" for it.
        boolean isMyCoupons = mOrderId == null;
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        MyCouponsAdapter adapter = new MyCouponsAdapter(this, mData, isMyCoupons, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new DrawableDivider(adapter));
    }

    /**
     * 消除未读消息
     */
    @Override
    public void onDestroyView() {
        // The count is reset and the update posted only when it is positive, so leaving the screen
        // with nothing unread posts no event.
        Message mNotify = App.getUserNotify();
        if (mNotify.getCoupon() > 0) {
            mNotify.setCoupon(0);
            EventBus.bus().post(new NotifyType(NotifyType.TYPE_MESSAGE_CENTER_UPDATE, mNotify));
        }
        super.onDestroyView();
    }

    @Override
    public boolean canLoad() {
        // Loading is refused while the refresh layout is being dragged.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // A call made while another load is running is ignored, so a refresh and a load-more never
        // overlap.
        if (!isLoading()) {
            super.requestData(type);
            // Example: with mPage 3, a More load asks for page 4, while New or Refresh asks for
            // page 1; mPage itself is set only when the response succeeds.
            final int currentPage = type == LoadType.More ? mPage + 1 : 1;
            if (!TextUtils.isEmpty(mOrderId)) {
                mRequestOrderId = mOrderId;
            } else {
                mRequestOrderId = "0";
            }

            // The request runs on the IO scheduler, is retried through ApiUtils.timeoutRetry, is
            // observed on PausedHandlerScheduler.from(getHandler()), and its subscription goes to
            // addSubscription.
            Subscription subscription = Api.getJavaMyApi()
                    .getCoupons(currentPage, LIMIT, mUser.getId(), mRequestOrderId)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.MyCouponsBean>() {
                        @Override
                        public void call(MyApi.MyCouponsBean myCoupons) {
                            // Stamping the load type lets onResponse use isMore to choose between
                            // appending and replacing.
                            myCoupons.setLoadType(type);
                            if (myCoupons.isSuccess()) {
                                mPage = currentPage;
                            }
                            onResponse(myCoupons);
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
    protected void onResponse(MyApi.MyCouponsBean response) {
        if (response.isSuccess()) {
            // Example: with LIMIT 10, a page of 10 records sets mHasMore true, while 7 records or
            // a null list sets it false.
            mHasMore = response.getData() != null && response.getData().getRecords() != null
                    && response.getData().getRecords().size() == LIMIT;
            if (response.getData() != null) {
                // More appends to the list; New and Refresh clear it first and replace it with
                // this page.
                if (response.isMore()) {
                    mData.addAll(response.getData().getRecords());
                } else {
                    mData.clear();
                    mData.addAll(response.getData().getRecords());
                }
            }
        } else {
            // On a failed response the server's message is shown and mData is left as it was.
            Toost.message(response.getMessage());
        }
        super.onResponse(response);
    }

    /**
     * 联网失败
     */
    @Override
    protected void onError(Throwable throwable) {
        Toost.networkWarning();
        super.onError(throwable);
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // The spinner stops only when no load is running, but the whole list is redrawn on every
        // status change.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    public void onClickCouponItem(MyApi.MyCouponsBean.DataBean.RecordsBean item) {
        // In browse mode the spot list opens only for coupons whose spot count parses to a number
        // above zero, and the coupon's id is passed under the "spotId" key.
        if (mOrderId == null) {
            // 点击跳转到所有可用充电点
            if (!TextUtils.isEmpty(item.getSpotNum()) && Integer.parseInt(item.getSpotNum()) > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("spotId", String.valueOf(item.getId()));
                Activities.startActivity(getActivity(), MyCouponsPlugsFragment.class, bundle);
            }
        } else {// 选择优惠券返回
            // In picker mode the chosen record goes back as the serializable "couponData" extra
            // with RESULT_OK, and the host activity is finished.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("couponData", item);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
