/*
 * Shows charge products as text rows inside a DialogPlus dialog, each displaying the product's
 * subject. A tapped row reports the dialog, the product, the row view and the position to the
 * supplied listener, then dismisses the dialog. Every position has the single view type TYPE_DATA,
 * so onCreateViewHolder inflates item_text_center into a DataHolder, whose text field ButterKnife
 * fills.
 */
package com.beltaza.app.ui.my.wallet;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.PayProduct;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class RechargeMoneyAdapter extends RecyclerArrayAdapter<PayProduct, RecyclerView.ViewHolder> {
    /**
     * The only view type: getItemViewType returns it for every position, and any other value makes
     * onCreateViewHolder throw.
     */
    private static final int TYPE_DATA = 1;
    private DialogPlus mDialog;
    private OnItemClickListener mListener;

    public RechargeMoneyAdapter(Activity activity, List<PayProduct> data,
                                DialogPlus dialog,
                                OnItemClickListener listener) {
        // The base adapter takes the activity and the list; mInflater used in onCreateViewHolder
        // is inherited from it.
        super(activity, data);
        mDialog = dialog;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DATA:
                return new DataHolder(mInflater.inflate(R.layout.item_text_center, parent, false));
            default:
                throw new RuntimeException();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                DecimalFormat df = new DecimalFormat("0.00");
                // The position is captured when the row is bound and passed to the listener
                // unchanged.
                final PayProduct product = getItem(position);
                final DataHolder dataHolder = ((DataHolder) holder);
                dataHolder.mContent.setText(product.getSubject());
                dataHolder.mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, so it gets the dialog while the dialog
                        // is still showing.
                        mListener.onItemClick(mDialog, product, v, position);
                        mDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DATA;
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content)
        TextView mContent;

        DataHolder(View view) {
            super(view);

            // Fills mContent through ButterKnife, which uses
            // RechargeMoneyAdapter$DataHolder$$ViewBinder for this class.
            ButterKnife.bind(this, view);
        }
    }
}
