package com.beltaza.app.ui.community.topic.fans;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.post.PostStatus;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题达人: every fan of a topic ("topicModelId"), paged, with a follow button per row. The
 * users already shown by the caller come under "data" and are shown until the first page
 * arrives.
 */
public class TopicFansFragment extends BaseMVPFragment<TopicFansContract.ITopicFansView, TopicFansContract.ITopicFansPresenter>
        implements TopicFansContract.ITopicFansView, BaseRecyclerViewAdapter.OnLoadingMoreListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    private static final int LIMIT = 20;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mRecyclerView;

    private String mTopicId;
    private List<AccountUser> mFans = new ArrayList<>();
    private TopicFansAdapter mAdapter;
    /**
     * The next page to request.
     */
    private int mPage = 1;

    @Override
    public TopicFansContract.ITopicFansPresenter initPresenter() {
        return new TopicFansPresenter(getHandler());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_fans;
    }

    @Override
    protected Status getCurrentStatus() {
        return mFans.isEmpty() ? Status.STATUS_LOADING : Status.STATUS_NORMAL;
    }

    @Override
    protected String getName() {
        return "话题达人";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        mTopicId = getArguments().getString("topicModelId");
        ArrayList<AccountUser> shown = (ArrayList<AccountUser>) getArguments().getSerializable("data");
        if (shown != null) {
            mFans.addAll(shown);
        }
        mPresenter.queryFans(mTopicId, mPage, LIMIT);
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
                mPage = 1;
                mPresenter.queryFans(mTopicId, mPage, LIMIT);
            }
        });
        mAdapter = new TopicFansAdapter(mFans);
        mAdapter.setHasMore(false);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.setLoadMoreView(mLayoutInflater.inflate(R.layout.item_load_more, mRecyclerView, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void stopRefresh() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showFans(List<AccountUser> fans) {
        stopRefresh();
        if (fans == null) {
            fans = new ArrayList<>();
        }
        if (mAdapter == null) {
            if (mPage == 1) {
                mFans.clear();
            }
            mFans.addAll(fans);
            mPage++;
            return;
        }
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(fans.size() == LIMIT, fans);
        } else {
            switchStatus(Status.STATUS_NORMAL);
            mFans.clear();
            mFans.addAll(fans);
            mAdapter.resetData(mFans);
            mAdapter.setHasMore(fans.size() == LIMIT);
        }
        mPage++;
    }

    @Override
    public void showOnQueryFail(String errorMsg) {
        stopRefresh();
        Toost.message(errorMsg);
        if (mAdapter != null && mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        } else if (mFans.isEmpty()) {
            switchStatus(Status.STATUS_ERROR);
        }
    }

    @Override
    public void showOnSwitchedFollow(String userId, boolean followed) {
        AccountUser user = findUser(userId);
        if (user != null) {
            user.setIsFollow(followed ? 1 : 0);
            user.setPostStatus(PostStatus.SUCCESS);
        }
        notifyUserChanged(userId);
    }

    @Override
    public void showOnSwitchFollowFail(String errorMsg, String userId) {
        Toost.message(errorMsg);
        AccountUser user = findUser(userId);
        if (user != null) {
            user.setPostStatus(PostStatus.FAIL);
        }
        notifyUserChanged(userId);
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
        mPresenter.queryFans(mTopicId, mPage, LIMIT);
    }

    private AccountUser findUser(String userId) {
        for (AccountUser user : mFans) {
            if (user.getId() != null && user.getId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private void notifyUserChanged(String userId) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
