/*
 * Feeds the completed-order RecyclerView. Each Order becomes a row showing spot name, spot type,
 * time and status, and when the load-more controller says it can show, one footer row is added
 * after the data. getItemCount, getItemViewType and getItem all treat the last position as the
 * footer, so the three must change together. Orders with status 2000 also show the amount and a
 * comment button, and tapping any row opens the order detail screen. The adapter also gives
 * DrawableDivider its divider drawable and size.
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
import com.beltaza.app.order.OrderUtils;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonConfig;

import java.text.DecimalFormat;
import java.util.List;

class FinishOrderAdapter extends BaseRecyclerAdapter<Order, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {

    private static final int TYPE_DATA = 1;
    private static final int TYPE_MORE = 2;

    /**
     * Owning fragment, used to start the detail and comment screens and to read colors.
     */
    private FinishOrderFragment mFragment;
    private int mDividerSize;
    private Drawable mDividerDrawable;

    FinishOrderAdapter(@NonNull FinishOrderFragment fragment, @NonNull List<Order> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        // Divider thickness is 10 dp converted to pixels for the current screen density.
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10);
        // A color resource is loaded as a drawable, so each divider is painted as a solid bgH1
        // band.
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new Holder(mInflater.inflate(R.layout.item_error_and_finish_order, parent, false));
                break;
            case TYPE_MORE:
                // The footer holder gets mMore, the same load-more controller whose canShow
                // decides whether this row exists at all.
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
                // getItem does not return null here, because the footer position is routed to the
                // other case.
                setData((Holder) holder, getItem(position));
                break;
            case TYPE_MORE:
                updateStatus(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 20 orders with canShow true give 21 items, and only position 20 is the footer.
        // With canShow false every position is data.
        return mMore.canShow() && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    private void setData(Holder holder, final Order order) {
        holder.plugName.setText(order.getOrderSpot().getName());
        holder.plugType.setText(String.format("%s充电点",JsonConfig.getTypeName(order.getOrderSpot().getSpotType())));
        // Creation time is multiplied by 1000L, which turns seconds into milliseconds in long
        // arithmetic before formatting.
        holder.time.setText(Formatter.formatDate(order.getCtime() * 1000L, "yyyy-MM-dd HH:mm"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", order.getOrderId());
                bundle.putSerializable(Order.class.getSimpleName(), order); // 将订单传递出去
                Activities.startActivity(mFragment, OrderDetailFragment.class, bundle);
            }
        });
        // Both branches set the status color, size and text and the amount and comment visibility,
        // because holders are reused. Leaving any of them out would carry the previous row's look
        // into this one.
        if(2000 != order.getStatus()){
            holder.status.setTextColor(mFragment.getResources().getColor(R.color.textColorSelected));
            holder.status.setTextSize(15);
            holder.amount.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);
            holder.status.setText(OrderUtils.getStatusDescByCode(order.getStatus()));
        }else{
            holder.status.setTextColor(mFragment.getResources().getColor(R.color.textColor));
            holder.status.setTextSize(15);
            holder.amount.setVisibility(View.VISIBLE);
            holder.comment.setVisibility(View.VISIBLE);
            String amountDesc = "";
            holder.amount.setText(String.format("%s￥%s",
                    amountDesc,
                    new DecimalFormat("0.00").format(order.getOriginalAmount() / 100.0f)));
            holder.status.setText("已支付");
            if (order.getIsCommented() == 1) {
                holder.comment.setSelected(false);
                holder.comment.setText("点评已提交");
                // Clearing the background and listener matters on a reused row that earlier showed
                // the clickable comment button.
                holder.comment.setBackgroundDrawable(null);
                holder.comment.setOnClickListener(null);
            } else {
                holder.comment.setSelected(true);
                holder.comment.setText("发表点评");
                holder.comment.setBackgroundResource(R.drawable.bg_border_corners3_white_gray_clickable);
                holder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Order.class.getSimpleName(), order);
                        // REQUEST_CODE_REGISTER is the code FinishOrderFragment.onActivityResult
                        // checks before it reloads the list after a comment.
                        Activities.startActivity(mFragment, OrderPostCommentFragment.class, bundle,
                                FinishOrderFragment.REQUEST_CODE_REGISTER);
                    }
                });
            }
        }

    }

    @Override
    public Order getItem(int position) {
        // Returns null for the footer position, so no read goes past the end of the order list.
        return mMore.canShow() && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (mMore.canShow() ? 1 : 0);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == getItemCount() ? 0 : mDividerSize;
    }

    /**
     * Row views for one order, bound by id from item_error_and_finish_order when the holder is
     * constructed.
     */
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

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
