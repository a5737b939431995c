/*
 * Shows a paged, pull-to-refresh list of community timeline posts, either for one brand and
 * category or for posts that mention the user; subclasses pick which through getType. lazyLoad
 * does the first fetch, swipe, retry taps and a newly picked location fetch again, and
 * requestMoreData loads the next page. All of these share one SearchTimelineCondition and go
 * through the presenter, which answers with showSuccess or showFailure. The adapter's loading-more
 * flag decides whether a result is appended or replaces the list. Bus notifications and results
 * from other screens change matching rows in place by id instead of fetching again.
 */
package com.beltaza.app.ui.community.dynamic.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialAction;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.LazyLoadFragment;
import com.beltaza.app.ui.community.CommunityAction;
import com.beltaza.app.ui.community.IScrollToTop;
import com.beltaza.app.ui.community.QuickReturnOnScrollListener;
import com.beltaza.app.ui.community.dynamic.DynamicFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialCategoryType;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicContentFragment extends LazyLoadFragment<DynamicContract.IDynamicView, DynamicContract.IDynamicPresenter>
        implements DynamicContract.IDynamicView, BaseRecyclerViewAdapter.OnLoadingMoreListener, UserInfoView.IActionListener, IScrollToTop {
    public static final int REQUEST_CODE_POST_DETAIL = 12;
    public static final int REQUEST_CODE_USER_INFO = 13;
    public final int REQUEST_PROVINCE = 10;
    public VehicleBrand mBrand;
    public TimelineCategory mTimelineCategory;
    public DynamicContentAdapter mAdapter;
    @Bind(R.id.location_stub)
    public View mLocationLayout;
    @Bind(R.id.list)
    public RecyclerView mList;
    @Bind(R.id.refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * Set by the first lazyLoad so that later visibility changes do not fetch again.
     */
    public boolean mIsDataLoaded = false;
    /**
     * Starting row list handed to the adapter; later reads go through mAdapter.getData().
     */
    private List<TimelineModel> mModelList = new ArrayList<>();
    /**
     * One query object is reused by every request: request resets its paging to the first page,
     * requestMoreData moves pageTime forward, and showSuccess compares result sizes against its
     * pageSize.
     */
    private SearchTimelineCondition mCondition = new SearchTimelineCondition();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones DefaultDynamicFragment.newInstance writes; arguments must
        // have been set or this throws.
        mBrand = (VehicleBrand) getArguments().getSerializable("carBrand");
        mTimelineCategory = (TimelineCategory) getArguments().getSerializable("timelineCategory");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs an analytics event named after the category each time the tab becomes visible; it
        // is skipped when no category was passed.
        if (isVisibleToUser && mTimelineCategory != null) {
            Analysis.onEvent(getActivity(), mTimelineCategory.name + "-动态分类-社区");
        }
    }

    @Override
    protected BaseMVPFragment.Status getCurrentStatus() {
        // Starts in the loading state, so a spinner shows until the first result arrives.
        return Status.STATUS_LOADING;
    }

    @Override
    public DynamicPresenter initPresenter() {
        return new DynamicPresenter(getHandler());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_content_articles;
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter from the list before the base class tears the view down.
        mAdapter = null;
        mList.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 如果是atme，就不用滚动隐藏底部菜单了
        if (getType() != SocialCategoryType.TYPE_ATME) {
            // Quick-return hiding of the main footer needs the host to be MainActivity. A height
            // of 0 means the footer has not been laid out yet, so it is measured instead: before
            // the first layout pass getHeight returns 0 and getMeasuredHeight gives the real
            // height.
            View footer = ((MainActivity) getActivity()).getFooter();
            int height = footer.getHeight();
            if (height == 0) {
                AndroidUtils.prepareView(footer);
                height = footer.getMeasuredHeight();
            }
            QuickReturnOnScrollListener onScrollListener = new QuickReturnOnScrollListener();
            onScrollListener.addFooterItem(new QuickReturnOnScrollListener.Item(footer, 0, 2, height, 300));
            mList.addOnScrollListener(onScrollListener);
        }
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // Pull-to-refresh always reloads from the first page through request, without switching to
        // the loading screen, since the swipe spinner is already showing.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
        mAdapter = new DynamicContentAdapter(BaseDynamicContentFragment.this, mModelList);
        // Shows the load-more footer only when the starting list already fills a page.
        mAdapter.setHasMore(mModelList.size() >= mCondition.pageSize);
        mAdapter.setOnLoadingMoreListener(this);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.addItemDecoration(new DrawableDivider(mAdapter));
        mList.setAdapter(mAdapter);
        CommonUtils.setRecyclerViewLoadMore(mAdapter, mList);
        // Empty placeholder: the mentions tab gets its own icon and tip text, other tabs a generic
        // icon. Tapping it shows the spinner and retries.
        View emptyView = mLayoutInflater.inflate(R.layout.fragment_progress_stub_empty, mList, false);
        if (getType() == SocialCategoryType.TYPE_ATME) {
            ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
            ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无@我的");
        } else {
            ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_topic_empty);
        }
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(Status.STATUS_LOADING);
                request();
            }
        });
        mAdapter.setEmptyView(emptyView);
        // The network error screen retries in the same way.
        setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(Status.STATUS_LOADING);
                request();
            }
        });
        mAdapter.setActionListener(this);
        // When the adapter reports a change in input state, the list scrolls vertically by the
        // pixel offset it gives.
        mAdapter.setInputStatusChangeListener(new DynamicContentAdapter.OnInputStatusChangeListener() {
            @Override
            public void onInputChange(int dy) {
                mList.smoothScrollBy(0, dy);
            }
        });

    }

    @Override
    protected void lazyLoad() {
        // Only the first call fetches; later calls from the lazy-load base are ignored.
        if (!mIsDataLoaded) {
            mIsDataLoaded = true;
            request();
        }
    }

    /**
     * Public entry that also switches to the loading screen, unlike the private request.
     */
    public void requestData() {
        switchStatus(Status.STATUS_LOADING);
        request();
    }

    /**
     * Each subclass returns a SocialCategoryType; request, requestMoreData, initView and the
     * action menu branch on it.
     */
    abstract protected int getType();

    /**
     * Always fetches the first page, with pageTime 0 and pageSize 10. The mentions type sends only
     * paging. Other types need mBrand and mTimelineCategory set, clear the topic, and filter by
     * city only for the location type.
     */
    private void request() {
        if (getType() == SocialCategoryType.TYPE_ATME) {
            mCondition.pageTime = 0;
            mCondition.pageSize = 10;
            mPresenter.queryAtme(mCondition);
        } else {
            mCondition.brandId = mBrand.getId();
            mCondition.categoryId = mTimelineCategory.categoryId;
            mCondition.topicId = null;
            mCondition.pageTime = 0;
            mCondition.pageSize = 10;
            if (getType() == SocialCategoryType.TYPE_LOCATION) {
                mCondition.categoryCityCode = mTimelineCategory.cityCode;
            } else {
                mCondition.categoryCityCode = null;
            }
            mPresenter.queryTimeline(mCondition);
        }
    }

    @Override
    public void showSuccess(List<TimelineModel> models) {
        // Re-enables swipe refresh and stops its spinner, whatever kind of load this was.
        stopRefresh();
        switchStatus(Status.STATUS_NORMAL);
        // A full page means more may follow: with pageSize 10, 10 rows keep load-more on and 7
        // rows turn it off. Load-more results are appended; any other result replaces the list.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(models.size() == mCondition.pageSize, models);
        } else {
            mAdapter.setHasMore(models.size() == mCondition.pageSize);
            mAdapter.resetData(models);
        }
    }

    @Override
    public void showFailure(String error) {
        Toost.message(error);
        stopRefresh();
        // A failed load-more keeps the list and marks the footer as failed. A failed refresh keeps
        // any rows already shown. Only an empty list falls back to the error screen.
        if (mAdapter.isLoadingMore()) {
            switchStatus(Status.STATUS_NORMAL);
            mAdapter.loadMoreFailure();
        } else if (mAdapter.getData().size() > 0) {
            switchStatus(Status.STATUS_NORMAL);
        } else {
            switchStatus(Status.STATUS_ERROR);
        }
    }

    @Override
    public void requestMoreData() {
        // Swipe refresh is turned off while the next page loads so the two loads do not overlap;
        // stopRefresh turns it back on. The cursor is the timelineTime of the last row, so the
        // adapter must hold at least one row here.
        mRefreshLayout.setEnabled(false);
        mCondition.pageTime = mAdapter.getItem(mAdapter.getData().size() - 1).timelineTime;
        if (SocialCategoryType.TYPE_ATME == getType()) {
            mPresenter.queryAtme(mCondition);
        } else {
            mPresenter.queryTimeline(mCondition);
        }
    }

    private void stopRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(true);
        }
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void action(SocialModel model, int position) {
        // Builds the action menu from the adapter row at position, tagged with this tab's type.
        CommunityAction action = new CommunityAction(this, mAdapter.getItem(position));
        action.setSocialCategoryType(getType());
        action.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless the screen returned OK with data.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // 选择地址
                case REQUEST_PROVINCE:
                    // A picked location replaces the category and updates the parent's title, so
                    // the parent must be a DynamicFragment. The list then reloads through the
                    // handler rather than directly.
                    mTimelineCategory = (TimelineCategory) data.getSerializableExtra("data");
                    DynamicFragment fragment = (DynamicFragment) getParentFragment();
                    fragment.setLocationTitle(mTimelineCategory);
                    getHandler().sendAction(new Runnable() {
                        @Override
                        public void run() {
                            requestData();
                        }
                    });
                    break;
                case REQUEST_CODE_USER_INFO:
                    // Takes the follow state from the user screen: isFollow 1 becomes FOLLOW and
                    // any other value becomes UNFOLLOW (0 gives UNFOLLOW). The state is applied to
                    // every row by that author.
                    AccountUser accountUser = (AccountUser) data.getSerializableExtra("user");
                    if (accountUser != null) {
                        SocialAction socialAction = new SocialAction();
                        socialAction.modelId = accountUser.getId();
                        socialAction.action = accountUser.getIsFollow() == 1 ? SocialActionType.FOLLOW : SocialActionType.UNFOLLOW;
                        updateFollow(socialAction);
                    }
                    break;
            }
        }
    }

    @Override
    public void onNotify(final Notify type) {
        super.onNotify(type);
        // Handling is posted through the handler rather than run inline. The type of the extra
        // depends on the notification: a timeline id string, a SocialAction or a SocialModel.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                switch (type.getType()) {
                    case NotifyType.TYPE_TIMELINE_HIDE:
                        String timeLineId = (String) type.getExtra();
                        hide(timeLineId);
                        break;
                    case NotifyType.TYPE_POST_ACTION:
                        SocialAction action = (SocialAction) type.getExtra();
                        doAction(action);
                        break;
                    case NotifyType.TYPE_POST_UPDATE:
                        SocialModel socialModel = (SocialModel) type.getExtra();
                        updatePost(socialModel);
                        break;
                }
            }
        });
    }

    /**
     * FOLLOW has no break, so it falls through and reaches updateFollow together with UNFOLLOW.
     * Other actions are ignored.
     */
    private void doAction(SocialAction action) {
        switch (action.action) {
            case SocialActionType.FOLLOW:
                // 跟随
            case SocialActionType.UNFOLLOW:
                // 取消跟随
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
            default:
                break;
        }
    }

    /**
     * Sets the admin hide flag on the first row whose model id matches, then redraws only that
     * row.
     */
    private void updateHide(SocialAction socialAction) {
        boolean isHide = false;
        if (socialAction.action == SocialActionType.HIDE) {
            isHide = true;
        } else if (socialAction.action == SocialActionType.UNHIDE) {
            isHide = false;
        }
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            String id = mAdapter.getItem(i).modelData.modelId;
            if (id != null && id.equals(socialAction.modelId)) {
                mAdapter.getItem(i).modelData.adminStatus.hide = isHide;
                mAdapter.notifyItemChangedIgnoreHeader(i);
                break;
            }
        }
    }

    /**
     * Unlike the other updaters, this does not stop at the first match, because several rows can
     * share one author; it sets the follow flag on each of them.
     */
    private void updateFollow(SocialAction socialAction) {
        int isFollow = 0;
        if (socialAction.action == SocialActionType.FOLLOW) {
            isFollow = 1;
        } else if (socialAction.action == SocialActionType.UNFOLLOW) {
            isFollow = 0;
        }
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            AccountUser author = mAdapter.getItem(i).modelData.author;
            if (author != null && author.getId().equals(socialAction.modelId)) {
                mAdapter.getItem(i).modelData.author.setIsFollow(isFollow);
            }
        }
    }

    /**
     * Removes the first row whose model id matches; nothing happens when none does.
     */
    private void doDelete(SocialAction action) {
        int position = -1;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            String id = mAdapter.getItem(i).modelData.modelId;
            if (id != null && id.equals(action.modelId)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mAdapter.remove(position);
        }
    }

    /**
     * Sets the favorite flag on the first row with a matching model id.
     */
    private void updateFavorite(SocialAction action) {
        boolean isFavorite = false;
        if (action.action == SocialActionType.COLLECT) {
            isFavorite = true;
        } else if (action.action == SocialActionType.UNCOLLECT) {
            isFavorite = false;
        }
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            String id = mAdapter.getItem(i).modelData.modelId;
            if (id != null && id.equals(action.modelId)) {
                mAdapter.getItem(i).modelData.favoriteStatus.setFavorite(isFavorite);
                break;
            }
        }
    }

    /**
     * Replaces the post data of the first matching row with the updated model and redraws it,
     * keeping the row's timeline fields.
     */
    private void updatePost(SocialModel socialModel) {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            TimelineModel model = mAdapter.getItem(i);
            String id = mAdapter.getItem(i).modelData.modelId;
            if (id != null && id.equals(socialModel.modelId)) {
                model.modelData = socialModel;
                mAdapter.notifyItemChangedIgnoreHeader(i);
                break;
            }
        }
    }

    /**
     * 根据 timelineId 删除本地列表中的条目，不重新请求数据
     */
    private void hide(String id) {
        // Matches on the timeline entry id, not the model id that delete uses.
        int position = -1;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            String tid = mAdapter.getItem(i).timelineId;
            if (tid != null && tid.equals(id)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mAdapter.remove(position);
        }
    }

    @Override
    public void scrollToTop() {
        // Ignored unless the normal list screen is showing and the list view is still bound.
        if (mStatus == Status.STATUS_NORMAL && mList != null) {
            mList.scrollToPosition(0);
        }
    }
}
