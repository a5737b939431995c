/*
 * Base screen for a paged list of users, each with a follow button, backed by a presenter from the
 * subclass. The subclass loads pages and changes follow state, then reports back through showPage,
 * showOnQueryFail, showFollowed and showOnSwitchFollowFail. These all work on mUsers and the
 * adapter, and they work before the view exists. A follow tap marks the row as posting, then
 * success or failure updates the matching user's state and redraws the list.
 */
package com.beltaza.app.ui.community.topic.fans;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.post.PostStatus;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of users with a follow button per row (a topic's fans, the likers of a post); a row
 * opens the user's page. Subclasses load the pages and switch the follow state through their
 * presenter.
 */
public abstract class FollowUsersFragment<V extends BaseView, T extends BasePresenter<V>> extends BaseMVPFragment<V, T>
        implements BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mRecyclerView;

    /**
     * The users shown; the follow results are looked up in it.
     */
    protected final List<AccountUser> mUsers = new ArrayList<>();
    /**
     * Null whenever there is no view. showPage and the notify methods check it to tell whether the
     * list is on screen.
     */
    private TopicFansAdapter mAdapter;

    /**
     * Asks for the first page again.
     */
    protected abstract void refresh();

    /**
     * follow is the wanted new state: true to follow, false to unfollow.
     */
    protected abstract void switchFollowStatus(String userId, boolean follow);

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_fans;
    }

    @Override
    protected Status getCurrentStatus() {
        // While no user is held, the screen starts in the loading state.
        return mUsers.isEmpty() ? Status.STATUS_LOADING : Status.STATUS_NORMAL;
    }

    @Override
    public void onDestroyView() {
        // Setting the adapter to null first makes later results go only into mUsers until initView
        // builds a new adapter.
        mAdapter = null;
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    protected void initView(View parent) {
        UiUtils.requestStatusBarLight(this, true);
        Toolbar toolbar = getToolBar();
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new TopicFansAdapter(mUsers);
        // No "load more" row until a page reports that there are more.
        mAdapter.setHasMore(false);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setLoadMoreView(mLayoutInflater.inflate(R.layout.item_load_more, mRecyclerView, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void stopRefresh() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows a page: the first one replaces the list, a later one is added to it; before the view
     * exists the page is only kept.
     */
    protected void showPage(List<AccountUser> users, boolean firstPage, boolean more, Status status) {
        // The refresh spinner stops on any result. A null page is treated as an empty one.
        stopRefresh();
        if (users == null) {
            users = new ArrayList<>();
        }
        if (mAdapter == null) {
            // Without a view, a first page replaces mUsers and a later page is appended. For
            // example, 10 held users plus a later page of 5 give 15.
            if (firstPage) {
                mUsers.clear();
            }
            mUsers.addAll(users);
        } else if (mAdapter.isLoadingMore()) {
            // While the adapter is loading more, the page goes to loadMoreFinish, and firstPage
            // and status are not used.
            mAdapter.loadMoreFinish(more, users);
        } else {
            // Otherwise the page replaces the list and the status given by the caller is shown.
            switchStatus(status);
            mUsers.clear();
            mUsers.addAll(users);
            mAdapter.resetData(mUsers);
            mAdapter.setHasMore(more);
        }
    }

    public void showOnQueryFail(String errorMsg) {
        stopRefresh();
        Toost.message(errorMsg);
        // A failed load-more only reports failure in the footer. Any other failure shows the error
        // state only if no users are held, so an existing list stays visible.
        if (mAdapter != null && mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        } else if (mUsers.isEmpty()) {
            switchStatus(Status.STATUS_ERROR);
        }
    }

    protected void showFollowed(String userId, boolean followed) {
        AccountUser user = findUser(userId);
        if (user != null) {
            // The follow flag is stored as 1 or 0, and the row's post status is set to SUCCESS.
            user.setIsFollow(followed ? 1 : 0);
            user.setPostStatus(PostStatus.SUCCESS);
        }
        // The whole list is redrawn, since only the user id is known here, not the row position.
        notifyUsersChanged();
    }

    public void showOnSwitchFollowFail(String errorMsg, String userId) {
        Toost.message(errorMsg);
        AccountUser user = findUser(userId);
        if (user != null) {
            user.setPostStatus(PostStatus.FAIL);
        }
        notifyUsersChanged();
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View childView, int position) {
        // Users who are not logged in are sent to login, and no follow request is made.
        if (!App.isLogin()) {
            App.Instance().login(this);
            return;
        }
        AccountUser user = mAdapter.getItem(position);
        // The row shows POSTING before the request. The request asks for the opposite of the
        // current state, so a followed user is unfollowed.
        user.setPostStatus(PostStatus.POSTING);
        mAdapter.notifyItemChanged(position);
        switchFollowStatus(user.getId(), !user.isFollowed());
    }

    @Override
    public void onItemClick(View view, int position) {
        UserPageFragment.startUserFragment(this, mAdapter.getItem(position));
    }

    private AccountUser findUser(String userId) {
        for (AccountUser user : mUsers) {
            // Users with a null id never match, and the first user with the id wins.
            if (user.getId() != null && user.getId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private void notifyUsersChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
