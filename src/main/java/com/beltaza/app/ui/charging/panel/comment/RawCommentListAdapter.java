/*
 * Feeds a RecyclerView with the replies under one root post, either all of them or, while the root
 * is collapsed, a fixed four rows whose last is a tappable "more" row. The collapse flag lives in
 * the root model's app-related data, and getItemCount, getItemViewType and getItem all read it, so
 * setRootModel must run before the list is laid out. Each reply row puts clickable author names,
 * styled content and emoji into one TextView. A tap either starts a reply through the comment list
 * fragment or, for the signed-in user's own reply, opens a delete confirmation that updates both
 * the root model and this adapter.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.utils.text.URLSpan;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.SocialModelSummary;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;

import rx.functions.Action1;

class RawCommentListAdapter extends RecyclerArrayAdapter<SocialModel, RecyclerView.ViewHolder> {
    /**
     * View type codes: STUB_DATA for a reply row, STUB_MORE for the expand row that ends the
     * collapsed list.
     */
    private static final int STUB_DATA = 1;
    private static final int STUB_MORE = 2;
    private SocialModel mRootModel;

    RawCommentListAdapter(Activity activity) {
        super(activity, new ArrayList<SocialModel>());
    }

    /**
     * Value given through setPosition and passed unchanged to doReComment; it is not the adapter
     * row position.
     */
    private int mPosition;

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setRootModel(SocialModel rootModel) {
        mRootModel = rootModel;
        // Lists with fewer than 4 items start expanded, so collapsed mode, which reports 4 rows,
        // has real items behind its first three; the items should therefore be filled before this
        // call.
        mRootModel.getAppRelated().setExpand(mItems.size() < 4);
    }

    private CommentListFragment mCommentListFragment;

    void setCommentListFragment(CommentListFragment commentListFragment) {
        mCommentListFragment = commentListFragment;
    }

    /**
     * Screen Y of the top edge of the last touched reply text, recorded on ACTION_DOWN and handed
     * to doReComment.
     */
    private int mTouchY;

    public void setTouchY(int touchY) {
        mTouchY = touchY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two codes from getItemViewType reach here; any other type leaves the holder
        // null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case STUB_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_comment_item, parent, false));
                break;
            case STUB_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.item_comment_more, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case STUB_DATA:
                setData((DataHolder) holder, position);
                break;
            case STUB_MORE:
                // Tapping the more row sets the root to expanded and rebinds everything, so
                // getItemCount switches to the full list size.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRootModel.getAppRelated().setExpand(true);
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Collapsed with 10 items: getItemCount is 4, so positions 0 to 2 are replies and position
        // 3 is the more row.
        return (!mRootModel.getAppRelated().isExpand() && position == getItemCount() - 1) ? STUB_MORE : STUB_DATA;
    }

    private void setData(DataHolder holder, int position) {
        final SocialModel comment = getItem(position);
        // getItem returns null for the more row, and this guard skips binding in that case.
        if (comment != null) {
            final SocialModelSummary root = comment.getRootComment();
            if (root == null) {
                String name = comment.getAuthor().getNickname();
                // setText replaces any earlier text and the content is appended after it, so a
                // recycled holder keeps nothing from a previous reply.
                Spannable nameSpan = new SpannableStringBuilder(name + "：");
                SpanUtils.addStyle(nameSpan, 0, name.length(), new URLSpan() {
                    @Override
                    public void onClick(View widget) {
                        UserPageFragment.startUserFragment(mActivity, comment.getAuthor());
                    }
                });
                holder.rawCommentText.setText(nameSpan);
            } else {
                String name = comment.getAuthor().getNickname();
                String rootName = root.author.getNickname();
                // Sender, reply marker, then the replied-to author, so the second link starts
                // after the sender's name plus the marker.
                Spannable nameSpan = new SpannableStringBuilder(String.format("%s 回复 %s：", name, rootName));
                SpanUtils.addStyle(nameSpan, 0, name.length(), new URLSpan() {
                    @Override
                    public void onClick(View widget) {
                        UserPageFragment.startUserFragment(mActivity, comment.getAuthor());
                    }
                });
                // the reply marker between both names takes 4 characters
                SpanUtils.addStyle(nameSpan, name.length() + 4, name.length() + 4 + rootName.length(), new URLSpan() {
                    @Override
                    public void onClick(View widget) {
                        UserPageFragment.startUserFragment(mActivity, root.author);
                    }
                });
                holder.rawCommentText.setText(nameSpan);
            }

            final String content = comment.getContent();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            // Styles the whole content range first; UiUtils and the emoji handler then add their
            // spans, with emoji sized to the view's text size.
            SpanUtils.addStyle(spannableString, 0, content.length(), 0, 0xFF666666);
            UiUtils.addStyle(mActivity, spannableString);
            EmojiconHandler.addEmojis(mActivity, spannableString, (int) holder.rawCommentText.getTextSize(), 1, (int) holder.rawCommentText.getTextSize());
            holder.rawCommentText.append(spannableString);

            // LinkMovementMethod is what lets the URLSpan names receive clicks.
            holder.rawCommentText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.rawCommentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Dialogs.copy(mActivity, content);
                    return true;
                }
            });

            holder.rawCommentText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // rawY minus y gives the view's top on screen; returning false lets link
                        // and click handling still see the event.
                        mTouchY = (int) (motionEvent.getRawY() - motionEvent.getY());
                    }
                    return false;
                }
            });

            holder.rawCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AccountUser user = App.getAccountUser();
                    // Replies by other users start a reply; the user's own reply offers deletion
                    // instead.
                    if (!comment.getAuthor().getId().equals(user.getId())) {
                        mCommentListFragment.doReComment(comment, mPosition, mTouchY);
                    } else {
                        final BlockDialog dialog = BlockDialog.create(mActivity);
                        Dialogs.deleteCommentConfirm(mActivity, mCommentListFragment, comment.getModelId(), "您确定要删除该条回复么？", dialog, new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel response) {
                                if (response.isSuccess()) {
                                    // The root model's list and count are updated together with
                                    // the adapter items so both stay in step.
                                    mRootModel.getCommentInfo().commentList.remove(comment);
                                    mRootModel.getCommentInfo().commentNumber--;
                                    mItems.remove(comment);
                                    // Collapsed mode reports 4 rows and reads mItems up to index
                                    // 2; with 2 items left, position 2 would read past the end, so
                                    // expanding keeps indices in range.
                                    if (mItems.size() < 4) {
                                        mRootModel.getAppRelated().setExpand(true);
                                    }
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                    Toost.message("删除成功！");
                                } else {
                                    dialog.dismiss();
                                    Toost.message("删除失败！");
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.setClickable(true);
                                dialog.dismiss();
                                Toost.networkWarning();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public SocialModel getItem(int position) {
        // Uses the same collapsed test as getItemViewType: the more row has no backing item.
        return (!mRootModel.getAppRelated().isExpand() && position == getItemCount() - 1) ? null : mItems.get(position);
    }

    @Override
    public int getItemCount() {
        // Collapsed mode returns 4 regardless of how many items exist.
        return mRootModel.getAppRelated().isExpand() ? mItems.size() : 4;
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by ButterKnife.bind in the constructor through
         * RawCommentListAdapter$DataHolder$$ViewBinder.
         */
        @Bind(R.id.raw_comment_text)
        TextView rawCommentText;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the more row; its click listener is attached in onBindViewHolder.
     */
    static class MoreHolder extends RecyclerView.ViewHolder {
        public MoreHolder(View itemView) {
            super(itemView);
        }
    }
}
