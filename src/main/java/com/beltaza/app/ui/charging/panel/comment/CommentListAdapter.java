/*
 * Shows a spot's comments in a RecyclerView, where each top-level comment can be followed inline
 * by its folded other comments. Whenever the adapter reports a full data change, the base item
 * list is flattened into mRealCommentList. getItemCount, getItem and the divider callbacks all
 * index into that flattened list. An empty base list gives a single empty-state row, and one extra
 * more row is added at the end when paging can continue. setData fills a DataHolder per row,
 * switches its sections by comment type, and wires the clicks for details, user pages, replies and
 * like or unlike requests. Toggling a comment's other-comments flag calls notifyDataSetChanged,
 * which reruns the flattening so the folded rows appear or disappear.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.LinkMovementMethod;
import com.obvezo.view.NoScrollerGridView;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.SocialModelType;
import com.beltaza.app.ui.my.mainpage.DynamicCommon;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.view.AdorableView;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The adapter is also the margin and drawable provider for the list's flexible divider, so divider
 * sizes and insets follow the same flattened positions as the rows.
 */
class CommentListAdapter extends BaseRecyclerAdapter<SocialModel, RecyclerView.ViewHolder> implements FlexibleDivider.MarginProvider, DrawableDivider.DrawableProvider {

    /**
     * View types returned by getItemViewType; the values only need to be distinct from each other.
     */
    private static final int STUB_DATA = 2;
    private static final int STUB_EMPTY = 1;
    private static final int STUB_MORE = 3;
    /**
     * A nickname longer than this many characters is cut to this length and followed by an
     * ellipsis.
     */
    private static final int MAX_LENGTH_OF_NAME = 12;

    /**
     * 8dp converted to pixels at construction. It is used as both the start and the end inset of
     * dividers at folded other-comment positions.
     */
    private final int mDividerMargin;
    /**
     * Flattened indices of top-level comments, rebuilt together with the other two tables in
     * updateData.
     */
    private final List<Integer> mCommentPositions;
    private final Drawable mOtherCommentDivider;
    private CommentListFragment mCommentListFragment;
    private Spot mSpot;
    /**
     * Flattened rows: each entry of mItems, followed by its other comments when they are shown.
     * Every position-based lookup reads this list, not mItems.
     */
    private final List<SocialModel> mRealCommentList = new ArrayList<>();
    /**
     * Flattened indices that hold folded other comments. The divider callbacks check membership
     * here to draw a thinner, inset line.
     */
    private final HashSet<Integer> mOtherCommentPositions = new HashSet<>();
    /**
     * Expand state of each row's content, kept across binds and keyed by flattened position.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
    /**
     * Screen Y offset recorded on the latest ACTION_DOWN from a content view, a row or a reply
     * button. It is read when a reply starts and when nested comments are bound. All rows share
     * it, so it holds whichever of those presses came last.
     */
    private int mTouchY;

