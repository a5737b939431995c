/*
 * Shows one charging-spot post (a question, a verification or a review) as a list header above its
 * comment list, and lets the user comment on it. initPostHeader builds the header once, fills it
 * according to the post's model type, then asks the presenter for the spot. The presenter answers
 * on the handler with showSpotInfo, which fills the spot row, or with showSpotInfoFailure.
 * mPostDetail must be set before initPostHeader runs, and its adorable status is given a default
 * there so the like icon and AdorableView can read it. A delete notification marks the activity
 * result before the base class handles the event.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.pan.InputLayout;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.text.LinkMovementMethod;
import com.beltaza.app.R;
import com.beltaza.app.bean.AdorableStatus;
import com.beltaza.app.bean.SocialAction;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.common.postDetail.BasePostDetailFragment;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.community.CommunityAction;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;
import com.beltaza.app.ui.my.mainpage.DynamicCommon;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.view.AddressInfoView;
import com.beltaza.app.ui.view.AdorableView;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.ui.view.VideoView;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.squareup.otto.Subscribe;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.util.ArrayList;
import java.util.Locale;

public class SpotCommentDetailFragment extends BasePostDetailFragment<SpotCommentDetailContract.ISpotCommentDetailView,
        SpotCommentDetailContract.ISpotCommentDetailPresenter> implements SpotCommentDetailContract.ISpotCommentDetailView,
        View.OnClickListener {

    @Bind(R.id.brand_name)
    TextView mBrandName;
    @Bind(R.id.brand_name_layout)
    RelativeLayout mBrandNameLayout;
    @Bind(R.id.list)
    RecyclerView mListView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.image_top)
    ImageView mImageTop;
    @Bind(R.id.like)
    ImageView mLike;

    /**
     * Inflated on the first initPostHeader call and reused afterwards. showSpotInfo reads the spot
     * views from it, so that call must have happened first.
     */
    private View mHeaderView;


    /**
     * Handed to the header's VideoView. Its item-change callback takes no action.
     */
    private SingleVideoPlayerManager mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });

    /**
     * Always reports the normal status, whatever has loaded.
     */
    @Override
    protected BaseMVPFragment.Status getCurrentStatus() {
        return BaseMVPFragment.Status.STATUS_NORMAL;
    }

    @Override
    protected String getName() {
        // Falls back to mModelType while mPostDetail is null, so a title can be chosen before the
        // post is loaded. Any type other than ask or verify gets the review-detail title.
        switch (mPostDetail == null ? mModelType : mPostDetail.getModelType()) {
            case SocialModelType.CHARGING_POINT_ASK:
                return "提问详情";
            case SocialModelType.CHARGING_POINT_VERIFY:
                return "验证详情";
            default:
                return "点评详情";
        }

    }

    @Override
    protected void initPostHeader() {
        // Inflating only once keeps repeated calls from adding a second header to the adapter. The
        // header's own empty block is hidden because the adapter's empty view takes that role.
        if (mHeaderView == null) {
            mHeaderView = mLayoutInflater.inflate(R.layout.item_spot_comment_detail_header, mListView, false);
            mAdapter.addHeaderView(mHeaderView);
            mHeaderView.findViewById(R.id.empty_layout).setVisibility(View.GONE);
        }
        // Keeps the header visible when there are no comments, with a white prompt view inviting
        // the first comment. The empty view is rebuilt on every call.
        mAdapter.setShowHeaderFooterWhenEmpty(true);
        View emptyView = CommonUtils.getEmptyView(mLayoutInflater, mListView, "快来发表你的评论吧", 0);
        emptyView.setBackgroundColor(Color.WHITE);
        mAdapter.setEmptyView(emptyView);
        mUserInfo = (UserInfoView) mHeaderView.findViewById(R.id.user_info);
        mUserInfo.initViewHolder(this, mPostDetail.author, true, mPostDetail.ctime);
        // The more button wraps the post in a TimelineModel so CommunityAction can offer its
        // actions for this post.
        mUserInfo.setMoreBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineModel timelineModel = new TimelineModel();
                timelineModel.modelData = mPostDetail;
                new CommunityAction(SpotCommentDetailFragment.this, timelineModel, false).show();
            }
        });

        mUserInfo.setIconClickListenrt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", mPostDetail.author);
                bundle.putString("action", BasePostDetailFragment.class.getSimpleName());
                // Opens the author's page with request code 10, passing the author and the base
                // class's simple name as the action extra.
                Activities.startActivity(SpotCommentDetailFragment.this, UserPageFragment.class, bundle, 10);
            }
        });
        // Exactly one content block is shown per model type: question_content for asks,
        // verify_layout for verifications, and comment_layout plus comment_title for every other
        // type.
        switch (mPostDetail.getModelType()) {
            case SocialModelType.CHARGING_POINT_ASK: {
                mHeaderView.findViewById(R.id.verify_layout).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.comment_layout).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.comment_title).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.question_content).setVisibility(View.VISIBLE);

                ExpandableTextView content = (ExpandableTextView) mHeaderView.findViewById(R.id.question_content);

                // The two placeholder characters at the front are later covered by the ask icon
                // span over range 0 to 2, and the two spaces separate the icon from the text. The
                // span is set on the parsed text, so it relies on the parser leaving those first
                // two characters in place.
                SpannableString ss = new SpannableString("占位  " + mPostDetail.content);
                TopicLinkParser parser = new TopicLinkParser(ss.toString());
                SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());
                CenterImageSpan span = new CenterImageSpan(getActivity(), R.drawable.ic_btn_ask, 1);
                builder.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Topic labels found by the parser become clickable. Emoji are then sized to the
                // content's current text size.
                DynamicCommon.addLabelClickSpan(getActivity(), builder, parser);
                EmojiconHandler.addEmojis(getActivity(), builder, (int) content.mContent.getTextSize(), 1, (int) content.mContent.getTextSize());
                content.setText(builder, new SparseBooleanArray(), 0);
                // LinkMovementMethod is what lets the clickable spans respond to taps.
                content.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                // Switches the expand link's label between collapse and read-full-text as the text
                // opens and closes.
                content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpanded) {
                        if (isExpanded) {
                            expandView.setText("收起");
                        } else {
                            expandView.setText("查看全文");
                        }
                    }
                });
                break;
            }
            case SocialModelType.CHARGING_POINT_VERIFY: {
                mHeaderView.findViewById(R.id.verify_layout).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.comment_layout).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.comment_title).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.question_content).setVisibility(View.GONE);

                TopicLinkParser parser = new TopicLinkParser(mPostDetail.getContent());
                SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());

                DynamicCommon.addLabelClickSpan(getActivity(), builder, parser);
                TextView textView = (TextView) mHeaderView.findViewById(R.id.verify_name);
                textView.setText(builder);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // Only a result of 1 counts as a successful charge. Any other value shows the
                // failure text.
                String verifyStatus = 1 == mPostDetail.getVerificationResult() ? "充电成功" : "充电失败";
                ((TextView) mHeaderView.findViewById(R.id.verify_status)).setText(verifyStatus);
                break;
            }
            default: {
                mHeaderView.findViewById(R.id.verify_layout).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.comment_title).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.question_content).setVisibility(View.GONE);

                TextView commentScore = ((TextView) mHeaderView.findViewById(R.id.comment_score));
                RatingBar ratedBar = (RatingBar) mHeaderView.findViewById(R.id.rated_bar);
                // The score is cast to int, and -1 means unrated: the rating bar is hidden and a
                // no-score label is shown instead. Otherwise a score of 4 shows as "4分", with the
                // bar set to 4.
                int score = (int) mPostDetail.getScore();
                if (score != -1) {
                    commentScore.setVisibility(View.VISIBLE);
                    commentScore.setText(String.format(Locale.CHINA, "%d分", score));
                    ratedBar.setVisibility(View.VISIBLE);
                    ratedBar.setRating(score);
                } else {
                    commentScore.setVisibility(View.VISIBLE);
                    commentScore.setText("暂无评分");
                    ratedBar.setVisibility(View.GONE);
                }

                ExpandableTextView content = (ExpandableTextView) mHeaderView.findViewById(R.id.comment_title);
                TopicLinkParser parser = new TopicLinkParser(mPostDetail.content);
                SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());
                DynamicCommon.addLabelClickSpan(getActivity(), builder, parser);
                EmojiconHandler.addEmojis(getActivity(), builder, (int) content.mContent.getTextSize(), 1, (int) content.mContent.getTextSize());
                content.setText(builder, new SparseBooleanArray(), 0);
                // A long press copies the raw content string, without the added spans, and
                // consumes the event.
                content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Dialogs.copy(getActivity(), mPostDetail.content);
                        return true;
                    }
                });
                content.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpanded) {
                        if (isExpanded) {
                            expandView.setText("收起");
                        } else {
                            expandView.setText("查看全文");
                        }
                    }
                });
                break;
            }

        }
        // The image grid, video view and address row are filled for every model type, after the
        // switch.
        mImageGrid = (GridView) mHeaderView.findViewById(R.id.image_grid);
        DynamicCommon.setImageAdapter(SpotCommentDetailFragment.this, mImageGrid, mPostDetail.images, false);
        mVideoView = (VideoView) mHeaderView.findViewById(R.id.video_view);
        mVideoView.initViewHolder(SpotCommentDetailFragment.this, mVideoPlayerManager, mPostDetail.videos);

        mAddressInfo = (AddressInfoView) mHeaderView.findViewById(R.id.address_info);
        // Liked is passed as false when adorableStatus is null. The spot's city code is used when
        // a spot is attached, otherwise an empty string, next to the post's own city code.
        mAddressInfo.initViewData(SpotCommentDetailFragment.this,
                mPostDetail.adorableStatus != null && mPostDetail.adorableStatus.adored,
                mPostDetail.spot != null ? mPostDetail.spot.getCityCode() : "", mPostDetail.cityCode);
        // Commenting and liking on this screen go through input_comment and mLike, so the address
        // row's own buttons are hidden.
        mAddressInfo.mCommentButton.setVisibility(View.GONE);
        mAddressInfo.mLikeButton.setVisibility(View.GONE);
        // A missing status is replaced with a fresh one holding an empty user list before
        // AdorableView and mLike read it. Without this, the getAdorableStatus().adored read below
        // would throw.
        if (mPostDetail.getAdorableStatus() == null) {
            AdorableStatus adora = new AdorableStatus();
            adora.adoredUserList = new ArrayList<>(0);
            mPostDetail.setAdorableStatus(adora);
        }
        mAdorableView = (AdorableView) mHeaderView.findViewById(R.id.adorab_layout);
        mAdorableView.initViewData(this, mPostDetail);
        mLike.setImageLevel(mPostDetail.getAdorableStatus().adored ? 1 : 0);
        // Requested last, once the header exists. The answer arrives later through showSpotInfo or
        // showSpotInfoFailure, and showSpotInfo reads its views from mHeaderView.
        mPresenter.getSpot(mPostDetail.spotId);
    }

    @Override
    @Subscribe
    public void onNotify(Notify type) {
        // A deleted comment closes this screen; its result tells the spot's comment list.
        if (type.getType() == NotifyType.TYPE_POST_ACTION && ((SocialAction) type.getExtra()).action == SocialActionType.DELETE) {
            getActivity().setResult(Activity.RESULT_FIRST_USER);
        }
        // The base class still handles every notification, including the delete, after the result
        // is set.
        super.onNotify(type);
    }

    @Override
    @OnClick({
            R.id.input_comment
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input_comment:
                // The input dialog opens only when goLogin() returns false.
                if (!goLogin()) {
                    // Clearing the clicked comment and touch position stops state from an earlier
                    // comment tap from carrying over. The send listener then posts against
                    // mPostDetail with its model type.
                    mClickedComment = null;
                    mTouchY = 0;
                    mInputDialog.show();
                    // The content is cleared after showing, and the send listener is replaced on
                    // each open, so only the latest one posts.
                    mInputDialog.setContent("");
                    mInputDialog.setHint("说点什么...");
                    mInputDialog.setSendListener(new InputLayout.InputListener() {
                        @Override
                        public void onSendClick(CharSequence content) {
                            postComment(content, mPostDetail, mPostDetail.modelType);
                        }
                    });
                }
                break;
            default:
                // Other ids fall through to the base class's click handling.
                super.onClick(view);
                break;
        }
    }

    @Override
    public SpotCommentDetailContract.ISpotCommentDetailPresenter initPresenter() {
        // The presenter is built with the fragment's handler, on which it delivers its results.
        return new SpotCommentDetailPresenter(getHandler());
    }

    @Override
    public void showSpotInfo(final Spot spot) {
        // The loaded spot is stored on the post so later reads of mPostDetail.spot see it.
        if (mPostDetail != null) {
            mPostDetail.spot = spot;
        }

        ImageView station = (ImageView) mHeaderView.findViewById(R.id.plug_type_image);
        TextView tvStationName = (TextView) mHeaderView.findViewById(R.id.plug_name);
        TextView tvStationType = (TextView) mHeaderView.findViewById(R.id.plug_type);
        TextView tvStationServiceType = (TextView) mHeaderView.findViewById(R.id.operator_type);
        TextView tvStationCapacity = (TextView) mHeaderView.findViewById(R.id.plug_size);
        TextView tvStationStatus = (TextView) mHeaderView.findViewById(R.id.plug_state);
        ImageView stationStatusIcon = (ImageView) mHeaderView.findViewById(R.id.plug_state_icon);
        LinearLayout layoutParams = (LinearLayout) mHeaderView.findViewById(R.id.plug_parameter_layout);
        RelativeLayout layoutStation = (RelativeLayout) mHeaderView.findViewById(R.id.plug_layout);

        //设置网点小图标
        Bitmap bitmap = JsonConfig.getMarkerIcon(getActivity(), spot);
        station.setImageBitmap(bitmap);

        // 设置网点名称
        tvStationName.setText(spot.getName());

        // 设置网点类型
        String typeName = JsonConfig.getTypeName(spot);
        tvStationType.setText(typeName);

        //设置运营类型
        String serviceType = JsonConfig.getOperatorType(spot.getOperateType());
        tvStationServiceType.setText(serviceType);
        String status = JsonConfig.getStatusText(spot);
        tvStationStatus.setText(status);

        // A service code of 0 marks in-house operation, and that icon takes precedence over the
        // maintenance icon. Otherwise the maintenance icon shows only for repairing spots, and the
        // status icon is hidden when neither applies.
        boolean isInnerService = (spot.getServiceCode() == 0); //是否内部运营

        //检查是不是需要维护的
        if (isInnerService || Spot.STATUS_REPAIRING == spot.getStatus()) {
            //设置图标
            stationStatusIcon.setImageResource(isInnerService ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain);
            stationStatusIcon.setVisibility(View.VISIBLE);
        } else {
            stationStatusIcon.setVisibility(View.GONE);
        }
        // Tapping the spot row opens that spot by id. spot is final so the listener can capture
        // it.
        layoutStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.spotInfo(SpotCommentDetailFragment.this, spot.getId());
            }
        });
    }

    @Override
    public void showSpotInfoFailure(String error) {
        // Only the progress dialog is dismissed; the error text is not displayed.
        dismissProcessDialog();
    }
}
