/*
 * Shows the operation-type filter options as a title row and one selectable label per
 * SpotOperationTypeInfo, labelled with its name. A tap toggles the item, redraws the list and then
 * calls the abstract checkAfterNotify. Span-change notifications call the same hook afterwards, so
 * subclasses run their check after every selection or layout change.
 */
package com.beltaza.app.ui.charging.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.bean.SpotOperationTypeInfo;

import java.util.List;

public abstract class FilteringLabelAdapterType extends FilteringLabelBaseAdapterFixed<SpotOperationTypeInfo> {

    public FilteringLabelAdapterType(Activity activity, List<SpotOperationTypeInfo> data) {
        super(activity, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case STUB_TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.title.setText("类型");
                titleHolder.add.setVisibility(View.GONE);
                break;
            case STUB_LABEL:
            default:
                final SpotOperationTypeInfo spotOperationTypeInfo = getItem(position);
                LabelHolder labelHolder = (LabelHolder) holder;
                labelHolder.root.setSelected(spotOperationTypeInfo.isChecked());
                labelHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spotOperationTypeInfo.toggle();
                        // The hook runs after the redraw request, so it observes the already
                        // toggled value.
                        notifyDataSetChanged();
                        checkAfterNotify();
                    }
                });
                // A disabled view receives no clicks, but its selected state is still bound from
                // the model above.
                labelHolder.root.setEnabled(spotOperationTypeInfo.isEnabled());
                labelHolder.name.setText(spotOperationTypeInfo.getName());
        }
    }

    @Override
    protected boolean needChange() {
        return true;
    }

    @Override
    public void notifyGridLayoutManagerSpanChanged() {
        // The span change is applied first and the hook runs after it.
        super.notifyGridLayoutManagerSpanChanged();
        checkAfterNotify();
    }

    protected abstract void checkAfterNotify();
}
