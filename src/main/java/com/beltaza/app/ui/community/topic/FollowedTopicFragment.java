/*
 * Shows a paged list of followed topics, ten per page, with pull-to-refresh, load-more and a
 * per-row unfollow action. onCreate reads the user id and brand id from the arguments and starts
 * the first query, and initView builds the adapter and its footers. Each query runs on an io
 * thread and delivers its result through the fragment's handler scheduler to showFollowedTopic or
 * showFailure. Those append when the adapter is loading more and otherwise replace the list.
 * mPager is shared by refresh, load-more and the success handler, and mCanceledFollowIndex links
 * an unfollow tap to the row removed when the request succeeds.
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
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.topic.adapter.FollowedTopicAdapter;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FollowedTopicFragment extends BaseMVPFragment implements View
        .OnClickListener, BaseRecyclerViewAdapter
        .OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter
        .OnRecyclerViewItemChildClickListener {

    @Bind(R.id.refresh_followed_news)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_followed_topic)
    RecyclerView mRecyclerView;

    /**
     * Page size sent to the server; a page of exactly this many items means another page may
     * follow.
     */
    private final int LIMIT = 10;
    /**
     * Pages are numbered from 1; refresh resets mPager to this value.
     */
    private final int INIT_PAGER = 1;

    private List<SocialModel> mTopicList = new ArrayList<>();
    private FollowedTopicAdapter mAdapter;
    private String mBrandId;
    /**
     * Next page to request; it only advances after a successful response, so a failed load-more
     * retries the same page.
     */
    private int mPager = INIT_PAGER;
    private String mUserId = null;
    /**
     * Row position saved when the unfollow button is tapped, and read back when the request
     * succeeds.
     */
    private int mCanceledFollowIndex;

    @Override
    public BasePresenter initPresenter() {
        // No presenter: this fragment issues its own requests through addSubscription.
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_followed;
    }

    @Override
    protected Status getCurrentStatus() {
        // The screen starts in loading status until the first page switches it to normal or error.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getName() {
        return "关注的话题";
    }

    @Override
    public void onDestroyView() {
        // Unlinks the adapter from the recycler view before the base class tears the view down.
        mAdapter = null;
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        if (getArguments() != null) {
            // User id passed as the third query argument, or null when the argument is missing.
            mUserId = getArguments().getString("data", null);
        }
        // The first query starts here in onCreate, before initView has built the adapter.
        initData();
    }

    private void initData() {
        if (getArguments() != null) {
            // Brand id, null when absent; it is sent with the query and passed on to the topic
            // detail screen.
            mBrandId = getArguments().getString("carBrandId");
        }
        queryFollowedTopic();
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
                // A refresh goes back to page 1; because the adapter is not loading more, the
                // result replaces the list.
                mPager = INIT_PAGER;
                queryFollowedTopic();
            }
        });

        mAdapter = new FollowedTopicAdapter(mTopicList);
        // Load-more is switched on only if the list already holds at least a full page.
        mAdapter.setHasMore(mTopicList.size() >= LIMIT);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.setLoadMoreView(mLayoutInflater.inflate(R.layout.item_load_more, mRecyclerView, false));
        View loadMoreFail = mLayoutInflater.inflate(R.layout.item_load_more_failure, mRecyclerView,
                false);
        // Tapping the failure footer reaches onClick, which retries through reloadMore.
        loadMoreFail.setOnClickListener(this);
        mAdapter.setLoadMoreFailureView(loadMoreFail);
        mAdapter.setEmptyView(CommonUtils.getEmptyView(mLayoutInflater, mRecyclerView,
                "暂无关注话题",
                R.drawable.ic_topic_empty));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void showFollowedTopic(List<SocialModel> topicList) {
        stopRefresh();
        // Advances before the result is shown, so after page 1 loads, the next load-more asks for
        // page 2.
        mPager++;
        if (mAdapter.isLoadingMore()) {
            // A full page of 10 keeps load-more on, while a short page such as 7 items ends it;
            // the items are appended.
            mAdapter.loadMoreFinish(topicList.size() == LIMIT, topicList);
        } else {
            // An initial or refresh result leaves the loading or error status and replaces the
            // whole list.
            switchStatus(Status.STATUS_NORMAL);
            mAdapter.resetData(topicList);
            mAdapter.setHasMore(topicList.size() == LIMIT);
        }
    }

    private void showFailure(String error) {
        stopRefresh();
        Toost.message(error);
        if (mAdapter.isLoadingMore()) {
            // Shows the retry footer; mPager is unchanged, so the retry asks for the same page.
            mAdapter.loadMoreFailure();
        } else {
            // A failed first load or refresh turns the whole screen to error status.
            switchStatus(Status.STATUS_ERROR);
        }
    }

    public void showOnCanceledFollow() {
        dismissProcessDialog();
        // Removes the row saved in onItemChildClick.
        mAdapter.remove(mCanceledFollowIndex);
    }

    public void showOnCancelFollowFail(String error) {
        dismissProcessDialog();
        // On failure the list is left as it was.
        Toost.message(error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the load-more failure footer is registered with this listener.
            case R.id.tv_load_more_failure:
                mAdapter.reloadMore();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View childView, int position) {
        // The dialog stays up until showOnCanceledFollow or showOnCancelFollowFail dismisses it.
        showProcessDialog();
        // 记录取消关注的位置，成功后从列表移除
        mCanceledFollowIndex = position;
        unFollowTopic(mAdapter.getItem(position).modelId);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the topic detail with the brand id and the tapped row's model id.
        Bundle bundle = new Bundle(2);
        bundle.putString("carBrandId", mBrandId);
        bundle.putString("topicModelId", mAdapter.getItem(position).modelId);
        Activities.startActivity(this, TopicDetailFragment.class, bundle);
    }

    @Override
    public void requestMoreData() {
        // 获取更多关注的话题
        queryFollowedTopic();
    }

    private void queryFollowedTopic() {
        // Sends query type 1, the brand id, user id, current page and LIMIT; results are observed
        // on the fragment's handler scheduler, so the show methods run there.
        addSubscription(Api.getCommunityApi().
                getTopicList(1, mBrandId, mUserId, null, mPager, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommunityApi.Topic>() {
                    @Override
                    public void call(CommunityApi.Topic topic) {
                        // A response that is not a success counts as a failure and shows the
                        // server's message.
                        if (topic.isSuccess()) {
                            showFollowedTopic(topic.data);
                        } else {
                            showFailure(topic.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing errors are logged, then a fixed message is shown.
                        Ln.e(throwable);
                        showFailure("查询关注的话题出错");
                    }
                }));
    }

    public void unFollowTopic(String modelId) {
        // Sends an UNFOLLOW action for the topic's model id; success removes the saved row and
        // failure only shows a message.
        addSubscription(Api.getCommunityApi().action(modelId, SocialModelType.TOPIC, SocialActionType.UNFOLLOW)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult actionResult) {
                        if (actionResult.isSuccess()) {
                            showOnCanceledFollow();
                        } else {
                            showOnCancelFollowFail(actionResult.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        showOnCancelFollowFail("取消关注失败，请重试");
                    }
                }));
    }

    private void stopRefresh() {
        // mRefreshLayout is null once the binder has unbound the views, so it is checked first.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
