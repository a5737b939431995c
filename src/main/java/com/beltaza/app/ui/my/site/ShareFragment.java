/*
 * Shows the user's shared charging points as a paged, pull-to-refresh list. requestData fetches a
 * page on an io thread, fills each record's plug type from the local spot table, and delivers the
 * reply on the fragment's handler. onResponse then appends to or replaces the list it shares with
 * ShareAdapter, and onStatusUpdate redraws it. Any return from the detail or location screens
 * started with REQUEST_CODE_SHRE_SECOND reloads the first page.
 */
package com.beltaza.app.ui.my.site;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.obvezo.appbase.app.Activities;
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
import com.beltaza.app.bean.PlugShare;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.service.share.LocationSelectFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareFragment extends NetworkFragment<MyApi.MyPlugShare> {

    public static final String NAME = "充电点分享";
    /**
     * Both the adapter's detail screen and the empty-state resubmit button use this code, so both
     * returns trigger a reload.
     */
    public static final int REQUEST_CODE_SHRE_SECOND = 3;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Page size. A reply with exactly this many records is taken to mean another page may follow.
     */
    private final int LIMIT = 20;
    /**
     * The same list instance is given to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<PlugShare> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here, before onViewCreated builds the list views.
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return NAME;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_comment, parent, false);
    }

    /**
     * Replaces whatever the base placed in the empty container with a custom empty view that fills
     * it. Its button starts location selection aimed at ShareSecondFragment.
     */
    @Override
    public void showEmpty(boolean hideOthers) {
        super.showEmpty(hideOthers);
        View view = getActivity().getLayoutInflater().inflate(R.layout.content_share_collect_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyContainer.removeAllViews();
        mEmptyContainer.addView(view);
        view.findViewById(R.id.resubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("targetFragment", ShareSecondFragment.class.getCanonicalName());
                bundle.putBoolean("isFromMy", true);
                Activities.startActivity(ShareFragment.this, LocationSelectFragment.class, bundle, REQUEST_CODE_SHRE_SECOND);
            }
        });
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
        // This fragment serves as both the endless-scroll callback and the adapter's IMore source.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ShareAdapter adapter = new ShareAdapter(this, mData, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new DrawableDivider(adapter));
    }

    @Override
    public boolean canLoad() {
        // Reports false while the refresh layout is being dragged.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // A call made while a request is in flight is dropped, so a refresh, a page load and a
        // reload cannot overlap.
        if (!isLoading()) {
            super.requestData(type);
            // The cursor is 0 for new and refresh loads. For paging it is the last record's
            // created_at: with 20 records loaded, it passes the 20th record's created_at with a
            // limit of 20.
            long time = 0;
            if (type == LoadType.More && mData.size() > 0) {
                time = mData.get(mData.size() - 1).getCreated_at();
            }
            Subscription subscription = Api.getMyApi().getPlugShare(time, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .doOnNext(new Action1<MyApi.MyPlugShare>() {
                        @Override
                        public void call(MyApi.MyPlugShare response) {
                            if (response.getList() != null) {
                                for (PlugShare temp : response.getList()) {
                                    Spot spot = DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().getSpotById(temp.getId());
                                    if (spot != null) {
                                        temp.setPlugType(spot.getSpotType());
                                    }
                                }
                            }
                        }
                    })
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.MyPlugShare>() {
                                   @Override
                                   public void call(MyApi.MyPlugShare list) {
                                       // Tags the reply with the load type that produced it before
                                       // handing it to onResponse.
                                       list.setLoadType(type);
                                       onResponse(list);
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onError(throwable);
                                }
                            });
            addSubscription(subscription);
        }
    }

    @Override
    protected void onResponse(MyApi.MyPlugShare response) {
        if (response.isSuccess()) {
            // A full page of 20 leaves paging on, while 13 records or a null list turn it off.
            mHasMore = response.getList() != null && response.getList().size() == LIMIT;
            if (response.getList() != null) {
                // A paging reply is appended and any other reply replaces the current records; a
                // null list leaves them unchanged.
                if (response.isMore()) {
                    mData.addAll(response.getList());
                } else {
                    mData.clear();
                    mData.addAll(response.getList());
                }
            }
        } else {
            Toost.message(response.getMessage());
        }
        // The base handler runs only after mData has been updated.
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
        // The refresh spinner stops once no request is loading, and the adapter is redrawn on
        // every status change.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return for this request code reloads the first page.
        switch (requestCode) {
            case REQUEST_CODE_SHRE_SECOND:
                requestData(LoadType.New);
                break;
        }
    }
}
