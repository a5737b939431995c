/*
 * Binds a community timeline into RecyclerView rows of four layout families: posts, charging-point
 * comments, topics and a horizontal banner strip. convert picks a binder by item type, and the
 * post and charging-point binders share setCommentCommData for the author header, like/comment bar
 * and inline comment list. Likes, follows, comments, deletions and post resends change the bound
 * models on the UI thread, then call the server through Rx chains. Those chains run on the io
 * scheduler and deliver back on the fragment's paused handler. Each change ends with
 * notifyItemChanged, and most successful server changes are also broadcast as TYPE_POST_UPDATE
 * events. One InputDialog is shared by every row, so mTouchY and mKey hold the state of whichever
 * comment or reply was opened last.
 */
package com.beltaza.app.ui.community.dynamic.category;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.style.DynamicDrawableSpan;

import com.bumptech.glide.Glide;
import com.obvezo.DBUtils;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.pan.InputDialog;
import com.obvezo.appbase.pan.InputLayout;
import com.obvezo.appbase.pan.PanListener;
import com.obvezo.appbase.post.PostStatus;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.LinkMovementMethod;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Banner;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.SocialModelSummary;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.panel.comment.CenterImageSpan;
import com.beltaza.app.ui.charging.panel.comment.Dialogs;
import com.beltaza.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.beltaza.app.ui.common.postDetail.PostDetailFragment;
import com.beltaza.app.ui.community.CommunityAction;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.ResendDialog;
import com.beltaza.app.ui.community.callback.OnCommentCallBack;
import com.beltaza.app.ui.community.post.PostPresenter;
import com.beltaza.app.ui.community.post.PublishPost;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.ui.dialog.share.ShareModel;
import com.beltaza.app.ui.dialog.share.SocialShareDialog;
import com.beltaza.app.ui.my.mainpage.DeleteDialog;
import com.beltaza.app.ui.my.mainpage.DynamicCommon;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.ui.other.PhotoFragment;
import com.beltaza.app.ui.view.AddressInfoView;
import com.beltaza.app.ui.view.AdorableView;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.ui.view.VideoView;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Rows are bound from TimelineModel items by item type, and the adapter also supplies divider
 * sizes to the list's DrawableDivider.
 */
public class DynamicContentAdapter extends BaseRecyclerViewAdapter<TimelineModel> implements DrawableDivider.DrawableProvider {

    /**
     * Gap between rows in pixels, converted from 10dp once in the constructor; dividerSize returns
     * it for rows after the headers.
     */
    protected int mDividerSize;
    private UserInfoView.IActionListener mActionListener;
    private final BaseFragment mFragment;
    /**
     * One dialog, created in the constructor, reused for every comment and reply;
     * onCommentSendClick resets its content, hint and send listener before each use.
     */
    private InputDialog mInputDialog;
    private OnInputStatusChangeListener mInputStatusChangeListener;

    /**
     * mTouchY is the bottom edge, in window coordinates, of the last comment button pressed, or 0
     * once consumed; mWindowHeight is the activity height read at construction.
     */
    private int mTouchY = 0, mWindowHeight = 0;//回复按钮纵坐标
    /**
     * Input text keyed by the id of the model being commented on, written when the input panel
     * hides.
     */
    private Map<String, String> mCommentCache = new HashMap<>();
    /**
     * Set by onCommentSendClick to the modelId of the comment model in the callback, so the hide
     * handler knows which entry of mCommentCache to write.
     */
    private String mKey;//被评论内容id

