/*
 * Feeds a RecyclerView with one user's timeline. getItemViewType routes each TimelineModel's
 * SocialModel to an article, topic, video, spot comment, question or verification row. Two
 * synthetic rows follow the data: a join-date row that is always present, and a load-more row at
 * the very end whenever mMore.canShow(). getItemCount, getItem and getItemViewType must agree on
 * those two positions, and getItem returns null there. onCreateViewHolder builds a holder per
 * type, whose constructor binds its views through ButterKnife. onBindViewHolder dispatches to one
 * init method per type, which fills text, counts, location and click handlers. Delete
 * confirmations call the community API off the main thread and remove the item on success, with
 * the subscription handed to mFragment.
 */
package com.beltaza.app.ui.my.mainpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.LinkMovementMethod;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.bean.VideoUrl;
import com.beltaza.app.ui.charging.panel.comment.CenterImageSpan;
import com.beltaza.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.beltaza.app.ui.common.postDetail.PostDetailFragment;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.ui.view.VideoView;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.orhanobut.dialogplus.DialogPlus;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Also supplies the divider look through DrawableDivider.DrawableProvider: every gap uses
 * mDividerDrawable, sized by dividerSize. mActivity, mInflater and mMore are inherited from
 * BaseRecyclerAdapter, and mMore decides whether the trailing load-more row exists.
 */
public class UserDynamicAdapter extends BaseRecyclerAdapter<TimelineModel, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {

