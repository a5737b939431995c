/*
 * Loads the users that can be picked and keeps them in one list. A fresh load fetches the recent
 * conversations and the first page of follows together, while a scroll near the end fetches only
 * the next page of follows. requestData builds the request, and onResponse merges the result into
 * mData, which SelectUserAdapter shares. onStatusUpdate stops the refresh spinner and redraws the
 * list. The adapter reports a picked row through onItemClick, which opens the chat carrying
 * mShareData.
 */
package com.beltaza.app.ui.other;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.ui.my.followandfans.FollowAndFansApi;
import com.beltaza.app.ui.my.message.MessageApi;
import com.beltaza.app.utils.Actions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Picks a user to send something to ("selectUserPurpose" share_chat: the "chatShareData" media
 * goes into a chat with the picked user). The list shows recent contacts (from the conversation
 * list, first row typed -200) and then the users I follow (first row typed -100), paged.
 */
public class SelectUserFragment extends NetworkFragment<FollowAndFansApi.Users> {
    @Bind(R.id.list)
    RecyclerView mList;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Page size for both requests; a page shorter than this ends paging.
     */
    private static final int LIMIT = 20;

    /**
     * Shared with SelectUserAdapter by reference, so it is changed in place and never replaced.
     */
    private List<AccountUser> mData = new ArrayList<>();
    /**
     * Recent chat partners from the last fresh load; it is replaced inside the zip step and read
     * in onResponse.
     */
    private List<AccountUser> mRecent = new ArrayList<>();
    /**
     * The page of follows last merged into mData. A More load asks for mPage + 1, and onResponse
     * advances it only on a successful reply.
     */
    private int mPage = 1;
    private UserChatMessage.Media mShareData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        if (getArguments() != null) {
            // Stays null when there are no arguments and is passed to the chat unchanged.
            mShareData = (UserChatMessage.Media) getArguments().getSerializable("chatShareData");
        }
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "选择联系人";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_select_user, parent, false);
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
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setAdapter(new SelectUserAdapter(getActivity(), this, mData, this));
    }

    @Override
    public boolean canLoad() {
        // Blocks endless-scroll loads while the user is dragging the swipe-refresh gesture.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // A request made while another load is running is dropped, so two pages are never fetched
        // at once.
        if (!isLoading()) {
            super.requestData(type);
            // Without a signed-in account the follow request goes out with a null id.
            String myId = App.getAccountUser() != null ? App.getAccountUser().getId() : null;
            Observable<FollowAndFansApi.Users> observable;
            if (type == LoadType.More) {
                // Asks for the page after the last merged one; mPage itself changes only when the
                // response arrives.
                observable = Api.getFollowAndFansApi().getFollow(myId, mPage + 1, LIMIT);
            } else {
                // zip waits for both the conversation list and the first follow page and emits
                // once, and a failure of either reaches onError. The combined value is just the
                // follow page; the recent contacts are left in mRecent as a side effect.
                observable = Observable.zip(Api.getMessageApi().groupList(0, LIMIT),
                        Api.getFollowAndFansApi().getFollow(myId, 1, LIMIT),
                        new Func2<MessageApi.GroupList, FollowAndFansApi.Users, FollowAndFansApi.Users>() {
                            @Override
                            public FollowAndFansApi.Users call(MessageApi.GroupList groupList, FollowAndFansApi.Users users) {
                                mRecent = new ArrayList<>();
                                // A failed or empty conversation reply leaves mRecent empty
                                // instead of failing the whole load.
                                if (groupList.isSuccess() && groupList.getData() != null
                                        && groupList.getData().getSessionList() != null) {
                                    for (UserChatSession session : groupList.getData().getSessionList()) {
                                        // Sessions without a target user are skipped.
                                        if (session.getTargetUser() != null) {
                                            mRecent.add(session.getTargetUser());
                                        }
                                    }
                                }
                                return users;
                            }
                        });
            }
            Subscription subscription = observable
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<FollowAndFansApi.Users>() {
                        @Override
                        public void call(FollowAndFansApi.Users users) {
                            // Tags the response with the kind of load that made it, which
                            // onResponse reads through isMore().
                            users.setLoadType(type);
                            onResponse(users);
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
    protected void onResponse(FollowAndFansApi.Users response) {
        if (response.isSuccess()) {
            List<AccountUser> follows = response.getData();
            // A full page means more may follow: 20 follows sets mHasMore, 13 clears it, and a
            // null list clears it.
            mHasMore = follows != null && follows.size() == LIMIT;
            if (response.isMore()) {
                // A More response appends its follows and advances the page counter.
                mPage++;
            } else {
                // A fresh or refreshed response rebuilds the list with recent contacts first, then
                // the first page of follows, and resets the page counter to 1.
                mPage = 1;
                mData.clear();
                if (!mRecent.isEmpty()) {
                    // Only the first row of each group gets a type: -200 for recent contacts and
                    // -100 for follows. The other rows keep their own.
                    mRecent.get(0).setType(-200);
                    mData.addAll(mRecent);
                }
                if (follows != null && !follows.isEmpty()) {
                    follows.get(0).setType(-100);
                }
            }
            if (follows != null) {
                mData.addAll(follows);
            }
        } else {
            // On a reply marked unsuccessful, mData is left unchanged and the server's message is
            // shown.
            Toost.message(response.getMessage());
        }
        // Runs after mData is updated, so the base class's status handling sees the new data.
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
        // The spinner keeps going while a load is still running, but the list is redrawn on every
        // status change.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    /**
     * A row was picked: the shared content goes into a chat with that user and the picker closes.
     */
    public void onItemClick(AccountUser user) {
        // Null rows are ignored.
        if (user == null) {
            return;
        }
        Actions.chat(this, user, mShareData);
        // Closes the picker after handing over to the chat screen.
        getActivity().finish();
    }
}
