/*
 * Shows the speed filter options as a title row at position 0 followed by one selectable label per
 * SpotTypeInfo. Tapping a label toggles its checked state, redraws the list and then runs the
 * abstract checkAfterNotify hook. The same hook also runs after every span-change notification, so
 * subclasses can react to each selection or layout change.
 */
package com.beltaza.app.ui.charging.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.bean.SpotTypeInfo;

import java.util.List;

public abstract class FilteringLabelAdapterSpeed extends FilteringLabelBaseAdapterFixed<SpotTypeInfo> {

    public FilteringLabelAdapterSpeed(Activity activity, List<SpotTypeInfo> data) {
        super(activity, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the title row and every other position is a label; getItem already shifts
        // the position by one.
        switch (getItemViewType(position)) {
            case STUB_TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.title.setText("速率");
                titleHolder.add.setVisibility(View.GONE);
                break;
            case STUB_LABEL:
            default:
                final SpotTypeInfo spotTypeInfo = getItem(position);
                LabelHolder labelHolder = (LabelHolder) holder;
                labelHolder.root.setSelected(spotTypeInfo.isChecked());
                labelHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spotTypeInfo.toggle();
                        // Passing true makes checkAfterNotify run right after the redraw request,
                        // so the subclass sees the toggled value.
                        notifyDataSetChanged(true);
                    }
                });
                labelHolder.root.setEnabled(spotTypeInfo.isEnabled());
                labelHolder.name.setText(spotTypeInfo.getShortName());
        }
    }

    @Override
    protected boolean needChange() {
        // Always true, so the span changer receives true on every
        // notifyGridLayoutManagerSpanChanged call.
        return true;
    }

    /**
     * Redraws through the base adapter; pass false to refresh without running the subclass hook.
     */
    public void notifyDataSetChanged(boolean checkAfterNotify) {
        super.notifyDataSetChanged();
        if (checkAfterNotify)
            checkAfterNotify();
    }

    @Override
    public void notifyGridLayoutManagerSpanChanged() {
        super.notifyGridLayoutManagerSpanChanged();
        checkAfterNotify();
    }

    protected abstract void checkAfterNotify();
}
