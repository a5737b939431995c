/*
 * Lists point records for the points screen and falls back to one empty-state row when it has no
 * items. It also supplies the divider drawable, size and margins to the DrawableDivider that the
 * fragment builds with this adapter as both providers. Data rows show the description, the signed
 * value and the formatted time.
 */
package com.beltaza.app.ui.my.wallet;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.UserBonusRecord;
import com.beltaza.app.utils.Formatter;

import java.util.List;

public class MyScoreDetailAdapter extends RecyclerArrayAdapter<UserBonusRecord, RecyclerView.ViewHolder>
        implements DrawableDivider.DrawableProvider, FlexibleDivider.MarginProvider {

    private final int TYPE_DATA = 1;
    private final int TYPE_EMPTY = 3;

    private int mDividerSize = 1;
    private Drawable mDividerDrawable;
    public MyScoreDetailAdapter(@NonNull BaseFragment fragment, @NonNull List<UserBonusRecord> data) {
        super(fragment.getActivity(), data);
        mDividerDrawable =
                ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.divider, mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields TYPE_DATA or TYPE_EMPTY, so one of the two cases always sets
        // the holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_my_integral_detail, parent, false));
                break;
            case TYPE_EMPTY:
                holder = new EmptyHolder(mInflater.inflate(R.layout.empty_score_detail, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The empty-state row is static, so only data rows are bound.
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                setData((DataHolder) viewHolder, getItem(position));
                break;
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    /**
     * Positions 0 and getItemCount get a divider size of 0; every other position gets
     * mDividerSize, which is 1 px.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        //边界位置
        if (position == 0 || position == getItemCount()) {
            return 0;
        }
        return mDividerSize;
    }

    @Override
    public int getItemCount() {
        // Reports 1 when there are no items, so the empty-state row has a position to occupy.
        int size = mItems.size();
        if (size == 0) {
            size = 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on whether the list is empty, never on the position.
        if (mItems.size() == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public UserBonusRecord getItem(int position) {
        return super.getItem(position);
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView mName;

        @Bind(R.id.score)
        TextView mScore;

        @Bind(R.id.time)
        TextView mTime;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void setData(DataHolder holder, UserBonusRecord item) {
        holder.mName.setText(item.getActionDesc());
        // Positive values get a plus sign, while zero and negatives print as they are: 5 shows
        // "+5" and -3 shows "-3".
        if(item.getValue() >0){
            holder.mScore.setText("+" + item.getValue());
        }else{
            holder.mScore.setText(String.valueOf(item.getValue()));
        }
        // ctime is treated as seconds. Multiplying by the long 1000 makes the product a long, so
        // 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
        holder.mTime.setText(Formatter.formatDate(item.getCtime()*(long)1000, "yyyy-MM-dd HH:mm:ss"));
    }

    static class MoreHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.more)
        LinearLayout mMore;

        public MoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int dividerStartMargin(int position, RecyclerView parent) {
        // Each divider is inset 15dp at the start and not at all at the end.
        return AndroidUtils.dp2px(mActivity, 15);
    }

    @Override
    public int dividerEndMargin(int position, RecyclerView parent) {
        return 0;
    }
}
