/*
 * Shows the user's collected charging points as a paged, pull-to-refresh list of PlugShare entries
 * held in mData. requestData fetches pages of LIMIT entries, keyed by the created_at of the last
 * loaded entry. On the io thread it fills each entry's plug type from the local spot DAO, then
 * delivers the page on the fragment's handler to onResponse, which appends to or replaces mData.
 * onStatusUpdate then stops the refresh indicator and redraws the list. When the list is empty,
 * showEmpty offers a button to collect a new point, and the result of that screen triggers a
 * refresh.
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
import android.widget.ImageView;
import android.widget.TextView;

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
import com.beltaza.app.ui.service.share.collect.StationInfoWriteFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CollectFragment extends NetworkFragment<MyApi.MyPlugShare> {
    public final static String NAME = "充电点采集";
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mList;

    /**
     * Request code passed when starting location selection from the empty view; onActivityResult
     * refreshes when it comes back.
     */
    public final static int REQUEST_CODE_FROM_MY = 2;
    /**
     * Page size sent to the API. A page of exactly this size is taken to mean more pages may
     * follow.
     */
    private final int LIMIT = 20;
    /**
     * This same list instance is handed to ShareAdapter, so changes made in onResponse appear
     * after notifyDataSetChanged.
     */
    private List<PlugShare> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts in onCreate, before the view and list exist.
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

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        // The view is inflated without a parent, so layout params are set explicitly on the next
        // line to fill the container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.content_share_collect_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clearing first keeps repeated showEmpty calls from stacking several empty views.
        mEmptyContainer.removeAllViews();
        mEmptyContainer.addView(view);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_no_collect_charger_point);
        ((TextView) view.findViewById(R.id.tips_title)).setText("您还没采集过任何充电点");


        TextView resubmit = (TextView) view.findViewById(R.id.resubmit);
        resubmit.setText("采集充电点");
        resubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the target fragment class name, a collect purpose and an isFromMy flag to
                // the location selection screen. That screen is started for a result with
                // REQUEST_CODE_FROM_MY.
                Bundle bundle = new Bundle();
                bundle.putString("targetFragment", StationInfoWriteFragment.class.getCanonicalName());
                bundle.putString("selectLocationPurpose", "purpose_collect_plug");
                bundle.putBoolean("isFromMy", true);
                Activities.startActivity(CollectFragment.this, LocationSelectFragment.class, bundle, REQUEST_CODE_FROM_MY);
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

        // The fragment itself is passed to both the scroll listener and ShareAdapter as the source
        // for loading more.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ShareAdapter adapter = new ShareAdapter(this, mData, this);
        mList.setAdapter(adapter);
        // The adapter also serves as the divider's provider.
        mList.addItemDecoration(new DrawableDivider(adapter));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean canLoad() {
        // Loading is refused while UiUtils.isSwipeDragged reports the refresh layout as being
        // dragged.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // A request arriving while another is in flight is ignored, not queued.
        if (!isLoading()) {
            super.requestData(type);
            long time = 0;
            // The time stays 0 for New and Refresh, or when nothing is loaded yet. For More, the
            // last entry's created_at is the cursor, so if that entry's created_at is 1000 the
            // call is getPlugCollect(1000, 20).
            if (type == LoadType.More && mData.size() > 0) {
                time = mData.get(mData.size() - 1).getCreated_at();
            }
            Subscription subscription = Api.getMyApi().getPlugCollect(time, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .doOnNext(new Action1<MyApi.MyPlugShare>() {
                        @Override
                        public void call(MyApi.MyPlugShare response) {
                            // This runs before observeOn, so it stays on the io scheduler and the
                            // database lookups happen off the handler thread. Entries with no
                            // local spot keep their plug type unchanged.
                            if (response.getList() != null) {
                                for (PlugShare temp : response.getList()) {
                                    Spot plug = DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().getSpotById(temp.getId());
                                    if (plug != null) {
                                        temp.setPlugType(plug.getSpotType());
                                    }
                                }
                            }
                        }
                    })
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.MyPlugShare>() {
                        @Override
                        public void call(MyApi.MyPlugShare response) {
                            // Tags the response with the load type that started it, before
                            // onResponse decides whether to append or replace.
                            response.setLoadType(type);
                            onResponse(response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }
                    });
            // The subscription is registered with the base fragment rather than held here.
            addSubscription(subscription);
        }
    }

    @Override
    protected void onResponse(MyApi.MyPlugShare response) {
        if (response.isSuccess()) {
            // For example, 20 entries set mHasMore true, while 7 entries or a null list set it
            // false.
            mHasMore = response.getList() != null && response.getList().size() == LIMIT;
            if (response.getList() != null) {
                // A more-page is appended after existing entries, and any other load replaces
                // mData entirely.
                if (response.isMore()) {
                    mData.addAll(response.getList());
                } else {
                    mData.clear();
                    mData.addAll(response.getList());
                }
            }
        } else {
            // On failure mData is left as it was and only the server message is shown.
            Toost.message(response.getMessage());
        }
        // super is called on both paths, after mData has been updated.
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
        // The indicator is stopped only once no load is pending, but the list is redrawn on every
        // status update.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for this request triggers a refresh, including a cancel.
        if (requestCode == REQUEST_CODE_FROM_MY){
            requestData(LoadType.Refresh);
        }
    }
}
