/*
 * Shows charging operators as a single-select list. Each row shows the operator's name and its
 * selected flag. A click clears every item's flag, sets the clicked item's flag and redraws the
 * whole list. The selection is stored in the ChargingOperator objects themselves, so callers read
 * the choice back from those objects.
 */
package com.beltaza.app.ui.route;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.ChargingOperator;

import java.util.List;

public class CardOperatorAdapter extends RecyclerArrayAdapter<ChargingOperator, CardOperatorAdapter.OperatorViewHolder> implements View.OnClickListener {
    private BaseFragment mFragment;

    public CardOperatorAdapter(BaseFragment fragment, @NonNull List<ChargingOperator> data) {
        super(fragment.getActivity(), data);
        mFragment = fragment;
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OperatorViewHolder(mInflater.inflate(R.layout.item_card_operator1, parent, false));
    }

    @Override
    public void onBindViewHolder(OperatorViewHolder holder, int position) {
        ChargingOperator operator = getItem(position);
        holder.mCardOperator.setText(operator.getOperatorDetail().getName());
        holder.mCardOperator.setSelected(operator.isSelected());
        // The tag carries the operator, so the one listener shared by every row (the adapter
        // itself) knows which item was tapped without a position lookup.
        holder.mCardOperator.setTag(operator);
        holder.mCardOperator.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clearing all flags first keeps at most one item selected. For example, tapping B while A
        // is selected leaves only B set.
        for (ChargingOperator operator : mItems) {
            operator.setSelected(false);
        }
        ((ChargingOperator) v.getTag()).setSelected(true);
        // The whole list is refreshed because the previously selected row could be at any
        // position.
        notifyDataSetChanged();
    }

    static class OperatorViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.card_operator)
        TextView mCardOperator;

        OperatorViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
