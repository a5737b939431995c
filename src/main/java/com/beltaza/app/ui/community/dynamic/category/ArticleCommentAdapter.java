/*
 * Binds timeline comments into rows and handles their gestures. Each row's text is built from
 * spans: the author's nickname, then " 回复 " and the replied-to author's nickname when that author
 * differs, then " : " and the content with style and emoji spans. A failed post gets a red prefix
 * with an icon and plain grey names. Posting and successful comments get names that open the
 * user's page when tapped. The touch listener stores a screen Y in mTouchY, and the click listener
 * reads it into the callback; Android sends touch events before it fires a click. A long press
 * copies the content.
 */
package com.beltaza.app.ui.community.dynamic.category;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.text.style.DynamicDrawableSpan;

import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.post.PostStatus;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.utils.text.URLSpan;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.charging.panel.comment.CenterImageSpan;
import com.beltaza.app.ui.charging.panel.comment.Dialogs;
import com.beltaza.app.ui.community.callback.OnCommentCallBack;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.utils.Actions;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.List;

public class ArticleCommentAdapter extends BaseRecyclerViewAdapter<SocialModel> {


    private Activity mActivity;
    private ICommentClickListener mListener;
    /**
     * Shared by every row, so it holds the value from the most recently touched row.
     */
    private int mTouchY;

    public ArticleCommentAdapter(Activity activity, @NonNull List<SocialModel> data) {
        super(R.layout.item_dynamic_comment, data);
        mActivity = activity;
    }

