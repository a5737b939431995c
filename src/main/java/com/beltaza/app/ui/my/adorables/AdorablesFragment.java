package com.beltaza.app.ui.my.adorables;

import android.os.Bundle;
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
import com.beltaza.app.bean.SocialAction;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.topic.fans.TopicFansAdapter;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked a post or comment ("modelId", "modelType"), paged, with a follow button per
 * row; a row opens the user's page.
 */
public class AdorablesFragment extends BaseMVPFragment<AdorablesContract.IAdorablesView, AdorablesContract.IAdorablesPresenter>
        implements AdorablesContract.IAdorablesView, BaseRecyclerViewAdapter.OnLoadingMoreListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mRecyclerView;

    private final SearchAdorableCondition mCondition = new SearchAdorableCondition();
    private final List<AccountUser> mAdorables = new ArrayList<>();
    private TopicFansAdapter mAdapter;

    @Override
    public AdorablesContract.IAdorablesPresenter initPresenter() {
        return new AdorablesPresenter(getHandler());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_adorables;
    }

    @Override
    protected Status getCurrentStatus() {
        return mAdorables.isEmpty() ? Status.STATUS_LOADING : Status.STATUS_NORMAL;
    }

    @Override
    protected String getName() {
        return "喜欢的人";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCondition.modelId = getArguments().getString("modelId");
        mCondition.modelType = getArguments().getInt("modelType");
        mPresenter.queryAdorables(mCondition);
    }

    @Override
    public void onDestroyView() {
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
                mCondition.page = 1;
                mPresenter.queryAdorables(mCondition);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new TopicFansAdapter(mAdorables);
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

    @Override
    public void showAdorables(List<AccountUser> adorables) {
        stopRefresh();
        if (adorables == null) {
            adorables = new ArrayList<>();
        }
        boolean more = adorables.size() == mCondition.pageSize;
        if (mAdapter == null) {
            if (mCondition.page == 1) {
                mAdorables.clear();
            }
            mAdorables.addAll(adorables);
        } else if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(more, adorables);
        } else {
            switchStatus(adorables.isEmpty() ? Status.STATUS_EMPTY : Status.STATUS_NORMAL);
            // The adapter keeps showing mAdorables, the list the follow results are looked up in.
            mAdorables.clear();
            mAdorables.addAll(adorables);
            mAdapter.resetData(mAdorables);
            mAdapter.setHasMore(more);
        }
        mCondition.page++;
    }

    @Override
    public void showOnQueryFail(String msg) {
        stopRefresh();
        Toost.message(msg);
        if (mAdapter != null && mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        } else if (mAdorables.isEmpty()) {
            switchStatus(Status.STATUS_ERROR);
        }
    }

    @Override
    public void showOnSwitchFollowFail(String message, String id) {
        Toost.message(message);
        AccountUser user = findUser(id);
        if (user != null) {
            user.setPostStatus(PostStatus.FAIL);
        }
        notifyUsersChanged();
    }

    @Override
    public void showOnSwitchedFollow(SocialAction data) {
        AccountUser user = findUser(data.modelId);
        if (user != null) {
            user.setIsFollow(data.action == SocialActionType.FOLLOW ? 1 : 0);
            user.setPostStatus(PostStatus.SUCCESS);
        }
        notifyUsersChanged();
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View childView, int position) {
        if (!App.isLogin()) {
            App.Instance().login(this);
            return;
        }
        AccountUser user = mAdapter.getItem(position);
        user.setPostStatus(PostStatus.POSTING);
        mAdapter.notifyItemChanged(position);
        mPresenter.switchFollowStatus(user.getId(), !user.isFollowed());
    }

    @Override
    public void onItemClick(View view, int position) {
        UserPageFragment.startUserFragment(this, mAdapter.getItem(position));
    }

    @Override
    public void requestMoreData() {
        mPresenter.queryAdorables(mCondition);
    }

    private AccountUser findUser(String userId) {
        for (AccountUser user : mAdorables) {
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
