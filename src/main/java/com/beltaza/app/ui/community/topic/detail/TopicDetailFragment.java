/*
 * Shows one community topic. A header carries the cover, title, popularity, summary, follow
 * button, fans and pinned posts, and below it is a paged list of the other posts, which can be
 * narrowed to elite posts. The fragment sends its queries to TopicDetailPresenter, and results
 * come back through the ITopicDetailView callbacks, which fill the two adapters and switch the
 * page status. The same layout runs either standalone, with its own toolbar fading in on scroll,
 * or embedded in the main activity's tabs, where toolbar and post button are hidden and the
 * activity footer uses quick-return scrolling. Otto notifications about publishing, hiding,
 * following, favouriting and deleting patch the post list in place.
 */
package com.beltaza.app.ui.community.topic.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.post.PostResponse;
import com.obvezo.appbase.post.PostStatus;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.FavoriteStatus;
import com.beltaza.app.bean.SocialAction;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.bean.TopicActivityInfo;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.LazyLoadFragment;
import com.beltaza.app.ui.common.postDetail.PostDetailFragment;
import com.beltaza.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.beltaza.app.ui.community.CommunityAction;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.IScrollToTop;
import com.beltaza.app.ui.community.PostDialog;
import com.beltaza.app.ui.community.QuickReturnOnScrollListener;
import com.beltaza.app.ui.community.dynamic.category.BaseDynamicContentFragment;
import com.beltaza.app.ui.community.dynamic.category.DynamicContentAdapter;
import com.beltaza.app.ui.community.post.PostFragment;
import com.beltaza.app.ui.community.post.PublishPost;
import com.beltaza.app.ui.community.topic.adapter.TopPostAdapter;
import com.beltaza.app.ui.dialog.CenterDialogUtils;
import com.beltaza.app.ui.dialog.share.ShareDialogListener;
import com.beltaza.app.ui.dialog.share.ShareModel;
import com.beltaza.app.ui.dialog.share.SocialShareDialog;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.view.FansView;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, as the click and checkbox listener for header and toolbar, as the
 * post adapter's load-more source, and as a scroll-to-top target for a hosting tab. Views come
 * partly from Butter Knife fields and partly from the hand-inflated header, so most view fields
 * stay null until initView has run.
 */
