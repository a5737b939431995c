/*
 * Shows one topic, news item or activity in a web view with like, collect, share and sign-up
 * controls. onCreate reads the model id, type, brand id and return flag from the arguments and
 * asks the presenter for the detail. When showTopicDetail receives it, the model is kept in
 * mDetail, the page URL is loaded, and the toolbar menu, like strip and sign-up button are built
 * from it. Each click sends a request through the presenter, and the matching success callback
 * updates mDetail in place and refreshes the affected views, so mDetail stays the single source
 * for what is shown.
 */
package com.beltaza.app.ui.common.topicNewsDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AdorableStatus;
import com.beltaza.app.bean.FavoriteStatus;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.TopicActivityInfo;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.BaseWebView;
import com.beltaza.app.ui.browse.Native;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.ui.dialog.share.ShareDialogListener;
import com.beltaza.app.ui.dialog.share.ShareModel;
import com.beltaza.app.ui.dialog.share.SocialShareDialog;
import com.beltaza.app.ui.my.setting.AddressInfoFragment;
import com.beltaza.app.ui.view.AdorableView;
import com.beltaza.app.utils.Actions;

public class TopicNewsDetailFragment extends BaseMVPFragment<TopicNewsDetailContract.ITopicNewsDetailView, TopicNewsDetailContract.ITopicNewsDetailPresenter>
        implements TopicNewsDetailContract.ITopicNewsDetailView, View.OnClickListener {
    @Bind(R.id.web_topic_news_detail)
    BaseWebView mWebView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.img_topic_news_detail_like)
    ImageView mImgLike;
    @Bind(R.id.tv_topic_news_detail_like_count)
    TextView mTextLikeCount;
    @Bind(R.id.recycler_topic_news_detail_like)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_topic_news_detail_apply)
    Button mBtnApply;


    private TextView mTitleView;
    private View mCollectView;
    /**
     * Null until showTopicDetail runs, and onClick ignores clicks until then; the success
     * callbacks change it in place.
     */
    private SocialModel mDetail;

    /**
     * Set from the topicNeedReturn argument. When true, the join-topic button goes back instead of
     * opening a new topic screen.
     */
    private boolean mNeedReturn;
    private String mBrandId;
    /**
     * Request code for the sign-up info screen; onActivityResult matches on it.
     */
    private final int REQUEST_JOIN_IN_ACTIVITIES = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        Bundle bundle = getArguments();
        // The type defaults to 20 when the key is missing. The query starts at once, so its result
        // must arrive after initView has set up the title view and the bound views that
        // showTopicDetail uses.
        String modelId = bundle.getString("topicModelId");
        int modelType = bundle.getInt("topicModelType", 20);
        mBrandId = bundle.getString("carBrandId");
        mNeedReturn = bundle.getBoolean("topicNeedReturn", false);
        mPresenter.queryTopicDetail(modelId, modelType);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    public TopicNewsDetailContract.ITopicNewsDetailPresenter initPresenter() {
        return new TopicNewsDetailPresenter(getHandler());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_news_detail;
    }

    @Override
    protected void initView(View view) {
        UiUtils.requestStatusBarLight(this, true);
        initToolbar();
        initWebView();
        // The progress dialog stays up until showTopicDetail or showOnQueryDetailFail dismisses
        // it.
        showProcessDialog();
    }

    private void initToolbar() {
        final Toolbar toolbar = getToolBar();
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports RESULT_OK to the launching activity before closing.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        // While mDetail is null, getName gives 详情; showTopicDetail later sets the final text on
        // this view.
        mTitleView = UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
    }

    private void initWebView() {
        // One Native object serves as the page listener, the URL loading handler and the
        // JavaScript bridge, which pages reach under the name native.
        Native mNative = new Native(mWebView, mProgressBar, this, null);
        mWebView.setListener(mNative);
        mWebView.setWebUrlLoadingInterface(mNative);
        mWebView.addJavascriptInterface(mNative, "native");
    }

    @Override
    protected String getName() {
        // Picks the title from the model kind. A null model or one of neither kind gives 详情, news
        // gives 资讯详情, and an activity gives 活动详情; news is checked first.
        return mDetail == null ? "详情" : SocialModel.isNewsTopic(mDetail) ? "资讯详情" : SocialModel.isActivityTopic(mDetail) ? "活动详情" : "详情";
    }

    @Override
    @OnClick({R.id.btn_topic_news_detail_join_topic, R.id.img_topic_news_detail_like, R.id.btn_topic_news_detail_apply})
    public void onClick(View v) {
        // Every click, including the share and collect views added in initShareBar, first needs a
        // login. Logged-out users are sent to the login flow instead.
        if (App.isLogin()) {
            if (mDetail == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_topic_news_detail_join_topic:
                    Analysis.onEvent(getActivity(), "资讯/活动详情页-参与话题");
                    // A screen opened with the return flag just goes back. Otherwise the topic
                    // screen opens with the same id and brand and with the flag set.
                    if (mNeedReturn) {
                        getActivity().onBackPressed();
                    } else {
                        Bundle bundle = new Bundle(3);
                        bundle.putString("topicModelId", mDetail.modelId);
                        bundle.putString("carBrandId", mBrandId);
                        bundle.putBoolean("topicNeedReturn", true);
                        Activities.startActivity(this, TopicDetailFragment.class, bundle);
                    }
                    break;
                case R.id.img_topic_news_detail_like:
                    showProcessDialog();
                    // Requests the opposite of the current state; for example, adored false sends
                    // liked true. mDetail changes only when showOnSwitchLikeSucc confirms the
                    // change.
                    boolean liked = !mDetail.getAdorableStatus().adored;
                    // 22: 资讯, 23: 活动, 20: 话题
                    mPresenter.switchLikeStatus(mDetail.modelId, SocialModel.isNewsTopic(mDetail) ?
                                    22 : SocialModel.isActivityTopic(mDetail) ?
                                    23 : 20, liked
                    );
                    break;
                case R.id.btn_topic_news_detail_apply:
                    // When the activity needs sign-up details, the address screen opens for a
                    // result that onActivityResult handles. Otherwise joining is requested at once
                    // with no address or remark.
                    if (mDetail.getActivityInfo().needInfoForApply) {
                        Bundle bundle = new Bundle(1);
                        bundle.putString("id", mDetail.modelId);
                        Activities.startActivity(this, AddressInfoFragment.class, bundle,
                                REQUEST_JOIN_IN_ACTIVITIES);
                    } else {
                        showProcessDialog();
                        mPresenter.JoinInActivities(mDetail.modelId, null, null);
                    }
                    break;
                // The share and collect cases come from the toolbar views set up in initShareBar,
                // not from the bound views. The dialog's collect button goes through the same
                // switchCollectStatus.
                case R.id.share_layout:
                    final SocialShareDialog dialog = new SocialShareDialog(this);
                    ShareModel shareModel = new ShareModel(mDetail, ShareModel.TYPE_TOPIC_DETAIL);
                    dialog.setShareModel(shareModel);
                    dialog.setListener(new ShareDialogListener() {
                        @Override
                        public void onCollectClick() {
                            switchCollectStatus();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.collect_layout:
                    switchCollectStatus();
                    break;
            }
        } else {
            Actions.login(this);
        }
    }

    /**
     * Requests the opposite favorite state, using the same type codes as the like switch.
     * initShareBar must have run first so that the favorite status is not null.
     */
    private void switchCollectStatus() {
        showProcessDialog();
        boolean collected = !mDetail.getFavoriteStatus().isFavorite();
        mPresenter.switchCollectStatus(mDetail.modelId, SocialModel.isNewsTopic(mDetail) ?
                        22 : SocialModel.isActivityTopic(mDetail) ?
                        23 : 20, collected
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the sign-up screen marks the activity as applied, in the same way
        // showOnJoinSucc does, without a request from here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_JOIN_IN_ACTIVITIES) {
                mBtnApply.setText("已报名");
                mBtnApply.setEnabled(false);
                mDetail.getActivityInfo().Applied = true;
            }
        }
    }

    @Override
    public void showTopicDetail(SocialModel detail) {
        mDetail = detail;
        dismissProcessDialog();
        String title = "详情";
        if (SocialModel.isNewsTopic(mDetail)) {
            title = "资讯详情";
        } else if (SocialModel.isActivityTopic(mDetail)) {
            title = "活动详情";
        }
        mTitleView.setText(title);
        mWebView.loadUrl(detail.detailUrl);
        // initShareBar and initLikeData create empty favorite and like status objects when the
        // model lacks them, so later toggles always find them.
        initShareBar();
        initLikeData();
        initButton();
    }

    @Override
    public void showOnQueryDetailFail(String message) {
        dismissProcessDialog();
        Toost.warning(message);
    }

    @Override
    public void showOnSwitchLikeSucc(boolean like) {
        dismissProcessDialog();
        // Updates the local like state to match the server. For example, 5 likes with like true
        // gives 6 and puts the current user first; unlike gives 4 and removes that user.
        // initLikeData then rebuilds the strip.
        AdorableStatus adorableStatus = mDetail.getAdorableStatus();
        adorableStatus.adored = like;
        if (like) {
            adorableStatus.adoredNumber++;
            adorableStatus.adoredUserList.add(0, App.getAccountUser());
        } else {
            adorableStatus.adoredNumber--;
            adorableStatus.adoredUserList.remove(App.getAccountUser());
        }
        initLikeData();
    }

    @Override
    public void showOnSwitchLikeFail(String message) {
        dismissProcessDialog();
        Toost.warning(message);
    }

    @Override
    public void showOnSwitchCollectSucc(boolean collected) {
        dismissProcessDialog();
        mCollectView.setSelected(collected);
        FavoriteStatus favoriteStatus = mDetail.getFavoriteStatus();
        favoriteStatus.setFavorite(collected);
        if (collected) {
            // The favorite time is set to now on collect and cleared to 0 on uncollect.
            favoriteStatus.setFavoriteTime(System.currentTimeMillis());
        } else {
            favoriteStatus.setFavoriteTime(0L);
        }
    }

    @Override
    public void showOnSwitchCollectFail(String message) {
        dismissProcessDialog();
        Toost.warning(message);
    }

    @Override
    public void showOnJoinSucc() {
        dismissProcessDialog();
        Toost.message("报名成功");
        // The button is disabled with 已报名 and the model is marked applied, so initButton would
        // produce the same state again.
        mBtnApply.setText("已报名");
        mBtnApply.setEnabled(false);
        mDetail.getActivityInfo().Applied = true;
    }

    @Override
    public void showOnJoinFail(String message) {
        dismissProcessDialog();
        Toost.warning(message);
    }

    private void initShareBar() {
        final Toolbar toolbar = getToolBar();
        View mShareLayout = mLayoutInflater.inflate(R.layout.header_collect_share_menu, toolbar, false);
        ((Toolbar.LayoutParams) mShareLayout.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbar.addView(mShareLayout);
        mShareLayout.findViewById(R.id.comment_count_layout).setVisibility(View.GONE);
        View mShareView;
        mShareView = mShareLayout.findViewById(R.id.share_layout);
        mShareView.setOnClickListener(this);
        mCollectView = mShareLayout.findViewById(R.id.collect_layout);
        FavoriteStatus favoriteStatus = mDetail.getFavoriteStatus();
        if (favoriteStatus == null) {
            favoriteStatus = new FavoriteStatus();
            mDetail.setFavoriteStatus(favoriteStatus);
        }
        mCollectView.setSelected(favoriteStatus.isFavorite());
        mCollectView.setOnClickListener(this);
    }

    private void initLikeData() {
        AdorableStatus status = mDetail.getAdorableStatus();
        if (status == null) {
            status = new AdorableStatus();
            mDetail.setAdorableStatus(status);
        }
        // Image level 1 marks an adored item and 0 an unadored one; the count and user list come
        // straight from the status.
        mImgLike.setImageLevel(status.adored ? 1 : 0);
        mTextLikeCount.setText(String.valueOf(status.adoredNumber));
        // A new horizontal layout manager and adapter are set on each call, so after a toggle the
        // strip fully reflects the changed list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        AdorableView.AdorableAdapter adapter = new AdorableView.AdorableAdapter(status.adoredUserList, this);
        adapter.setSocialModel(mDetail);
        mRecyclerView.setAdapter(adapter);
    }

    private void initButton() {
        TopicActivityInfo activityInfo = mDetail.getActivityInfo();
        // News items, and activities that cannot be applied for, hide the button. Otherwise the
        // label checks Applied first, then status 3, and falls back to 我要报名. The button is enabled
        // only when the status is not 3 and the user has not yet applied; for example, status 3
        // with Applied false shows 报名已结束, disabled.
        if (!SocialModel.isNewsTopic(mDetail) && activityInfo.canApply) {
            mBtnApply.setText(activityInfo.Applied ? "已报名" : activityInfo.status == 3 ? "报名已结束" : "我要报名");
            mBtnApply.setEnabled(activityInfo.status != 3 && !activityInfo.Applied);
        } else {
            mBtnApply.setVisibility(View.GONE);
        }
    }
}
