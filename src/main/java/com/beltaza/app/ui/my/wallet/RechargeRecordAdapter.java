/*
 * Shows a list of balance records in a RecyclerView and can add one extra load-more footer row at
 * the end. Whether the footer exists is decided each time by mMore.canShow(). When it returns
 * true, getItemCount adds one, getItemViewType marks the last position as TYPE_MORE, and getItem
 * returns null there, so all three calls must agree on the same answer. Data rows get an icon and
 * title from the payment channel, a date, an order number and a signed amount. The adapter also
 * supplies the divider drawable and the divider size to a DrawableDivider.
 */
package com.beltaza.app.ui.my.wallet;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.BalanceRecord;
import com.beltaza.app.utils.Formatter;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Function :   充值记录适配器
 */

class RechargeRecordAdapter extends BaseRecyclerAdapter<BalanceRecord, RecyclerView.ViewHolder>
        implements DrawableDivider.DrawableProvider {
    private static final int TYPE_DATA = 1;
    private static final int TYPE_MORE = 2;

    private BalanceDetailFragment mFragment;
    private Drawable mDividerDrawable;
    private int mDividerSize;

    /**
     * The fragment's activity is passed to the base adapter, so the fragment must already be
     * attached when the adapter is built. The divider size is a fixed 1.
     */
    RechargeRecordAdapter(@NonNull BalanceDetailFragment fragment, @NonNull List<BalanceRecord> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        mDividerSize = 1;

        // The drawable is loaded once with the activity's theme, and every divider position reuses
        // it.
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.divider, mActivity.getTheme());

    }

    /**
     * Returns null for any view type other than TYPE_DATA or TYPE_MORE. getItemViewType only ever
     * returns those two.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_recharge_record, parent, false));
                break;
            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                // Only the footer row gets this background. Data rows keep whatever background
                // their layout defines.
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

    /**
     * With the footer showing and 5 records, getItemCount is 6, so position 5 is TYPE_MORE and
     * positions 0 to 4 are TYPE_DATA.
     */
    @Override
    public int getItemViewType(int position) {
        //获取viewType
        boolean hasMore = mMore.canShow();
        if (hasMore && position == getItemCount() - 1)
            return TYPE_MORE;
        return TYPE_DATA;

    }

    /**
     * Does nothing if the holder or the record is null, so the footer's null item never reaches
     * here.
     */
    private void setData(DataHolder holder, BalanceRecord item) {
        if (holder != null && item != null) {
            // ctime is in seconds and Date expects milliseconds. For example, 1500000000 becomes
            // 1500000000000L, and the long literal keeps the product from overflowing int.
            holder.mTradeDate.setText(Formatter.formatDate(new Date(item.getCtime() * 1000L), "yyyy-MM-dd"));
            DecimalFormat df = new DecimalFormat("0.00");
            // A switch on a String throws NullPointerException if getChannel() returns null.
            // Channels that are not listed clear the icon and show a fixed label. For the three
            // listed channels, a non-empty subject replaces the default title.
            switch (item.getChannel()) {
                case "wx":
                    holder.mIcon.setImageResource(R.drawable.ic_pay_wechat);
                    holder.mRecordName.setText(TextUtils.isEmpty(item.getSubject()) ? "充电消费 - 微信支付" : item.getSubject());
                    break;
                case "alipay":
                    holder.mIcon.setImageResource(R.drawable.ic_pay_alipay);
                    holder.mRecordName.setText(TextUtils.isEmpty(item.getSubject()) ? "充电消费 - 支付宝手机支付" : item.getSubject());
                    break;
                case "upacp":
                    holder.mIcon.setImageResource(R.drawable.ic_pay_union);
                    holder.mRecordName.setText(TextUtils.isEmpty(item.getSubject()) ? "充电消费 - 银联支付" : item.getSubject());
                    break;
                default:
                    holder.mIcon.setImageDrawable(null);
                    holder.mRecordName.setText("普通充值");
                    break;
            }
            // With no transaction id, only the label prefix is shown. This also overwrites text
            // left over from a recycled row.
            if (TextUtils.isEmpty(item.getTransid())) {
                holder.mPayName.setText("订单编号：");
            } else {
                holder.mPayName.setText("订单编号：" + item.getTransid());
            }

            // 原始金额(分)为负时显示为支出，否则加上"+"号
            if (String.valueOf(item.getOriginalAmount()).substring(0, 1).equals("-")) {
                holder.mAmount.setText(df.format(item.getOriginalAmount() / 100f));
                holder.mAmount.setTextColor(mActivity.getResources().getColor(R.color.textColorSelected));
            } else {
                holder.mAmount.setText("+" + df.format(item.getOriginalAmount() / 100f));
                // Rows are recycled, so the original color saved in the holder is restored here.
                // Otherwise a row that once showed a negative amount would keep its highlight
                // color.
                holder.mAmount.setTextColor(holder.mDefaultAmountColor);
            }
        }
    }

    /**
     * Returns null for the footer position instead of reading past the end of the base data.
     */
    @Override
    public BalanceRecord getItem(int position) {
        boolean hasMore = mMore.canShow();
        if (hasMore && position == getItemCount() - 1)
            return null;
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // For example, 5 records with the footer showing give 6, and 5 without the footer give 5.
        return super.getItemCount() + (mMore.canShow() ? 1 : 0);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 and any position equal to getItemCount() get size 0. Every other position
        // gets mDividerSize.
        return position != 0 && position != getItemCount() ? mDividerSize : 0;
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.recordName)
        TextView mRecordName;
        @Bind(R.id.payName)
        TextView mPayName;
        @Bind(R.id.content_layout)
        LinearLayout mContentLayout;
        @Bind(R.id.trade_date)
        TextView mTradeDate;
        @Bind(R.id.amount)
        TextView mAmount;
        @Bind(R.id.status_layout)
        LinearLayout mStatusLayout;
        @Bind(R.id.item_center)
        RelativeLayout mItemCenter;
        /**
         * Read in the constructor after binding and before any setTextColor call, so it holds the
         * layout's own amount color.
         */
        ColorStateList mDefaultAmountColor;

        DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mDefaultAmountColor = mAmount.getTextColors();
        }
    }
}
