/*
 * Shows a vehicle brand's community page: banners, followed topics as tags, and lists of hot
 * topics, news and activities. The brand id comes from the fragment arguments in onCreate.
 * lazyLoad wires the views and asks the presenter for everything once, and pull-to-refresh, the
 * retry button and a follow change ask again. The presenter answers through the show* callbacks,
 * and each one clears the loading state and the refresh spinner. Banners and followed topics are
 * cached in fields so that a recreated view can redraw them without a new query. The list adapters
 * are dropped in onDestroyView, so list results that arrive without a view are ignored.
 */
package com.beltaza.app.ui.community.topic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.viewpager.AutoScrollViewPager;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Banner;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.LazyLoadFragment;
import com.beltaza.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.beltaza.app.ui.community.QuickReturnOnScrollChangeListener;
import com.beltaza.app.ui.community.topic.adapter.ActivityAdapter;
import com.beltaza.app.ui.community.topic.adapter.HotTopicAdapter;
import com.beltaza.app.ui.community.topic.adapter.NewsAdapter;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.view.NextStepItemView;
import com.beltaza.app.utils.Actions;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends LazyLoadFragment<TopicContract.ITopicView, TopicContract.ITopicPresenter>
        implements TopicContract.ITopicView {
    public static final String NAME = "话题";
    @Bind(R.id.refresh_topic)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.scrollview)
    NestedScrollView mScrollView;
    @Bind(R.id.banner_pager)
    AutoScrollViewPager mBannerPager;
    @Bind(R.id.banner_indicator)
    CirclePageIndicator mBannerIndicator;

    @Bind(R.id.banner_layout)
    FrameLayout mBannerLayout;
    @Bind(R.id.layout_topic_followed)
    View mFollowedTopic;
    @Bind(R.id.show_follow_topic)
    NextStepItemView mShowFollowTopic;
    @Bind(R.id.tagLayout)
    FlexboxLayout mFlexboxLayout;
    @Bind(R.id.hot_topic_list)
    RecyclerView mListHotTopic;
    @Bind(R.id.news_list)
    RecyclerView mListNews;
    @Bind(R.id.activity_list)
    RecyclerView mListActivity;
    /**
     * Kept across view recreation. lazyLoad reuses it when the view is rebuilt, and a null value
     * means no banners have been shown yet.
     */
    private BannerAdapter mBannerAdapter;
    /**
     * Set after the first query, so a later lazyLoad only rewires views and does not query again.
     */
    private boolean mIsDataLoaded = false;
    /**
     * Stays null until showFollowedTopic first runs. updateFollowedTopic treats null like an empty
     * list and hides the section.
     */
    private List<SocialModel> mFollowedTopicList;
    private List<SocialModel> mHotTopicList = new ArrayList<>();
    private List<SocialModel> mNewsList = new ArrayList<>();
    private List<SocialModel> mActivityList = new ArrayList<>();
    private HotTopicAdapter mHotTopicAdapter;
    private NewsAdapter mNewsAdapter;
    private ActivityAdapter mActivityAdapter;
    private String mBrandId;

    public TopicFragment() {
    }

    /**
     * The brand is stored under "carBrand", which initData reads back in onCreate. An instance
     * made without this method has no arguments to read.
     */
    public static Fragment newInstance(VehicleBrand vehicleBrand) {
        TopicFragment fragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBrand", vehicleBrand);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    public TopicPresenter initPresenter() {
        return new TopicPresenter(getHandler());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic;
    }

    /**
     * Makes the base fragment start in the loading state. The first show* callback switches it to
     * normal.
     */
    @Override
    protected BaseMVPFragment.Status getCurrentStatus() {
        return BaseMVPFragment.Status.STATUS_LOADING;
    }


    /**
     * Adapters are cleared before the base class tears down the view. A null adapter field is also
     * the signal the list callbacks check to skip updates when no view exists.
     */
    @Override
    public void onDestroyView() {
        mHotTopicAdapter = null;
        mListHotTopic.setAdapter(null);
        mNewsAdapter = null;
        mListNews.setAdapter(null);
        mActivityAdapter = null;
        mListActivity.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Only the brand id is kept. Every query and every screen this fragment opens uses it.
     */
    private void initData(Bundle savedInstanceState) {
        VehicleBrand brand = (VehicleBrand) getArguments().getSerializable("carBrand");
        mBrandId = brand.getId();
    }

    /**
     * Runs each time the view is ready to be filled. The query happens only once, but listeners,
     * adapters and cached content are set up again on every call.
     */
    @Override
    protected void lazyLoad() {
        if (!mIsDataLoaded) {
            mPresenter.queryTopics(mBrandId);
            mIsDataLoaded = true;
        }
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always queries again, whatever mIsDataLoaded holds.
                mPresenter.queryTopics(mBrandId);
            }
        });

        // A height of 0 means the footer has not been laid out yet. In that case prepareView
        // measures it so that getMeasuredHeight gives a usable size for the scroll listener.
        View footer = ((MainActivity) getActivity()).getFooter();
        int h = footer.getHeight();
        if (h == 0) {
            AndroidUtils.prepareView(footer);
            h = footer.getMeasuredHeight();
        }

        QuickReturnOnScrollChangeListener onScrollChangeListener = new QuickReturnOnScrollChangeListener();
        // The scroll listener moves the activity's footer as the content scrolls. It gets the
        // footer view and the height h found above.
        onScrollChangeListener.addFooterItem(new QuickReturnOnScrollChangeListener.Item(((MainActivity) getActivity()).getFooter(), 0, 2, h, 300));
        mScrollView.setOnScrollChangeListener(onScrollChangeListener);

        // The news and activity sections reuse one title layout, so each inner title view is found
        // within its own container and given its text.
        View newsTitleView = mContentView.findViewById(R.id.news_title);
        TextView titleTV = (TextView) newsTitleView.findViewById(R.id.title);
        titleTV.setText("资讯快读");
        View activityTitleView = mContentView.findViewById(R.id.activity_title);
        titleTV = (TextView) activityTitleView.findViewById(R.id.title);
        titleTV.setText("活动详情");

        // If banners arrived while no view existed, the cached adapter is reattached here.
        // Visibility follows its count: for example, 0 banners hides the layout and 3 shows it.
        if (mBannerAdapter != null) {
            mBannerLayout.setVisibility(mBannerAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            updateBannerPager(mBannerAdapter);
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }
        // Redraws the cached followed topics. Before any answer the list is null, so the section
        // stays hidden.
        updateFollowedTopic(mFollowedTopicList);
        // New adapters are built on the backing lists on every call, so they replace the ones
        // cleared in onDestroyView. initListener must run after this, because it attaches to these
        // new instances.
        mHotTopicAdapter = new HotTopicAdapter(mHotTopicList);
        mNewsAdapter = new NewsAdapter(mNewsList);
        mActivityAdapter = new ActivityAdapter(mActivityList);
        initListener();

        mListHotTopic.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so that the outer NestedScrollView does all the scrolling
        // while the lists sit inside it.
        mListHotTopic.setNestedScrollingEnabled(false);
        mListHotTopic.setAdapter(mHotTopicAdapter);

        mListNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListNews.setNestedScrollingEnabled(false);
        mListNews.setAdapter(mNewsAdapter);

        mListActivity.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListActivity.setNestedScrollingEnabled(false);
        mListActivity.setAdapter(mActivityAdapter);

    }


    private void initListener() {
        mHotTopicAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                gotoTopicDetail((SocialModel) mHotTopicAdapter.getItem(position));
            }
        });
        // A child click on a hot topic toggles follow. A logged-out user is sent to login instead,
        // and no request is made.
        mHotTopicAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View v, int position) {
                if (!App.isLogin()) {
                    Actions.login(TopicFragment.this);
                } else {
                    SocialModel topic = ((HotTopicAdapter) adapter).getData().get(position);
                    showProcessDialog();
                    // Sends the opposite of the current follow flag. The progress dialog is closed
                    // by showOnFollowSucc or showOnFollowFail.
                    mPresenter.changeFollowStatus(topic.modelId, !topic.follow);
                }
            }
        });
        mNewsAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SocialModel news = (SocialModel) mNewsAdapter.getItem(position);
                // Items with no detail URL open the topic detail screen. Items with a URL open the
                // news-detail screen, which also gets the model type.
                if (TextUtils.isEmpty(news.detailUrl)) {
                    gotoTopicDetail(news);
                } else {
                    gotoTopicNewsDetail(news);
                }
            }
        });
        mActivityAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SocialModel activity = (SocialModel) mActivityAdapter.getItem(position);
                if (TextUtils.isEmpty(activity.detailUrl)) {
                    gotoTopicDetail(activity);
                } else {
                    gotoTopicNewsDetail(activity);
                }
            }
        });
    }

    /**
     * Passes the brand id and the item's model id. getModelIdBundle builds the same two keys for
     * tag clicks.
     */
    private void gotoTopicDetail(SocialModel news) {
        Bundle bundle = new Bundle(2);
        bundle.putString("carBrandId", mBrandId);
        bundle.putString("topicModelId", news.modelId);
        Activities.startActivity(this, TopicDetailFragment.class, bundle);
    }

    private void gotoTopicNewsDetail(SocialModel news) {
        Bundle bundle = new Bundle(3);
        bundle.putString("topicModelId", news.modelId);
        bundle.putInt("topicModelType", news.modelType);
        bundle.putString("carBrandId", mBrandId);
        Activities.startActivity(this, TopicNewsDetailFragment.class, bundle);

    }

    /**
     * Every target screen gets the brand id. The hot topic, news and activity buttons also log an
     * analytics event before they navigate, and the followed-topic button does not.
     */
    @OnClick({R.id.show_follow_topic, R.id.show_hot_topic, R.id.show_news, R.id.show_activity})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_follow_topic:
                Activities.startActivity(this, FollowedTopicFragment.class, getBrandIdBundle());
                break;
            case R.id.show_hot_topic:
                Analysis.onEvent(getActivity(), "全部-话题");
                Activities.startActivity(this, AllTopicFragment.class, getBrandIdBundle());
                break;
            case R.id.show_news:
                Analysis.onEvent(getActivity(), "全部资讯-话题");
                Activities.startActivity(this, NewsFragment.class, getBrandIdBundle());
                break;
            case R.id.show_activity:
                Analysis.onEvent(getActivity(), "全部活动-话题");
                Activities.startActivity(this, ActivitiesFragment.class, getBrandIdBundle());
                break;

        }
    }

    @Override
    public void showFollowedTopic(List<SocialModel> list) {
        // The list is cached before the view check so that lazyLoad can draw it later if the view
        // does not exist yet.
        mFollowedTopicList = list;
        if (mRefreshLayout == null) {
            return;
        }
        switchStatus(BaseMVPFragment.Status.STATUS_NORMAL);
        stopRefresh();
        updateFollowedTopic(list);
    }

    /**
     * Tags are removed first, so calling this again redraws the section from the new list without
     * duplicates.
     */
    private void updateFollowedTopic(List<SocialModel> list) {
        mFlexboxLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            mFollowedTopic.setVisibility(View.VISIBLE);
            // The link to the full list is enabled only from 6 topics up. For example, 5 topics
            // show 5 tags and no link, and 6 topics show 6 tags, an arrow and a label.
            if (list.size() < 6) {
                mShowFollowTopic.setClickable(false);
                mShowFollowTopic.setNextVisibility(false);
                mShowFollowTopic.setContent("");
            } else {
                mShowFollowTopic.setClickable(true);
                mShowFollowTopic.setNextVisibility(true);
                mShowFollowTopic.setContent("全部");
            }

            for (SocialModel topic : list) {
                TextView textView = getTagView(topic.name, topic.modelId);
                mFlexboxLayout.addView(textView);
            }
        } else {
            mShowFollowTopic.setClickable(false);
            mFollowedTopic.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null list hides the "more" button but leaves the adapter's old rows in place.
     * Only a non-empty list replaces them.
     */
    @Override
    public void showHotTopic(List<SocialModel> list) {
        if (mHotTopicAdapter == null) {
            return;
        }
        switchStatus(BaseMVPFragment.Status.STATUS_NORMAL);
        stopRefresh();
        // The "more" button is looked up by id on each call, not bound to a field. The same holds
        // in showNews and showActivity.
        View moreLayout = getContentView().findViewById(R.id.show_hot_topic);
        if (list != null && list.size() > 0) {
            moreLayout.setVisibility(View.VISIBLE);
            mHotTopicAdapter.resetData(list);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNews(List<SocialModel> list) {
        if (mNewsAdapter == null) {
            return;
        }
        switchStatus(BaseMVPFragment.Status.STATUS_NORMAL);
        stopRefresh();
        View moreLayout = getContentView().findViewById(R.id.show_news);
        if (list != null && list.size() > 0) {
            moreLayout.setVisibility(View.VISIBLE);
            mNewsAdapter.resetData(list);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActivity(List<SocialModel> list) {
        if (mActivityAdapter == null) {
            return;
        }
        switchStatus(BaseMVPFragment.Status.STATUS_NORMAL);
        stopRefresh();
        View moreLayout = getContentView().findViewById(R.id.show_activity);
        if (list != null && list.size() > 0) {
            moreLayout.setVisibility(View.VISIBLE);
            mActivityAdapter.resetData(list);
        } else {
            moreLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike the list callbacks, the guard here is the bound layout, because the banner adapter is
     * rebuilt for each answer rather than cleared in onDestroyView.
     */
    @Override
    public void showBanner(List<Banner> bannerList) {
        if (mBannerLayout == null) {
            return;
        }
        switchStatus(BaseMVPFragment.Status.STATUS_NORMAL);
        stopRefresh();
        if (bannerList != null && bannerList.size() > 0) {
            mBannerLayout.setVisibility(View.VISIBLE);
            // The new adapter is stored so that lazyLoad can reattach it after the view is
            // recreated.
            mBannerAdapter = new BannerAdapter(getActivity(), bannerList, this);
            updateBannerPager(mBannerAdapter);
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A single banner neither auto-scrolls nor shows the indicator. Any other count starts
     * auto-scroll and links the indicator to the pager.
     */
    private void updateBannerPager(BannerAdapter bannerAdapter) {
        mBannerPager.setAdapter(bannerAdapter);
        if (bannerAdapter.getCount() == 1) {
            mBannerPager.stopAutoScroll();
            mBannerIndicator.setVisibility(View.GONE);
        } else {
            mBannerPager.startAutoScroll();
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setViewPager(mBannerPager);
        }
    }

    /**
     * The error message is shown, and the page switches to the error state. Its retry handler goes
     * back to loading and repeats the full query.
     */
    @Override
    public void showFailure(String error) {
        Toost.message(error);
        stopRefresh();
        switchStatus(BaseMVPFragment.Status.STATUS_ERROR);
        setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(BaseMVPFragment.Status.STATUS_LOADING);
                mPresenter.queryTopics(mBrandId);
            }
        });
    }

    /**
     * After a follow change every section is queried again. The spinner is turned on here, and the
     * next show* or failure callback turns it off through stopRefresh.
     */
    @Override
    public void showOnFollowSucc(boolean followed) {
        dismissProcessDialog();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
        mPresenter.queryTopics(mBrandId);
    }

    @Override
    public void showOnFollowFail(String error) {
        dismissProcessDialog();
        Toost.message(error);
    }

    @NonNull
    private Bundle getBrandIdBundle() {
        Bundle bundle = new Bundle(1);
        bundle.putString("carBrandId", mBrandId);
        return bundle;
    }

    @NonNull
    private Bundle getModelIdBundle(String topicModelId) {
        Bundle bundle = new Bundle(2);
        bundle.putString("carBrandId", mBrandId);
        bundle.putString("topicModelId", topicModelId);
        return bundle;
    }

    /**
     * This can be called when no view exists or when nothing is refreshing, so it checks both
     * before stopping the spinner.
     */
    private void stopRefresh() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds one clickable tag for a followed topic. The tag name is stored as the view's tag, and
     * the model id is captured for the click.
     */
    private TextView getTagView(String tag, final String modelId) {
        final Context context = getActivity();
        TextView view = new TextView(context);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margin and padding are given in dp and converted to pixels for the current screen
        // density (5 dp and 8 dp).
        int margin = AndroidUtils.dp2px(context, 5);
        params.rightMargin = margin;
        params.leftMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        int padding = AndroidUtils.dp2px(context, 8);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        // The name is wrapped in hash marks, so a topic named "SUV" shows as "#SUV#".
        view.setText("#" + tag + "#");
        view.setTag(tag);
        view.setBackgroundResource(R.drawable.bg_tag_corners3);

        // A color state list is used so the text color follows the view's state, as the selector
        // resource defines it.
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.selector_tag);
        view.setTextColor(colorStateList);
        view.setLayoutParams(params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activities.startActivity(TopicFragment.this, TopicDetailFragment.class, getModelIdBundle(modelId));
            }
        });

        return view;
    }

    /**
     * This override adds the Subscribe annotation so the event bus delivers Notify events here,
     * and the work is left to the base class.
     */
    @Override
    @Subscribe
    public void onNotify(Notify type) {
        super.onNotify(type);
    }

}
