/*
 * Shows each string of an array as one row in a RecyclerView and forwards row clicks to a single
 * listener set through setOnItemListener. Rows are inflated from item_add_car_provice, whose root
 * must be a TextView because onBindViewHolder casts itemView to one. The listener receives the
 * clicked row view, so a caller can read the chosen string from its text.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String[] mData;
    private Activity mActivity;
    private View.OnClickListener listener;

    public ProvinceAdapter(@NonNull Activity activity, @NonNull String[] data) {
        mActivity = activity;
        // The array is kept by reference, and getItemCount returns its length.
        mData = data;
    }

    public void setOnItemListener(View.OnClickListener itemlistener) {
        listener = itemlistener;
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(mActivity.getLayoutInflater().inflate(R.layout.item_add_car_provice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DataHolder h = ((DataHolder) holder);
        ((TextView) h.itemView).setText(mData[position]);
        // The listener field is read at click time, so a listener set after rows are bound still
        // receives clicks. While it is null, clicks do nothing.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
