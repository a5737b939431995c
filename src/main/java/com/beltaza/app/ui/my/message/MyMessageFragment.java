/*
 * Shows the user's conversations in pages that requestData fetches on an io thread, retrying on
 * timeout, and hands back on the fragment's handler. onResponse merges each page into mData, which
 * the adapter shares by reference, and onStatusUpdate redraws the list and stops the refresh
 * spinner. Before sessions are added, drafts stored locally under the other user's id are copied
 * onto them. The server's listTime is kept as the cursor for the next "more" load.
 */
package com.beltaza.app.ui.my.message;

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

import com.obvezo.DBUtils;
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
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.ui.DBKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的私信: the user's conversations, newest first, paged by the server's listTime cursor. Drafts
 * kept by ChatFragment (DBKeys.KEY_DRAFT, keyed by the other user's id) are shown on their
 * conversation. Returning from a chat (request 100) reloads the list.
 */
public class MyMessageFragment extends NetworkFragment<MessageApi.GroupList> {
    @Bind(R.id.list)
    RecyclerView mList;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * A page of exactly LIMIT sessions is taken to mean more may follow.
     */
    private static final int LIMIT = 20;
    /**
     * Only a result with this request code and RESULT_OK triggers a reload.
     */
    private static final int REQUEST_CODE_CHAT = 100;

    /**
     * The adapter holds this same list, so changes appear only after notifyDataSetChanged in
     * onStatusUpdate.
     */
    private List<UserChatSession> mData = new ArrayList<>();
    /**
     * The cursor from the last successful response, sent only on LoadType.More.
     */
    private long mListTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The first load starts before the view exists; rows are drawn when onStatusUpdate runs.
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "我的私信";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_message, parent, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_no_message);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无私信");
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
        // mData is passed by reference, not copied into the adapter.
        MyMessageAdapter adapter = new MyMessageAdapter(getActivity(), this, mData, this);
        mList.setAdapter(adapter);
    }

    @Override
    public boolean canLoad() {
        // Loading is blocked while the user is dragging the swipe-refresh layout.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // A request made while another is loading is dropped; for example, a pull-to-refresh
        // during a load-more does nothing.
        if (!isLoading()) {
            super.requestData(type);
            // New and Refresh send 0 to start from the newest conversation; More sends the saved
            // cursor.
            long listTime = type == LoadType.More ? mListTime : 0;
            Subscription subscription = Api.getMessageApi().groupList(listTime, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MessageApi.GroupList>() {
                        @Override
                        public void call(MessageApi.GroupList list) {
                            // Tagging the response with its load type lets onResponse use isMore()
                            // to choose between appending and replacing.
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
    protected void onResponse(MessageApi.GroupList response) {
        if (response.isSuccess()) {
            List<UserChatSession> sessions = response.getData() != null ? response.getData().getSessionList() : null;
            // For example, 20 sessions set mHasMore true, while 13 or a null list set it false.
            mHasMore = sessions != null && sessions.size() == LIMIT;
            if (response.getData() != null) {
                // The cursor is kept unchanged when the answer carries no data.
                mListTime = response.getData().getListTime();
            }
            // Non-More loads clear the list first, so a refresh replaces it; a failed response
            // clears nothing.
            if (!response.isMore()) {
                mData.clear();
            }
            if (sessions != null) {
                // Drafts are applied before the sessions join mData, so the adapter never sees a
                // session without its draft.
                applyDrafts(sessions);
                mData.addAll(sessions);
            }
        } else {
            Toost.message(response.getMessage());
        }
        // Called for both success and failure so the base class can update the loading and empty
        // status.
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
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHAT && resultCode == Activity.RESULT_OK) {
            requestData(LoadType.Refresh);
        }
    }

    /**
     * Puts each stored draft on the conversation with the same partner.
     */
    private void applyDrafts(List<UserChatSession> sessions) {
        // Reads the whole draft map from storage on each call; an empty map is the default when
        // nothing is stored.
        HashMap<String, Draft> drafts = DBUtils.read(DBKeys.KEY_DRAFT, new HashMap<String, Draft>());
        for (UserChatSession session : sessions) {
            // Drafts are keyed by the partner's id, so a session without a target user cannot
            // match one.
            if (session.getTargetUser() == null) {
                continue;
            }
            Draft draft = drafts.get(session.getTargetUser().getId());
            if (draft != null) {
                session.setDraft(draft.getDraftContent());
                session.setDraftCtime(draft.getCtime());
            }
        }
    }

    /**
     * Drops the stored draft of a conversation that was deleted.
     */
    public void deleteDraft(UserChatSession session) {
        if (session.getTargetUser() == null) {
            return;
        }
        HashMap<String, Draft> drafts = DBUtils.read(DBKeys.KEY_DRAFT, new HashMap<String, Draft>());
        // Writes back only when a draft was actually removed, so deleting a conversation without a
        // draft touches no storage.
        if (drafts.remove(session.getTargetUser().getId()) != null) {
            DBUtils.write(DBKeys.KEY_DRAFT, drafts);
        }
    }
}
