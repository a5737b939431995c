/*
 * Shows the user's follow notifications in a pull-to-refresh list that loads further pages as the
 * user scrolls. Each load goes through requestData, which fetches a page off the main thread and
 * hands the result to onResponse. onResponse merges the page into mData, the same list the adapter
 * holds, and the base class's status update then stops the spinner and redraws the list. Paging
 * uses the ctime of the last loaded notice as a cursor, with 0 for the first page.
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
import butterknife.OnClick;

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
import com.beltaza.app.bean.FollowNotice;
import com.beltaza.app.ui.my.MyApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 关注通知 Fragment
 */
public class MessageFollowFragment extends NetworkFragment<MyApi.MyFollow> implements View.OnClickListener {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Page size sent to the server; a reply with exactly this many notices is taken to mean more
     * pages exist.
     */
    private final int LIMIT = 20;

    /**
     * Shared with MessageFollowAdapter by reference, so it is changed in place and never replaced.
     */
    private List<FollowNotice> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        requestData(LoadType.New);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getName() {
        return "关注通知";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_message_follow, parent, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无关注通知");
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
        // The adapter receives mData itself, so changes made in onResponse appear once
        // notifyDataSetChanged runs.
        MessageFollowAdapter adapter = new MessageFollowAdapter(this, mData, this);
        mList.setAdapter(adapter);
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Refuses an end-of-list load while the user is dragging the refresh layout, so a refresh and
     * a next-page load do not start together.
     */
    @Override
    public boolean canLoad() {
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // Drops the call if a load is already running, so a pull-to-refresh during a scroll load
        // is ignored rather than queued.
        if (!isLoading()) {
            super.requestData(type);
            long mTime = 0;
            // Only a More load with items already present uses a cursor; New, Refresh or an empty
            // list send 0 and get the first page. For example, if the last notice has ctime 1500,
            // the request asks for up to 20 notices at time 1500.
            if (type == LoadType.More && mData.size() > 0) {
                mTime = mData.get(mData.size() - 1).getCtime();
            }
            // Runs the request on the IO scheduler, retries on timeouts as ApiUtils defines, and
            // delivers results through a scheduler built on the fragment's handler.
            Subscription subscription = Api.getMyApi().getFollowNotify(LIMIT, mTime)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.MyFollow>() {
                        @Override
                        public void call(MyApi.MyFollow list) {
                            // Stamps the response with this request's load type, so onResponse can
                            // tell an appended page from a fresh one.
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
    protected void onResponse(MyApi.MyFollow response) {
        if (response.isSuccess()) {
            // Set before merging: 20 notices means another page may follow, while 13 or a null
            // list means the end.
            mHasMore = response.getData() != null && response.getData().size() == LIMIT;
            if (response.getData() != null) {
                // A More page is appended; any other load replaces the list, so a refresh does not
                // duplicate old notices.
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
        // The spinner stops only once no load is running, but the list is redrawn either way.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }
}
