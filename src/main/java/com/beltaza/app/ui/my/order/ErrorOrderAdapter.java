/*
 * RecyclerView adapter that lists orders with settlement problems and can add one trailing "more"
 * footer row. The footer is present whenever mMore.canShow() is true. getItemCount,
 * getItemViewType and getItem all treat the last position as that footer in the same way, so they
 * must stay consistent. Each data row shows time, spot name and type, plus a fixed status text,
 * and a tap opens the order detail screen. The adapter also supplies divider drawables and sizes
 * for DrawableDivider.
 */
package com.beltaza.app.ui.my.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.Order;
import com.beltaza.app.bean.OrderSpot;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonConfig;

import java.util.List;

class ErrorOrderAdapter extends BaseRecyclerAdapter<Order, RecyclerView.ViewHolder>
        implements DrawableDivider.DrawableProvider {

    /**
     * View types: a data row, or the load-more footer.
     */
    private final static int TYPE_DATA = 0x01;
    private final static int TYPE_MORE = 0x02;
    private ErrorOrderFragment mFragment;
    private int mDividerSize;
    private Drawable mDividerDrawable;

    ErrorOrderAdapter(@NonNull ErrorOrderFragment fragment, @NonNull List<Order> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        // Divider height of 10dp, converted to pixels once.
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10);
        // A color resource loaded as a drawable and used for every divider.
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_DATA:
                viewHolder = new Holder(mInflater.inflate(R.layout.item_error_and_finish_order, viewGroup, false));
                break;
            case TYPE_MORE:
                // The footer receives mMore so it can trigger loading the next page.
                viewHolder = new MoreHolder(mInflater.inflate(R.layout.listview_more, viewGroup, false), mMore);
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                setData((Holder) viewHolder, getItem(position));
                break;
            case TYPE_MORE:
                updateStatus(viewHolder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 orders and canShow() true, the count is 21 and position 20 is the footer.
        final boolean addMore = mMore.canShow();
        return addMore && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    private void setData(Holder holder, final Order order) {
        // ctime is in seconds and is multiplied by 1000 to give milliseconds for formatting.
        holder.time.setText(Formatter.formatDate(order.getCtime() * 1000L, "yyyy-MM-dd HH:mm"));
        OrderSpot orderSpot = order.getOrderSpot();
        holder.plugName.setText(orderSpot.getName());
        holder.plugType.setText(String.format("%s充电点", JsonConfig.getTypeName(orderSpot.getSpotType())));

        // Amount and comment are hidden, and status always reads as charging ended, whatever the
        // order's own status is.
        holder.amount.setVisibility(View.GONE);
        holder.status.setText("已结束充电");
        holder.status.setTextColor(mFragment.getResources().getColor(R.color.textColorSelected));
        holder.status.setTextSize(15);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen gets both the order id and the whole serialized order.
                bundle.putString("orderId", order.getOrderId());
                bundle.putSerializable(Order.class.getSimpleName(), order);
                Activities.startActivity(mFragment, OrderDetailFragment.class, bundle);
            }
        });

        holder.comment.setVisibility(View.GONE);
    }

    @Override
    public Order getItem(int position) {
        final boolean addMore = mMore.canShow();
        if (addMore && position == getItemCount() - 1) {
            // The footer position has no order, so it returns null.
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // Adds one extra row for the footer when it can show.
        int shouOther = mMore.canShow() ? 1 : 0;
        return super.getItemCount() + shouOther;
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return i == getItemCount() ? 0 : mDividerSize;
    }

    static class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.plug_name)
        TextView plugName;
        @Bind(R.id.plug_type)
        TextView plugType;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.amount)
        TextView amount;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.comment)
        TextView comment;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
