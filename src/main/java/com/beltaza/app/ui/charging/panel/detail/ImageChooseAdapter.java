/*
 * Lists picked media resources followed by one add cell while fewer than mMaxCount are picked.
 * Tapping the add cell opens the fragment's media selector with the current picks and the limit,
 * under REQUEST_CODE_IMAGE_GALLERY. Each picked image has a close button that removes it and, when
 * the fragment implements ImageCountChangedListener, reports the new displayed count. Both kinds
 * of cell share one layout and one holder, and the view type only picks which render method runs.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseAdapter extends RecyclerArrayAdapter<Resource, RecyclerView.ViewHolder> {

    /**
     * Passed with each media-selector launch, so the fragment's result handling must match on this
     * value.
     */
    public static final int REQUEST_CODE_IMAGE_GALLERY = 11;

    private static final int TYPE_CHOOSE = 1;
    private static final int TYPE_IMAGE = 2;

    private final int mMaxCount;
    private final BaseFragment mFragment;

    public ImageChooseAdapter(BaseFragment fragment, List<Resource> data, int maxCount) {
        super(fragment.getActivity(), data);
        mFragment = fragment;
        mMaxCount = maxCount;
    }

    /**
     * Counts the add cell in. With mMaxCount 3: no picks gives 1, the add cell alone; 2 picks
     * gives 3; 3 picks gives 3 with no add cell.
     */
    @Override
    public int getItemCount() {
        final int count = super.getItemCount();
        if (count == 0) {
            return 1;
        } else if (count < mMaxCount) {
            return count + 1;
        } else {
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int count = super.getItemCount();
        // The add cell sits right after the last image. Once the list is full, getItemCount stops
        // at count, so no position reaches it.
        if (count == 0 || position == count) {
            return TYPE_CHOOSE;
        } else {
            return TYPE_IMAGE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(mInflater.inflate(R.layout.item_image_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_CHOOSE:
                ((DataHolder) holder).renderChoose(mFragment, (ArrayList<Resource>) mItems, position, mMaxCount);
                break;
            case TYPE_IMAGE:
                ((DataHolder) holder).renderImage(this, mFragment, getItem(position));
                break;
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.close)
        ImageView mClose;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void renderChoose(final BaseFragment fragment, final ArrayList<Resource> data, final int position, final int maxCount) {
            mClose.setVisibility(View.GONE);
            // The camera icon shows only when the add cell is at position 0, that is when nothing
            // is picked yet; otherwise the plain add icon shows.
            mIcon.setImageResource(position == 0 ? R.drawable.ic_pic_add_camera : R.drawable.ic_pic_add);
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // Selection mode 1 and the adapter's limit go with the current picks, so the
                    // selector opens holding what is already chosen.
                    args.putInt("select_count_mode", 1);
                    args.putInt("max_select_count", maxCount);
                    args.putSerializable("default_result", data);
                    fragment.showMediaSelectWithCheck(args, REQUEST_CODE_IMAGE_GALLERY);
                }
            });
        }

        /**
         * The close handler removes the resource by object, not by position, so a shifted position
         * after earlier removals does not matter. The count reported includes any add cell: with
         * mMaxCount 3 and 3 picks, removing one gives 2 images plus the add cell, and 3 is
         * reported.
         */
        public void renderImage(final RecyclerArrayAdapter adapter, final Fragment fragment, final Resource resource) {
            Glide.with(fragment)
                 .load(resource.getFilePath())
                 .centerCrop()
                 .into(mIcon);
            mClose.setVisibility(View.VISIBLE);
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.remove(resource);
                    // Only fragments that implement the listener are told; any other fragment gets
                    // no count update.
                    if (fragment instanceof ImageCountChangedListener) {
                        ((ImageCountChangedListener) fragment).renderer(adapter.getItemCount());
                    }
                }
            });
        }
    }

    /**
     * Receives the adapter's displayed item count after a removal, which includes the add cell
     * when one is shown.
     */
    public interface ImageCountChangedListener {
        void renderer(int count);
    }
}
