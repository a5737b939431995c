/*
 * Binds each comment row of a post detail list: avatar, name, badges, time, content with an
 * optional reply prefix and emoji, and the nested replies attached by the comment sort. One
 * adapter instance is the click, long-click and touch listener for every row, and it reads the
 * comment and its position back from view tags. Touch-down events record a screen Y coordinate in
 * mTouchY. The click that follows passes that value to OnCommentClickListener together with the
 * comment and its list position. Long presses open the copy dialog with the comment text.
 */
package com.beltaza.app.ui.common.postDetail;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.text.style.DynamicDrawableSpan;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.utils.text.URLSpan;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.charging.panel.comment.Dialogs;
import com.beltaza.app.ui.my.mainpage.DynamicCommon;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.utils.Formatter;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PostDetailAdapter extends BaseRecyclerViewAdapter<SocialModel> implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener {
    /**
     * Screen Y recorded by the latest touch-down, shared by all rows; a click reads whatever value
     * the touch just before it stored.
     */
    private int mTouchY = 0;

    /**
     * Supplies the Activity for dialogs, user pages and text styling, and is itself passed when an
     * avatar opens a user page.
     */
    private BaseFragment mFragment;

    public PostDetailAdapter(BaseFragment fragment, @NonNull List<SocialModel> data) {
        super(R.layout.item_comment_all, data);
        mFragment = fragment;
    }

    /**
     * May stay null; every click path checks it before calling.
     */
    private OnCommentClickListener mCommentClickListener;

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        mCommentClickListener = onCommentClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, SocialModel item) {
        // getLayoutPosition counts header views, so subtracting them gives the index into the data
        // list; with one header, the first comment gets 0.
        setData(holder, item, holder.getLayoutPosition() - getHeaderViewsCount());
    }

    public void setData(BaseViewHolder holder, final SocialModel comment, final int position) {
        final Activity activity = mFragment.getActivity();
        View commentView = holder.getView(R.id.comment_layout);
        // The comment and position ride on view tags keyed by resource ids, so the shared onClick
        // and onLongClick can recover them. Both the row and the content text use the key
        // R.id.content, which lets those handlers treat the two views alike.
        commentView.setTag(R.id.content, comment);
        commentView.setTag(R.id.position, position);
        commentView.setOnLongClickListener(this);
        commentView.setOnClickListener(this);
        commentView.setOnTouchListener(this);

        // 评论人头像
        ImageView header = (ImageView) holder.getView(R.id.icon);
        // The avatar stores the comment under its own id key, which onClick's icon case reads
        // back.
        header.setTag(R.id.icon, comment);
        Glide.with(mContext).load(comment.getAuthor().getImage()).
                placeholder(R.drawable.ic_head_default).bitmapTransform(new CropCircleTransformation(mContext)).
                into(header);
        header.setOnClickListener(this);
        // 评论人名字
        holder.setText(R.id.name, comment.getAuthor().getNickname());
        // 设置认证icon
        UserInfoView.setUserCertifyIcon(comment.getAuthor(), (ImageView) holder.getView(R.id.certified));
        // 车对应的信息
        UserInfoView.setUserCarIcon(comment.getAuthor(),
                (LinearLayout) holder.getView(R.id.user_brand_layout), activity);
        // 评论时间
        holder.setText(R.id.date, Formatter.formatTime(new Date(comment.getCtime() * 1000L)));
        // 评论内容
        TextView content = (TextView) holder.getView(R.id.content);
        content.setTag(R.id.content, comment);
        content.setTag(R.id.position, position);
        // Cleared first because the holder is recycled and the text is rebuilt below.
        content.setText("");
        content.setOnClickListener(this);
        content.setOnLongClickListener(this);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        AccountUser reAuthor = null;

        if (comment.getRawComment() != null) {
            reAuthor = comment.getRawComment().author;
        }

        // The reply prefix is added only when the comment answers someone else; a reply to oneself
        // shows the content alone.
        if (reAuthor != null && !reAuthor.getId().equals(comment.getAuthor().getId())) {
            builder.append("回复 ");
            SpannableString spannableString = new SpannableString(reAuthor.getNickname() + "：");
            final AccountUser finalReAuthor = reAuthor;
            // The nickname and the colon form one clickable span that opens that user's page.
            SpanUtils.addStyle(spannableString, 0, spannableString.length(), new URLSpan() {
                @Override
                public void onClick(View widget) {
                    UserPageFragment.startUserFragment(mFragment.getActivity(), finalReAuthor);
                }
            });
            builder.append(spannableString);
        }

        SpannableString spannableString = new SpannableString(comment.getContent());
        UiUtils.addStyle(mFragment.getActivity(), spannableString);
        // Emoji images are sized to the text size in pixels and aligned to the baseline.
        EmojiconHandler.addEmojis(mContext, spannableString, (int) content.getTextSize(), DynamicDrawableSpan.ALIGN_BASELINE,
                (int) content.getTextSize());
        builder.append(spannableString);
        content.setText(builder);
        // LinkMovementMethod lets the clickable spans receive taps; without it the nickname span
        // would not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // 子评论列表
        ViewGroup mRawCommentLayout = (ViewGroup) holder.getView(R.id.raw_comment_layout);

        // Null and empty child lists both hide the replies area.
        if (comment.getAppRelated().getChildComments() != null &&
                comment.getAppRelated().getChildComments().size() > 0) {
            // 有回复信息
            mRawCommentLayout.setVisibility(View.VISIBLE);
            // Clears reply views left by the previous comment bound to this recycled holder.
            mRawCommentLayout.removeAllViews();
            for (final SocialModel model : comment.getAppRelated().getChildComments()) {
                final TextView textView = (TextView) mLayoutInflater.inflate(R.layout.item_recomment,
                        mRawCommentLayout, false);
                DynamicCommon.setCommentContent(activity, model, textView);
                mRawCommentLayout.addView(textView);
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Dialogs.copy(activity, model.getContent());
                        return true;
                    }
                });
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            // rawY − y is the view's top on screen, and adding lineCount ×
                            // lineHeight estimates its bottom. Example: rawY 900, y 20 and three
                            // lines of 40 give 880 + 120 = 1000.
                            mTouchY = (int) (motionEvent.getRawY() - motionEvent.getY() + textView.getLineCount() * textView.getLineHeight());
                        }
                        // Returning false lets the click and long-click listeners still receive
                        // the event.
                        return false;
                    }
                });
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCommentClickListener != null) {
                            // For a nested reply the model is passed as both arguments, while a
                            // tap on the row itself passes null as the second.
                            mCommentClickListener.onClick(model, model, mTouchY, position, false);
                        }
                    }
                });
            }
        } else {
            // 无回复信息
            mRawCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar taps open the author's user page.
            case R.id.icon:
                SocialModel comment = (SocialModel) v.getTag(R.id.icon);
                UserPageFragment.startUserFragment(mFragment, comment.getAuthor());
                break;
            case R.id.content:
            case R.id.comment_layout:
                comment = (SocialModel) v.getTag(R.id.content);
                // setData sets the position tag next to the comment on both of these views, so
                // unboxing it here finds a value.
                int position = (Integer) v.getTag(R.id.position);
                if (mCommentClickListener != null && comment != null) {
                    mCommentClickListener.onClick(comment, null, mTouchY, position, false);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.content:
            case R.id.comment_layout:
                SocialModel comment = (SocialModel) v.getTag(R.id.content);
                if (comment != null) {
                    String content = comment.getContent();
                    Dialogs.copy(mFragment.getActivity(), content);
                }
                break;
        }
        // Always consumes the long press, so no click follows it on these views.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            // Uses the bottom of the row's visible area in screen coordinates.
            mTouchY = rect.bottom;
        }
        return false;
    }

    public interface OnCommentClickListener {
        /**
         * The adapter passes the tapped comment first. The second argument is the same model for a
         * nested reply and null for a row, and reply is false on every call made here.
         */
        void onClick(SocialModel rawComment, SocialModel comment, int touchY, int position, boolean reply);
    }
}