    /**
     * A single player manager shared by every post row's VideoView; the item-change callback is
     * left empty.
     */
    private VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {

        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });

    /**
     * Cleared through setCommentClickable to turn off the like and comment buttons on every row.
     */
    private boolean mCommentClickable = true;
    /**
     * Collapse state of ExpandableTextViews keyed by layout position, shared by post and
     * charging-point content so recycled holders restore each row's expand state.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    /**
     * Item type to layout resource, handed to the base adapter; several types share one layout,
     * for example the four keys 10 to 13 all use the plug comment layout.
     */
    static SparseIntArray map = new SparseIntArray();

    static {
        map.put(2, R.layout.item_community_article);
        map.put(12, R.layout.item_community_plug_comment);
        map.put(10, R.layout.item_community_plug_comment);
        map.put(11, R.layout.item_community_plug_comment);
        map.put(13, R.layout.item_community_plug_comment);
        map.put(21, R.layout.item_community_topic);
        map.put(20, R.layout.item_community_topic);
        map.put(23, R.layout.item_community_topic);
        map.put(22, R.layout.item_community_topic);
        map.put(24, R.layout.item_community_topic_banners);
    }

    /**
     * Requires a fragment already attached to an activity, since the activity is read here for
     * density, window height and the dialog.
     */
    public DynamicContentAdapter(BaseFragment fragment, @NonNull List<TimelineModel> data) {
        super(map, data);
        // Position 0 starts marked as collapsed.
        mCollapsedStatus.append(0, true);
        mFragment = fragment;
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10);
        mWindowHeight = AndroidUtils.getHeight(mFragment.getActivity());
        mInputDialog = InputDialog.create(mFragment, null);
        // Input is capped at 200 characters.
        mInputDialog.setMaxLength(200, false);
        mInputDialog.setInputStatusChangeListener(new InputDialog.InputStatusChangeListener() {
            @Override
            public void onStatusChange(int status, int inputTop) {
                // On hide, the text being typed is stored under mKey; an empty key skips the
                // store.
                if (status == PanListener.STATUS_HIDE) {//回复状态下 切换状态后缓存内容
                    if (!TextUtils.isEmpty(mKey)) {
                        mCommentCache.put(mKey, mInputDialog.getInputContent());
                    }
                } else if (status == PanListener.STATUS_KEY_PAN || status == PanListener.STATUS_EMOJI_PAN) {//通知列表按输入框位置偏移
                    // mTouchY is 0 unless a comment button was pressed since the last report, so
                    // only the first keyboard or emoji panel change after a press yields an
                    // offset.
                    if (mTouchY != 0) {
                        if (mInputStatusChangeListener != null) {
                            // The offset is the button bottom minus the height from the input's
                            // top to the window bottom. For example, window 1920, inputTop 1200
                            // and touch 1500 give 1500 - 720 = 780.
                            mInputStatusChangeListener.onInputChange(mTouchY - (mWindowHeight - inputTop));
                        }
                        // Cleared so a later switch between keyboard and emoji panel does not move
                        // the list again.
                        mTouchY = 0;
                    }
                }
            }
        });
    }

    public void setInputStatusChangeListener(OnInputStatusChangeListener inputStatusChangeListener) {
        mInputStatusChangeListener = inputStatusChangeListener;
    }

    /**
     * Receives the share action from user headers; when null the header's click listener ignores
     * every click.
     */
    public void setActionListener(UserInfoView.IActionListener listener) {
        mActionListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final TimelineModel item) {
        // The top row hides its divider view and all others show it; this is set on every bind
        // because holders are recycled.
        if (holder.getLayoutPosition() == 0) {//第一项不显示分割线
            holder.setVisible(R.id.divider, false);
        } else {
            holder.setVisible(R.id.divider, true);
        }
        // Types without a case leave the holder with only its divider updated.
        switch (item.getItemType()) {
            case SocialModelType.POST://文章post
                setPostData(item, holder);
                break;
            case SocialModelType.CHARGING_POINT_COMMENT:
            case SocialModelType.CHARGING_POINT_SCORE:
            case SocialModelType.CHARGING_POINT_ASK:
            case SocialModelType.CHARGING_POINT_VERIFY:
                setPlugCommentData(item, holder);
                break;
            case SocialModelType.TOPIC:
            case SocialModelType.NORMAL_TOPIC:
            case SocialModelType.NEWS:
            case SocialModelType.ACTIVITY:
                setTopicData(item, holder);
                break;
            case SocialModelType.BANNERS:
                setBannersData(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new horizontal adapter on each bind. Nested scrolling is turned off so the inner
     * strip does not take vertical scroll from the outer list.
     */
    private void setBannersData(final BaseViewHolder holder, TimelineModel model) {
        final List<Banner> mBanners = model.modelData.recommendBanners;
        RecyclerView list = holder.getView(R.id.list);
        TopicBannerAdapter adapter = new TopicBannerAdapter(mBanners);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mFragment.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        list.setLayoutManager(layoutManager);
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the inner banner adapter, so it indexes this row's
                // banner list directly.
                Banner banner = mBanners.get(position);
                Actions.showBanner(mFragment.getActivity(), banner.url, banner.title);
            }
        });
    }

    private void setTopicData(TimelineModel item, final BaseViewHolder holder) {
        final SocialModel model = item.modelData;
        holder.setOnClickListener(R.id.follow, new OnItemChildClickListener());
        ImageView image = holder.getView(R.id.icon);
        // The icon shows a light grey placeholder until the image loads.
        ImageLoader.load(image, new ColorDrawable(Color.parseColor("#e5e5e5")), model.iconUrl);
        // The follow button shows the unfollow background when already followed, so one tap flips
        // the state.
        holder.setImageResource(R.id.follow, model.follow ? R.drawable.bg_selector_unfollow_topic : R.drawable.bg_selector_follow_topic);
        holder.setText(R.id.title, model.name);
        holder.setText(R.id.desc, model.summary);
        // The count text is the number followed by a two-character suffix. Coloring 0 to length -
        // 2 tints only the number, so popularity 35 gives "35热度" with "35" colored.
        String popularity = model.popularity + "热度";
        holder.setText(R.id.count, CommonUtils.getColoredString(mContext, popularity, 0, popularity.length() - 2, R.color.main_color_normal));
        final ImageView follow = holder.getView(R.id.follow);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of following; otherwise the request
                // is the opposite of the current follow flag.
                if (!App.isLogin()) {
                    Actions.login(mFragment);
                } else if (model.follow) {//取消订阅
                    doFollow(model, SocialActionType.UNFOLLOW, holder.getLayoutPosition());
                } else {//订阅
                    doFollow(model, SocialActionType.FOLLOW, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens topic detail, adding the stored car brand id only when a brand was saved
                // locally.
                Bundle bundle = new Bundle(2);
                bundle.putString("topicModelId", model.modelId);
                VehicleBrand brand = (VehicleBrand) DBUtils.read(DBKeys.CAR_BRAND);
                if (brand != null) {
                    bundle.putString("carBrandId", brand.getId());
                }
                Activities.startActivity(mFragment, TopicDetailFragment.class, bundle);
            }
        });
    }

    /**
     * The blocking dialog stays until the server answers or fails. position is the holder's layout
     * position, so it is passed to notifyItemChanged as is.
     */
    private void doFollow(final SocialModel model, int action, final int position) {
        final BlockDialog dialog = BlockDialog.create(mFragment.getActivity()).show();
        Subscription subscription = Api.getCommunityApi().action(model.modelId, model.modelType, action)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        dialog.dismiss();
                        if (result.isSuccess()) {
                            // The follow flag is set from the action the server reports back, not
                            // from the one requested; a success with any other action leaves the
                            // flag as it was but still rebinds.
                            if (result.data.action == SocialActionType.FOLLOW) {//订阅成功
                                model.follow = true;
                            } else if (result.data.action == SocialActionType.UNFOLLOW) {//取消成功
                                model.follow = false;
                            }
                            notifyItemChanged(position);
                        } else {
                            Toost.message(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.message("网络异常");
                    }
                });
        // Registered with the fragment, which keeps track of the running request.
        mFragment.addSubscription(subscription);
    }

    /**
     * Fills the shared header, action bar and comment list first, then the post body, media, likes
     * and send-failure controls.
     */
    private void setPostData(TimelineModel dynamic, final BaseViewHolder holder) {
        setCommentCommData(dynamic, holder);
        final SocialModel model = dynamic.modelData;
        ExpandableTextView mContentView = (ExpandableTextView) holder.getView(R.id.expand_text_view);
        GridView mImageGrid = (GridView) holder.getView(R.id.image_grid);
        VideoView mVideoView = (VideoView) holder.getView(R.id.video_view);
        AdorableView mAdorableView = (AdorableView) holder.getView(R.id.adorab_layout);
        View mAdorableCommentLayout = holder.getView(R.id.adorable_comment_layout);
        UserInfoView userInfoView = (UserInfoView) holder.getView(R.id.user_info);
        AddressInfoView addressInfoView = (AddressInfoView) holder.getView(R.id.address_info);
        // Topic links are parsed out of the raw content first, then label click spans and emoji
        // images are added onto the parsed text, with emojis sized to the content text size.
        TopicLinkParser parser = new TopicLinkParser(model.content);
        SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());
        DynamicCommon.addLabelClickSpan(mFragment.getActivity(), builder, parser);
        EmojiconHandler.addEmojis(mFragment.getActivity(), builder, (int) mContentView.mContent.getTextSize(), DynamicDrawableSpan.ALIGN_BASELINE, (int) mContentView.mContent.getTextSize());
        // Passing the layout position lets the view read and store its collapse state in
        // mCollapsedStatus.
        mContentView.setText(builder, mCollapsedStatus, holder.getLayoutPosition());
        mContentView.mContent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long press copies the raw content, not the parsed text with spans.
                Dialogs.copy(mFragment.getActivity(), model.content);
                return true;
            }
        });
        // Needed for the label click spans to get touch events.
        mContentView.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContentView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

            @Override
            public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpanded) {
                if (isExpanded) {
                    expandView.setText("收起");
                } else {
                    expandView.setText("查看全文");
                }
            }
        });

        //设置视频数据
        mVideoView.initViewHolder(mFragment, mVideoPlayerManager, model.videos);
        //设置图片数据
        if (model.images != null && model.images.size() > 0) {
            // The grid is shown only when the post has at least one image.
            DynamicCommon.setImageAdapter(mFragment, mImageGrid, model.images, false);
            mImageGrid.setVisibility(View.VISIBLE);
        } else {
            mImageGrid.setVisibility(View.GONE);
        }
        // The liker strip appears only when at least one user liked the post.
        if (model.adorableStatus != null && model.adorableStatus.adoredNumber > 0) {
            mAdorableView.initViewData(mFragment, model);
            mAdorableView.setVisibility(View.VISIBLE);
        } else {
            mAdorableView.setVisibility(View.GONE);
        }
        // The like/comment area shows when there are likes or comments; with zero of both the area
        // is hidden.
        if (model.adorableStatus.adoredNumber > 0 || model.commentInfo.commentNumber > 0) {
            mAdorableCommentLayout.setVisibility(View.VISIBLE);
        } else {
            mAdorableCommentLayout.setVisibility(View.GONE);
        }
        //处理发送状态
        if (dynamic.postStatus == PostStatus.FAIL) {
            // A failed post swaps the action button for the resend button. INVISIBLE keeps the
            // action button's space, so the header layout does not shift.
            userInfoView.mReSend.setVisibility(View.VISIBLE);
            userInfoView.mAction.setVisibility(View.INVISIBLE);
            userInfoView.mReSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResendDialog.create(mFragment, new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            dialog.dismiss();
                            // Option 0 resends. Option 1 removes the item from the data list,
                            // whose index is the layout position minus header rows; with one
                            // header, layout position 3 removes data index 2.
                            if (position == 0) {//重新发送
                                resend(dynamic, holder.getLayoutPosition());
                            } else if (position == 1) {//删除动态
                                remove(holder.getLayoutPosition() - getHeaderViewsCount());
                            }
                        }
                    }, "您的动态消息发送失败, 请点”再试一次“来重\n新发送此消息");

                }
            });
        } else {
            userInfoView.mReSend.setVisibility(View.GONE);
            userInfoView.mAction.setVisibility(View.VISIBLE);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps open post detail, with a request code for the result, only after the post
                // has been sent; posting or failed posts ignore taps.
                if (dynamic.postStatus == PostStatus.SUCCESS) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", model);
                    Activities.startActivity(mFragment, PostDetailFragment.class, bundle, BaseDynamicContentFragment.REQUEST_CODE_POST_DETAIL);
                }
            }
        };
        // One listener is attached to the row, text, address bar and user header so each opens the
        // detail.
        holder.convertView.setOnClickListener(listener);
        mContentView.mContent.setOnClickListener(listener);
        addressInfoView.setOnClickListener(listener);
        userInfoView.setOnClickListener(listener);
    }

    /**
     * 重新发送文章
     */
    private void resend(final TimelineModel model, final int position) {
        // Only works for timeline items that are PublishPost instances, which hold the share
        // flags; any other item would fail the cast.
        final PublishPost post = (PublishPost) model;
        Subscription subscription = PostPresenter.publishPost(post).subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        model.postStatus = PostStatus.POSTING;
                        notifyItemChanged(position);
                    }
                })
                .subscribeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<CommunityApi.PublishResult>() {
                    @Override
                    public void call(CommunityApi.PublishResult result) {
                        if (result.isSuccess()) {
                            Toost.message("发送成功");
                            // On success the item gets the server's model and SUCCESS. Share to
                            // Moments and Weibo is triggered only for the flags the user set when
                            // composing.
                            model.postStatus = PostStatus.SUCCESS;
                            model.modelData = result.data;
                            SocialShareDialog dialog = new SocialShareDialog(mFragment);
                            dialog.setShareModel(new ShareModel(result.data, ShareModel.TYPE_SOCIAL_MODEL));
                            if (post.isShareMoments) {
                                dialog.doShareWechatMoments();
                            }
                            if (post.isWeibo) {
                                dialog.doShareWeibo();
                            }
                        } else {
                            Toost.message("发送失败");
                            // Failure sets FAIL, and the rebind shows the resend button again.
                            model.postStatus = PostStatus.FAIL;
                        }
                        notifyItemChanged(position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toost.message("发送失败");
                        model.postStatus = PostStatus.FAIL;
                        notifyItemChanged(position);
                    }
                });
        mFragment.addSubscription(subscription);
    }

    /**
     * Fills the shared header and comment list, then the text for the model type, up to three
     * photos, the spot card and the liker strip.
     */
    private void setPlugCommentData(TimelineModel dynamic, final BaseViewHolder holder) {
        setCommentCommData(dynamic, holder);
        final SocialModel model = dynamic.modelData;
        AdorableView mAdorableView = (AdorableView) holder.getView(R.id.adorab_layout);
        View mAdorableCommentLayout = holder.getView(R.id.adorable_comment_layout);
        ExpandableTextView mContent = (ExpandableTextView) holder.getView(R.id.comment_title);
        ExpandableTextView mQuestionContent = (ExpandableTextView) holder.getView(R.id.question_content);
        // Calls the public overload with this adapter's own fragment and collapse-state array.
        setPlugCommentData(mFragment, holder, model, mCollapsedStatus);
        setPicture(holder, model.images, mFragment);
        setPlugCard(holder, model, mFragment);
        // Unlike posts, the liker strip here is initialised even when no one liked the item.
        mAdorableView.initViewData(mFragment, model);
        if (model.adorableStatus.adoredNumber > 0 || model.commentInfo.commentNumber > 0) {
            mAdorableCommentLayout.setVisibility(View.VISIBLE);
        } else {
            mAdorableCommentLayout.setVisibility(View.GONE);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", model);
                Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle);
            }
        };
        // Every text area and the row itself open the spot comment detail; the listener is not
        // gated on send status.
        mQuestionContent.mContent.setOnClickListener(listener);
        holder.convertView.setOnClickListener(listener);
        mContent.setOnClickListener(listener);
        mContent.mContent.setOnClickListener(listener);
    }

    /**
     * 设置插座评论共同信息
     */
    public void setPlugCommentData(Fragment mFragment, BaseViewHolder holder, SocialModel model, SparseBooleanArray status) {
        TextView mCommentScore = (TextView) holder.getView(R.id.comment_score);
        LinearLayout mCommentLayout = (LinearLayout) holder.getView(R.id.comment_layout);
        TextView mVerifyName = (TextView) holder.getView(R.id.verify_name);
        TextView mVerifyStatus = (TextView) holder.getView(R.id.verify_status);
        View mVerifyLayout = holder.getView(R.id.verify_layout);
        ExpandableTextView mContent = (ExpandableTextView) holder.getView(R.id.comment_title);
        ExpandableTextView mQuestionContent = (ExpandableTextView) holder.getView(R.id.question_content);
        switch (model.modelType) {
            case SocialModelType.CHARGING_POINT_SCORE://充电评价
                mCommentLayout.setVisibility(View.VISIBLE);
                mQuestionContent.setVisibility(View.GONE);
                mVerifyLayout.setVisibility(View.GONE);
                mContent.setVisibility(View.VISIBLE);
                float score = model.score;
                // A score of -1 shows the no-score text; any other score is truncated to an int,
                // so 4.5 shows "打分:4分".
                if (score != -1) {
                    mCommentScore.setVisibility(View.VISIBLE);
                    mCommentScore.setText("打分:" + (int) score + "分");
                } else {
                    mCommentScore.setVisibility(View.VISIBLE);
                    mCommentScore.setText("暂无评分");
                }
                TopicLinkParser parser = new TopicLinkParser(model.content);
                SpannableString builder = new SpannableString(parser.parser());
                DynamicCommon.addLabelClickSpan(mFragment.getActivity(), builder, parser);
                EmojiconHandler.addEmojis(mFragment.getActivity(), builder, (int) mContent.mContent.getTextSize(), DynamicDrawableSpan.ALIGN_BASELINE, (int) mContent.mContent.getTextSize());
                mContent.setText(builder, mCollapsedStatus, holder.getLayoutPosition());
                mContent.mContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Dialogs.copy(mFragment.getActivity(), model.content);
                        return true;
                    }
                });
                mContent.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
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
            case SocialModelType.CHARGING_POINT_ASK://充电前提问
                mCommentLayout.setVisibility(View.GONE);
                mQuestionContent.setVisibility(View.VISIBLE);
                mVerifyLayout.setVisibility(View.GONE);
                mContent.setVisibility(View.GONE);
                // A two-character placeholder and two spaces are put in front of the content. The
                // span over indices 0 to 2 then draws the ask icon in place of the placeholder,
                // relying on the parsed text still starting with it.
                SpannableString content = new SpannableString("占位  " + model.content);
                TopicLinkParser parser2 = new TopicLinkParser(content.toString());
                SpannableStringBuilder builder2 = new SpannableStringBuilder(parser2.parser());
                CenterImageSpan span = new CenterImageSpan(mFragment.getActivity(), R.drawable.ic_btn_ask, DynamicDrawableSpan.ALIGN_BASELINE);
                // INCLUSIVE_EXCLUSIVE keeps the icon span from growing over text inserted at its
                // end.
                builder2.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                DynamicCommon.addLabelClickSpan(mFragment.getActivity(), builder2, parser2);
                EmojiconHandler.addEmojis(mFragment.getActivity(), builder2, (int) mQuestionContent.mContent.getTextSize(), DynamicDrawableSpan.ALIGN_BASELINE, (int) mQuestionContent.mContent.getTextSize());
                mQuestionContent.setText(builder2, mCollapsedStatus, holder.getLayoutPosition());
                mQuestionContent.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                mQuestionContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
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
            case SocialModelType.CHARGING_POINT_VERIFY://充电后验证
                mCommentLayout.setVisibility(View.GONE);
                mQuestionContent.setVisibility(View.GONE);
                mVerifyLayout.setVisibility(View.VISIBLE);
                mContent.setVisibility(View.GONE);

                mVerifyName.setText(model.content);
                // A verification result of 1 counts as success. It selects the status view's
                // selected state and picks the success or failure bracket text added after the
                // content.
                mVerifyStatus.setSelected(model.verificationResult == 1 ? true : false);
                TopicLinkParser parser1 = new TopicLinkParser(String.format("%s %s", model.content, model.verificationResult == 1 ? "[充电成功]" : "[充电失败]"));
                SpannableStringBuilder builder1 = new SpannableStringBuilder(parser1.parser());
                DynamicCommon.addLabelClickSpan(mFragment.getActivity(), builder1, parser1);
                mVerifyStatus.setText(builder1);
                mVerifyStatus.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            default:
                break;
        }
    }

    /**
     * 设置桩信息
     */
    public void setPlugCard(BaseViewHolder holder, final SocialModel model, final Fragment fragment) {
        ImageView mPlugTypeImage = (ImageView) holder.getView(R.id.plug_type_image);
        TextView mPlugName = (TextView) holder.getView(R.id.plug_name);
        TextView mPlugType = (TextView) holder.getView(R.id.plug_type);
        TextView mOperatorType = (TextView) holder.getView(R.id.operator_type);
        TextView mPlugState = (TextView) holder.getView(R.id.plug_state);
        RelativeLayout mPlugLayout = (RelativeLayout) holder.getView(R.id.plug_layout);
        ImageView mPlugStateIcon = (ImageView) holder.getView(R.id.plug_state_icon);
        final Spot spot = model.spot;
        if (spot != null) {
            mPlugName.setText(spot.getName());
            mPlugTypeImage.setImageBitmap(JsonConfig.getMarkerIcon(fragment.getActivity(), spot));
            mPlugType.setText(JsonConfig.getTypeName(spot));
            mOperatorType.setText(JsonConfig.getOperatorType(spot));
            mPlugState.setText(JsonConfig.getStatusText(spot));
            boolean isInnerService = spot.getServiceCode() == 0 ? true : false;
            // Status -9999 shows the maintenance icon and wins over the service-code check;
            // service code 0 shows the inner-service icon, and any other case hides the icon.
            if (-9999 == spot.getStatus()) {
                mPlugStateIcon.setImageResource(R.drawable.ic_charger_detail_maintain);
                mPlugStateIcon.setVisibility(View.VISIBLE);
            } else if (isInnerService) {
                mPlugStateIcon.setImageResource(R.drawable.ic_charger_detail_innerservice);
                mPlugStateIcon.setVisibility(View.VISIBLE);
            } else {
                mPlugStateIcon.setVisibility(View.GONE);
            }
            mPlugLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the spot page through the adapter's own fragment field, not the
                    // fragment parameter.
                    Actions.plugInfo(mFragment.getActivity(), spot.getId());
                }
            });
        }
    }

    /**
     * 设置图片显示
     */
    private void setPicture(BaseViewHolder holder, final List<ImageURL> pictures, final Fragment mFragment) {
        // Thumbnails are rebuilt on each bind: old children are removed because the holder may be
        // recycled from another row.
        LinearLayout mPhotosLayout = (LinearLayout) holder.getView(R.id.comment_photos);
        if (pictures != null && pictures.size() != 0) {
            mPhotosLayout.setVisibility(View.VISIBLE);
            mPhotosLayout.removeAllViews();
            final int num;
            // At most three thumbnails are shown; with more than three, the third carries the
            // total count, so 5 pictures show 3 images and "5张".
            if (pictures.size() > 3) {
                num = 3;
            } else {
                num = pictures.size();
            }
            boolean showOverflow = pictures.size() > 3 ? true : false;
            for (int i = 0; i < num; i++) {
                View item = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_comment_image, null);
                Glide.with(mFragment).load(pictures.get(i).imageUrl)
                        .placeholder(R.drawable.ic_default_image)
                        .centerCrop()
                        .into((ImageView) item.findViewById(R.id.image));
                if (showOverflow && i == 2) {
                    TextView iamgeNum = (TextView) item.findViewById(R.id.image_size);
                    iamgeNum.setVisibility(View.VISIBLE);
                    iamgeNum.setText(pictures.size() + "张");
                }
                final int finalI = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets every non-empty URL from the full list, not just the
                        // three shown, and starts at the tapped index.
                        ArrayList<String> urls = new ArrayList<>();
                        String urltemp;
                        for (ImageURL pic : pictures) {
                            urltemp = pic.getImageUrl();
                            if (!TextUtils.isEmpty(urltemp)) {
                                urls.add(urltemp);
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("urls", urls);
                        bundle.putInt("position", finalI);
                        Activities.startActivity(mFragment, PhotoFragment.class, bundle);
                    }
                });

                mPhotosLayout.addView(item);
            }
        } else {
            mPhotosLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the parts shared by post and charging-point rows: admin hidden notice, author header,
     * featured badge, like/comment bar and the inline comment list.
     */
    private void setCommentCommData(final TimelineModel dynamic, final BaseViewHolder holder) {
        final SocialModel model = dynamic.modelData;
        UserInfoView userInfoView = holder.getView(R.id.user_info);
        AddressInfoView addressInfoView = holder.getView(R.id.address_info);
        RecyclerView commentList = (RecyclerView) holder.getView(R.id.comment_list);
        ImageView featureView = holder.getView(R.id.feature);
        View hiddenLayout = holder.getView(R.id.hidden_layout);
        View hiddenBtn = holder.getView(R.id.hidden);
        // The hidden notice is shown only to a logged-in admin, and only for items with the admin
        // hide flag.
        if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().isAdmin() && model.adminStatus.hide) {
            hiddenLayout.setVisibility(View.VISIBLE);
        } else {
            hiddenLayout.setVisibility(View.GONE);
        }
        hiddenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hidden button hands the whole timeline item to CommunityAction for
                // its timeline action.
                CommunityAction action = new CommunityAction(mFragment, dynamic);
                action.showTimeLine();
            }
        });

        userInfoView.initViewHolder(mFragment, model.author, true, model.ctime);
        UserInfoView.setUserCarIcon(model.author.getUserFlag(), userInfoView.mUserBrandLayout, mFragment.getActivity());
        userInfoView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no action listener set, every header click does nothing, including avatar
                // and message taps.
                if (mActionListener != null)
                    switch (v.getId()) {
                        case R.id.share:
                            if (dynamic.postStatus == PostStatus.SUCCESS) {
                                // Share is passed the data index, which is the layout position
                                // minus header rows, and only for sent items.
                                mActionListener.action(dynamic.modelData, holder.getLayoutPosition() - getHeaderViewsCount());
                            }
                            break;
                        case R.id.icon:
                            Analysis.onEvent(mContext, "社区-动态流-进入个人主页");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user", model.author);
                            bundle.putString("action", BaseDynamicContentFragment.class.getSimpleName());
                            // The user page opens with a request code and with this class name as
                            // the action, so the result comes back to the fragment.
                            Activities.startActivity(mFragment, UserPageFragment.class, bundle, BaseDynamicContentFragment.REQUEST_CODE_USER_INFO);
                            break;
                        case R.id.send_message:
                            if (!App.isLogin()) {//检测是否登录
                                Actions.login(mFragment, -1);
                            } else {
                                Analysis.onEvent(mContext, "社区-动态流-私信");
                                Bundle bundle1 = new Bundle();
                                UserChatSession data = new UserChatSession();
                                data.setTargetUser(model.author);
                                bundle1.putSerializable("chatData", data);
                                Activities.startActivity(mFragment, ChatFragment.class, bundle1);
                            }
                            break;
                    }
            }
        });
        // INVISIBLE keeps the badge's space whether or not it shows.
        if (model.adminStatus.featured) {
            featureView.setVisibility(View.VISIBLE);
        } else {
            featureView.setVisibility(View.INVISIBLE);
        }
        String areaName;
        // Charging-point types take the city code from their spot, so a model of those types must
        // carry a spot; other types use the model's own city code.
        if (model.modelType == SocialModelType.CHARGING_POINT_ASK || model.modelType == SocialModelType.CHARGING_POINT_SCORE || model.modelType == SocialModelType.CHARGING_POINT_VERIFY) {
            areaName = model.spot.getCityCode();
        } else {
            areaName = model.cityCode;
        }
        // The same area value is passed for both the code and the name arguments.
        addressInfoView.initViewData(mFragment, model.adorableStatus.adored, areaName, areaName);
        addressInfoView.mCommentButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                //记录回复按钮底部数据
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    mTouchY = rect.bottom;
                }
                return false;
            }
        });
        //设置点击事件
        addressInfoView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.like_button:
                        // Likes need comments enabled and a sent item; likeClick checks login
                        // itself.
                        if (mCommentClickable && dynamic.postStatus == PostStatus.SUCCESS) {
                            Analysis.onEvent(mFragment.getActivity(), "点赞-最新");
                            likeClick(addressInfoView.mLikeButton, model, holder.getLayoutPosition());
                        }
                        break;
                    case R.id.comment_button:
                        if (mCommentClickable) {//是否可以评论
                            if (!App.isLogin()) {
                                Actions.login(mFragment, -1);
                            } else {
                                if (dynamic.postStatus == PostStatus.SUCCESS) {
                                    // Type 2 comments on the item itself; commentPos 0 is a filler
                                    // value that the type-2 path does not read.
                                    OnCommentCallBack onCommentCallBack = new OnCommentCallBack();
                                    onCommentCallBack.type = 2;
                                    onCommentCallBack.model = dynamic;
                                    onCommentCallBack.comment = model;
                                    onCommentCallBack.touchY = mTouchY;
                                    onCommentCallBack.modelPos = holder.getLayoutPosition();
                                    onCommentCallBack.commentPos = 0;
                                    onCommentSendClick(onCommentCallBack);
                                }

                            }
                        }
                        break;
                }
            }
        });
        // A new comment adapter is built on each bind from the model's comment list; when the
        // count is zero the list is hidden and no adapter is set.
        if (model.commentInfo.commentNumber > 0) {
            commentList.setVisibility(View.VISIBLE);
            ArticleCommentAdapter commentAdapter = new ArticleCommentAdapter(mFragment.getActivity(), model.commentInfo.commentList);
            commentAdapter.setCommentClickListener(new ArticleCommentAdapter.ICommentClickListener() {
                @Override
                public void onCommentClick(OnCommentCallBack callBack) {
                    // Keeps the comment adapter's type, target comment, touch point and comment
                    // index, but replaces the item and its position with this row's.
                    OnCommentCallBack onCommentCallBack = new OnCommentCallBack();
                    onCommentCallBack.type = callBack.type;
                    onCommentCallBack.model = dynamic;
                    onCommentCallBack.comment = callBack.comment;
                    onCommentCallBack.touchY = callBack.touchY;
                    onCommentCallBack.modelPos = holder.getLayoutPosition();
                    onCommentCallBack.commentPos = callBack.commentPos;
                    onCommentSendClick(onCommentCallBack);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(mFragment.getActivity());
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            commentList.setLayoutManager(layoutManager);
            commentList.setNestedScrollingEnabled(false);
            commentList.setAdapter(commentAdapter);
        } else {
            commentList.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出键盘
     */
    public void onCommentSendClick(final OnCommentCallBack callBack) {
        // Stored before the dialog opens, so the panel status listener can use this touch point
        // for the list offset.
        mTouchY = callBack.touchY;
        mKey = callBack.comment.modelId;
        if (callBack.type == 3) {
            // Whether the comment belongs to the current user depends on the author model's
            // equals.
            boolean isMe = callBack.comment.author.equals(App.getAccountUser());
            boolean isSendSuccess = callBack.comment.getAppRelated().getPostStatus() == PostStatus.SUCCESS ? true : false;
            if (isMe && isSendSuccess) {
                deleteComment(callBack.comment, callBack.modelPos);
                return;
            }
            if (isMe && !isSendSuccess) {
                // A failed top-level reply, with no raw comment, is resent against the item; a
                // failed reply to a comment is resent against a target built from that comment's
                // id and type.
                if (callBack.comment.rawComment == null) {
                    reSendComment(callBack.comment, callBack.model.modelData, callBack.modelPos, callBack.commentPos);
                    return;
                }
                SocialModel model = new SocialModel();
                model.modelId = callBack.comment.rawComment.modelId;
                model.modelType = callBack.comment.rawComment.modelType;
                reSendComment(callBack.comment, model, callBack.modelPos, callBack.commentPos);
                return;
            }
        }
        mInputDialog.setContent("");
        mInputDialog.show();
        final SocialModel model = new SocialModel();
        // The local comment starts with type 3, SUCCESS status and the current user as author, so
        // it shows as a normal comment while sending; postComment switches it to FAIL if the
        // request fails.
        model.modelType = 3;
        model.getAppRelated().setPostStatus(PostStatus.SUCCESS);
        model.author = App.getAccountUser();
        final SocialModel target = new SocialModel();
        if (callBack.type == 2) {//评论动态
            mInputDialog.setHint("说点什么...");
            target.modelId = callBack.model.modelData.modelId;
            target.modelType = callBack.model.modelData.modelType;
        } else if (callBack.type == 3) {//回复评论
            mInputDialog.setHint("回复" + callBack.comment.author.getNickname() + ":");
            // A reply records the comment it answers as its raw comment, and its target is that
            // comment rather than the item.
            model.rawComment = new SocialModelSummary();
            model.rawComment.author = callBack.comment.author;
            model.rawComment.modelId = callBack.comment.modelId;
            model.rawComment.modelType = callBack.comment.modelType;
            target.modelId = callBack.comment.modelId;
            target.modelType = callBack.comment.modelType;
        }
        mInputDialog.setSendListener(new InputLayout.InputListener() {
            @Override
            public void onSendClick(CharSequence content) {
                // Whitespace-only input is rejected with a toast and the dialog stays open.
                if (TextUtils.isEmpty(content.toString().trim())) {
                    Toost.message("请输入评论内容");
                } else {
                    Analysis.onEvent(mContext, "社区-动态流-评论");
                    mInputDialog.dismiss();
                    model.content = content.toString();
                    // modelPos is a layout position, so the header count is taken off before
                    // indexing the data list.
                    int position = callBack.modelPos - getHeaderViewsCount();
                    // The count goes up and the comment is appended before the request, so it
                    // appears at once; the list is created if the item had none.
                    getItem(position).modelData.commentInfo.commentNumber++;
                    if (getItem(position).modelData.commentInfo.commentList == null) {
                        getItem(position).modelData.commentInfo.commentList = new ArrayList<>();
                    }
                    getItem(position).modelData.commentInfo.commentList.add(model);
                    notifyItemChanged(callBack.modelPos);//局部刷新数据
                    // The same model object added to the list is sent, so the server reply can
                    // update it in place.
                    postComment(model, target, callBack.modelPos);//发送评论数据
                }
            }
        });
    }

    /**
     * position is a layout position; the data index is position minus header rows, and the rebind
     * uses position itself.
     */
    private void deleteComment(final SocialModel target, final int position) {
        DeleteDialog.create(mFragment, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {
                dialogPlus.dismiss();
                final BlockDialog dialog = BlockDialog.create(mFragment.getActivity()).show();
                Subscription subscription = Api.getCommunityApi().action(target.modelId, target.modelType, SocialActionType.DELETE)
                        .subscribeOn(Schedulers.io())
                        .retry(ApiUtils.timeoutRetry())
                        .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                        .subscribe(new Action1<CommunityApi.ActionResult>() {
                            @Override
                            public void call(CommunityApi.ActionResult result) {
                                dialog.dismiss();
                                if (result.isSuccess()) {
                                    // Removal uses List.remove(Object), so it finds the comment
                                    // through its equals; the count is decremented either way.
                                    getItem(position - getHeaderViewsCount()).modelData.commentInfo.commentList.remove(target);
                                    getItem(position - getHeaderViewsCount()).modelData.commentInfo.commentNumber--;
                                    notifyItemChanged(position);
                                    // The updated item is broadcast so other screens showing it
                                    // can refresh.
                                    EventBus.bus().post(new NotifyType(NotifyType.TYPE_POST_UPDATE,
                                            getItem(position - getHeaderViewsCount()).modelData));
                                } else {
                                    Toost.message(result.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialog.dismiss();
                                Toost.message(R.string.network_error_tips);
                            }
                        });
                mFragment.addSubscription(subscription);
            }
        }, false);
    }

    /**
     * 重新发送评论
     */
    private void reSendComment(final SocialModel comment, final SocialModel target, final int position, final int commentPos) {
        ResendDialog.create(mFragment, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {
                dialogPlus.dismiss();
                // Option 0 resends the same list entry; option 1 removes the comment at commentPos
                // and lowers the count without any server call.
                if (i == 0) {//重新发送
                    postComment(comment, target, position);
                } else if (i == 1) {//删除
                    List<SocialModel> comments = getItem(position - getHeaderViewsCount()).modelData.commentInfo.commentList;
                    comments.remove(commentPos);
                    getItem(position - getHeaderViewsCount()).modelData.commentInfo.commentNumber--;
                    notifyItemChanged(position);
                }
            }
        }, "您的评论发送失败, 请点”再试一次“来重\n新发送此消息");
    }

    /**
     * comment is the entry already in the item's comment list. On success its fields are
     * overwritten from the server reply, so the list shows the server version without being
     * rebuilt.
     */
    private void postComment(final SocialModel comment, SocialModel target, final int position) {
        final SocialModel model = comment;
        final BlockDialog dialog = BlockDialog.create(mFragment.getActivity()).show();
        Subscription subscription = Api.getCommunityApi().publishComment(target.modelId, target.modelType, comment.content)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<CommunityApi.PublishResult>() {
                    @Override
                    public void call(CommunityApi.PublishResult publishResult) {
                        dialog.dismiss();
                        if (publishResult.isSuccess()) {
                            Toost.message("发送成功");
                            SocialModel comment = publishResult.data;
                            model.modelId = comment.modelId;
                            model.getAppRelated().setPostStatus(PostStatus.SUCCESS);
                            model.author = comment.author;
                            model.content = comment.content;
                            model.rawComment = comment.rawComment;
                            // Copies both the raw and root comment links, so replies keep the
                            // threading the server returned.
                            model.rootComment = comment.rootComment;

                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_POST_UPDATE,
                                    getItem(position - getHeaderViewsCount()).modelData));
                        } else {
                            Toost.message(publishResult.getMessage());
                            // A failure or network error marks the entry FAIL; tapping it then
                            // goes through the resend path in onCommentSendClick.
                            model.getAppRelated().setPostStatus(PostStatus.FAIL);
                        }
                        notifyItemChanged(position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.message("网络异常");
                        model.getAppRelated().setPostStatus(PostStatus.FAIL);
                        notifyItemChanged(position);
                    }
                });
        mFragment.addSubscription(subscription);
    }

    /**
     * 发送喜爱的点击事件
     *
     * @param imageView 点击的按钮
     * @param model     社区动态模型对象
     * @param position  列表项索引
     */
    private void likeClick(final TextView imageView, final SocialModel model, final int position) {
        if (!App.isLogin()) {//检测是否登录
            Actions.login(mFragment, -1);
        } else if (model.adorableStatus.adored) {//取消喜爱
            //如果是已喜爱的状态 取消喜爱 动态删除一个头像显示
            model.adorableStatus.adored = false;
            imageView.setSelected(model.adorableStatus.adored);
            notifyItemChanged(position);
            unLike(imageView, model, position);
        } else {//发送喜爱请求
            //如果是未喜爱的状态 发送喜爱状态 动态加一个头像显示
            Analysis.onEvent(mContext, "社区-动态流-喜欢");
            model.adorableStatus.adored = true;
            imageView.setSelected(model.adorableStatus.adored);
            notifyItemChanged(position);
            like(imageView, model, position);
        }
    }

    /**
     * 取消喜爱
     */
    private void unLike(final TextView imageView, final SocialModel model, final int position) {
        Subscription subscription = Api.getCommunityApi().action(model.modelId, model.modelType, SocialActionType.UNLIKE)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            model.adorableStatus.adored = false;
                            // On success the count drops by one and the current user is removed
                            // from the liker list through equals.
                            model.adorableStatus.adoredNumber--;
                            model.adorableStatus.adoredUserList.remove(App.getAccountUser());
                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_POST_UPDATE, model));
                        } else {//取消失败
                            Toost.message(result.getMessage());
                            // Failure and network errors both put adored back to true and restore
                            // the button, so the UI matches the server again.
                            model.adorableStatus.adored = true;
                            imageView.setSelected(model.adorableStatus.adored);
                        }
                        notifyItemChanged(position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        model.adorableStatus.adored = true;
                        imageView.setSelected(model.adorableStatus.adored);
                        notifyItemChanged(position);
                        Toost.message("网络异常");
                    }
                });
        mFragment.addSubscription(subscription);
    }

    /**
     * 喜欢
     */
    private void like(final TextView imageView, final SocialModel model, final int position) {
        Subscription subscription = Api.getCommunityApi().action(model.modelId, model.modelType, SocialActionType.LIKE)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            model.adorableStatus.adored = true;
                            // On success the count rises and the current user goes first in the
                            // liker list, which is created if missing.
                            model.adorableStatus.adoredNumber++;
                            if (model.adorableStatus.adoredUserList == null) {
                                model.adorableStatus.adoredUserList = new ArrayList<>();
                            }
                            model.adorableStatus.adoredUserList.add(0, App.getAccountUser());
                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_POST_UPDATE, model));
                        } else {
                            Toost.message(result.getMessage());
                            // On any failure adored goes back to false and the button is
                            // deselected.
                            model.adorableStatus.adored = false;
                            imageView.setSelected(model.adorableStatus.adored);
                        }
                        notifyItemChanged(position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        model.adorableStatus.adored = false;
                        imageView.setSelected(model.adorableStatus.adored);
                        notifyItemChanged(position);
                        Toost.message("网络异常");
                    }
                });
        mFragment.addSubscription(subscription);
    }


    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is returned, so only dividerSize affects the divider.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Positions up to and including the header count get no gap. With one header, positions 0
        // and 1 get 0 and position 2 gets mDividerSize.
        return position <= getHeaderViewsCount() ? 0 : mDividerSize;
    }

    /**
     * Receives the offset from the panel status listener in the constructor when the keyboard or
     * emoji panel opens after a comment tap.
     */
    public interface OnInputStatusChangeListener {
        void onInputChange(int offset);
    }

    public void setCommentClickable(boolean commentClickable) {
        // False stops the like and comment buttons on every row; rows need a rebind to pick it up
        // only if they check it at bind time, and these check it at click time.
        mCommentClickable = commentClickable;
    }
}
