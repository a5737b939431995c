/*
 * Lists charging operators as selectable text items, with at most one of them marked selected at a
 * time. onBindViewHolder copies each operator's name and selected flag into the row's TextView and
 * stores the operator itself as the view's tag. The adapter is the click listener for every row.
 * On a tap, onClick reads the operator back from the tag, moves the selection to it, tells the
 * owning PanelFragment through selectOperator, and rebinds all rows.
 */
package com.beltaza.app.ui.charging.panel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.ChargingOperator;

import java.util.List;

public class CardOperatorAdapter extends RecyclerArrayAdapter<ChargingOperator, CardOperatorAdapter.OperatorViewHolder> implements View.OnClickListener {

    /**
     * The owning PanelFragment; its activity also supplies the context passed to super.
     */
    private PanelFragment mFragment;

    public CardOperatorAdapter(PanelFragment fragment, @NonNull List<ChargingOperator> items) {
        super(fragment.getActivity(), items);
        mFragment = fragment;
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_card_operator, parent, false);
        return new OperatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OperatorViewHolder holder, int position) {
        ChargingOperator operator = getItem(position);
        holder.mCardOperator.setText(operator.getOperatorDetail().getName());
        holder.mCardOperator.setSelected(operator.isSelected());
        // The tag is how onClick later finds which operator a tapped view belongs to, so it must
        // be set on every bind.
        holder.mCardOperator.setTag(operator);
        holder.mCardOperator.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        for (ChargingOperator operator : mItems) {
            operator.setSelected(false);
        }
        ChargingOperator operator = (ChargingOperator) v.getTag();
        operator.setSelected(true);
        mFragment.selectOperator(operator);
        notifyDataSetChanged();
    }

    static class OperatorViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.card_operator)
        TextView mCardOperator;

        OperatorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
