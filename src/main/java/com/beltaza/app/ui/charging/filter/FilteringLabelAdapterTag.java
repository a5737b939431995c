/*
 * Shows the tag filter options as a title row followed by one selectable label per SpotTag,
 * labelled with the tag's title. A tap toggles the tag and redraws the whole list; unlike the
 * speed and type adapters, no follow-up hook runs.
 */
package com.beltaza.app.ui.charging.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.bean.SpotTag;

import java.util.List;

public class FilteringLabelAdapterTag extends FilteringLabelBaseAdapterFixed<SpotTag> {

    public FilteringLabelAdapterTag(Activity activity, List<SpotTag> data) {
        super(activity, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case STUB_TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.title.setText("标签");
                // The add control is hidden, so the title row shows only the fixed heading.
                titleHolder.add.setVisibility(View.GONE);
                break;
            case STUB_LABEL:
            default:
                final SpotTag spotTag = getItem(position);
                LabelHolder labelHolder = (LabelHolder) holder;
                labelHolder.root.setSelected(spotTag.isChecked());
                labelHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spotTag.toggle();
                        // A full redraw re-binds the tapped label's selected state from the model.
                        notifyDataSetChanged();
                    }
                });
                labelHolder.root.setEnabled(spotTag.isEnabled());
                labelHolder.name.setText(spotTag.getTitle());
        }
    }

    @Override
    protected boolean needChange() {
        return true;
    }
}
