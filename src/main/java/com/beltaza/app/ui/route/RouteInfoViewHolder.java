/*
 * Holds the root, index, content, delete and icon views of one route entry; it is a plain object
 * rather than a RecyclerView.ViewHolder, and ButterKnife fills it in its constructor.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltaza.app.R;

class RouteInfoViewHolder {
    @Bind(R.id.root)
    View mRoot;

    @Bind(R.id.index)
    TextView mIndex;

    @Bind(R.id.content)
    TextView mContent;

    @Bind(R.id.delete)
    ImageView mDelete;

    @Bind(R.id.icon)
    ImageView mIcon;

    RouteInfoViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
