/*
 * Shows a paged list of spots for the coupon id passed in the arguments. requestData picks a page
 * number, runs the call on an io thread with timeout retries, and delivers the result on the
 * fragment's handler. onResponse then appends to mData or replaces it. onStatusUpdate stops the
 * refresh spinner and redraws the adapter, which is built over that same mData list. A
 * pull-to-refresh asks for page one, and the endless scroll listener asks for the next page.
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
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.my.MyApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyCouponsPlugsFragment extends NetworkFragment<MyApi.MyCouponsForPlug> {

    /**
     * Page size sent to the server, and the threshold onResponse uses to decide whether more pages
     * remain.
     */
    private final int LIMIT = 20;
    private List<Spot> mData = new ArrayList<>();

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Number of the last page a response came back for; it starts at 1, so the first More request
     * asks for page 2.
     */
    private int mPage = 1;
    private String couponsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The "spotId" argument is the id sent with every page request.
        couponsId = getArguments().getString("spotId");
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "可以使用优惠券的站点";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_coupons, parent, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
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
        // The adapter is given mData itself, so changes made in onResponse appear after
        // notifyDataSetChanged without rebuilding it. The fragment is also its more-loading
        // callback.
        MyCouponsPlugsAdapter adapter = new MyCouponsPlugsAdapter(this, mData, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new DrawableDivider(adapter));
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
        // More asks for the page after the last one received, while New and Refresh start over at
        // 1. For example, with mPage at 3 a scroll requests page 4 and a pull requests page 1.
        final int page = type == LoadType.More ? mPage + 1 : 1;
        Subscription subscription = Api.getJavaMyApi()
                .getCouponsForPulg(page, LIMIT,couponsId)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.MyCouponsForPlug>() {
                    @Override
                    public void call(MyApi.MyCouponsForPlug response) {
                        response.setLoadType(type);
                        // mPage moves only when a response arrives, so a failed request leaves it
                        // unchanged and the next More repeats the same page.
                        mPage = page;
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
    protected void onResponse(MyApi.MyCouponsForPlug response) {
        if (response.isSuccess()) {
            // A full page means more may follow: 20 records set mHasMore, while 7 records or a
            // null data body clear it.
            mHasMore = response.getData() != null && response.getData().getRecords().size() == LIMIT;
            if (response.getData() != null) {
                // When isMore reports a next-page load the records are appended; otherwise the
                // list is replaced, so a pull never duplicates rows.
                if (response.isMore()) {
                    mData.addAll(response.getData().getRecords());
                } else {
                    mData.clear();
                    mData.addAll(response.getData().getRecords());
                }
            }
        } else {
            Toost.message(response.getMessage());
        }
        // The base handling runs last, after mData already reflects the response.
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
        // The spinner stops only once no load is pending, but the adapter is redrawn on every
        // status change.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }
}