    /**
     * The constructor does not flatten the data itself. Flattening happens through the observer
     * registered below, which handles only onChanged, so only notifyDataSetChanged rebuilds the
     * tables. Item-range calls such as notifyItemChanged leave them unchanged.
     */
    CommentListAdapter(CommentListFragment fragment, List<SocialModel> data, Spot spot) {
        super(fragment.getActivity(), data, fragment);
        mDividerMargin = AndroidUtils.dp2px(fragment.getActivity(), 8f);
        mCommentPositions = new ArrayList<>();
        mOtherCommentDivider = fragment.getResources().getDrawable(R.drawable.divider);
        mCommentListFragment = fragment;
        mSpot = spot;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateData();
            }
        });
    }

    /**
     * Clears all three tables first, so reruns do not duplicate rows. Example: item A with two
     * other comments shown, then item B, gives rows [A, a1, a2, B], comment positions [0, 3] and
     * other-comment positions {1, 2}. If A's show flag is off, a1 and a2 are left out entirely.
     */
    private void updateData() {
        mRealCommentList.clear();
        mCommentPositions.clear();
        mOtherCommentPositions.clear();
        for (SocialModel comment : mItems) {
            mRealCommentList.add(comment);
            mCommentPositions.add(mRealCommentList.size() - 1);
            if (comment.getAppRelated().isShow()) {
                for (SocialModel otherComment : comment.getAppRelated().getOtherComments()) {
                    mRealCommentList.add(otherComment);
                    mOtherCommentPositions.add(mRealCommentList.size() - 1);
                }
            }
        }
    }

    /**
     * Returns null for any view type other than the three stubs.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case STUB_EMPTY:
                // RecyclerView.ViewHolder is abstract, so the empty-state row needs an anonymous
                // subclass even though it has nothing to hold.
                holder = new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_comment_list_empty,
                        parent, false)) {
                };
                break;
            case STUB_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_comment_list,
                        parent, false), mActivity);
                break;
            case STUB_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more,
                        parent, false), mMore);
                break;
        }
        return holder;
    }

    /**
     * The empty row has no data to bind, so only data rows and the more row are handled here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case STUB_DATA:
                setData((DataHolder) holder, position);
                break;
            case STUB_MORE:
                updateStatus(holder);
                break;
        }
    }

    /**
     * The empty check uses the base item count, while the more-row check uses this adapter's
     * flattened count. Example: four flattened rows plus a more row that can show give a count of
     * five, so position 4 is STUB_MORE and positions 0 to 3 are data rows.
     */
    @Override
    public int getItemViewType(int position) {
        final int itemViewType;
        if (super.getItemCount() == 0) {
            itemViewType = STUB_EMPTY;
        } else if (mMore.canShow() && getItemCount() - 1 == position) {
            itemViewType = STUB_MORE;
        } else {
            itemViewType = STUB_DATA;
        }
        return itemViewType;
    }

    /**
     * Reads the flattened list, so a position can yield a folded other comment instead of an entry
     * of mItems. Empty and more rows yield null.
     */
    @Override
    public SocialModel getItem(int position) {
        SocialModel model = null;
        switch (getItemViewType(position)) {
            case STUB_DATA:
                model = mRealCommentList.get(position);
                break;
        }
        return model;
    }

    /**
     * An empty base list yields exactly one row, the empty-state one. Otherwise the count is the
     * flattened rows plus one when the more row can show.
     */
    @Override
    public int getItemCount() {
        int count;
        if (super.getItemCount() == 0) {
            count = 1;
        } else {
            count = mRealCommentList.size() + (mMore.canShow() ? 1 : 0);
        }
        return count;
    }

    /**
     * Every divider uses the same drawable; only its size and insets change with position.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mOtherCommentDivider;
    }

    /**
     * Position 0 gets no divider. A folded other comment gets 2 and any other row gets 26 (24 plus
     * 2), so top-level comments are spaced further apart than the folded ones under them.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        int size;
        if (position == 0 || position == getItemCount()) {
            size = 0;
        } else if (mOtherCommentPositions.contains(position)) {
            size = 2;
        } else {
            size = 24 + 2;
        }
        return size;
    }

    /**
     * Folded other-comment rows get the dp-based inset on this side, so their divider is shorter
     * than the full-width divider between top-level comments.
     */
    @Override
    public int dividerStartMargin(int position, RecyclerView parent) {
        int margin;
        if (mOtherCommentPositions.contains(position)) {
            margin = mDividerMargin;
        } else {
            margin = 0;
        }
        return margin;
    }

    /**
     * Matches dividerStartMargin, so the inset is the same on both sides.
     */
    @Override
    public int dividerEndMargin(int position, RecyclerView parent) {
        int margin;
        if (mOtherCommentPositions.contains(position)) {
            margin = mDividerMargin;
        } else {
            margin = 0;
        }
        return margin;
    }

    /**
     * Binds one flattened row. The listeners created here capture the comment and position of this
     * bind, and rebinding the holder replaces each of them.
     */
    private void setData(final DataHolder holder, final int position) {
        final SocialModel comment = getItem(position);

        /**
         * 用户点击整个item让其跳转到评论详情
         */
        holder.mBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", comment);
                // Attaches the current spot to the comment object before the detail screen opens
                // with the detail request code.
                comment.spot = mSpot;
                Activities.startActivity(mCommentListFragment, SpotCommentDetailFragment.class, bundle, CommentListFragment.REQUEST_CODE_DETAIL);
            }
        });
        /**
         * 用户点击头像、昵称或签名时，直接跳转到主页
         */
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startUserFragment(mActivity, comment.getAuthor());
            }
        });
        holder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startUserFragment(mActivity, comment.getAuthor());
            }
        });
        holder.mSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startUserFragment(mActivity, comment.getAuthor());
            }
        });
        holder.mSignature.setText(Formatter.formatTime(new Date(comment.getCtime() * 1000L)));
        holder.mTime.setText(Formatter.formatTime(new Date(comment.getCtime() * 1000L)));
        // The content is parsed for topic links. Click spans are then added for the labels the
        // parser found, and emoji images are sized to the content text size, before the text is
        // set.
        TopicLinkParser mParser = new TopicLinkParser(comment.content);
        SpannableStringBuilder spannable = new SpannableStringBuilder(mParser.parser());
        DynamicCommon.addLabelClickSpan(mActivity, spannable, mParser);
        EmojiconHandler.addEmojis(mActivity, spannable,
                (int) holder.mContent.mContent.getTextSize(), 1,
                (int) holder.mContent.mContent.getTextSize());
        // The shared expand-state array is passed on each bind, so a row keeps its expand state
        // when it is bound again.
        holder.mContent.setText(spannable, mCollapsedStatus, position);
        holder.mContent.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView button, boolean isExpanded) {
                if (isExpanded) button.setText("收起");
                else button.setText("查看全文");

            }
        });
        // A positive other-comment index marks a folded comment: it shows the time and the index
        // tip, hides the header, and keeps the brand layout's space by making it INVISIBLE. An
        // index of 0 or less marks a top-level comment, which shows the signature, header, brand
        // icons and avatar.
        if (comment.getAppRelated().getOtherCommentIndex() > 0) {
            holder.mTime.setVisibility(View.VISIBLE);
            holder.mSignature.setVisibility(View.GONE);
            holder.mHeaderLayout.setVisibility(View.GONE);
            holder.mUserBrandLayout.setVisibility(View.INVISIBLE);
            holder.mOtherCommentTips.setVisibility(View.VISIBLE);
            holder.mLabelComment.setVisibility(View.VISIBLE);
            holder.mLabelVerify.setVisibility(View.VISIBLE);
            String tempName = comment.getAuthor().getNickname();
            // Example: a 15-character nickname becomes its first 12 characters plus "..."; a
            // nickname of 12 characters or fewer stays as it is.
            if (!TextUtils.isEmpty(tempName) && tempName.length() > MAX_LENGTH_OF_NAME) {
                tempName = tempName.substring(0, MAX_LENGTH_OF_NAME) + "...";
            }
            holder.mName.setText(tempName);
        } else {
            holder.mTime.setVisibility(View.GONE);
            holder.mSignature.setVisibility(View.VISIBLE);
            holder.mHeaderLayout.setVisibility(View.VISIBLE);
            holder.mUserBrandLayout.setVisibility(View.VISIBLE);
            holder.mOtherCommentTips.setVisibility(View.GONE);
            holder.mLabelComment.setVisibility(View.VISIBLE);
            holder.mLabelVerify.setVisibility(View.VISIBLE);
            if (comment.getAuthor() != null) {
                UserInfoView.setUserCarIcon(comment.getAuthor().getUserFlag(), holder.mUserBrandLayout, mActivity);
            }
            AccountUser model = comment.getAuthor();
            String tempName;
            // A missing author gives an empty name and sends no avatar request.
            if (model != null) {
                tempName = model.getNickname();
            } else {
                tempName = "";
            }
            if (!TextUtils.isEmpty(tempName) && tempName.length() > MAX_LENGTH_OF_NAME) {
                tempName = tempName.substring(0, MAX_LENGTH_OF_NAME) + "...";
            }
            holder.mName.setText(tempName);
            if (model != null) {
                // The avatar is cropped to a circle, and the default head image shows until it
                // loads.
                Glide.with(mCommentListFragment)
                        .load(model.getImage())
                        .bitmapTransform(new CropCircleTransformation(mCommentListFragment.getActivity()))
                        .placeholder(R.drawable.ic_head_default).into(holder.mIcon);
            }
        }
        // Every branch below sets typeName, and it is used again later in the other-comments
        // toggle text.
        String typeName;
        //显示提问
        switch (comment.getModelType()) {
            case SocialModelType.CHARGING_POINT_ASK:
                typeName = "提问";
                // Example: other-comment index 3 gives "的第3次提问".
                holder.mOtherCommentTips.setText(String.format(Locale.CHINA, "的第%d次%s", comment.getAppRelated().getOtherCommentIndex(), typeName));
                holder.mScoreLayout.setVisibility(View.GONE);
                holder.mContent.setVisibility(View.GONE);
                holder.mAskLayout.setVisibility(View.VISIBLE);
                holder.mVerifyLayout.setVisibility(View.GONE);
                // The ask icon span set on range 0 to 2 covers the two leading placeholder
                // characters, and the two spaces separate the icon from the text. The span is
                // applied to the parser's output, so this relies on the parser keeping those
                // leading characters at the same offsets.
                Spannable ask = new SpannableStringBuilder("占位  " + comment.getContent());
                TopicLinkParser askParser = new TopicLinkParser(ask.toString());
                SpannableStringBuilder askSpannable = new SpannableStringBuilder(askParser.parser());
                CenterImageSpan span = new CenterImageSpan(mActivity, R.drawable.ic_btn_ask, 1);
                askSpannable.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                DynamicCommon.addLabelClickSpan(mActivity, askSpannable, askParser);
                EmojiconHandler.addEmojis(mActivity, askSpannable,
                        (int) holder.mAskText.mContent.getTextSize(), 1,
                        (int) holder.mAskText.mContent.getTextSize());
                holder.mAskText.setText(askSpannable);
                holder.mAskText.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                holder.mAskText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, TextView button, boolean isExpanded) {
                        if (isExpanded) button.setText("收起");
                        else button.setText("查看全文");

                    }
                });
                break;
            //显示验证
            case SocialModelType.CHARGING_POINT_VERIFY:
                typeName = "验证";
                holder.mOtherCommentTips.setText(String.format(Locale.CHINA, "的第%d次%s", comment.getAppRelated().getOtherCommentIndex(), typeName));
                holder.mScoreLayout.setVisibility(View.GONE);
                holder.mContent.setVisibility(View.GONE);
                holder.mAskLayout.setVisibility(View.GONE);
                holder.mVerifyLayout.setVisibility(View.VISIBLE);
                // The verification text gets a result tag: "[充电成功]" when getVerificationResult()
                // is 1, and "[充电失败]" for any other value.
                TopicLinkParser mVerifyParser = new TopicLinkParser
                        (String.format("%s %s"
                                , comment.getContent()
                                , comment.getVerificationResult() == 1 ? "[充电成功]" : "[充电失败]"));
                SpannableStringBuilder verfySpannable = new SpannableStringBuilder(mVerifyParser.parser());
                DynamicCommon.addLabelClickSpan(mActivity, verfySpannable, mVerifyParser);
                holder.mVerifyText.setText(verfySpannable);
                holder.mVerifyText.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            // Covers scored comments and any other type: the score section and the main content
            // show, while the ask and verify sections are hidden.
            default:
                typeName = "点评";
                holder.mOtherCommentTips.setText(String.format(Locale.CHINA, "的第%d次%s", comment.getAppRelated().getOtherCommentIndex(), typeName));
                holder.mScoreLayout.setVisibility(View.VISIBLE);
                holder.mContent.setVisibility(View.VISIBLE);
                holder.mAskLayout.setVisibility(View.GONE);
                holder.mVerifyLayout.setVisibility(View.GONE);
                break;
        }
        // Only CHARGING_POINT_SCORE comments copy their text on long press and consume the event.
        // For other types, returning false lets the press go on to normal handling.
        holder.mContent.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean result;
                switch (comment.getModelType()) {
                    case SocialModelType.CHARGING_POINT_SCORE:
                        Dialogs.copy(mActivity, comment.content);
                        result = true;
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        });
        // getRawY minus getY is the screen Y of the touched view's top edge. The listener returns
        // false so the touch still reaches click handling.
        holder.mContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = (int) (event.getRawY() - event.getY());
                }
                return false;
            }
        });
        setLikeClick(holder, position);
        setLikeDataImage(holder, comment);
        setRawComments(holder, comment, position);
        if (comment.getCommentInfo().commentNumber > 0 || comment.getAdorableStatus().adoredNumber > 0) {
            holder.mAdorableCommentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mAdorableCommentLayout.setVisibility(View.GONE);
        }
        // For a touch on the row itself, the stored offset is moved down by the content view's
        // height.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = (int) (event.getRawY() - event.getY() + holder.mContent.getHeight());
                }
                return false;
            }
        });
        holder.mReplyComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = (int) (event.getRawY() - event.getY());
                }
                return false;
            }
        });
        // Passes mTouchY as it is at click time; the touch listener just above sets it when this
        // button is pressed.
        holder.mReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentListFragment.doReComment(comment, position, mTouchY);
            }
        });

        /*点评图片*/
        List<ImageURL> list = comment.getImages();
        // A new picture adapter is created on each bind that has images; a row without images only
        // hides the grid.
        if (null != list && list.size() > 0) {
            holder.mContentPictureList.setVisibility(View.VISIBLE);
            holder.mContentPictureAdapter = new ContentPictureAdapter(mActivity, mCommentListFragment, list);
            holder.mContentPictureList.setAdapter(holder.mContentPictureAdapter);
        } else {
            holder.mContentPictureList.setVisibility(View.GONE);
        }
        // Example: a scored comment with four hidden other comments reads "查看其余 4 条点评", with the
        // number in a colored font tag. Once they are shown, "查看" becomes "隐藏" and the arrow
        // points up.
        if (comment.getAppRelated().getOtherComments() != null && comment.getAppRelated().getOtherComments().size() > 0) {
            holder.mOtherComment.setText(Html.fromHtml(String.format(Locale.CHINA, "%s其余 <font color='%d'>%d</font> 条%s",
                    comment.getAppRelated().isShow() ? "隐藏" : "查看",
                    0x576B95,
                    comment.getAppRelated().getOtherComments().size(),
                    typeName)));
            holder.mOtherCommentImage.setImageResource(comment.getAppRelated().isShow() ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
            holder.mOtherComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the show flag and calls notifyDataSetChanged, which runs updateData
                    // through the observer. The folded rows are inserted or removed, and every
                    // later position shifts.
                    comment.getAppRelated().setShow(!comment.getAppRelated().isShow());
                    notifyDataSetChanged();
                }
            });
            holder.mOtherCommentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mOtherCommentLayout.setVisibility(View.GONE);
        }
        //显示打分
        if (comment.getScore() != -1f && comment.getScore() != 0f) {
            holder.mScoreCountText.setVisibility(View.VISIBLE);
            //无小数显示整数
            holder.mScoreCountText.setText(((int) comment.getScore()) + "分");
            holder.mRatedBar.setVisibility(View.VISIBLE);
            holder.mRatedBar.setRating(comment.getScore());
        } else {
            holder.mScoreCountText.setVisibility(View.VISIBLE);
            holder.mScoreCountText.setText("暂无打分");
            holder.mRatedBar.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the nested reply list when the comment has no replies. Otherwise it hands the list to
     * CommentUtils with the current mTouchY and this row's position.
     */
    private void setRawComments(DataHolder holder, SocialModel comment, int position) {
        if (comment.getCommentInfo().commentNumber == 0) {
            holder.mRawCommentRecyclerView.setVisibility(View.GONE);
        } else {
            holder.mRawCommentRecyclerView.setVisibility(View.VISIBLE);
            CommentUtils.setRawComments(mCommentListFragment, holder.mRawCommentRecyclerView, comment, mTouchY, position);
        }
    }

    /**
     * A null adorable status or a zero count hides the avatar strip; otherwise the view is filled
     * from the comment.
     */
    private void setLikeDataImage(DataHolder holder, SocialModel data) {
        if (data.getAdorableStatus() == null || data.getAdorableStatus().adoredNumber == 0) {
            holder.mAdorableView.setVisibility(View.GONE);
        } else {
            holder.mAdorableView.initViewData(mCommentListFragment, data);
        }
    }

    /**
     * A user who is not logged in is sent to login, and no request is made. The request runs on
     * the io scheduler, and its result is delivered through the fragment's handler. On success,
     * the local count, flag and user list change, and only this row is redrawn, so the flattened
     * list is not rebuilt. A failed response shows the server's message; an error shows a network
     * warning.
     */
    private void setLikeClick(DataHolder holder, final int position) {
        final SocialModel data = getItem(position);
        holder.mLikePlug.setSelected(data.adorableStatus.adored);
        holder.mLikePlug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!App.isLogin()) {
                    /** 未登录先登录 */
                    Actions.login(mCommentListFragment);
                } else {
                    /** 用户点赞 */
                    Subscription s;
                    // The adored flag at click time chooses between LIKE and UNLIKE.
                    if (!data.getAdorableStatus().adored) {
                        s = Api
                                .getCommunityApi()
                                .action(data.getModelId(), data.getModelType(), SocialActionType.LIKE)
                                .subscribeOn(Schedulers.io())
                                .observeOn(PausedHandlerScheduler.from(mCommentListFragment.getHandler()))
                                .subscribe(new Action1<CommunityApi.ActionResult>() {
                                    @Override
                                    public void call(CommunityApi.ActionResult actionResult) {
                                        if (actionResult.isSuccess()) {
                                            data.getAdorableStatus().adoredNumber += 1;
                                            data.getAdorableStatus().adored = true;
                                            data.getAdorableStatus().adoredUserList.add(App.getAccountUser());
                                            notifyItemChanged(position);
                                        } else {
                                            Toost.message(actionResult.getMessage());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Toost.networkWarning();
                                    }
                                });
                    }
                    /** 取消点赞 */
                    else {
                        s = Api
                                .getCommunityApi()
                                .action(data.getModelId(), data.getModelType(), SocialActionType.UNLIKE)
                                .subscribeOn(Schedulers.io())
                                .observeOn(PausedHandlerScheduler.from(mCommentListFragment.getHandler()))
                                .subscribe(new Action1<CommunityApi.ActionResult>() {
                                    @Override
                                    public void call(CommunityApi.ActionResult actionResult) {
                                        if (actionResult.isSuccess()) {
                                            data.getAdorableStatus().adoredNumber -= 1;
                                            data.getAdorableStatus().adored = false;
                                            data.getAdorableStatus().adoredUserList.remove(App.getAccountUser());
                                            notifyItemChanged(position);
                                        } else {
                                            Toost.message(actionResult.getMessage());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Toost.networkWarning();
                                    }
                                });
                    }
                    // The subscription from either branch is handed to the fragment through
                    // addSubscription.
                    mCommentListFragment.addSubscription(s);
                }
            }
        });
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.certified)
        ImageView mCertified;
        @Bind(R.id.signature)
        TextView mSignature;
        @Bind(R.id.body)
        View mBody;
        @Bind(R.id.raw_comment_recyclerview)
        RecyclerView mRawCommentRecyclerView;
        @Bind(R.id.reply_comment)
        TextView mReplyComment;
        @Bind(R.id.content)
        ExpandableTextView mContent;
        @Bind(R.id.time1)
        TextView mTime;
        @Bind(R.id.like_plug)
        TextView mLikePlug;
        @Bind(R.id.adorable_layout)
        AdorableView mAdorableView;
        @Bind(R.id.adorable_comment_layout)
        View mAdorableCommentLayout;
        @Bind(R.id.content_picture_list)
        NoScrollerGridView mContentPictureList;
        @Bind(R.id.other_comment)
        TextView mOtherComment;
        @Bind(R.id.other_comment_layout)
        View mOtherCommentLayout;
        @Bind(R.id.user_brand_layout)
        LinearLayout mUserBrandLayout;
        @Bind(R.id.index_of_other_comment)
        TextView mOtherCommentTips;
        @Bind(R.id.user_info_layout)
        View mUserInfoLayout;
        @Bind(R.id.score_layout)
        View mScoreLayout;
        @Bind(R.id.ask_layout)
        View mAskLayout;
        @Bind(R.id.score_count_text)
        TextView mScoreCountText;
        @Bind(R.id.rated_bar)
        RatingBar mRatedBar;
        @Bind(R.id.ask_text)
        ExpandableTextView mAskText;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.verify_text)
        TextView mVerifyText;
        @Bind(R.id.label_comment)
        View mLabelComment;
        @Bind(R.id.label_verify)
        View mLabelVerify;
        @Bind(R.id.other_comment_image)
        ImageView mOtherCommentImage;
        @Bind(R.id.header_layout)
        View mHeaderLayout;

        /**
         * Replaced on each bind that has images, and left unchanged when the grid is hidden.
         */
        ContentPictureAdapter mContentPictureAdapter;

        /**
         * Binding must run first, because the nested list is configured right after it through its
         * bound field. The nested list gets a vertical layout manager and a RawCommentListAdapter
         * once per holder, not once per bind.
         */
        DataHolder(View itemView, Activity activity) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mRawCommentRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            mRawCommentRecyclerView.setAdapter(new RawCommentListAdapter(activity));
        }

    }
}
