/*
 * Lists operators with an icon, a name and a selectable row, and keeps each row's selected state
 * in the operator's checked flag. A tap flips the row, writes the new state into the shared list
 * and reports it to the OperatorClickListener. setAllItemSelected checks or unchecks every
 * operator and redraws. The list is held by reference, so getOperatorList exposes every change.
 */
package com.beltaza.app.ui.charging.filter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltaza.app.R;
import com.beltaza.app.utils.ImageLoader;

import java.util.List;

class FilteringOperatorAdapter extends RecyclerView.Adapter<FilteringOperatorAdapter.OperatorHolder> {

    private OperatorClickListener mOperatorClickListener;
    private List<FilteringOperator> mData;
    private Fragment mFragment;

    FilteringOperatorAdapter(@NonNull Fragment fragment, @NonNull List<FilteringOperator> data, @NonNull OperatorClickListener operatorClickListener) {
        this.mFragment = fragment;
        this.mData = data;
        mOperatorClickListener = operatorClickListener;
    }

    @Override
    public OperatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the fragment's activity, so the fragment must be attached whenever rows
        // are created.
        return new OperatorHolder(mFragment.getActivity().getLayoutInflater()
                .inflate(R.layout.item_filter_operator, parent, false));
    }

    @Override
    public void onBindViewHolder(final OperatorHolder holder, int position) {
        ImageLoader.loadAssertIcon(holder.mIcon, mData.get(position).getIcon(), Integer.valueOf(0x80666666));
        holder.mName.setText(mData.get(position).getName());
        // The row's selected state is set from the model, so recycled rows show the correct state.
        holder.mLayout.setSelected(mData.get(position).isChecked());
        // The position is stored on the view so the click handler can find the tapped item.
        holder.mLayout.setTag(position);
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout item = (RelativeLayout) v;
                int position = (int) v.getTag();
                // The view is flipped first and the model is then copied from it, so the view and
                // the model end in the same state.
                item.setSelected(!item.isSelected());
                mData.get(position).setChecked(item.isSelected());
                // The listener gets the new state only after the model has been updated.
                mOperatorClickListener.onClick(item.isSelected());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    void setAllItemSelected(boolean allItemSelected) {
        if (allItemSelected) {
            FilteringHelper.checkAll(mData);
        } else {
            FilteringHelper.uncheckAll(mData);
        }
        // The redraw makes every row re-bind its selected state from the updated flags.
        notifyDataSetChanged();
    }

    List<FilteringOperator> getOperatorList() {
        // Returns the same list object, not a copy.
        return mData;
    }

    static class OperatorHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.operator_icon)
        ImageView mIcon;
        @Bind(R.id.operator_name)
        TextView mName;
        @Bind(R.id.operator_layout)
        RelativeLayout mLayout;

        OperatorHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    interface OperatorClickListener {

        /**
         * Receives the tapped row's new selected state.
         */
        void onClick(boolean isSelected);
    }
}
