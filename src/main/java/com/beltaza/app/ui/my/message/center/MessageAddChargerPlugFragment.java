/*
 * Lists notices of newly added charging spots in pages fetched by requestData through the same
 * flow as the other lists: io thread, timeout retry, delivery on the fragment's handler.
 * onResponse appends to or replaces mData, which the adapter and its divider share. onStatusUpdate
 * then redraws the list. Unlike a server-supplied cursor, the paging cursor here is the creation
 * time of the last spot held, recomputed after every successful merge.
 */
package com.beltaza.app.ui.my.message.center;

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
import com.beltaza.app.ui.charging.ChargingApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 新增电站: notices of newly added charging spots, newest first, paged by the creation time of
 * the last spot held.
 */
public class MessageAddChargerPlugFragment extends NetworkFragment<ChargingApi.Spots> {
    @Bind(R.id.list)
    RecyclerView mList;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Page size; a page of exactly LIMIT spots means more may exist.
     */
    private static final int LIMIT = 20;

    private List<Spot> mData = new ArrayList<>();
    /**
     * The ctime of the last held spot; 0 means start from the newest.
     */
    private long mTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "新增电站";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout must contain the list and refresh_layout ids that the view binder requires.
        return inflater.inflate(R.layout.content_error_order, parent, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无新增电站");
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
        MessageAddChargerPlugAdapter adapter = new MessageAddChargerPlugAdapter(this, mData, this);
        mList.setAdapter(adapter);
        // The divider takes the adapter, so it draws dividers based on the same rows.
        mList.addItemDecoration(new DrawableDivider(adapter));
    }

    @Override
    public boolean canLoad() {
        // Blocks loading while the swipe layout is being dragged.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // An overlapping request is ignored while one is in flight.
        if (!isLoading()) {
            super.requestData(type);
            // New and Refresh always send 0, so a stale cursor never affects a reload.
            long time = type == LoadType.More ? mTime : 0;
            // The limit comes first and the time cursor second.
            Subscription subscription = Api.getMyApi().getNewSpotNotify(LIMIT, time)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<ChargingApi.Spots>() {
                        @Override
                        public void call(ChargingApi.Spots list) {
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
    protected void onResponse(ChargingApi.Spots response) {
        if (response.isSuccess()) {
            // For example, 20 spots set mHasMore true, while 5 or null data set it false.
            mHasMore = response.getData() != null && response.getData().size() == LIMIT;
            // isMore() reflects the load type set in requestData; any non-More load replaces the
            // list.
            if (!response.isMore()) {
                mData.clear();
            }
            if (response.getData() != null) {
                mData.addAll(response.getData());
            }
            // After merging, spots with ctime 500, 400 and 300 give a cursor of 300. An empty list
            // leaves the previous cursor in place.
            if (mData.size() > 0) {
                mTime = mData.get(mData.size() - 1).getCtime();
            }
        } else {
            // On failure the rows stay as they were and the server's message is shown.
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
        // The spinner stops only once no load is in progress.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }
}
