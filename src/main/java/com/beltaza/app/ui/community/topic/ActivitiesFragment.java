/*
 * Shows a paged list of activity topics for the car brand given in the arguments, with
 * pull-to-refresh and load-more, and opens a detail screen when an item is tapped. The first
 * request is sent from onCreate, before the view exists. Every response comes back through
 * queryActivityTopic's subscription to showActivityTopic or showFailure. Refresh and load-more
 * share mPager: refresh resets it to INIT_PAGER, and each successful page advances it. Whether a
 * result replaces the list or is appended depends on whether the adapter is in its load-more
 * state.
 */
package com.beltaza.app.ui.community.topic;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.beltaza.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.topic.adapter.ActivityAdapter;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActivitiesFragment extends BaseMVPFragment
        implements BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener,
        BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @Bind(R.id.refresh_topic_activity)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_topic_activity)
    RecyclerView mRecyclerView;

    /**
     * Page size sent to the server; a page of exactly this many items means another page may
     * follow.
     */
    private final int LIMIT = 10;
    private final int INIT_PAGER = 1;
    private ActivityAdapter mAdapter;
    private List<SocialModel> mActivityList = new ArrayList<>();
    private String mBrandId;
    /**
     * Next page to request: 1 before the first load, 2 once that load succeeds, and back to 1 on
     * refresh.
     */
    private int mPager = INIT_PAGER;

    /**
     * The fragment starts in the loading status, which holds until the first response switches it
     * to normal or error.
     */
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_activity;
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

    /**
     * The fragment must be created with arguments; if the key is missing, mBrandId stays null for
     * every request and every detail screen.
     */
    private void initData() {
        mBrandId = getArguments().getString("carBrandId");
        queryActivityTopic();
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
                queryActivityTopic();
            }
        });

        // Load-more is turned on only when the list already holds a full page of LIMIT items.
        mAdapter = new ActivityAdapter(mActivityList);
        mAdapter.setHasMore(mActivityList.size() >= LIMIT);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected String getName() {
        return "全部活动";
    }

    /**
     * An item without a detailUrl opens the topic detail screen; an item with a URL opens the
     * news-style detail, which also needs the model type.
     */
    @Override
    public void onItemClick(View view, int position) {
        SocialModel model = mAdapter.getItem(position);
        if (TextUtils.isEmpty(model.detailUrl)) {
            gotoTopicDetail(model);
        } else {
            gotoTopicNewsDetail(model);
        }
    }

    private void gotoTopicDetail(SocialModel model) {
        Bundle bundle = new Bundle(2);
        bundle.putString("carBrandId", mBrandId);
        bundle.putString("topicModelId", model.modelId);
        Activities.startActivity(this, TopicDetailFragment.class, bundle);
    }

    private void gotoTopicNewsDetail(SocialModel model) {
        Bundle bundle = new Bundle(3);
        bundle.putString("topicModelId", model.modelId);
        bundle.putInt("topicModelType", model.modelType);
        bundle.putString("carBrandId", mBrandId);
        Activities.startActivity(this, TopicNewsDetailFragment.class, bundle);
    }

    @Override
    public void requestMoreData() {
        queryActivityTopic();
    }

    /**
     * The page counter advances even when the page is empty. A page of exactly LIMIT items keeps
     * load-more on: with LIMIT 10, a page of 10 allows a request for the next page, and a page of
     * 7 ends paging. In the load-more state the items are appended; otherwise they replace the
     * list and the screen leaves its loading status.
     */
    private void showActivityTopic(List<SocialModel> topicList) {
        stopRefresh();
        mPager++;
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(topicList.size() == LIMIT, topicList);
        } else {
            switchStatus(Status.STATUS_NORMAL);
            mAdapter.setHasMore(topicList.size() == LIMIT);
            mAdapter.resetData(topicList);
        }
    }

    /**
     * A failed load-more marks only the footer and keeps the items already shown; a failed first
     * load or refresh switches the whole screen to the error status. mPager is not advanced, so a
     * retry asks for the same page.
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
     * Requests the page in mPager on an I/O thread and delivers the result on the fragment's
     * handler. A response that is not isSuccess shows its own message; a thrown error is logged
     * and a fixed message is shown.
     */
    private void queryActivityTopic() {
        // view type 4: activity topics
        addSubscription(Api.getCommunityApi().getTopicList(4,
                mBrandId, null, null, mPager, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommunityApi.Topic>() {
                    @Override
                    public void call(CommunityApi.Topic result) {
                        if (result.isSuccess()) {
                            showActivityTopic(result.data);
                        } else {
                            showFailure(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        showFailure("查询活动出错");
                    }
                }));
    }

    /**
     * The first request leaves from onCreate, so a response can arrive before the layout is bound;
     * the null check covers that case.
     */
    private void stopRefresh() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

}
