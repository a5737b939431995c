/*
 * Recycler adapter for bonus-point records that adds one "more" footer row after the data whenever
 * the more-loading callback says it can be shown. getItemCount, getItemViewType and getItem all
 * test the same canShow condition, so the footer is only ever the last position and never reaches
 * setData. The adapter also supplies the divider drawable, size and margins that the divider
 * decoration asks for at each position.
 */
package com.beltaza.app.ui.my.wallet;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.UserBonusRecord;
import com.beltaza.app.utils.Formatter;

import java.util.List;

public class MyIntegralDetailAdapter extends BaseRecyclerAdapter<UserBonusRecord, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider, FlexibleDivider.MarginProvider {

    private final int TYPE_DATA = 1;
    private final int TYPE_MORE = 2;
    private Drawable mDividerDrawable;
    private int mDividerSize = 1;

    public MyIntegralDetailAdapter(@NonNull BaseFragment fragment, @NonNull List<UserBonusRecord> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.divider, mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_my_integral_detail, parent, false));
                break;
            case TYPE_MORE:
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
                setData((DataHolder) holder, getItem(position));
                break;
            case TYPE_MORE:
                updateStatus(holder);
                break;
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == 0 || position == getItemCount()? 0 : mDividerSize;
    }

    @Override
    public int getItemCount() {
        // With 20 records and canShow true, the count is 21; the extra slot is the footer.
        int moreCount = mMore.canShow() ? 1 : 0;
        return super.getItemCount() + moreCount;
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasMore = mMore.canShow();
        // Continuing that example, position 20 is TYPE_MORE and positions 0 to 19 are data rows.
        return hasMore && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    @Override
    public UserBonusRecord getItem(int position) {
        boolean hasMore = mMore.canShow();
        // The footer has no record, so null is returned there instead of reading past the end of
        // the data list.
        return hasMore && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    private void setData(DataHolder holder, UserBonusRecord item) {
        holder.mName.setText(item.getActionDesc());
        // Positive values get an explicit plus sign: 5 shows "+5", -3 shows "-3" and 0 shows "0".
        if (item.getValue() > 0) {
            holder.mScore.setText("+"+item.getValue());
        } else {
            holder.mScore.setText(item.getValue()+"");
        }
        // ctime is multiplied by 1000L, which turns it into milliseconds using long arithmetic
        // before formatting.
        holder.mTime.setText(Formatter.formatDate(item.getCtime()*1000L,"yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public int dividerStartMargin(int position,RecyclerView parent) {
        // Dividers start 15dp in from the leading edge and run to the end.
        return AndroidUtils.dp2px(mActivity.getApplicationContext(),15);
    }

    @Override
    public int dividerEndMargin(int position,RecyclerView parent) {
        return 0;
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.score)
        TextView mScore;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.time)
        TextView mTime;

        public DataHolder(View view) {
            super(view);
            // Fills the three text views from the row layout through its Butter Knife binder.
            ButterKnife.bind(this, view);
        }
    }
}
