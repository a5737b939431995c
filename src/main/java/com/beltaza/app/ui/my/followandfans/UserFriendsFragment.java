/*
 * Shows one page-loaded list of users, either those a user follows or that user's fans, with
 * pull-to-refresh and endless scrolling. Arguments choose the list type and the user, defaulting
 * to follows and the logged-in account, and the first page is requested in onCreate, before the
 * view exists. requestData picks the follow or fan api, and its callback stores the page and feeds
 * onResponse, which fills mData, the list the adapter reads. onStatusUpdate then stops the refresh
 * spinner and redraws the list. Follow changes made in the adapter come back as bus events that
 * reload page one.
 */
package com.beltaza.app.ui.my.followandfans;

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
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.eventbus.NotifyType;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserFriendsFragment extends NetworkFragment<FollowAndFansApi.Users> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page size sent with each request; a page that returns exactly this many users is taken to
     * mean that more may follow.
     */
    private final int REQUEST_LIMIT = 20;
    private final List<AccountUser> mData = new ArrayList<>();
    public static final int FRAGMENT_TYPE_FOLLOW = 1;
    public static final int FRAGMENT_TYPE_FAN = 2;
    /**
     * Package-visible and defaulting to follows; onCreate replaces it from the arguments.
     */
    int mType = FRAGMENT_TYPE_FOLLOW;
    public static final int USER_FRAGMENT_BACK = 16;
    /**
     * Last page loaded successfully; pages start at 1.
     */
    private int mPage = 1;
    private AccountUser mUser;


    /**
     * Type and user are always attached, together with any extra args. Without a user, onCreate
     * falls back to the logged-in account.
     */
    public static UserFriendsFragment newInstance(AccountUser user, int type, Bundle args) {
        UserFriendsFragment fragment = new UserFriendsFragment();
        Bundle bundle = new Bundle();
        if(args != null) {
            // Extra args are copied first, so any fragmentType or user keys they contain are
            // overwritten by the parameters.
            bundle.putAll(args);
        }
        bundle.putInt("fragmentType", type);
        bundle.putSerializable("user", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = (AccountUser) bundle.getSerializable("user");
            mType = bundle.getInt("fragmentType", FRAGMENT_TYPE_FOLLOW);
        }
        // Covers both missing arguments and a null user passed to newInstance.
        if (mUser == null) {
            mUser = App.getAccountUser();
        }
        // Loading starts here, so data may already be in mData when onViewCreated attaches the
        // adapter.
        requestData(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_user_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The fragment serves as the more-callback both for the scroll listener and for the
        // adapter's footer.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setAdapter(new UserFriendsAdapter(getActivity(), this, mData, mUser, this));
    }

    @Override
    public void requestData(final LoadType loadType) {
        // Only one request runs at a time: a refresh, swipe or scroll that arrives while loading
        // is ignored rather than queued.
        if (isLoading()) {
            return;
        }
        super.requestData(loadType);
        // Load-more asks for the next page and any other load type restarts at 1: with mPage 3,
        // More requests page 4 and Refresh requests page 1.
        final int page = loadType == LoadType.More ? mPage + 1 : 1;
        Subscription subscription;
        if (mType == FRAGMENT_TYPE_FAN) {
            subscription = Api.getFollowAndFansApi().getFans(mUser.getId(), page, REQUEST_LIMIT)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<FollowAndFansApi.Users>() {
                        @Override
                        public void call(FollowAndFansApi.Users response) {
                            // mPage only moves on success, so a failed load-more asks for the same
                            // page again next time.
                            mPage = page;
                            // The load type is stamped on the response so it travels into
                            // onResponse and the base class handling.
                            response.setLoadType(loadType);
                            onResponse(response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Toost.networkWarning();
                            onError(throwable);
                        }
                    });
        } else {
            // Same chain as the fan branch, using getFollow.
            subscription = Api.getFollowAndFansApi().getFollow(mUser.getId(), page, REQUEST_LIMIT)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<FollowAndFansApi.Users>() {
                        @Override
                        public void call(FollowAndFansApi.Users response) {
                            mPage = page;
                            response.setLoadType(loadType);
                            onResponse(response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Toost.networkWarning();
                            onError(throwable);
                        }
                    });
        }

        addSubscription(subscription);
    }

    @Override
    protected void onResponse(FollowAndFansApi.Users response) {
        if (response.isSuccess()) {
            List<AccountUser> users = response.getData();
            if (users != null) {
                // Anything other than a load-more replaces the list; a null data list leaves mData
                // and mHasMore as they were.
                if (!response.isMore()) {
                    mData.clear();
                }
                mData.addAll(users);
                // A full page means more may exist: 20 users keep endless loading on and 7 turn it
                // off, while a last page of exactly 20 costs one further request.
                mHasMore = users.size() == REQUEST_LIMIT;
            }
        } else {
            Toost.message(response.getMessage());
        }
        // The base class is told in both cases, whether or not the response succeeded.
        super.onResponse(response);
    }

    @Override
    public void onStatusUpdate() {
        super.onStatusUpdate();
        // The spinner is kept while another load is still running.
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The whole list is redrawn, since a response may have cleared or extended mData.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    protected String getName() {
        return "关注&粉丝";
    }

    @Override
    public boolean canLoad() {
        // Load-more is blocked while the user is dragging the refresh layout, so a pull and a
        // scroll load don't compete.
        return !UiUtils.isSwipeDragged(mSwipeRefreshLayout);
    }

    @Override
    public void showEmpty(boolean animate) {
        // The empty view gets the fans icon, and its tip text depends on whether this is the fan
        // list or the follow list.
        super.showEmpty(animate);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_fans_nothing);
        if (mType == FRAGMENT_TYPE_FAN) {
            ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无粉丝");
        } else {
            ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无关注");
        }
    }

    @Override
    @Subscribe
    public void onNotify(Notify type) {
        switch (type.getType()) {
            // 关注&取消关注成功
            case NotifyType.TYPE_FOLLOW_STATUS_UPDATE:
                // The refresh is posted through the fragment's handler instead of running inside
                // the bus callback, so requestData and its view work run on that handler.
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        requestData(LoadType.Refresh);
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 33 reloads; the result code and the data are not checked.
        if (requestCode == 33) {
            requestData(LoadType.Refresh);
        }
    }
}
