/*
 * View holder for a filter section header row, holding the row layout, its title text and an "add"
 * text view.
 */
package com.beltaza.app.ui.charging.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltaza.app.R;

public class TitleHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.filter_title_layout)
    RelativeLayout layout;

    @Bind(R.id.filtering_title)
    TextView title;

    @Bind(R.id.filtering_add)
    TextView add;

    public TitleHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means the three fields are set before any bind call uses
        // them.
        ButterKnife.bind(this, itemView);
    }
}
