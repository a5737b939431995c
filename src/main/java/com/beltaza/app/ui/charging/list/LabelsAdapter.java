/*
 * Adapter that shows spot label strings as coloured text chips. Each string is looked up in the
 * app config's spot filter tags, and the matching SpotTag supplies the title and colour. It also
 * supplies gap widths to SizeDivider through dividerSize.
 */
package com.beltaza.app.ui.charging.list;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.SizeDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.SpotTag;
import com.beltaza.app.utils.JsonConfig;

import java.util.List;

public class LabelsAdapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> implements SizeDivider.SizeProvider {

    private int mDividerSize;

    public LabelsAdapter(@NonNull Activity activity, @NonNull List<String> data) {
        super(activity, data);
        // Converts 5 dp to pixels once at construction, and every gap reuses that value.
        mDividerSize = AndroidUtils.dp2px(activity, 5);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(mInflater.inflate(R.layout.item_plug_label, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String label = getItem(position);
        // Looked up on every bind. A label with no tag yields null and its chip is hidden. The
        // cast assumes the map values are SpotTag objects.
        SpotTag spotTag = (SpotTag) JsonConfig.getAppConfig().getAppRelated().getSpotFilterTags().get(label);
        ((DataHolder) holder).renderView(mActivity, spotTag);
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets no gap; any other position gets mDividerSize.
        return (position == 0 || position == getItemCount()) ? 0 : mDividerSize;
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView mName;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void renderView(Activity activity, SpotTag label) {
            if (label != null) {
                mName.setVisibility(View.VISIBLE);
                mName.setText(label.getTitle());
                // The tag colour must be a string Color.parseColor accepts, such as "#RRGGBB";
                // otherwise it throws IllegalArgumentException.
                mName.setTextColor(Color.parseColor(label.getColor()));
            } else {
                // GONE also removes the chip's space, so an unknown label leaves no blank slot.
                mName.setVisibility(View.GONE);
            }
        }
    }
}
