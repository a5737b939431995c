/*
 * Lists image URLs as fixed 60 dp square thumbnails loaded with Glide. Tapping one opens the photo
 * viewer with the whole list at that position. The adapter also gives the flexible divider a size
 * for each position: 5 dp between items and none at position 0 or at the count.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.SizeDivider;
import com.beltaza.app.R;
import com.beltaza.app.utils.Actions;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> implements SizeDivider.SizeProvider {

    private final Fragment mFragment;
    private final int mDividerSize;

    public ImageAdapter(Fragment fragment, List<String> data) {
        super(fragment.getActivity(), data);
        mFragment = fragment;
        // Converted to pixels once here rather than on every divider query.
        mDividerSize = AndroidUtils.dp2px(mActivity, 5);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Thumbnails are built in code with no layout. FIT_XY is set here, but the Glide request
        // below applies centerCrop to the image it loads.
        final ImageView imageView = new ImageView(mActivity);
        int size = AndroidUtils.dp2px(mActivity, 60);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new DataHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Glide.with(mFragment)
             .load(getItem(position))
             .placeholder(R.drawable.ic_default_picture)
             .centerCrop()
             .into(((DataHolder) holder).mIcon);

        ((DataHolder) holder).mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. The cast needs the backing list
                // to be an ArrayList.
                Actions.showPhoto(mFragment, (ArrayList<String>) mItems, position);
            }
        });
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // With 3 items, positions 1 and 2 get 5 dp, while position 0 and position 3, equal to the
        // count, get 0.
        return position == 0 || position == getItemCount() ? 0 : mDividerSize;
    }

    private static class DataHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;

        public DataHolder(ImageView itemView) {
            super(itemView);
            mIcon = itemView;
        }
    }
}
