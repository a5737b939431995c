/*
 * Turns a list of TimelineModel items into RecyclerView rows for the at-me screen, with an extra
 * "more" footer row at the end whenever mMore.canShow() is true. getItemCount, getItemViewType and
 * getItem all count that last position as the footer, so onBindViewHolder indexes mData only for
 * data rows. setData fills a row from the item's author, time, parsed content and comment and like
 * counts, and wires row clicks to the author's page and message clicks to chat. The adapter also
 * gives a divider decoration a fixed color drawable and a size that is zero at the list's edges.
 */
package com.beltaza.app.ui.my.message.center;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.LinkMovementMethod;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.ui.my.mainpage.DynamicCommon;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.Date;
import java.util.List;

public class AtMeAdapter extends BaseRecyclerAdapter<TimelineModel, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {

    /**
     * View type codes: TYPE_DATA for timeline rows and TYPE_MORE for the single footer row.
     */
    private final static int TYPE_DATA = 1;
    private final static int TYPE_MORE = TYPE_DATA + 1;
    /**
     * The list passed to the super constructor; onBindViewHolder reads data rows from it by
     * adapter position.
     */
    private List<TimelineModel> mData;
    private int mDividerSize;
    private Drawable mDividerDrawable;
    private AtMeFragment mFragment;

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.more)
        ImageView mMore;
        @Bind(R.id.message)
        ImageView mMessage;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.address)
        TextView mAddress;
        @Bind(R.id.comment)
        TextView mComment;
        @Bind(R.id.like)
        TextView mLike;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public AtMeAdapter(@NonNull AtMeFragment fragment, @NonNull List<TimelineModel> data,
            EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        mData = data;
        // 10 dp converted to pixels for the current screen density.
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10);
        // A color resource loaded as a drawable and used between all rows.
        mDividerDrawable = ResourcesCompat
                .getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two below; getItemViewType returns only
        // those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_at_me, parent, false));
                break;
            case TYPE_MORE:
                // The footer holder receives the adapter's mMore, the same object that decides
                // whether the footer exists.
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                setData(((DataHolder) holder), mData.get(position));
                break;
            case TYPE_MORE:
                // The footer is refreshed by the inherited updateStatus instead of being bound
                // from mData.
                updateStatus(holder);
                break;
        }

    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    /**
     * Gives no divider at position 0 or at position == getItemCount(), and 10 dp for every other
     * position. For example, with 5 items and a footer the count is 6, so positions 1 to 5 get a
     * divider.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        if (position == 0 || position == getItemCount()) {
            return 0;
        }
        return mDividerSize;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer; for example, 20 items give 21 while more can show and 20
        // otherwise.
        return super.getItemCount() + (mMore.canShow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last slot is the footer; with a count of 21, position 20 is TYPE_MORE and
        // positions 0 to 19 are TYPE_DATA.
        return mMore.canShow() && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    @Override
    public TimelineModel getItem(int position) {
        // Returns null at the footer position, so callers of getItem must handle null there.
        return mMore.canShow() && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    private void setData(final DataHolder holder, final TimelineModel item) {
        AccountUser author = item.getModelData().getAuthor();
        // If the author is null or has an empty nickname, the row is cleared and its listeners
        // are removed.
        if (author != null && !TextUtils.isEmpty(author.getNickname())) {
            // Loads the author's avatar center-cropped, showing the default head image until it
            // arrives.
            Glide.with(mActivity)
                    .load(author.getImage())
                    .placeholder(R.drawable.ic_head_default)
                    .bitmapTransform(new CenterCrop(mActivity))
                    .into(holder.mIcon);
            holder.mName.setText(author.getNickname());
            // ctime is multiplied by 1000L to turn it into milliseconds for Date. The long literal
            // keeps the product in long arithmetic; for example, 1500000000 becomes 1500000000000.
            holder.mDate.setText(Formatter.formatTime(new Date(item.getModelData().getCtime() * 1000L)));
            // Tapping anywhere on the row opens the author's user page.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPageFragment.startUserFragment(mFragment, item.getModelData().author);
                }
            });
            holder.mMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Actions.chat(mFragment, item.getModelData().author);
                }
            });
            // The parser turns the raw content into display text, and the spannable copy receives
            // label click spans and then emoji before it is set on the view.
            TopicLinkParser parser = new TopicLinkParser(item.getModelData().content);
            SpannableString builder = new SpannableString(parser.parser());

            DynamicCommon.addLabelClickSpan(mFragment.getActivity(), builder, parser);

            // Emoji are drawn at the content view's current text size so they match the
            // surrounding text.
            EmojiconHandler.addEmojis(mFragment.getActivity(), builder, (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
            holder.mContent.setText(builder);
            holder.mContent.setMovementMethod(LinkMovementMethod.getInstance());

            // Each count is written when its info is present; otherwise the layout's label is restored.
            if (item.getModelData() != null && item.getModelData().getCommentInfo() != null) {
                // The count is concatenated to a string because TextView.setText(int) would treat
                // a bare int as a string resource id.
                holder.mComment.setText("" + item.getModelData().getCommentInfo().commentNumber);
            } else {
                holder.mComment.setText("评论");
            }

            if (item.getModelData() != null && item.getModelData().getAdorableStatus() != null) {
                holder.mLike.setText("" + item.getModelData().getAdorableStatus().adoredNumber);
            } else {
                holder.mLike.setText("赞");
            }

            holder.mMore.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            }

            );
        } else {
            // Cancels any avatar load still pending for this recycled view, so an earlier author's
            // image cannot land on this row after it is cleared.
            Glide.clear(holder.mIcon);
            holder.mIcon.setImageResource(R.drawable.ic_head_default);
            holder.mName.setText("");
            holder.mDate.setText("");
            holder.mContent.setText("");
            holder.mComment.setText("评论");
            holder.mLike.setText("赞");
            // Removes the listeners so a recycled row no longer opens a previous author's page or
            // chat.
            holder.itemView.setOnClickListener(null);
            holder.mMessage.setOnClickListener(null);
        }
    }
}
