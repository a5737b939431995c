/*
 * Shows a paged list of all topics for the car brand given in the arguments. Tapping an item opens
 * its topic detail, and tapping an item's child view toggles following that topic. Loading works
 * as in the activity list: the first request leaves from onCreate, mPager advances on each
 * successful page, and refresh resets it. A follow toggle stores the tapped position in
 * mSwitchFollowStatusIndex and shows a progress dialog. On success it writes the new flag into
 * that item and redraws it.
 */
package com.beltaza.app.ui.community.topic;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.topic.adapter.AllTopicAdapter;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AllTopicFragment extends BaseMVPFragment
        implements View.OnClickListener,
        BaseRecyclerViewAdapter.OnLoadingMoreListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    @Bind(R.id.refresh_all_topic)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_all_topic)
    RecyclerView mRecyclerView;

    /**
     * Page size; a page of exactly this many items means another page may follow.
     */
    private final int LIMIT = 10;
    private final int INIT_PAGER = 1;
    private AllTopicAdapter mAdapter;
    private List<SocialModel> mTopicList = new ArrayList<>();
    private String mBrandId;
    private int mPager = INIT_PAGER;
    /**
     * Position of the item whose follow toggle is in flight; showOnSwitchedFollow reads it back
     * when the response arrives.
     */
    private int mSwitchFollowStatusIndex;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_all;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getName() {
        return "全部话题";
    }

    /**
     * Drops the adapter and detaches it from the RecyclerView before the base class tears the view
     * down.
     */
    @Override
    public void onDestroyView() {
        mAdapter = null;
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        initData();
    }

    private void initData() {
        mBrandId = getArguments().getString("carBrandId");
        queryAllTopic();
    }

    @Override
    protected void initView(View root) {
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
                mPager = INIT_PAGER;
                queryAllTopic();
            }
        });
        // Load-more is turned on only if the list already holds a full page.
        mAdapter = new AllTopicAdapter(mTopicList);
        mAdapter.setHasMore(mTopicList.size() >= LIMIT);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // These are custom load-more and load-more-failure footers; this fragment's onClick on the
        // failure footer starts a retry.
        mAdapter.setLoadMoreView(mLayoutInflater.inflate(R.layout.item_load_more, mRecyclerView, false));
        View loadMoreFailView = mLayoutInflater.inflate(R.layout.item_load_more_failure, mRecyclerView, false);
        loadMoreFailView.setOnClickListener(this);
        mAdapter.setLoadMoreFailureView(loadMoreFailView);
        mAdapter.setEmptyView(CommonUtils.getEmptyView(mLayoutInflater, mRecyclerView, "暂无关注话题", R.drawable.ic_topic_empty));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Appends the items in the load-more state; otherwise replaces the list and leaves the loading
     * status. Paging stays on only for a page of exactly LIMIT items, so with LIMIT 10 a page of
     * 10 allows another request and a page of 9 ends paging.
     */
    private void showTopic(List<SocialModel> topicList) {
        stopRefresh();
        mPager++;
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(topicList.size() == LIMIT, topicList);
        } else {
            switchStatus(Status.STATUS_NORMAL);
            mAdapter.resetData(topicList);
            mAdapter.setHasMore(topicList.size() == LIMIT);
        }
    }

    /**
     * A failed load-more marks only the footer; a failed first load or refresh switches the whole
     * screen to the error status. mPager is left unchanged, so a retry asks for the same page.
     */
    private void showFailure(String error) {
        stopRefresh();
        Toost.message(error);
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        } else {
            switchStatus(Status.STATUS_ERROR);
        }
    }

    /**
     * Sets the stored item's follow flag to the value that was requested, not to one read from the
     * server. The adapter position adds the header count to the data index: index 3 with one
     * header redraws adapter position 4.
     */
    public void showOnSwitchedFollow(boolean follow) {
        dismissProcessDialog();
        mAdapter.getItem(mSwitchFollowStatusIndex).follow = follow;
        mAdapter.notifyItemChanged(mSwitchFollowStatusIndex + mAdapter.getHeaderViewsCount());
    }

    /**
     * The item's flag is left unchanged, so the item keeps showing its old state.
     */
    public void showOnSwitchFollowFail(String error) {
        dismissProcessDialog();
        Toost.message(error);
    }

    /**
     * Only the load-more-failure footer has this listener; reloadMore asks the adapter to retry
     * the failed page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_load_more_failure:
                mAdapter.reloadMore();
                break;
        }
    }

    /**
     * A signed-out user is sent to login and no request is sent. Otherwise the progress dialog is
     * shown, the position is stored for the response handler, and the request asks for the
     * opposite of the item's current follow flag.
     */
    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        if (!App.isLogin()) {
            Actions.login(this);
            return;
        }
        showProcessDialog();
        mSwitchFollowStatusIndex = position;
        SocialModel socialModel = mAdapter.getItem(position);
        changeFollowStatus(socialModel.modelId, !socialModel.follow);
    }

    /**
     * Opens the topic detail with the brand id and the tapped topic's id.
     */
    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle(2);
        bundle.putString("carBrandId", mBrandId);
        bundle.putString("topicModelId", mAdapter.getItem(position).modelId);
        Activities.startActivity(this, TopicDetailFragment.class, bundle);
    }

    @Override
    public void requestMoreData() {
        queryAllTopic();
    }

    /**
     * Requests the page in mPager on an I/O thread and delivers the result on the fragment's
     * handler. A response that is not isSuccess shows its message; a thrown error is logged and a
     * fixed message is shown.
     */
    private void queryAllTopic() {
        // view type 2: all topics
        addSubscription(Api.getCommunityApi().getTopicList(2,
                mBrandId, null, null, mPager, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommunityApi.Topic>() {
                    @Override
                    public void call(CommunityApi.Topic result) {
                        if (result.isSuccess()) {
                            showTopic(result.data);
                        } else {
                            showFailure(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        showFailure("查询关注的话题出错");
                    }
                }));
    }

    /**
     * A follow value of true sends FOLLOW and false sends UNFOLLOW, and the same flag picks the
     * failure text when the call throws. The flag is also captured for the success path, which
     * writes it into the item at mSwitchFollowStatusIndex.
     */
    public void changeFollowStatus(String modelId, final boolean follow) {
        // model type 20: topic; action 4: follow, 5: unfollow
        addSubscription(Api.getCommunityApi().action(modelId, SocialModelType.TOPIC,
                follow ? SocialActionType.FOLLOW : SocialActionType.UNFOLLOW)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            showOnSwitchedFollow(follow);
                        } else {
                            showOnSwitchFollowFail(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        String errorMessageTip = follow ? "关注失败,请重试" : "取消关注失败,请重试";
                        showOnSwitchFollowFail(errorMessageTip);
                    }
                }));
    }

    /**
     * A response can arrive before the layout is bound, because the first request leaves from
     * onCreate.
     */
    private void stopRefresh() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
