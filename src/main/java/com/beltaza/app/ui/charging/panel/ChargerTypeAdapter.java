/*
 * Shows a list of plain strings, one per row, each inside the R.id.name TextView of the
 * item_charger_type layout.
 */
package com.beltaza.app.ui.charging.panel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;

import java.util.List;

public class ChargerTypeAdapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> {

    public ChargerTypeAdapter(Activity activity, List<String> items) {
        super(activity, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_charger_type, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast is only valid because onCreateViewHolder builds a DataHolder for every view
        // type. A new holder class added there would need a check here.
        DataHolder dataHolder = (DataHolder) holder;
        dataHolder.mName.setText(getItem(position));
    }

    /**
     * Holds the row's name TextView, filled in by ButterKnife.bind when the holder is created.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView mName;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
