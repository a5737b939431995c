/*
 * Lists a brand's news items in pages of ten, with pull-to-refresh and load-more. onCreate reads
 * the brand id and starts the first query, and initView builds the adapter. Each result comes back
 * through the fragment's handler scheduler to showNewsTopic or showFailure, which append while
 * loading more and otherwise replace the list. A tapped row opens the topic detail or the news
 * detail screen, depending on whether the row has a detail URL.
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
import com.beltaza.app.ui.community.topic.adapter.NewsAdapter;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewsFragment extends BaseMVPFragment implements BaseRecyclerViewAdapter
        .OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @Bind(R.id.recycler_topic_news)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh_topic_news)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Page size; a page of exactly this many items means another page may follow.
     */
    private final int LIMIT = 10;
    private final int INIT_PAGER = 1;

    private List<SocialModel> mNewsList = new ArrayList<>();
    private NewsAdapter mAdapter;
    private String mBrandId;
    /**
     * Next page to request; refresh resets it to INIT_PAGER, and only a successful response
     * advances it.
     */
    private int mPager = INIT_PAGER;

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter: queries are issued directly through addSubscription.
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_news;
    }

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
        // Arguments must be supplied: getArguments() is used without a null check.
        mBrandId = getArguments().getString("carBrandId");
        // The first query starts in onCreate, before the adapter exists.
        queryNewsTopic();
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
                // A refresh restarts at page 1, and its result replaces the list.
                mPager = INIT_PAGER;
                queryNewsTopic();
            }
        });

        mAdapter = new NewsAdapter(mNewsList);
        mAdapter.setHasMore(mNewsList.size() >= LIMIT);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // CommonUtils attaches the load-more and failure footers.
        CommonUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected String getName() {
        return "全部资讯";
    }

    @Override
    public void onItemClick(View view, int position) {
        SocialModel model = mAdapter.getItem(position);
        // A row whose detailUrl is null or empty opens the topic detail; any other row opens the
        // news detail with its model type.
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
        // Capacity 3 matches the three values put below.
        Bundle bundle = new Bundle(3);
        bundle.putString("topicModelId", model.modelId);
        bundle.putInt("topicModelType", model.modelType);
        bundle.putString("carBrandId", mBrandId);
        Activities.startActivity(this, TopicNewsDetailFragment.class, bundle);
    }

    @Override
    public void requestMoreData() {
        queryNewsTopic();
    }

    private void showNewsTopic(List<SocialModel> topicList) {
        stopRefresh();
        // Advances before the result is shown, so after page 2 the next load-more asks for page 3.
        mPager++;
        if (mAdapter.isLoadingMore()) {
            // A full page of 10 keeps load-more on, and fewer items end it.
            mAdapter.loadMoreFinish(topicList.size() == LIMIT, topicList);
        } else {
            // An initial or refresh result sets normal status and replaces the list.
            switchStatus(Status.STATUS_NORMAL);
            mAdapter.resetData(topicList);
            mAdapter.setHasMore(topicList.size() == LIMIT);
        }
    }

    private void showFailure(String error) {
        stopRefresh();
        Toost.message(error);
        if (mAdapter.isLoadingMore()) {
            // Shows the retry footer without advancing mPager, so the same page is asked for
            // again.
            mAdapter.loadMoreFailure();
        } else {
            // A failed first load or refresh shows the error status.
            switchStatus(Status.STATUS_ERROR);
        }
    }

    private void queryNewsTopic() {
        // Query type 3 with the brand id and no user id, for page mPager of size LIMIT.
        addSubscription(Api.getCommunityApi().
                getTopicList(3, mBrandId, null, null, mPager, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommunityApi.Topic>() {
                    @Override
                    public void call(CommunityApi.Topic topic) {
                        // A response that is not a success is shown with the server's message.
                        if (topic.isSuccess()) {
                            showNewsTopic(topic.data);
                        } else {
                            showFailure(topic.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Thrown errors are logged, and a fixed message is shown.
                        Ln.e(throwable);
                        showFailure("查询资讯出错");
                    }
                }));
    }

    private void stopRefresh() {
        // mRefreshLayout is null after unbinding, so it is checked before use.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
