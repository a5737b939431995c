/*
 * Shows a list of image URLs as grid cells. onCreateViewHolder inflates one cell per holder, and
 * onBindViewHolder has the holder load the URL at that position. Tapping an image passes the full
 * list and the tapped index to Actions.showPhoto.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.utils.Actions;

import java.util.List;

class PhotosAdapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> {

    private final Fragment mFragment;

    /**
     * The fragment is kept for Glide and for opening the viewer. Its activity is passed to the
     * base adapter, so the fragment must be attached when the adapter is built.
     */
    PhotosAdapter(Fragment fragment, List<String> images) {
        super(fragment.getActivity(),images);
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.item_image, parent, false);
        return new DataHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;
        // mItems is the base adapter's list, passed whole so the viewer gets every photo along
        // with the tapped index.
        dataHolder.render(mFragment, mItems, getItem(position), position);
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView mImage;
        @Bind(R.id.mask)
        View mMask;
        @Bind(R.id.checkmark)
        ImageView mCheckmark;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Mask and checkmark are hidden here, and render never shows them.
            mMask.setVisibility(View.GONE);
            mCheckmark.setVisibility(View.GONE);
        }

        void render(final Fragment fragment, final List<String> pictures, String data, final int position) {
            // Glide tied to the fragment follows the fragment's lifecycle; the placeholder shows
            // until the image arrives.
            Glide.with(fragment)
                    .load(data)
                    .placeholder(R.drawable.ic_default_image)
                    .centerCrop()
                    .into(mImage);

            // The listener is replaced on every bind, so a recycled holder opens its current
            // position.
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Actions.showPhoto(fragment, pictures, position);
                }
            });
        }

    }
}
