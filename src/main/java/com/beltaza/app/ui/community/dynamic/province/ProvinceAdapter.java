/*
 * Binds each province category into a row showing its name and its post count followed by a fixed
 * suffix.
 */
package com.beltaza.app.ui.community.dynamic.province;

import android.support.annotation.NonNull;

import com.beltaza.app.R;
import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class ProvinceAdapter extends BaseRecyclerViewAdapter<TimelineCategory> {

    public ProvinceAdapter (@NonNull List<TimelineCategory> data) {
        super(R.layout.item_list_province, data);
    }

    @Override
    protected void convert (BaseViewHolder holder, TimelineCategory item) {
        holder.setText(R.id.province, item.name);
        // postNumber is concatenated directly, so a count of 12 shows as 12 followed by the
        // suffix.
        holder.setText(R.id.count, item.postNumber + "帖子");
    }
}