    /**
     * Display width in pixels, read once in the constructor. initTopic subtracts mMargins from
     * both sides of it to size the topic banner, so later changes to the window width are not
     * seen.
     */
    private final int mWindowWidth;
    private final int mMargins;
    private Activity mContext;
    /**
     * Four-digit year captured at construction. Time strings of the form yyyy-... have "<year>-"
     * removed, so a timestamp from this year shows from the month on, while older ones keep their
     * year. The value is not refreshed while the adapter lives.
     */
    private String mCurrentYear;
    /**
     * The user whose timeline is listed. It is compared with App.getAccountUser() for owner-only
     * behaviour (the delete listener and the join-row padding) and read for the register time. It
     * must be non-null by the time the join row binds.
     */
    private AccountUser mUser;
    /**
     * Divider height: 10dp converted to pixels using the fragment's activity.
     */
    private int mDividerSize;
    private Drawable mDividerDrawable;
    /**
     * Looked up with keys derived from a spot's six-character city code (see initComment). Null
     * until setMap is called. Bind code shows no location text from it while it is null.
     */
    private Map<String, ConfigCityInfo> mMap;
    /**
     * Row type codes. getItemViewType produces them, and both onCreateViewHolder and
     * onBindViewHolder switch on them, so a new row type has to be added in all three places. Only
     * the distinctness of the values matters.
     */
    private static final int TYPE_PLACEHOLDER_HEADER = 0;
    private static final int TYPE_PLACEHOLDER_PROGRESS_HEADER = 1;
    private static final int SPOT_COMMENT = 7;
    private static final int SPOT_VALIDATE = 8;
    private static final int SPOT_ASK = 9;
    private static final int TYPE_ARTICLE = 2;
    private static final int TYPE_MORE = 3;
    private static final int TYPE_PLACEHOLDER_FOOTER = 4;
    private static final int TYPE__VIDEO = 5;
    private static final int TYPE_TOPIC = 6;
    private static final int TYPE_JOIN_TIME = 11;
    /**
     * Owner of navigation, Glide requests and API subscriptions, and of the handler that delivers
     * delete results back to the UI.
     */
    private BaseFragment mFragment;
    /**
     * One player manager shared by every video row; each VideoHolder receives it through
     * VideoView.initViewHolder. The item-change callback does nothing.
     */
    private VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });

    /**
     * The fragment's activity must already be attached, because the divider size is computed from
     * fragment.getActivity(). The year, window width and margin are captured once, here.
     */
    public UserDynamicAdapter(Activity context, List<TimelineModel> list, AccountUser user, EndlessScrollListener.IMore more, BaseFragment fragment) {
        super(context, list, more);
        this.mUser = user;
        this.mContext = context;
        mFragment = fragment;
        mCurrentYear = Formatter.formatDate(new Date(), "yyyy");
        WindowManager wm = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
        // Display.getWidth gives the width of the default display in pixels.
        mWindowWidth = wm.getDefaultDisplay().getWidth();
        mMargins = context.getResources().getDimensionPixelSize(R.dimen.space_large);
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10);
        // The divider drawable is built from a colour resource and resolved with the inherited
        // mActivity's theme.
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    /**
     * Replaces the city table used for spot locations. Nothing is notified, so rows already on
     * screen keep their location text until they are bound again.
     */
    public void setMap(Map<String, ConfigCityInfo> map) {
        this.mMap = map;
    }

    /**
     * Changes the owner comparison and the register-time source for later binds; rows already on
     * screen are not refreshed.
     */
    public void setUser(AccountUser mUser) {
        this.mUser = mUser;
    }

    /**
     * Inflates a holder for the code that getItemViewType returned. A code without a case leaves
     * the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        switch (i) {
            // The article holder receives the activity and the fragment, so its image grid gets a
            // DynamicImageAdapter once, at creation.
            case TYPE_ARTICLE:
                View view = mInflater.inflate(R.layout.item_user_dyanmic_article, viewGroup, false);
                holder = new ArticleHolder(view, mContext, mFragment);
                break;
            case TYPE_TOPIC:
                holder = new TopicHolder(mInflater.inflate(R.layout.item_user_dynamic_topic, viewGroup, false));
                break;
            // The load-more row is wired to the same mMore callback that decides whether the row
            // exists.
            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, viewGroup, false), mMore);
                break;
            case TYPE_PLACEHOLDER_FOOTER:
                Space space = new Space(mActivity);
                ViewGroup.LayoutParams params = space.getLayoutParams();
                params.height = AndroidUtils.dp2px(mActivity, 60);
                space.setLayoutParams(params);
                holder = new RecyclerArrayAdapter.PlaceHolder(space);
                break;
            case TYPE__VIDEO:
                holder = new VideoHolder(mInflater.inflate(R.layout.item_user_dyanmic_video, viewGroup, false));
                break;
            // Question, comment and verification rows all inflate item_comment; their init methods
            // hide the sections of that layout each type does not use.
            case SPOT_ASK:
                holder = new QuestionHolder(mInflater.inflate(R.layout.item_comment, viewGroup, false));
                break;
            case SPOT_COMMENT:
                holder = new CommentHolder(mInflater.inflate(R.layout.item_comment, viewGroup, false));
                break;
            case SPOT_VALIDATE:
                holder = new VerifyHolder(mInflater.inflate(R.layout.item_comment, viewGroup, false));
                break;
            case TYPE_JOIN_TIME:
                holder = new JoinHolder(mInflater.inflate(R.layout.item_join_time, viewGroup, false));
                break;
            // Items whose model type is unknown, or whose model is null, get this empty Space, and
            // onBindViewHolder has no branch for them.
            case TYPE_PLACEHOLDER_HEADER:
                holder = new RecyclerArrayAdapter.PlaceHolder(new Space(mActivity));
                break;
        }
        return holder;
    }

    /**
     * Dispatches on getItemViewType(i) again rather than on the holder's class. The two match
     * because the holder was created from the same code for this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case TYPE_ARTICLE:
                initPost((ArticleHolder) viewHolder, i);
                break;
            case TYPE_TOPIC:
                initTopic((TopicHolder) viewHolder, i);
                break;
            case TYPE__VIDEO:
                initVideo((VideoHolder) viewHolder, i);
                break;
            // The load-more row is refreshed through the inherited updateStatus.
            case TYPE_MORE:
                updateStatus(viewHolder);
                break;
            // Spot row types arise only from a non-null model, so getModelData() is non-null in
            // these three branches.
            case SPOT_ASK:
                initAsk((QuestionHolder) viewHolder, getItem(i).getModelData(), i);
                break;
            case SPOT_COMMENT:
                CommentHolder holder = (CommentHolder) viewHolder;
                initComment(holder, getItem(i).getModelData(), i);
                break;
            case SPOT_VALIDATE:
                initVerify((VerifyHolder) viewHolder, getItem(i).getModelData(), i);
                break;
            // Fills the join row only when the register time is positive; otherwise the text from
            // the layout stays. The time is in seconds and is multiplied by 1000L, so the product
            // is a long of milliseconds and cannot overflow int.
            case TYPE_JOIN_TIME:
                if (mUser.getDetailInfo() != null && mUser.getDetailInfo().getRegisterTime() > 0) {
                    // Year, month and day pattern with Chinese unit characters; a fixed suffix is
                    // appended after a space.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                    java.sql.Date date = new java.sql.Date(mUser.getDetailInfo().getRegisterTime() * 1000L);
                    String start = simpleDateFormat.format(date);// 13位时间戳
                    String string = start + " 加入享充电";
                    JoinHolder joinHolder = (JoinHolder) viewHolder;
                    joinHolder.joinTime.setText(string);
                    // When the list shows someone other than the signed-in account, or nobody is
                    // signed in, the row gets 10 px top and 150 px bottom padding. These are raw
                    // pixels, not dp. The owner's own list keeps the layout's padding.
                    if (!(App.getAccountUser() != null && App.getAccountUser().equals(mUser))) {
                        joinHolder.joinTime.setPadding(0, 10, 0, 150);
                    }
                }
                break;
        }
    }

    /**
     * Positions after the data are synthetic. With 5 items and mMore.canShow() true,
     * getItemCount() is 7: position 6 is TYPE_MORE, 5 is TYPE_JOIN_TIME, and 0 to 4 come from the
     * models. Without the more row the count is 6, and position 5 is the join row.
     */
    @Override
    public int getItemViewType(int position) {
        boolean hasMore = mMore.canShow();
        int result = TYPE_ARTICLE;
        if (hasMore && position == getItemCount() - 1) {
            result = TYPE_MORE;
        } else if (position == getItemCount() - (hasMore ? 2 : 1)) {
            result = TYPE_JOIN_TIME;
        } else {
            SocialModel articleModel = getItem(position).getModelData();
            // A non-empty video list wins over the model type: any data item carrying videos
            // becomes a video row, whatever its modelType.
            if (articleModel != null && (articleModel.getVideos() != null && articleModel.getVideos().size() > 0)) {
                result = TYPE__VIDEO;
            } else {
                // A null model is treated as type 0 and falls to the default, the empty
                // placeholder. Types 20 to 23 share the topic row, and initTopic picks the icon
                // from the exact value.
                switch (articleModel == null ? 0 : articleModel.getModelType()) {
                    case 2:
                        result = TYPE_ARTICLE;
                        break;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        result = TYPE_TOPIC;
                        break;
                    case 11:
                        result = SPOT_COMMENT;
                        break;
                    case 13:
                        result = SPOT_VALIDATE;
                        break;
                    case 12:
                        result = SPOT_ASK;
                        break;
                    default:
                        result = TYPE_PLACEHOLDER_HEADER;
                        break;
                }
            }
        }
        return result;
    }

    // The "more" row and the join-time row carry no data item.
    @Override
    public TimelineModel getItem(int position) {
        boolean hasMore = mMore.canShow();
        // Uses the same position tests as getItemViewType, so null comes back exactly at the two
        // synthetic rows. Both lie after the data, so every other position maps one-to-one to
        // super.getItem.
        return (!hasMore || position != getItemCount() - 1) && position != getItemCount() - (hasMore ? 2 : 1)
                ? super.getItem(position) : null;
    }

    @Override
    public int getItemCount() {
        // An empty data list still yields one row, the join row. With the more row it yields two:
        // position 0 is the join row (0 == 2 - 2) and position 1 is the more row.
        int count = mMore.canShow() ? 1 : 0;
        // One extra row for the join time
        return super.getItemCount() + 1 + count;
    }

    /**
     * Binds an article row: text, time, city, image grid, capped counts and click handlers.
     */
    private void initPost(ArticleHolder holder, int position) {
        // The grid is made visible on every bind, before DynamicCommon.setImageAdapter receives it
        // along with the model's images.
        holder.listview.setVisibility(View.VISIBLE);

        // getItem is non-null here because only data positions carry TYPE_ARTICLE. The model is
        // non-null because type 2 was read from it.
        final SocialModel dynamic = getItem(position).getModelData();
        // The shown text is the parser's output. Emoji spans, sized to the content's current text
        // size, and topic-label click spans are then laid onto that same builder.
        TopicLinkParser parser = new TopicLinkParser(dynamic.getContent());
        SpannableStringBuilder content = new SpannableStringBuilder(parser.parser());
        EmojiconHandler.addEmojis(mActivity, content, (int) holder.contentText.mContent.getTextSize(), 1, (int) holder.contentText.mContent.getTextSize());
        DynamicCommon.addLabelClickSpan(mActivity, content, parser);
        // Expansion state is stored in mCollapsedStatus under this adapter position, so a recycled
        // holder shows the state last chosen for the row it now displays.
        holder.contentText.setText(content, mCollapsedStatus, position);
        holder.contentText.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The toggle label reads "collapse" while expanded and "view full text" while collapsed.
        holder.contentText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpaned) {
                if (isExpaned) {
                    expandView.setText("收起");
                } else {
                    expandView.setText("查看全文");
                }
            }
        });

        // ctime is in seconds and is scaled to milliseconds; the current year prefix is stripped
        // as described at mCurrentYear.
        holder.time.setText(Formatter.formatDate(dynamic.getCtime() * 1000L, "yyyy-MM-dd HH:mm").replace(mCurrentYear + "-", ""));
        // An empty or null city hides the address view; getAppRelated() must be non-null.
        if (TextUtils.isEmpty(dynamic.getAppRelated().getCityStr()))
            holder.address.setVisibility(View.GONE);
        else {
            holder.address.setText(dynamic.getAppRelated().getCityStr());
            holder.address.setVisibility(View.VISIBLE);
        }
        DynamicCommon.setImageAdapter(mFragment, holder.listview, dynamic.getImages(), false);
        // Counts above 99 show as "99+": 100 becomes "99+", while 99 stays "99". Concatenating
        // with the empty string turns the int into text.
        if (dynamic.getAdorableStatus().adoredNumber > 99)
            holder.mLikeCount.setText("99+");
        else
            holder.mLikeCount.setText("" + dynamic.getAdorableStatus().adoredNumber);
        if (dynamic.getCommentInfo().commentNumber > 99)
            holder.mCommentCount.setText("99+");
        else
            holder.mCommentCount.setText("" + dynamic.getCommentInfo().commentNumber);
        // One listener serves content, root and delete, switching on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.content_text:
                    case R.id.root: {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", dynamic);
                        // Opens the post detail through the fragment, with the model under "data"
                        // and UserDynamicFragment.REQUEST_CODE_DETAIL as the request code.
                        Activities.startActivity(mFragment, PostDetailFragment.class,
                                bundle, UserDynamicFragment.REQUEST_CODE_DETAIL);
                        break;
                    }
                    case R.id.delete:
                        // Delete asks for confirmation first; cancel only dismisses the dialog.
                        CenterDialog.create(mActivity, null, "请确认是否删除?", "取消", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        }, "确定", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                // The request runs on the io scheduler and is retried according to
                                // ApiUtils.timeoutRetry(). Its result is observed on the
                                // fragment's handler through PausedHandlerScheduler, so the
                                // callbacks below run on that handler. The type argument is 2, the
                                // value that marks articles in getItemViewType.
                                Subscription subscription = Api.getCommunityApi().action(dynamic.getModelId(), 2, SocialActionType.DELETE)
                                        .subscribeOn(Schedulers.io())
                                        .retry(ApiUtils.timeoutRetry())
                                        .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                                        .subscribe(new Action1<BaseModel>() {
                                            @Override
                                            public void call(BaseModel response) {
                                                // On success the item at this bind's position is
                                                // removed. A failed response shows the server's
                                                // message, and a thrown error shows the generic
                                                // network warning.
                                                if (response.isSuccess()) {
                                                    remove(getItem(position));
                                                } else {
                                                    Toost.message(response.getMessage());
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Toost.networkWarning();
                                            }
                                        });
                                // The subscription is handed to mFragment rather than kept by the
                                // adapter. The dialog closes right away, before the request
                                // finishes.
                                mFragment.addSubscription(subscription);
                                dialog.dismiss();
                            }
                        }).show();
                        break;
                }
            }

        };
        holder.contentText.mContent.setOnClickListener(listener);
        holder.root.setOnClickListener(listener);
        // Both branches leave mDivide and mDelete gone. The delete listener is attached only when
        // the signed-in account equals mUser. Otherwise it is cleared, so a recycled holder
        // carries no handler from another bind.
        if (App.getAccountUser() != null && App.getAccountUser().equals(mUser)) {
            holder.mDelete.setOnClickListener(listener);
            holder.mDivide.setVisibility(View.GONE);
            holder.mDelete.setVisibility(View.GONE);
        } else {
            holder.mDivide.setVisibility(View.GONE);
            holder.mDelete.setVisibility(View.GONE);
            holder.mDelete.setOnClickListener(null);
        }
    }

    /**
     * Binds a topic row: banner size, a title with a type icon, time, city and counts, plus a tap
     * that opens the topic and a delete handler.
     */
    private void initTopic(TopicHolder topicHolder, int position) {
        // The banner is the display width less a margin on each side, and its height is 40% of
        // that. A 1080 px display with 48 px margins gives 984 by 393, since 393.6 is truncated by
        // the int cast.
        int width = (mWindowWidth - mMargins * 2);
        int height = (int) (width * 0.4f);
        ViewGroup.LayoutParams params = topicHolder.imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        topicHolder.imageView.setLayoutParams(params);
        SocialModel article = getItem(position).getModelData();
        topicHolder.mTxtActivityTitle.setText(article.getTitle());
        // Type 22 gets the information icon at the left of the title; 20, 21 and 23 get the
        // activity icon.
        if (article.getModelType() == 22) {
            topicHolder.mTxtActivityTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_community_information, 0, 0, 0);
        } else {
            topicHolder.mTxtActivityTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_community_activity, 0, 0, 0);
        }

        // The body view shows the title again, not the content. It is coloured with
        // R.color.textColor across its full length, then UiUtils.addStyle adds its own styling.
        topicHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        String text = article.getTitle();
        SpannableString spannableString = new SpannableString(text);
        SpanUtils.addStyle(spannableString, 0, text.length(), 0, mActivity.getResources().getColor(R.color.textColor));
        UiUtils.addStyle(mActivity, spannableString);
        topicHolder.contentText.setText(spannableString);
        topicHolder.time.setText(Formatter.formatDate(article.getCtime() * 1000L, "yyyy-MM-dd HH:mm").replace(mCurrentYear + "-", ""));
        // Unlike initPost, a city made only of spaces also hides the address, because the string
        // is trimmed before the comparison.
        if (article.getAppRelated().getCityStr() == null || article.getAppRelated().getCityStr().trim().equals(""))
            topicHolder.address.setVisibility(View.GONE);
        else {
            topicHolder.address.setText(article.getAppRelated().getCityStr());
            topicHolder.address.setVisibility(View.VISIBLE);
        }
        // Tapping the root or the text opens TopicDetailFragment with the model id under "id". It
        // is started from the activity, without a request code.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("id", article.getModelId());
                Activities.startActivity(mActivity, TopicDetailFragment.class, bundle);
            }
        };
        topicHolder.root.setOnClickListener(listener);
        topicHolder.contentText.setOnClickListener(listener);

        // Both branches hide the divider and the delete view, for the owner and for others alike.
        if (App.getAccountUser() != null && App.getAccountUser().equals(mUser)) {
            topicHolder.mDivide.setVisibility(View.GONE);
            topicHolder.mDelete.setVisibility(View.GONE);
        } else {
            topicHolder.mDivide.setVisibility(View.GONE);
            topicHolder.mDelete.setVisibility(View.GONE);
        }
        // The delete handler is attached on every bind, whoever the owner is. It deletes with type
        // 20 for every topic, whichever of 20 to 23 the model has, and removes the item on success
        // as initPost does.
        topicHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterDialog.create(mActivity, null, "请确认是否删除?", "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        Subscription subscription = Api.getCommunityApi().action(article.getModelId(), 20, SocialActionType.DELETE)
                                .subscribeOn(Schedulers.io())
                                .retry(ApiUtils.timeoutRetry())
                                .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                                .subscribe(new Action1<BaseModel>() {
                                    @Override
                                    public void call(BaseModel response) {
                                        if (response.isSuccess()) {
                                            remove(getItem(position));
                                        } else {
                                            Toost.message(response.getMessage());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Toost.networkWarning();
                                    }
                                });
                        mFragment.addSubscription(subscription);
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        // Counts are capped at "99+" exactly as in initPost.
        if (article.getAdorableStatus().adoredNumber > 99)
            topicHolder.mLikeCount.setText("99+");
        else
            topicHolder.mLikeCount.setText("" + article.getAdorableStatus().adoredNumber);
        if (article.getCommentInfo().commentNumber > 99)
            topicHolder.mCommentCount.setText("99+");
        else
            topicHolder.mCommentCount.setText("" + article.getCommentInfo().commentNumber);
    }

    /**
     * Binds a video row: the same text, time, city, counts and click handling as initPost, with
     * the first video in place of an image grid.
     */
    private void initVideo(VideoHolder holder, int position) {
        final SocialModel article = getItem(position).getModelData();
        TopicLinkParser parser = new TopicLinkParser(article.getContent());
        SpannableStringBuilder content = new SpannableStringBuilder(parser.parser());
        EmojiconHandler.addEmojis(mActivity, content, (int) holder.contentText.mContent.getTextSize(), 1, (int) holder.contentText.mContent.getTextSize());
        DynamicCommon.addLabelClickSpan(mActivity, content, parser);
        // Shares mCollapsedStatus, keyed by position, with the other expandable rows.
        holder.contentText.setText(content, mCollapsedStatus, position);
        holder.contentText.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpaned) {
                if (isExpaned) {
                    expandView.setText("收起");
                } else {
                    expandView.setText("查看全文");
                }
            }
        });

        holder.time.setText(Formatter.formatDate(article.getCtime() * 1000L, "yyyy-MM-dd HH:mm").replace(mCurrentYear + "-", ""));
        if (TextUtils.isEmpty(article.getAppRelated().getCityStr()))
            holder.address.setVisibility(View.GONE);
        else {
            holder.address.setText(article.getAppRelated().getCityStr());
            holder.address.setVisibility(View.VISIBLE);
        }
        if (article.getAdorableStatus().adoredNumber > 99)
            holder.mLikeCount.setText("99+");
        else
            holder.mLikeCount.setText("" + article.getAdorableStatus().adoredNumber);
        if (article.getCommentInfo().commentNumber > 99)
            holder.mCommentCount.setText("99+");
        else
            holder.mCommentCount.setText("" + article.getCommentInfo().commentNumber);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.content_text:
                    case R.id.root: {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", article);
                        Activities.startActivity(mFragment, PostDetailFragment.class,
                                bundle, UserDynamicFragment.REQUEST_CODE_DETAIL);
                        break;
                    }
                    case R.id.delete:
                        CenterDialog.create(mActivity, null, "请确认是否删除?", "取消", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        }, "确定", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                // Deletes with type 2, the same value article rows send.
                                Subscription subscription = Api.getCommunityApi().action(article.getModelId(), 2, SocialActionType.DELETE)
                                        .subscribeOn(Schedulers.io())
                                        .retry(ApiUtils.timeoutRetry())
                                        .observeOn(PausedHandlerScheduler.from(mFragment.getHandler()))
                                        .subscribe(new Action1<BaseModel>() {
                                            @Override
                                            public void call(BaseModel response) {
                                                if (response.isSuccess()) {
                                                    remove(getItem(position));
                                                } else {
                                                    Toost.message(response.getMessage());
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Toost.networkWarning();
                                            }
                                        });
                                mFragment.addSubscription(subscription);
                                dialog.dismiss();
                            }
                        }).show();
                        break;
                }
            }

        };
        holder.contentText.mContent.setOnClickListener(listener);
        holder.root.setOnClickListener(listener);
        // As in initPost, the delete listener stays only for the owner, and both views remain
        // gone.
        if (App.getAccountUser() != null && App.getAccountUser().equals(mUser)) {
            holder.mDelete.setOnClickListener(listener);
            holder.mDivide.setVisibility(View.GONE);
            holder.mDelete.setVisibility(View.GONE);
        } else {
            holder.mDivide.setVisibility(View.GONE);
            holder.mDelete.setVisibility(View.GONE);
            holder.mDelete.setOnClickListener(null);
        }
        // getItemViewType routes only items with a non-empty video list here, so index 0 exists.
        VideoUrl videoUrl = article.getVideos().get(0);
        // Only the first video is shown. The shared mVideoPlayerManager is passed so all video
        // rows use one manager.
        holder.mVideoView.initViewHolder(mFragment, mVideoPlayerManager, videoUrl);
    }

    /**
     * Expanded or collapsed state of every expandable text, keyed by adapter position. Article,
     * video, comment and question rows all write into it, which works because each position holds
     * one row.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    /**
     * Binds a spot comment. It shows the comment and score sections, hides the verify and question
     * parts of the shared layout, then fills text, score, time, photos, detail navigation and the
     * spot block.
     */
    private void initComment(CommentHolder h, SocialModel comment, int position) {
        // Visibility is set on every bind because the holder's layout also serves question and
        // verify rows, where these sections are switched the other way.
        h.mVerifyLayout.setVisibility(View.GONE);
        h.mQuestionContent.setVisibility(View.GONE);
        h.mCommentLayout.setVisibility(View.VISIBLE);
        h.mContent.setVisibility(View.VISIBLE);

        // Here label click spans are added before emoji spans, on a SpannableString built from the
        // parser's output.
        TopicLinkParser parser = new TopicLinkParser(comment.getContent());
        SpannableString string = new SpannableString(parser.parser());
        DynamicCommon.addLabelClickSpan(mFragment.getActivity(), string, parser);
        EmojiconHandler.addEmojis(mFragment.getActivity(), string, (int) h.mContent.mContent.getTextSize(), 1, (int) h.mContent.mContent.getTextSize());
        h.mContent.mContent.setMovementMethod(LinkMovementMethod.getInstance());

        h.mContent.setText(string, mCollapsedStatus, position);
        h.mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpaned) {
                if (isExpaned) {
                    expandView.setText("收起");
                } else {
                    expandView.setText("查看全文");
                }
            }
        });

        // Shows the score between a "score:" prefix and a points suffix: a score of 4 gives
        // "打分:4分".
        h.mCommentScore.setText("打分:" + comment.getScore() + "分");
        // Unlike the post rows, this pattern includes seconds; the current year is stripped.
        h.mTime.setText(Formatter.formatDate(comment.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss").replace(mCurrentYear + "-", ""));
        // setPicture hides the photo strip when the comment has no images.
        h.setPicture(h, comment);
        // Tapping the item opens SpotCommentDetailFragment with the whole model under "data".
        h.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", comment);
                Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle);
            }
        });

        Spot plug = comment.spot;
        // The spot block is filled only when the model carries a spot.
        if (plug != null) {
            comment.spot = plug;
            h.mPlugTypeImage.setImageBitmap(JsonConfig.getMarkerIcon(mFragment.getActivity(), plug));
            h.mRating.setRating(plug.getScore());
            h.mPlugName.setText(plug.getName());
            // The location needs the map, a non-null code and exactly six characters. The province
            // key keeps the first two characters and appends four zeros; the city key keeps four
            // and appends two. So 123456 looks up 120000 and 123400. If either entry is missing,
            // the text is empty.
            if (mMap != null && plug.getCityCode() != null && plug.getCityCode().length() == 6) {
                String cityCode = plug.getCityCode();
                String P = cityCode.substring(0, 2) + "0000";
                String C = cityCode.substring(0, 4) + "00";
                ConfigCityInfo province = mMap.get(P);
                ConfigCityInfo city = mMap.get(C);
                h.mLocation.setText(province != null && city != null ? province.getName() + " " + city.getName() : "");
            } else {
                h.mLocation.setText("");
            }
            h.mPlugType.setText(JsonConfig.getTypeName(plug));
            h.mOperatorType.setText(JsonConfig.getOperatorType(plug));
            h.mPlugState.setText(JsonConfig.getStatusText(plug));

            // A service code of 0 marks the spot as inner service.
            boolean isInnerService = false;
            if (plug.getServiceCode() == 0) {
                isInnerService = true;
            }

            // Inner service takes precedence and shows the inner-service icon even when the status
            // is -9999. Status -9999 alone shows the maintenance-named icon, and anything else
            // hides the icon.
            if (isInnerService || -9999 == plug.getStatus()) {
                h.mPlugStateIcon.setImageResource(isInnerService ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain);
                h.mPlugStateIcon.setVisibility(View.VISIBLE);
            } else {
                h.mPlugStateIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a question, showing only the expandable question text. Photos are hidden first and
     * shown again by setPicture only if images exist. This order matters because
     * QuestionHolder.setPicture returns without hiding anything on an empty list.
     */
    private void initAsk(QuestionHolder holder, SocialModel comment, int position) {
        holder.mCommentLayout.setVisibility(View.GONE);
        holder.mVerifyLayout.setVisibility(View.GONE);
        holder.mPhotosLayout.setVisibility(View.GONE);
        holder.mContent.setVisibility(View.GONE);
        holder.mQuestionContent.setVisibility(View.VISIBLE);

        // The first two characters are covered by the "ask" icon span
        String placeholder = "占位  ";
        // A null content is appended as the text "null" by StringBuilder.append.
        StringBuilder content = new StringBuilder(placeholder).append(comment.getContent());
        TopicLinkParser parser = new TopicLinkParser(content.toString());
        SpannableString string = new SpannableString(parser.parser());
        CenterImageSpan imageSpan = new CenterImageSpan(mFragment.getActivity(), R.drawable.ic_btn_ask, 1);
        // The image span covers indices 0 to 2 of the parsed text, which assumes the parser leaves
        // the two leading placeholder characters in place. The following spaces keep a gap before
        // the question.
        string.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        DynamicCommon.addLabelClickSpan(mActivity, string, parser);
        EmojiconHandler.addEmojis(mActivity, string, (int) holder.mQuestionContent.mContent.getTextSize(), 1, (int) holder.mQuestionContent.mContent.getTextSize());

        holder.mQuestionContent.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.mQuestionContent.setText(string, mCollapsedStatus, position);
        holder.mQuestionContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpaned) {
                if (isExpaned) {
                    expandView.setText("收起");
                } else {
                    expandView.setText("查看全文");
                }
            }
        });

        // Called after the photos were hidden above, so an empty image list leaves them hidden.
        holder.setPicture(holder, comment);
        // The time includes seconds, with the current year stripped.
        holder.mTime.setText(Formatter.formatDate(comment.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss").replace(mCurrentYear + "-", ""));
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", comment);
                Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle);
            }
        });

        // Same spot block as initComment: icon, rating, name, province and city from the
        // six-character code, then type, operator, status and the state icon.
        Spot plug = comment.spot;
        if (plug != null) {
            comment.spot = plug;
            holder.mPlugTypeImage.setImageBitmap(JsonConfig.getMarkerIcon(mFragment.getActivity(), plug));
            holder.mRating.setRating(plug.getScore());
            holder.mPlugName.setText(plug.getName());
            if (mMap != null && plug.getCityCode() != null && plug.getCityCode().length() == 6) {
                String cityCode = plug.getCityCode();
                String P = cityCode.substring(0, 2) + "0000";
                String C = cityCode.substring(0, 4) + "00";
                ConfigCityInfo province = mMap.get(P);
                ConfigCityInfo city = mMap.get(C);
                holder.mLocation.setText(province != null && city != null ? province.getName() + " " + city.getName() : "");
            } else {
                holder.mLocation.setText("");
            }
            holder.mPlugType.setText(JsonConfig.getTypeName(plug));
            holder.mOperatorType.setText(JsonConfig.getOperatorType(plug));
            holder.mPlugState.setText(JsonConfig.getStatusText(plug));

            boolean isInnerService = false;
            if (plug.getServiceCode() == 0) {
                isInnerService = true;
            }

            if (isInnerService || -9999 == plug.getStatus()) {
                holder.mPlugStateIcon.setImageResource(isInnerService ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain);
                holder.mPlugStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mPlugStateIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Binds a verification record, showing only the verify section and hiding the question,
     * comment, photo and body-text sections.
     */
    private void initVerify(VerifyHolder holder, SocialModel comment, int position) {
        holder.mQuestionContent.setVisibility(View.GONE);
        holder.mCommentLayout.setVisibility(View.GONE);
        holder.mPhotosLayout.setVisibility(View.GONE);
        holder.mContent.setVisibility(View.GONE);
        holder.mVerifyLayout.setVisibility(View.VISIBLE);

        // Result 1 reads "charging succeeded" with the view selected. Any other value, including
        // 0, reads "charging failed" and clears the selection.
        if (comment.getVerificationResult() == 1) {
            holder.mVerifyStatus.setText("充电成功");
            holder.mVerifyStatus.setSelected(true);
        } else {
            holder.mVerifyStatus.setText("充电失败");
            holder.mVerifyStatus.setSelected(false);
        }
        holder.mTime.setText(Formatter.formatDate(comment.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss").replace(mCurrentYear + "-", ""));
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", comment);
                Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle);
            }
        });
        // The verify name, the spot data and the location are filled only when a spot is present.
        Spot plug = comment.spot;
        if (plug != null) {
            comment.spot = plug;

            // The model's content becomes the verify name, with label click spans but no emoji
            // spans, and the movement method makes those spans clickable.
            TopicLinkParser parser = new TopicLinkParser(comment.getContent());
            SpannableString string = new SpannableString(parser.parser());
            DynamicCommon.addLabelClickSpan(mFragment.getActivity(), string, parser);
            holder.mVerifyName.setText(string);
            holder.mVerifyName.setMovementMethod(LinkMovementMethod.getInstance());

            holder.mRating.setRating(plug.getScore());
            holder.mPlugName.setText(plug.getName());
            // Same six-character city lookup as initComment.
            if (mMap != null && plug.getCityCode() != null && plug.getCityCode().length() == 6) {
                String cityCode = plug.getCityCode();
                String P = cityCode.substring(0, 2) + "0000";
                String C = cityCode.substring(0, 4) + "00";
                ConfigCityInfo province = mMap.get(P);
                ConfigCityInfo city = mMap.get(C);
                holder.mLocation.setText(province != null && city != null ? province.getName() + " " + city.getName() : "");
            } else {
                holder.mLocation.setText("");
            }
            holder.mPlugTypeImage.setImageBitmap(JsonConfig.getMarkerIcon(mFragment.getActivity(), plug));
            holder.mPlugType.setText(JsonConfig.getTypeName(plug));
            holder.mOperatorType.setText(JsonConfig.getOperatorType(plug));
            holder.mPlugState.setText(JsonConfig.getStatusText(plug));

            boolean isInnerService = false;
            if (plug.getServiceCode() == 0) {
                isInnerService = true;
            }

            // Same state-icon rule as initComment: inner service first, then status -9999.
            if (isInnerService || -9999 == plug.getStatus()) {
                holder.mPlugStateIcon.setImageResource(isInnerService ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain);
                holder.mPlugStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mPlugStateIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    /**
     * Returns 10dp for every row; only a position equal to getItemCount() gets 0.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == getItemCount() ? 0 : mDividerSize;
    }

    /**
     * Holder for article rows. Its fields stay null until ButterKnife.bind runs in the
     * constructor.
     */
    class ArticleHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content_text)
        ExpandableTextView contentText;
        @Bind(R.id.listview)
        GridView listview;
        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.delete_divide)
        View mDivide;
        @Bind(R.id.delete)
        View mDelete;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.location)
        TextView location;

        @Bind(R.id.like_count)
        TextView mLikeCount;
        @Bind(R.id.comment_count)
        TextView mCommentCount;

        ArticleHolder(View view, Context context, Fragment fragment) {
            super(view);
            ButterKnife.bind(this, view);
            // The grid gets its DynamicImageAdapter once, here; initPost then hands the grid to
            // DynamicCommon.setImageAdapter on each bind.
            listview.setAdapter(new DynamicImageAdapter(context, fragment));
            contentText.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Holder for topic rows. Here contentText is a plain TextView, unlike the expandable text in
     * article and video rows.
     */
    class TopicHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.post_image)
        ImageView imageView;
        @Bind(R.id.content_text)
        TextView contentText;
        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.delete_divide)
        View mDivide;
        @Bind(R.id.delete)
        View mDelete;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.location)
        TextView location;
        @Bind(R.id.title_layout)
        View mTitleLayout;
        @Bind(R.id.title)
        TextView mTxtActivityTitle;

        @Bind(R.id.like_count)
        TextView mLikeCount;
        @Bind(R.id.comment_count)
        TextView mCommentCount;

        TopicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Static, so it keeps no reference to the adapter; initVideo passes in the fragment and the
     * player manager instead.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content_text)
        ExpandableTextView contentText;
        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.delete_divide)
        View mDivide;
        @Bind(R.id.delete)
        View mDelete;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.location)
        TextView location;

        @Bind(R.id.like_count)
        TextView mLikeCount;
        @Bind(R.id.comment_count)
        TextView mCommentCount;

        @Bind(R.id.video_view)
        VideoView mVideoView;

        VideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for spot comments over item_comment. It is an inner class, not static, because
     * setPicture reads the adapter's mFragment.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.comment_score)
        TextView mCommentScore;

        @Bind(R.id.comment_layout)
        LinearLayout mCommentLayout;
        @Bind(R.id.verify_name)
        TextView mVerifyName;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;

        @Bind(R.id.question_content)
        ExpandableTextView mQuestionContent;
        @Bind(R.id.comment_title)
        ExpandableTextView mContent;
        @Bind(R.id.comment_photos)
        LinearLayout mPhotosLayout;

        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;
        @Bind(R.id.rating)
        RatingBar mRating;
        @Bind(R.id.plug_name)
        TextView mPlugName;
        @Bind(R.id.plug_type)
        TextView mPlugType;
        @Bind(R.id.operator_type)
        TextView mOperatorType;
        @Bind(R.id.plug_size)
        TextView mPlugSize;
        @Bind(R.id.plug_state)
        TextView mPlugState;
        @Bind(R.id.plug_parameter_layout)
        LinearLayout mPlugParameterLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;

        @Bind(R.id.date)
        TextView mTime;

        @Bind(R.id.location)
        TextView mLocation;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows at most three thumbnails. The last one shown carries the total count when more
         * than one is shown: 5 images give 3 thumbnails with the third labelled "5张", 2 images
         * label the second "2张", and 1 image gets no label. Null or empty images hide
         * mPhotosLayout and return.
         */
        private void setPicture(CommentHolder h, SocialModel comment) {
            List<ImageURL> images = comment.getImages();
            if (images == null || images.size() == 0) {
                h.mPhotosLayout.setVisibility(View.GONE);
                return;
            }

            int count = 3;
            // The URL list is built from every image so the photo viewer can page through all of
            // them, even though at most three thumbnails are shown. pos is the tapped thumbnail's
            // index in that list.
            List<String> list = new ArrayList<>();
            for (ImageURL image : images) {
                list.add(image.getImageUrl());
            }

            h.mPhotosLayout.setVisibility(View.VISIBLE);
            // Old thumbnails are removed first, because a recycled holder keeps the views from its
            // previous bind.
            h.mPhotosLayout.removeAllViews();
            if (images.size() > 3) {
                count = 3;
            } else {
                count = images.size();
            }

            for (int i = 0; i < count; i++) {
                final int pos = i;
                // Inflated with a null parent, so the inflater does not apply the layout
                // attributes on the thumbnail's root.
                View view = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_comment_image, null);
                // Glide.with(mFragment) ties the request to the fragment's lifecycle; the default
                // image shows until the load finishes.
                Glide.with(mFragment).load(images.get(i).getImageUrl()).placeholder(R.drawable.ic_default_image).centerCrop().into(((ImageView) view.findViewById(R.id.image)));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Actions.showPhoto(mFragment, list, pos);
                    }
                });
                if (i == count - 1 && count != 1) {
                    TextView iamgeNum = (TextView) view.findViewById(R.id.image_size);
                    iamgeNum.setVisibility(View.VISIBLE);
                    iamgeNum.setText(images.size() + "张");
                }
                h.mPhotosLayout.addView(view);
            }
        }
    }


    /**
     * Holder for verification rows over item_comment. It binds verify_status, which CommentHolder
     * does not.
     */
    class VerifyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.comment_score)
        TextView mCommentScore;

        @Bind(R.id.comment_layout)
        LinearLayout mCommentLayout;
        @Bind(R.id.verify_name)
        TextView mVerifyName;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.verify_status)
        TextView mVerifyStatus;

        @Bind(R.id.question_content)
        ExpandableTextView mQuestionContent;
        @Bind(R.id.comment_title)
        ExpandableTextView mContent;
        @Bind(R.id.comment_photos)
        LinearLayout mPhotosLayout;

        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;
        @Bind(R.id.rating)
        RatingBar mRating;
        @Bind(R.id.plug_name)
        TextView mPlugName;
        @Bind(R.id.plug_type)
        TextView mPlugType;
        @Bind(R.id.operator_type)
        TextView mOperatorType;
        @Bind(R.id.plug_size)
        TextView mPlugSize;
        @Bind(R.id.plug_state)
        TextView mPlugState;
        @Bind(R.id.plug_parameter_layout)
        LinearLayout mPlugParameterLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;

        @Bind(R.id.date)
        TextView mTime;

        @Bind(R.id.location)
        TextView mLocation;

        public VerifyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for question rows over item_comment; initAsk uses mQuestionContent and the spot
     * block.
     */
    class QuestionHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.comment_score)
        TextView mCommentScore;

        @Bind(R.id.comment_layout)
        LinearLayout mCommentLayout;
        @Bind(R.id.verify_name)
        TextView mVerifyName;
        @Bind(R.id.verify_status)
        TextView mVerifyStatus;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;

        @Bind(R.id.question_content)
        ExpandableTextView mQuestionContent;
        @Bind(R.id.comment_title)
        ExpandableTextView mContent;
        @Bind(R.id.comment_photos)
        LinearLayout mPhotosLayout;

        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;
        @Bind(R.id.rating)
        RatingBar mRating;
        @Bind(R.id.plug_name)
        TextView mPlugName;
        @Bind(R.id.plug_type)
        TextView mPlugType;
        @Bind(R.id.operator_type)
        TextView mOperatorType;
        @Bind(R.id.plug_size)
        TextView mPlugSize;
        @Bind(R.id.plug_state)
        TextView mPlugState;
        @Bind(R.id.plug_parameter_layout)
        LinearLayout mPlugParameterLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;

        @Bind(R.id.date)
        TextView mTime;

        @Bind(R.id.location)
        TextView mLocation;

        public QuestionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Same thumbnail strip as CommentHolder.setPicture, except that null or empty images
         * return without touching visibility, because initAsk hides the strip beforehand. With 4
         * images, 3 thumbnails appear and the third is labelled "4张".
         */
        private void setPicture(QuestionHolder h, SocialModel comment) {
            List<ImageURL> images = comment.getImages();
            if (images == null || images.size() == 0) {
                return;
            }

            int count = 3;
            List<String> list = new ArrayList<>();
            for (ImageURL image : images) {
                list.add(image.getImageUrl());
            }

            h.mPhotosLayout.setVisibility(View.VISIBLE);
            h.mPhotosLayout.removeAllViews();
            if (images.size() > 3) {
                count = 3;
            } else {
                count = images.size();
            }

            for (int i = 0; i < count; i++) {
                final int pos = i;
                View view = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_comment_image, null);
                Glide.with(mFragment).load(images.get(i).getImageUrl()).placeholder(R.drawable.ic_default_image).centerCrop().into(((ImageView) view.findViewById(R.id.image)));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Actions.showPhoto(mFragment, list, pos);
                    }
                });
                // The count label goes on the last thumbnail, and only when more than one
                // thumbnail is shown.
                if (i == count - 1 && count != 1) {
                    TextView iamgeNum = (TextView) view.findViewById(R.id.image_size);
                    iamgeNum.setVisibility(View.VISIBLE);
                    iamgeNum.setText(images.size() + "张");
                }
                h.mPhotosLayout.addView(view);
            }
        }
    }

    /**
     * Holder for the synthetic join-date row, which is always placed after the data rows.
     */
    class JoinHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.join_time)
        TextView joinTime;

        JoinHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
