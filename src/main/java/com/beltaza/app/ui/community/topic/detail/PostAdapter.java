/*
 * Reuses DynamicContentAdapter for a topic's post list, and changes only which rows get a divider.
 */
package com.beltaza.app.ui.community.topic.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.obvezo.appbase.app.BaseFragment;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.ui.community.dynamic.category.DynamicContentAdapter;

import java.util.List;

public class PostAdapter extends DynamicContentAdapter {

    public PostAdapter(BaseFragment fragment, @NonNull List<TimelineModel> data) {
        super(fragment, data);
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // With one header view, positions 0 and 1 get size 0, and position 2 onward gets
        // mDividerSize.
        return position <= getHeaderViewsCount() ? 0 : mDividerSize;
    }
}
