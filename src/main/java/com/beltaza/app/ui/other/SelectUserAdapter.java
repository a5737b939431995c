/*
 * Feeds a RecyclerView with AccountUser rows and, when the load-more callback allows it, one extra
 * "more" row at the end. Counting, type lookup and item lookup all treat the last position as that
 * extra row only while mMore.canShow() is true, so all three must use the same check. setData
 * draws user rows, and a tap passes the row's user to the owning SelectUserFragment.
 */
package com.beltaza.app.ui.other;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.view.UserInfoView;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class SelectUserAdapter extends BaseRecyclerAdapter<AccountUser, RecyclerView.ViewHolder> {

    private static final int TYPE_DATA = 1;
    private static final int TYPE_MORE = 2;
    private final SelectUserFragment mFragment;

    public SelectUserAdapter(Activity activity, SelectUserFragment fragment, List<AccountUser> data, EndlessScrollListener.IMore more) {
        super(activity, data, more);
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns TYPE_DATA or TYPE_MORE, so one of the two branches always
        // sets the holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_user_select, viewGroup, false));
                break;
            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, viewGroup, false), mMore);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                setData((DataHolder) viewHolder, getItem(position), position);
                break;
            case TYPE_MORE:
                // The "more" row has no user to show; the inherited updateStatus refreshes it
                // instead.
                updateStatus(viewHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 5 users and canShow() true the count is 6; with canShow() false it stays
        // 5.
        int moreCount = mMore.canShow() ? 1 : 0;
        return super.getItemCount() + moreCount;
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasMore = mMore.canShow();
        // With that count of 6, position 5 is the "more" row and positions 0 to 4 are users.
        if (hasMore && position == getItemCount() - 1) {
            return TYPE_MORE;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public AccountUser getItem(int position) {
        boolean hasMore = mMore.canShow();
        if (hasMore && position == getItemCount() - 1) {
            // The "more" row has no backing user, so callers get null for that position.
            return null;
        } else {
            return super.getItem(position);
        }
    }

    /**
     * Holds the views of one user row; ButterKnife.bind fills the annotated fields from itemView,
     * so they are set once the constructor returns.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.user_item_id)
        LinearLayout mItemLayout;
        @Bind(R.id.title_layout)
        View titleLayout;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class PlaceHolder extends RecyclerView.ViewHolder {

        public PlaceHolder(View itemView) {
            super(itemView);
        }
    }

    private void setData(DataHolder holder, AccountUser item, final int position) {
        // Type -200 or -100 shows the section header above the row with a fixed title. Every other
        // type hides the header, so a recycled row never keeps a header from an earlier binding.
        switch (item.getType()) {
            case -200:
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.mItemLayout.setVisibility(View.VISIBLE);
                holder.title.setText("最近联系人");
                break;
            case -100:
                holder.mItemLayout.setVisibility(View.VISIBLE);
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.title.setText("我的关注");
                break;
            default:
                holder.titleLayout.setVisibility(View.GONE);
                break;
        }

        holder.mItemLayout.setVisibility(View.VISIBLE);
        // The avatar loads through Glide, shows the default head drawable until the image arrives
        // and is cropped to a circle.
        Glide.with(mActivity).load(item.getImage())
                .placeholder(R.drawable.ic_head_default)
                .bitmapTransform(new CropCircleTransformation(mActivity)).into(holder.mIcon);
        holder.mName.setText(item.getNickname());
        UserInfoView.setUserCertifyIcon(item, holder.mUserCertifyIcon);

        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem is called again at click time, using the position captured when the row
                // was bound.
                mFragment.onItemClick(getItem(position));
            }
        });
    }
}
