/*
 * Renders each MarginRecord as one row of the deposit detail list. It also acts as the
 * DrawableProvider for a DrawableDivider, so the same adapter decides both row content and the
 * line drawn between rows. The record list is passed in by the fragment and owned there.
 */
package com.beltaza.app.ui.my.deposit;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;

import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.MarginRecord;
import com.beltaza.app.utils.Formatter;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

class DepositDetailAdapter extends BaseRecyclerViewAdapter<MarginRecord> implements DrawableDivider.DrawableProvider {

    private int mDividerSize;
    private Drawable mDividerDrawable;
    private DepositDetailFragment mFragment;

    DepositDetailAdapter(@NonNull DepositDetailFragment fragment, @NonNull List<MarginRecord> data) {
        super(R.layout.item_deposit_detail, data);
        mFragment = fragment;
        mDividerSize = 1;
        // The divider drawable is resolved through the fragment's activity, so the fragment must
        // already be attached when the adapter is built.
        mDividerDrawable = ResourcesCompat.getDrawable(mFragment.getActivity().getResources(), R.drawable.divider, mFragment.getActivity().getTheme());
    }

    @Override
    protected void convert(BaseViewHolder helper, MarginRecord item) {
        // ctime is in seconds; multiplying by 1000L makes it a long in milliseconds for Date,
        // avoiding int overflow (1,700,000,000 × 1000 would not fit in an int).
        helper.setText(R.id.trade_date, Formatter.formatDate(new Date(item.getCtime() * 1000L), "yyyy-MM-dd HH:mm"));
        DecimalFormat df = new DecimalFormat("0.00");
        String flag;
        // Only flag 2 is shown as an outgoing amount; every other flag value gets a plus sign.
        if (item.getFlag() == 2) {
            flag = "-";
        } else {
            flag = "+";
        }
        helper.setText(R.id.recordName, item.getSubject());
        helper.setText(R.id.payName, item.getChannelDesc());
        if (item.getStatus() == 0) {
            // value is in cents: 12345 becomes 123.45f and prints as "+¥123.45" when the flag is
            // not 2.
            helper.setText(R.id.amount, flag + "¥" + df.format(item.getValue() / 100f));
        } else if (item.getStatus() == 1) {
            // Statuses 1 and 2 show a refund-in-progress or refund-failed label in place of the
            // amount.
            helper.setText(R.id.amount, "退款中");
        } else if (item.getStatus() == 2) {
            helper.setText(R.id.amount, "退款失败");
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Row 0 gets a zero-height divider so no line sits above the first item; every later row
        // gets a 1-pixel line.
        return position == 0 ? 0 : mDividerSize;
    }
}