    public void setCommentClickListener(ICommentClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SocialModel comment) {
        final TextView contentView = (TextView) holder.getView(R.id.content);
        contentView.setMaxLines(100);
        // 长按
        contentView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Dialogs.copy(mActivity, comment.content);
                return true;
            }
        });
        // Touch的Y
        contentView.setOnTouchListener(new View.OnTouchListener() {

            // Whatever the ACTION_UP branch computes, each event ends with mTouchY set to the
            // bottom edge of the view's visible rectangle in screen coordinates. Returning false
            // lets click and long-click handling go on.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (contentView.getLineCount() > 1) {
                        mTouchY = (int) (event.getRawY() - event.getY() + contentView.getLineHeight() * (contentView.getLineCount() - 1));
                    } else {
                        mTouchY = (int) (event.getRawY() - event.getY());
                    }
                }

                Rect rect = new Rect();
                contentView.getGlobalVisibleRect(rect);
                mTouchY = rect.bottom;
                return false;
            }
        });
        // 点击
        contentView.setOnClickListener(new View.OnClickListener() {

            // Users who are not logged in go to the login screen instead. For logged-in users,
            // setCommentClickListener must have been called first, because mListener is used
            // without a null check.
            @Override
            public void onClick(View v) {
                if (!App.isLogin()) {
                    Actions.login(mActivity, -1);
                } else {
                    OnCommentCallBack callBack = new OnCommentCallBack();
                    callBack.type = 3;
                    callBack.model = null;
                    callBack.comment = comment;
                    callBack.touchY = mTouchY;
                    callBack.modelPos = 0;
                    // The layout position counts header rows, so it is shifted into the data
                    // index. For example, position 3 with one header gives comment index 2.
                    callBack.commentPos = holder.getLayoutPosition() - getHeaderViewsCount();
                    mListener.onCommentClick(callBack);
                }
            }
        });
        // 设置内容
        if (comment.getAppRelated().getPostStatus() == PostStatus.FAIL) {
            setErrorCommentContent(mActivity, comment, contentView);
        } else if (comment.getAppRelated().getPostStatus() == PostStatus.POSTING) {
            setCommentContent(mActivity, comment, contentView);
        } else if (comment.getAppRelated().getPostStatus() == PostStatus.SUCCESS) {
            setCommentContent(mActivity, comment, contentView);
        }
    }

    /**
     * Builds the failed-post rendering, in which names are plain grey text with no click target.
     */
    private static void setErrorCommentContent(final Activity activity, SocialModel commentData, final TextView txtView) {
        final AccountUser author = commentData.author;
        if (author != null) {
            CenterImageSpan newsImage = new CenterImageSpan(activity, R.drawable.ic_community_newest_news, 1);
            ForegroundColorSpan errorStyle = new ForegroundColorSpan(0xFFF6324A);
            // The first two characters of this prefix are covered by the icon span, and the whole
            // prefix is coloured red.
            String error = "占位 发送失败  ";
            Spannable errorSpan = new SpannableString(error);
            SpanUtils.addStyle(errorSpan, 0, errorSpan.length(), errorStyle);
            errorSpan.setSpan(newsImage, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txtView.setText(errorSpan);

            String nickname = author.getNickname();
            ForegroundColorSpan author_flag = new ForegroundColorSpan(0xFFC0C7CF);
            // A null nickname becomes an empty string with a zero-length span, so later appends
            // still work.
            Spannable commentAuthor = new SpannableStringBuilder(nickname == null ? "" : nickname);

            SpanUtils.addStyle(commentAuthor, 0, nickname == null ? 0 : nickname.length(), author_flag);
            txtView.append(commentAuthor);
            if (commentData.rawComment != null) {
                AccountUser rawCommentAuthor = commentData.rawComment.author;
                // The reply label appears only when the two authors are not equal; replying to
                // yourself shows just your own name.
                if (!author.equals(rawCommentAuthor)) {
                    txtView.append(" 回复 ");
                    nickname = rawCommentAuthor.getNickname();
                    Spannable rawCommentAuthorSpan = new SpannableString(nickname == null ? "" : nickname);
                    SpanUtils.addStyle(rawCommentAuthorSpan, 0, nickname == null ? 0 : nickname.length(), author_flag);
                    txtView.append(rawCommentAuthorSpan);
                }
            }

            txtView.append(" : ");
            Spannable comment = new SpannableString(commentData.content);
            UiUtils.addStyle(activity, comment);
            SpanUtils.addStyle(comment, null);
            // Emojis are drawn at the text's pixel size and aligned to the baseline, so they line
            // up with the surrounding text.
            EmojiconHandler.addEmojis(activity, comment, (int) txtView.getTextSize(), DynamicDrawableSpan.ALIGN_BASELINE, (int) txtView.getTextSize());
            txtView.append(comment);
            // LinkMovementMethod makes the TextView pass taps on to any clickable spans in the
            // text.
            txtView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Same layout as the failed rendering, but without the red prefix. Each name is a URLSpan
     * subclass that opens that user's page when tapped. The authors are captured as final locals
     * so the span callbacks can reach them.
     */
    private static void setCommentContent(final Activity activity, SocialModel commentData, final TextView txtView) {
        final AccountUser author = commentData.author;
        if (author != null) {
            String nickname = author.getNickname();
            Spannable commentAuthor = new SpannableStringBuilder(nickname == null ? "" : nickname);
            SpanUtils.addStyle(commentAuthor, 0, nickname == null ? 0 : nickname.length(), new URLSpan() {

                @Override
                public void onClick(View widget) {
                    UserPageFragment.startUserFragment(activity, author);
                }
            });
            // setText replaces the recycled row's old text. Every later part is appended after it.
            txtView.setText(commentAuthor);

            if (commentData.rawComment != null) {
                final AccountUser rawCommentAuthor = commentData.rawComment.author;
                if (!author.equals(rawCommentAuthor)) {
                    txtView.append(" 回复 ");
                    nickname = rawCommentAuthor.getNickname();
                    Spannable rawCommentAuthorSpan = new SpannableString(nickname == null ? "" : nickname);
                    SpanUtils.addStyle(rawCommentAuthorSpan, 0, nickname == null ? 0 : nickname.length(), new URLSpan() {

                        @Override
                        public void onClick(View widget) {
                            UserPageFragment.startUserFragment(activity, rawCommentAuthor);
                        }
                    });
                    txtView.append(rawCommentAuthorSpan);
                }
            }

            txtView.append(" : ");
            Spannable comment = new SpannableString(commentData.content);
            UiUtils.addStyle(activity, comment);
            EmojiconHandler.addEmojis(activity, comment, (int) txtView.getTextSize(), DynamicDrawableSpan.ALIGN_BASELINE, (int) txtView.getTextSize());
            txtView.append(comment);
            // Without this movement method the URLSpan names would show but would not respond to
            // taps.
            txtView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Receives the callback a logged-in comment tap builds, which carries the comment, its data
     * index and the stored screen Y.
     */
    public interface ICommentClickListener {

        void onCommentClick(OnCommentCallBack callBack);
    }
}