public class TopicDetailFragment extends LazyLoadFragment<TopicDetailContract.ITopicDetailView, TopicDetailContract.ITopicDetailPresenter> implements
        TopicDetailContract.ITopicDetailView, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        BaseRecyclerViewAdapter.OnLoadingMoreListener, IScrollToTop {

    @Bind(R.id.refresh_topic_detail)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.tool_bar_topic_detail)
    Toolbar mToolbar;
    @Bind(R.id.recycler_topic_detail_post)
    RecyclerView mPostRecycler;
    @Bind(R.id.fab_topic_detail_post)
    ImageView mFabPost;

    /**
     * Page size for every post query. A returned page of exactly this many items is read as a sign
     * that more pages exist.
     */
    private final int LIMIT = 10;

    /**
     * Request codes that onActivityResult tells apart: login before posting, and returning from a
     * pinned post's detail screen.
     */
    private static final int REQUEST_POST_LOGIN = 1;

    private static final int REQUEST_TOP_POST_DETAIL = 2;

    /**
     * Read from the arguments in initData. mCategoryName defaults to empty, and the visibility
     * analytics event is then skipped.
     */
    private String mTopicId, mBrandId, mCategoryName;

    /**
     * True only when the arguments carry topicNeedReturn. The detail link then presses back
     * instead of starting TopicNewsDetailFragment.
     */
    private boolean mNeedReturn;

    /**
     * Header checkbox that switches the list between non-pinned posts and elite posts. Its parent
     * row is hidden together with the post button when a standalone topic has no posts.
     */
    private CheckBox mShowOnlyEliteCheck;

    private RecyclerView mTopPostRecycler;

    private ImageView mImgShow, mImgShare;

    private TopPostAdapter mTopPostAdapter;

    private PostAdapter mPostAdapter;

    private ImageView mImgIcon, mTopicFollowed;

    private TextView mTopicTitle, mTopicSummary, mTopicPopularity, mTopicNewsDetail, mTopicActivityStatus;

    private FansView mFansView;

    private View postEmptyView;

    /**
     * True when the fragment is hosted in the main activity's tabs. It decides the empty view, the
     * toolbar, the scroll behaviour and which notifications are handled.
     */
    private boolean mInDynamicFragment;

    /**
     * Set by showTopicInfo. The share, collect, follow, unhide and detail handlers all dereference
     * it, so they rely on the topic having loaded first.
     */
    private SocialModel mTopicInfo;

    /**
     * Backing lists handed to the adapters when they are built. They start empty, so the post
     * adapter starts with no load-more.
     */
    private List<TimelineModel> mTopPostList = new ArrayList<>();
    private List<TimelineModel> mPostList = new ArrayList<>();

    private TextView mToolBarTitle;

    private View mStatusBar;

    /**
     * Makes lazyLoad issue the first topic query once per fragment instance.
     */
    private boolean mIsDataLoaded = false;

    /**
     * Status bar height, used as the toolbar's top margin. The scroll listener also uses it to
     * decide when the title moves into the toolbar.
     */
    private int mToolbarMarginTop;

    /**
     * Page counter. It starts at 1, resetPostPager sets it to 0, and each showPost adds one. The
     * checkbox queries pass it, while load-more passes the last item's timeline time instead.
     */
    private int mPager = 1;

    /**
     * Packs brand id, topic id, the embedded flag and the category name under the keys initData
     * reads back. topicNeedReturn is not set, so mNeedReturn stays false for fragments made here.
     */
    public static Fragment newInstance(String brandId, TimelineCategory category, boolean inDynamicFragment) {
        Fragment fragment = new TopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBrandId", brandId);
        bundle.putSerializable("topicModelId", category.topicId);
        bundle.putSerializable("topicInDynamicFragment", inDynamicFragment);
        bundle.putSerializable("data", category.name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Drops both adapters and detaches them from their recyclers before the views are destroyed.
     * The publish handlers in onNotify check mPostAdapter for null before using it.
     */
    @Override
    public void onDestroyView() {
        mPostAdapter = null;
        mTopPostAdapter = null;
        mPostRecycler.setAdapter(null);
        mTopPostRecycler.setAdapter(null);
        super.onDestroyView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for a status bar view and a translucent status bar before any view exists. loadView
        // later colours that status bar and moves the toolbar below it.
        requestHasStatusBar();
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The arguments must be read here, before initView, because loadView branches on
        // mInDynamicFragment.
        initData();
        // Only the standalone screen marks itself visible here. The embedded one leaves visibility
        // to its host.
        if (!mInDynamicFragment){
            setUserVisibleHint(true);
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a category view each time the fragment becomes visible, but only when a category
        // name was supplied.
        if (isVisibleToUser && !TextUtils.isEmpty(mCategoryName)) {
            Analysis.onEvent(getActivity(), mCategoryName + "-动态分类-社区");
        }
    }

    /**
     * The page starts in the loading state. The first topic result switches it to normal, or to
     * error on failure.
     */
    @Override
    protected BaseMVPFragment.Status getCurrentStatus() {
        return BaseMVPFragment.Status.STATUS_LOADING;
    }

    @Override
    public TopicDetailContract.ITopicDetailPresenter initPresenter() {
        return new TopicDetailPresenter(getHandler());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_detail;
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        loadView();
    }

    /**
     * The first visible load asks for the full topic with the elite filter off. The flag stops
     * later visibility changes from reloading it.
     */
    @Override
    protected void lazyLoad() {
        if (!mIsDataLoaded){
            mPresenter.queryTopicDetail(mBrandId, mTopicId, LIMIT, false);
            mIsDataLoaded = true;
        }
    }


    /**
     * Builds the post list with its header and empty view, the refresh gesture and the toolbar,
     * then branches into standalone or embedded setup. initAdapter has to run first, because the
     * dividers and the header's pinned-post list take the adapters it creates.
     */
    private void loadView() {
        initAdapter();
        mPostRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mPostRecycler.addItemDecoration(new DrawableDivider(mPostAdapter));
        // initHeader fills the header view fields, and mShowOnlyEliteCheck among them, which the
        // refresh and retry listeners read later.
        final View header = initHeader();
        mPostAdapter.addHeaderView(header);
        // Standalone, the empty view uses the post-button drawable and a prompt to take part.
        // Embedded, it shows an empty-topic picture. Both get this fragment as click listener, and
        // onClick turns that click into posting.
        if (!mInDynamicFragment){
            postEmptyView = CommonUtils.getEmptyView(mLayoutInflater, mPostRecycler, "点此参与话题",
                    R.drawable.bg_selector_post);
        } else {
            postEmptyView = CommonUtils.getEmptyView(mLayoutInflater, mPostRecycler, "暂无相关内容",
                    R.drawable.ic_topic_empty);
        }

        postEmptyView.setOnClickListener(this);
        mPostAdapter.setEmptyView(postEmptyView);
        CommonUtils.setRecyclerViewLoadMore(mPostAdapter, mPostRecycler);
        // The action button on a post opens CommunityAction for that item. The reported position
        // is used directly as the index into the adapter's data.
        mPostAdapter.setActionListener(new UserInfoView.IActionListener() {
            @Override
            public void action(SocialModel modelData, int position) {
                TimelineModel timelineModel = mPostAdapter.getItem(position);
                new CommunityAction(TopicDetailFragment.this, timelineModel, true).show();
            }
        });
        mPostRecycler.setAdapter(mPostAdapter);
        // Scrolls the list by the offset the adapter reports when an item's input state changes.
        mPostAdapter.setInputStatusChangeListener(new DynamicContentAdapter.OnInputStatusChangeListener() {
            @Override
            public void onInputChange(int dy) {
                mPostRecycler.smoothScrollBy(0, dy);
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // Moves the refresh spinner's resting point 120dp down, clear of the toolbar that lies
        // over the content.
        mRefreshLayout.setProgressViewEndTarget(false, AndroidUtils.dp2px(getContext(), 120f));
        // Pull to refresh restarts paging and reloads the whole topic with the current elite
        // filter.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetPostPager();
                mPresenter.queryTopicDetail(mBrandId, mTopicId, LIMIT, mShowOnlyEliteCheck.isChecked());
            }
        });
        // The toolbar lies over the content. The base toolbar container is hidden, the status bar
        // starts transparent, and the own toolbar is pushed down by the status bar height and
        // starts fully transparent. OnPostScrollListener fades both in later.
        mStatusBar = getStatusBar();
        mStatusBar.setBackgroundColor(Color.TRANSPARENT);
        getToolBarContainer().setVisibility(View.GONE);
        requestHeadBarOverlay(true);
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        params.setMargins(params.leftMargin, statusBarHeight, params.rightMargin, params.bottomMargin);
        mToolbarMarginTop = statusBarHeight;
        mToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
        mToolBarTitle = UiUtils.setCenterTitle(getActivity(), mToolbar, getName());
        mToolBarTitle.setMaxEms(10);
        // Tapping the toolbar title jumps to the top only when the list holds more than six posts.
        // With five posts it does nothing.
        mToolBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mPostRecycler || null == mPostAdapter || mPostAdapter.getData().size() <= 6) {
                    return;
                }
                mPostRecycler.scrollToPosition(0);
            }
        });
        // Hidden at first. OnPostScrollListener shows it once the header title has scrolled under
        // the toolbar.
        mToolBarTitle.setVisibility(View.INVISIBLE);
        // Standalone adds back navigation, the share and unhide icons at the end of the toolbar,
        // and the fading scroll listener. mImgShare and mImgShow are created only in this branch,
        // so any code that touches them must also run standalone only.
        if (!mInDynamicFragment) {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            View rightView = mLayoutInflater.inflate(R.layout.header_topic_detail, mToolbar, false);
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) rightView.getLayoutParams();
            layoutParams.gravity = Gravity.END;
            mToolbar.addView(rightView);
            mImgShare = (ImageView) rightView.findViewById(R.id.img_topic_detail_share);
            mImgShare.setOnClickListener(this);
            mImgShow = (ImageView) rightView.findViewById(R.id.img_topic_detail_show);
            mImgShow.setOnClickListener(this);

            mPostRecycler.addOnScrollListener(new OnPostScrollListener());
        } else {
            mToolbar.setVisibility(View.GONE);
            mFabPost.setVisibility(View.GONE);

            // The cast needs the host to be MainActivity. Its footer is then registered with a
            // quick-return listener sized by the footer height.
            View footer = ((MainActivity) getActivity()).getFooter();
            int height = footer.getHeight();
            //如果该页面为ViewPage中的一部分,那么footer的height在初始时为0
            //需要手动测量一下
            if (height == 0) {
                AndroidUtils.prepareView(footer);
                height = footer.getMeasuredHeight();
            }
            QuickReturnOnScrollListener onScrollListener = new QuickReturnOnScrollListener();
            onScrollListener.addFooterItem(new QuickReturnOnScrollListener.Item(footer, 0,
                    2,
                    height,
                    300));

            mPostRecycler.addOnScrollListener(onScrollListener);
        }

        // Retry from the error page shows loading again and repeats the full topic query with the
        // current filter.
        setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchStatus(BaseMVPFragment.Status.STATUS_LOADING);
                mPresenter.queryTopicDetail(mBrandId, mTopicId, LIMIT, mShowOnlyEliteCheck.isChecked());
            }
        });
    }

    /**
     * Inflates the list header without attaching it, caches its views, and sets up the pinned-post
     * list inside it. Auto-measure and disabled nested scrolling let the inner list take the
     * height of all its items and move with the outer list.
     */
    private View initHeader() {
        View header = mLayoutInflater.inflate(R.layout.item_header_topic_detail, mPostRecycler, false);
        mImgIcon = (ImageView) header.findViewById(R.id.img_topic_detail_icon);
        mTopicTitle = (TextView) header.findViewById(R.id.title);
        mTopicPopularity = (TextView) header.findViewById(R.id.popularity);
        mTopicSummary = (TextView) header.findViewById(R.id.topic_summary);
        mTopicNewsDetail = (TextView) header.findViewById(R.id.tv_topic_news_activity_detail);
        mTopicActivityStatus = (TextView) header.findViewById(R.id.tv_topic_news_activity_status);
        mTopicNewsDetail.setOnClickListener(this);
        mTopicFollowed = (ImageView) header.findViewById(R.id.follow);
        mTopicFollowed.setOnClickListener(this);
        mFansView = (FansView) header.findViewById(R.id.fans);
        mTopPostRecycler = (RecyclerView) header.findViewById(R.id.top_post_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mTopPostRecycler.setLayoutManager(manager);
        mTopPostRecycler.addItemDecoration(new DrawableDivider(mTopPostAdapter));
        mTopPostRecycler.setNestedScrollingEnabled(false);
        mTopPostRecycler.setAdapter(mTopPostAdapter);
        mShowOnlyEliteCheck = (CheckBox) header.findViewById(R.id.show_only_elite);
        mShowOnlyEliteCheck.setOnCheckedChangeListener(this);
        return header;
    }

    /**
     * Called before each fresh query, so the following showPost counts the page from the start
     * again.
     */
    private void resetPostPager() {
        mPager = 0;
    }

    @Override
    protected String getName() {
        // An empty name leaves the centred toolbar title blank until showTopicInfo sets the topic
        // name.
        return "";
    }

    /**
     * getArguments must not be null, so the fragment has to be created with an arguments bundle
     * such as newInstance supplies. Missing booleans default to false and a missing category to
     * empty.
     */
    private void initData() {
        Bundle bundle = getArguments();
        mTopicId = bundle.getString("topicModelId");
        mBrandId = bundle.getString("carBrandId");
        mInDynamicFragment = bundle.getBoolean("topicInDynamicFragment", false);
        mCategoryName = bundle.getString("data", "");
        mNeedReturn = bundle.getBoolean("topicNeedReturn", false);
    }

    /**
     * A tap on a pinned post opens post detail with that post's model under
     * REQUEST_TOP_POST_DETAIL, so the changed model can come back in onActivityResult.
     */
    private void initAdapter() {
        mTopPostAdapter = new TopPostAdapter(this, mTopPostList);
        mTopPostAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mTopPostAdapter.getData().get(position).modelData);
                Activities.startActivity(TopicDetailFragment.this, PostDetailFragment.class, bundle, REQUEST_TOP_POST_DETAIL);
            }
        });
        mPostAdapter = new PostAdapter(this, mPostList);
        // The list is still empty here (0 < 10), so hasMore starts false until showPost sees a
        // full page.
        mPostAdapter.setHasMore(mPostList.size() >= LIMIT);
        mPostAdapter.setOnLoadingMoreListener(this);
        // Keeps the header visible with no posts, so the topic info still shows for an empty
        // topic.
        mPostAdapter.setShowHeaderFooterWhenEmpty(true);
    }

    /**
     * Toggling the filter restarts paging and shows the spinner. Results arrive in showElitePost
     * or showNotTopPost, and mPager is 0 at this point because of the reset.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        resetPostPager();
        mRefreshLayout.setRefreshing(true);
        if (isChecked) {
            Analysis.onEvent(getActivity(), "只看精华-话题主页");
            mPresenter.queryElitePost(mBrandId, mTopicId, mPager, LIMIT);
        } else {
            mPresenter.queryNotTopPost(mBrandId, mTopicId, mPager, LIMIT);
        }
    }

    /**
     * Only successful results are handled. Coming back from login resumes posting. Coming back
     * from a post detail swaps the matching model in the pinned or the normal list, and only the
     * normal list's row is redrawn. Coming back from a user page applies the new follow state to
     * that author's posts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_POST_LOGIN:
                    postArticle();
                    break;
                case REQUEST_TOP_POST_DETAIL:
                    if (data != null) {
                        SocialModel socialModel = (SocialModel) data.getSerializableExtra("data");
                        List<TimelineModel> data1 = mTopPostAdapter.getData();
                        int i = findModeDataIndex(data1, socialModel);
                        if (i != -1) {
                            data1.get(i).setModelData(socialModel);
                        }
                    }
                    break;
                case BaseDynamicContentFragment.REQUEST_CODE_POST_DETAIL:
                    if (data != null) {
                        SocialModel socialModel = (SocialModel) data.getSerializableExtra("data");
                        List<TimelineModel> data1 = mPostAdapter.getData();
                        int i = findModeDataIndex(data1, socialModel);
                        if (i != -1) {
                            data1.get(i).setModelData(socialModel);
                            mPostAdapter.notifyItemChangedIgnoreHeader(i);
                        }
                    }
                    break;
                case BaseDynamicContentFragment.REQUEST_CODE_USER_INFO:
                    if (data != null) {
                        AccountUser user = (AccountUser) data.getSerializableExtra("user");
                        SocialAction action = new SocialAction();
                        action.modelId = user.getId();
                        // isFollow 1 maps to FOLLOW and any other value to UNFOLLOW. updateFollow
                        // then applies it to every post by that user.
                        action.action = user.getIsFollow() == 1 ? SocialActionType.FOLLOW : SocialActionType.UNFOLLOW;
                        updateFollow(action);
                    }
                    break;
            }
        }
    }

    /**
     * Linear search by modelId that returns the first match or -1. Every item must have modelData
     * with a non-null modelId, because equals is called on it.
     */
    private int findModeDataIndex(List<TimelineModel> list, SocialModel modeData) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).modelData.modelId.equals(modeData.modelId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One handler serves the post button (bound by Butter Knife), the empty view, the toolbar
     * icons, the detail link and the follow button. Logged-out users are sent to login first,
     * whichever view was clicked.
     */
    @OnClick(R.id.fab_topic_detail_post)
    @Override
    public void onClick(View view) {
        if (!App.isLogin()) {
            Actions.login(this);
            return;
        }
        switch (view.getId()) {
            // The empty view and the post button both log the post event and start posting.
            case R.id.layout_empty:
            case R.id.fab_topic_detail_post:
                Analysis.onEvent(getActivity(), "发帖-话题主页");
                postArticle();
                break;
            case R.id.img_topic_detail_share:
                SocialShareDialog dialog = new SocialShareDialog(this);
                dialog.setShareModel(new ShareModel(mTopicInfo, ShareModel.TYPE_SOCIAL_MODEL));

                // Collect requests the opposite of the current favourite state. A missing
                // FavoriteStatus is created first, so a topic without one counts as not favourited
                // and gets collected.
                dialog.setListener(new ShareDialogListener() {
                    @Override
                    public void onCollectClick() {
                        FavoriteStatus favoriteStatus = mTopicInfo.getFavoriteStatus();
                        if (favoriteStatus == null) {
                            favoriteStatus = new FavoriteStatus();
                            mTopicInfo.setFavoriteStatus(favoriteStatus);
                        }
                        mPresenter.switchCollectStatus(mTopicId, mTopicInfo.modelType, !favoriteStatus.isFavorite());
                    }
                });
                dialog.show();
                break;
            case R.id.img_topic_detail_show:
                // Asks for confirmation before unhiding. Confirming only sends the request, and
                // showOnCancelHideSucc updates the icon.
                CenterDialogUtils.showYesNoDialog(getActivity(), "话题恢复显示", "\"" + mTopicInfo.name + "\"" + "的所有帖子将在\"全部\"分类里恢复显示。", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.cancelHideTopic(mTopicId);
                    }
                });
                break;
            case R.id.tv_topic_news_activity_detail://活动详情
                // With mNeedReturn set, the link presses back instead of opening another detail
                // screen. A detail screen started from here receives topicNeedReturn true.
                if (mNeedReturn) {
                    getActivity().onBackPressed();
                } else {
                    Bundle bundle = new Bundle(4);
                    bundle.putString("topicModelId", mTopicId);
                    bundle.putInt("topicModelType", mTopicInfo.modelType);
                    bundle.putString("carBrandId", mBrandId);
                    bundle.putBoolean("topicNeedReturn", true);
                    Activities.startActivity(this, TopicNewsDetailFragment.class, bundle);
                }
                break;
            case R.id.follow:
                // A progress dialog stays up until showOnSwitchedFollow or showOnSwitchFollowFail
                // dismisses it. The request asks for the opposite of the cached follow state.
                showProcessDialog();
                mPresenter.changeFollowStatus(mTopicId, !mTopicInfo.follow);
                break;
        }
    }

    /**
     * Load-more uses the last loaded post's timeline time as its cursor, not the page counter, and
     * keeps the current filter. It reads the item at data size minus one, so at least one post
     * must be loaded.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void requestMoreData() {
        TimelineModel data = mPostAdapter.getItem(mPostAdapter.getData().size() - 1);
        long lastTimelineTime = data.timelineTime;
        if (mShowOnlyEliteCheck.isChecked()) {
            mPresenter.queryElitePost(mBrandId, mTopicId, lastTimelineTime, LIMIT);
        } else {
            mPresenter.queryNotTopPost(mBrandId, mTopicId, lastTimelineTime, LIMIT);
        }
    }

    /**
     * Fills the header and toolbar from the topic and caches it for later actions.
     */
    @Override
    public void showTopicInfo(SocialModel topicInfo) {
        switchStatus(BaseMVPFragment.Status.STATUS_NORMAL);
        CommonUtils.stopRefresh(mRefreshLayout);
        mTopicInfo = topicInfo;
        // The name is wrapped in # signs: a topic named Cars shows #Cars#.
        String topic = "#" + topicInfo.name + "#";
        mToolBarTitle.setText(topic);
        mTopicTitle.setText(topic);
        mTopicPopularity.setText("热度" + topicInfo.popularity);
        mTopicSummary.setText(topicInfo.summary);

        // Activity topics show an activity status line, and news topics hide it. Other topics show
        // their label if they have one and hide the detail link. The detailUrl check below then
        // sets the link's visibility in every case, so a non-empty URL shows it even for an
        // ordinary topic.
        if (SocialModel.isActivityTopic(topicInfo)) {
            mTopicNewsDetail.setText("活动详情");
            mTopicActivityStatus.setVisibility(View.VISIBLE);
            mTopicActivityStatus.setText(TopicActivityInfo.getActivityDesc(topicInfo.getActivityInfo()));
        } else if (SocialModel.isNewsTopic(topicInfo)) {
            mTopicActivityStatus.setVisibility(View.GONE);
            mTopicNewsDetail.setText("资讯详情");
        } else {
            if (TextUtils.isEmpty(topicInfo.topicLabel)) {
                mTopicActivityStatus.setVisibility(View.GONE);
            } else {
                mTopicActivityStatus.setVisibility(View.VISIBLE);
                mTopicActivityStatus.setText(topicInfo.topicLabel);
            }
            mTopicNewsDetail.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(topicInfo.detailUrl)) {
            mTopicNewsDetail.setVisibility(View.GONE);
        } else {
            mTopicNewsDetail.setVisibility(View.VISIBLE);
        }


        mTopicFollowed.setImageResource(topicInfo.follow ?
                R.drawable.bg_selector_topic_detail_followed : R.drawable.bg_selector_topic_detail_follow);
        Glide.with(getContext()).load(mTopicInfo.coverUrl).into(mImgIcon);
        // mImgShow exists only standalone. It appears when the user has hidden this topic.
        if (!mInDynamicFragment) {
            if (topicInfo.isUserIgnore()) {
                mImgShow.setVisibility(View.VISIBLE);
            } else {
                mImgShow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showTopicFans(List<AccountUser> accountUsers) {
        switchStatus(BaseMVPFragment.Status.STATUS_NORMAL);
        mFansView.init(this, accountUsers, mTopicId);
    }

    /**
     * Logged-out users go to login with REQUEST_POST_LOGIN, so onActivityResult calls this method
     * again after login. The dialog's first item sends post type 1 and the second type 2; other
     * indexes do nothing.
     */
    private void postArticle() {
        if (!App.isLogin()) {
            Actions.login(this, REQUEST_POST_LOGIN);
            return;
        }
        PostDialog dialog = new PostDialog(getActivity(), new PostDialog.OnPostItemClickListener() {
            @Override
            public void onItemClick(Dialog dlg, int index) {
                switch (index) {
                    case 0:
                        sendPost(1);
                        break;
                    case 1:
                        sendPost(2);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * The event is handled inside a Runnable given to the fragment's handler. Embedded, only hide
     * and social-action events are handled. Standalone, it also tracks posts the user publishes
     * from here.
     */
    @Override
    @Subscribe
    public void onNotify(final Notify type) {
        super.onNotify(type);

        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (mInDynamicFragment) {
                    switch (type.getType()) {
                        case NotifyType.TYPE_TIMELINE_HIDE:
                            String timeLineId = (String) type.getExtra();
                            hide(timeLineId);
                            break;
                        case NotifyType.TYPE_POST_ACTION://通过SocialAction监听关注/收藏等数据的变化
                            SocialAction action = (SocialAction) type.getExtra();
                            doAction(action);
                            break;
                    }
                } else {
                    switch (type.getType()) {
                        // Any publish event restores the post button and filter row that an empty
                        // topic had hidden.
                        case NotifyType.TYPE_POST_PUBLISH:
                            if (mFabPost.getVisibility() == View.GONE) {
                                mFabPost.setVisibility(View.VISIBLE);
                                ViewGroup viewGroup = ((ViewGroup) mShowOnlyEliteCheck.getParent());
                                viewGroup.setVisibility(View.VISIBLE);
                            }
                            PostResponse postResponse = (PostResponse) type.getExtra();
                            PublishPost postBean = (PublishPost) postResponse.getBean();

                            switch (postResponse.getStatus()) {
                                // POSTING inserts the pending post as item 0 and scrolls to it.
                                // FAIL and SUCCESS find that post again with indexOf, so their
                                // events must carry an equal PublishPost.
                                case POSTING:
                                    if (mPostAdapter != null && mPostRecycler != null && isViewCreated()) {
                                        postBean.postStatus = PostStatus.POSTING;
                                        mPostAdapter.addData(postBean, 0);
                                        mPostRecycler.scrollToPosition(0);
                                    }
                                    break;
                                case FAIL:
                                    if (mPostAdapter != null && mPostRecycler != null && isViewCreated()) {
                                        List<TimelineModel> data = mPostAdapter.getData();
                                        int i = data.indexOf(postBean);
                                        if (i != -1) {
                                            TimelineModel timelineModel = data.get(i);
                                            timelineModel.postStatus = PostStatus.FAIL;
                                            mPostAdapter.notifyItemChangedIgnoreHeader(i);
                                        }
                                    }
                                    break;
                                case SUCCESS:
                                    CommunityApi.PublishResult publishResult = (CommunityApi.PublishResult) postResponse.getResult();
                                    // With no adapter, the lookup runs on a new empty list, so i
                                    // is -1 and the row update below is skipped.
                                    List<TimelineModel> data = mPostAdapter != null ? mPostAdapter.getData() : new ArrayList<TimelineModel>();
                                    int i = data.indexOf(postBean);
                                    TimelineModel timelineModel = i != -1 ? data.get(i) : null;

                                    // On success the pending row takes publishResult.data as its
                                    // model and is marked SUCCESS. On failure the server message
                                    // is shown and the row is marked FAIL.
                                    if (publishResult.isSuccess()) {
                                        if (mPostAdapter != null && mPostRecycler != null && isViewCreated()) {
                                            Toost.message("发送成功");
                                            if (timelineModel != null) {
                                                timelineModel.modelData = publishResult.data;
                                                timelineModel.postStatus = PostStatus.SUCCESS;
                                            }
                                        }
                                    } else {
                                        Toost.message(publishResult.getMessage());
                                        if (timelineModel != null && mPostRecycler != null && isViewCreated()) {
                                            timelineModel.postStatus = PostStatus.FAIL;
                                        }
                                    }
                                    // The row is redrawn after either outcome whenever it was
                                    // found.
                                    if (timelineModel != null) {
                                        mPostAdapter.notifyItemChangedIgnoreHeader(i);
                                    }
                                    break;
                            }
                            break;
                        case NotifyType.TYPE_TIMELINE_HIDE:
                            String timeLineId = (String) type.getExtra();
                            hide(timeLineId);
                            break;
                        case NotifyType.TYPE_POST_ACTION://通过SocialAction监听关注/收藏等数据的变化
                            SocialAction action = (SocialAction) type.getExtra();
                            doAction(action);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Routes a SocialAction to the updater for its type. Other action types are ignored.
     */
    private void doAction(SocialAction action) {
        switch (action.action) {
            case SocialActionType.FOLLOW:
            case SocialActionType.UNFOLLOW:
                updateFollow(action);
                break;
            case SocialActionType.COLLECT:
            case SocialActionType.UNCOLLECT:
                updateFavorite(action);
                break;
            case SocialActionType.DELETE:
                doDelete(action);
                break;
            case SocialActionType.HIDE:
            case SocialActionType.UNHIDE:
                updateHide(action);
                break;
        }
    }

    /**
     * Only the first post with the matching modelId is changed and redrawn. The else-if leaves
     * isHide false for anything but HIDE.
     */
    private void updateHide(SocialAction action) {
        boolean isHide = false;
        if (action.action == SocialActionType.HIDE) {
            isHide = true;
        } else if (action.action == SocialActionType.UNHIDE) {
            isHide = false;
        }
        for (int i = 0; i < mPostAdapter.getData().size(); i++) {
            String modeId = mPostAdapter.getItem(i).modelData.modelId;
            if (modeId != null && modeId.equals(action.modelId)) {
                mPostAdapter.getItem(i).modelData.adminStatus.hide = isHide;
                mPostAdapter.notifyItemChangedIgnoreHeader(i);
                break;
            }
        }
    }

    /**
     * Removes the first post with the given timeline id. An unknown id does nothing.
     */
    private void hide(String id) {
        int pos = -1;
        for (int i = 0; i < mPostAdapter.getData().size(); i++) {
            String timelineId = mPostAdapter.getItem(i).timelineId;
            if (timelineId != null && timelineId.equals(id)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            mPostAdapter.remove(pos);
        }
    }

    /**
     * Sets the favourite flag on the first matching post without notifying the adapter. The post's
     * favoriteStatus must not be null.
     */
    private void updateFavorite(SocialAction action) {
        boolean isFavorite = false;
        if (action.action == SocialActionType.COLLECT) {
            isFavorite = true;
        } else if (action.action == SocialActionType.UNCOLLECT) {
            isFavorite = false;
        }
        for (int i = 0; i < mPostAdapter.getData().size(); i++) {
            String modeId = mPostAdapter.getItem(i).modelData.modelId;
            if (modeId != null && modeId.equals(action.modelId)) {
                mPostAdapter.getItem(i).modelData.favoriteStatus.setFavorite(isFavorite);
                break;
            }
        }
    }

    /**
     * This loop does not stop at the first match, so every post by the followed author gets the
     * new state. Posts without an author are skipped.
     */
    private void updateFollow(SocialAction action) {
        int isFollow = 0;
        if (action.action == SocialActionType.FOLLOW) {
            isFollow = 1;
        } else if (action.action == SocialActionType.UNFOLLOW) {
            isFollow = 0;
        }
        for (int i = 0; i < mPostAdapter.getData().size(); i++) {
            AccountUser author = mPostAdapter.getItem(i).modelData.author;
            if (author != null && author.getId().equals(action.modelId)) {
                mPostAdapter.getItem(i).modelData.author.setIsFollow(isFollow);
            }
        }
    }

    /**
     * Removes the first post whose modelId matches the deleted one. An unknown id does nothing.
     */
    private void doDelete(SocialAction action) {
        switch (action.action) {
            case SocialActionType.DELETE:
                int pos = -1;
                for (int i = 0; i < mPostAdapter.getData().size(); i++) {
                    String modeId = mPostAdapter.getItem(i).modelData.modelId;
                    if (modeId != null && modeId.equals(action.modelId)) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    mPostAdapter.remove(pos);
                }
                break;
        }
    }

    /**
     * Pinned posts replace the whole pinned list.
     */
    @Override
    public void showTopPost(List<TimelineModel> timelines) {
        switchStatus(BaseMVPFragment.Status.STATUS_NORMAL);
        mTopPostAdapter.resetData(timelines);
    }

    /**
     * Opens the post editor with a brand that carries only the id, the chosen post type and the
     * cached topic.
     */
    private void sendPost(int type) {
        Bundle bundle = new Bundle();
        VehicleBrand brand = new VehicleBrand();
        brand.setId(mBrandId);
        bundle.putSerializable("carBrand", brand);
        bundle.putInt("postType", type);
        bundle.putSerializable("topic", mTopicInfo);
        Activities.startActivity(this, PostFragment.class, bundle);
    }

    /**
     * isLoadingMore is read before showPost, which passes the page to the adapter's load-more or
     * reset path. After a fresh standalone load, an empty page shows the empty view and hides the
     * post button and filter row, and any posts show both.
     */
    @Override
    public void showNotTopPost(List<TimelineModel> timelines) {
        switchStatus(BaseMVPFragment.Status.STATUS_NORMAL);
        CommonUtils.stopRefresh(mRefreshLayout);
        boolean loadingMore = mPostAdapter.isLoadingMore();
        showPost(timelines);
        if (!loadingMore) {//如果不是上啦加载的话,检查是否有数据,如果没有数据,隐藏发帖按钮
            if (!mInDynamicFragment) {
                if (timelines.size() == 0) {
                    postEmptyView.setVisibility(View.VISIBLE);
                    mFabPost.setVisibility(View.GONE);
                    ViewGroup viewGroup = ((ViewGroup) mShowOnlyEliteCheck.getParent());
                    viewGroup.setVisibility(View.GONE);
                } else {
                    mFabPost.setVisibility(View.VISIBLE);
                    ViewGroup viewGroup = ((ViewGroup) mShowOnlyEliteCheck.getParent());
                    viewGroup.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The empty view is hidden for elite results, so an empty elite page shows no prompt.
     */
    @Override
    public void showElitePost(List<TimelineModel> timelines) {
        CommonUtils.stopRefresh(mRefreshLayout);
        postEmptyView.setVisibility(View.GONE);
        showPost(timelines);
    }

    /**
     * A failed topic query replaces the page with the error view, whose retry listener was set in
     * loadView.
     */
    @Override
    public void showOnQueryTopicDetailFail(String message) {
        switchStatus(BaseMVPFragment.Status.STATUS_ERROR);
        CommonUtils.stopRefresh(mRefreshLayout);
        Toost.message(message);
    }

    /**
     * Handled the same way as an elite failure.
     */
    @Override
    public void showOnQueryNotTopPostFail(String message) {
        CommonUtils.stopRefresh(mRefreshLayout);
        showOnQueryElitePostFail(message);
    }

    /**
     * A failed load-more is reported to the adapter. A failed refresh only stops the spinner and
     * shows the message.
     */
    @Override
    public void showOnQueryElitePostFail(String message) {
        CommonUtils.stopRefresh(mRefreshLayout);
        Toost.message(message);
        if (mPostAdapter.isLoadingMore()) {
            mPostAdapter.loadMoreFailure();
        }
    }

    /**
     * Keeps mTopicInfo.follow in step, so the next tap asks for the opposite state.
     */
    @Override
    public void showOnSwitchedFollow(boolean newStatus) {
        dismissProcessDialog();
        mTopicInfo.follow = newStatus;
        mTopicFollowed.setImageResource(newStatus ?
                R.drawable.bg_selector_topic_detail_followed : R.drawable.bg_selector_topic_detail_follow);
    }

    @Override
    public void showOnSwitchFollowFail(String message) {
        dismissProcessDialog();
        Toost.message(message);
    }

    /**
     * Expects mTopicInfo to have a FavoriteStatus, which the collect click creates when it is
     * missing.
     */
    @Override
    public void showOnSwitchCollectSucc(boolean isCollected) {
        Toost.message(isCollected ? "收藏成功" : "取消收藏成功");
        FavoriteStatus favoriteStatus = mTopicInfo.getFavoriteStatus();
        favoriteStatus.setFavorite(isCollected);
        favoriteStatus.setFavoriteTime(System.currentTimeMillis());
    }

    @Override
    public void showOnSwitchCollectFail(String message) {
        Toost.warning(message);
    }

    /**
     * Hides the unhide icon and clears the ignore flag on the cached topic, matching what
     * showTopicInfo would show.
     */
    @Override
    public void showOnCancelHideSucc() {
        Toost.message("解除屏蔽成功");
        mImgShow.setVisibility(View.GONE);
        mTopicInfo.setUserIgnore(false);
    }

    @Override
    public void showOnCancelHideFail(String message) {
        Toost.warning(message);
    }

    /**
     * Counts the page, then either finishes a load-more by appending or replaces the data. Exactly
     * LIMIT items keeps load-more on: 10 items leave it on and 7 turn it off.
     */
    private void showPost(List<TimelineModel> timelines) {
        mPager++;
        if (mPostAdapter.isLoadingMore()) {
            mPostAdapter.loadMoreFinish(timelines.size() == LIMIT, timelines);
        } else {
            mPostAdapter.setHasMore(timelines.size() == LIMIT);
            mPostAdapter.resetData(timelines);
        }
    }

    /**
     * Used standalone only. It hides the post button on downward scroll and shows it on upward
     * scroll, and fades toolbar and status bar towards white. It also swaps the toolbar icons
     * between white and dark, and moves the title from the header into the toolbar.
     */
    private class OnPostScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Alpha from the previous scroll event. It lets the icons turn dark only on the first move
         * away from full transparency.
         */
        private int mLastAlpha;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // With no posts the button stays hidden whatever the scroll direction.
            if (mPostAdapter.getData().size() == 0) {
                mFabPost.setVisibility(View.GONE);
            } else if (dy < 0 && !mFabPost.isShown()) {
                mFabPost.setVisibility(View.VISIBLE);
                mFabPost.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
            } else if (dy > 0 && mFabPost.isShown()) {
                mFabPost.setVisibility(View.GONE);
                mFabPost.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
            }

            int scrollY = CommonUtils.getRecyclerViewScrollY(mPostRecycler);

            int toolbarHeight = mToolbar.getHeight();

            //根据当前滑动距离和toolbar的高度换算alpha比例
            int alpha;
            // With a 56px toolbar, a scrollY of 28 gives 28 / 56 * 255 = 127, about half opaque. A
            // scrollY of 56 or more clamps to 255.
            alpha = (int) ((scrollY) / (float) toolbarHeight * 255);
            if (alpha > 255) {
                alpha = 255;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            // At zero everything returns to the transparent look with white icons, and the light
            // status bar mode is turned off.
            if (alpha == 0) {
                UiUtils.requestStatusBarLight(TopicDetailFragment.this, false);
                mStatusBar.setBackgroundColor(Color.TRANSPARENT);
                mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white);
                mImgShare.setImageResource(R.drawable.ic_share_white);
                mImgShow.setImageResource(R.drawable.ic_show_white);
            } else {
                // Only full opacity makes the status bar solid white and turns on light status bar
                // mode. In between, the status bar gets the same partial white as the toolbar.
                if (alpha == 255) {
                    mStatusBar.setBackgroundColor(Color.WHITE);
                    UiUtils.requestStatusBarLight(TopicDetailFragment.this, true);
                } else {
                    mStatusBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                }
                // Dark icons are set once, on leaving transparency, not on every scroll event.
                if (mLastAlpha == 0) {
                    mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
                    mImgShare.setImageResource(R.drawable.ic_share_normal);
                    mImgShow.setImageResource(R.drawable.ic_show_gray);
                }
            }
            mToolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            // The toolbar title appears once the header title's top minus scrollY reaches the
            // toolbar's text line below the status bar. With margin 24, toolbar 56 and text size
            // 18, the threshold is 24 + (56 - 18) / 2 = 43px.
            if (mTopicTitle.getTop() - scrollY <= mToolbarMarginTop + (toolbarHeight - mToolBarTitle.getTextSize()) / 2f) {
                mToolBarTitle.setVisibility(View.VISIBLE);
                mTopicTitle.setVisibility(View.INVISIBLE);
            } else {
                mToolBarTitle.setVisibility(View.INVISIBLE);
                mTopicTitle.setVisibility(View.VISIBLE);
            }

            mLastAlpha = alpha;
        }
    }

    /**
     * Jumps to the top only while content is showing and the list exists.
     */
    @Override
    public void scrollToTop() {
        if (mStatus == BaseMVPFragment.Status.STATUS_NORMAL && mPostRecycler != null) {
            mPostRecycler.scrollToPosition(0);
        }
    }
}
