/*
 * Lists the photos picked for a collection as tiles, followed by an add tile while fewer than the
 * maximum are present. The add tile opens the media picker with the current list preselected, and
 * the fragment receives the result under REQUEST_CODE_IMAGE_GALLERY. Each photo tile loads its
 * picture with Glide and removes itself from the adapter when its delete button is tapped. It then
 * reports the new photo count to the fragment if the fragment implements
 * ImageCountChangedListener.
 */
package com.beltaza.app.ui.service.share.collect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectPlugImageAdapter extends RecyclerArrayAdapter<Resource, RecyclerView.ViewHolder> {

    public static final int REQUEST_CODE_IMAGE_GALLERY = 11;
    private final int TYPE_CHOOSE = 1;
    private final int TYPE_IMAGE = 2;
    private final int mMaxCount;
    private final BaseFragment mFragment;

    public CollectPlugImageAdapter(BaseFragment fragment, List<Resource> data, int maxCount) {
        super(fragment.getActivity(), data);
        mFragment = fragment;
        mMaxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // super counts only photos, and the add tile is appended while room remains. With a
        // maximum of 3, no photos give 1, two photos give 3, and three photos give 3 with no add
        // tile.
        int itemCount = super.getItemCount();
        if (itemCount == 0) {
            itemCount = 1;
        } else if (itemCount < mMaxCount) {
            ++itemCount;
        }
        return itemCount;
    }

    private int getImageCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = super.getItemCount();
        // The add tile sits at the index just past the last photo. Once the list is full, the
        // count equals the photo count, so no position reaches it.
        if (itemCount == 0 || position == itemCount) {
            return TYPE_CHOOSE;
        }
        return TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout, and binding decides whether it acts as the add tile or
        // a photo.
        return new DataHolder(mInflater.inflate(R.layout.item_collect_plug_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_CHOOSE:
                ((DataHolder) holder).renderChoose(mFragment, (ArrayList<Resource>) mItems, mMaxCount);
                break;
            case TYPE_IMAGE:
                ((DataHolder) holder).renderImage(this, mFragment, getItem(position));
                break;
        }
    }


    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.collect_plug_photo)
        ImageView mIcon;
        @Bind(R.id.collect_plug_photo_delete)
        ImageView mClose;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void renderChoose(final BaseFragment fragment, final ArrayList<Resource> items, final int maxCount) {
            mClose.setVisibility(View.GONE);
            mIcon.setImageResource(R.drawable.ic_share_plug_addphoto);
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The picker gets the current photos as its default result and the maximum as
                    // its selection limit.
                    bundle.putInt("select_count_mode", 1);
                    bundle.putInt("max_select_count", maxCount);
                    bundle.putSerializable("default_result", items);
                    fragment.showMediaSelectWithCheck(bundle, REQUEST_CODE_IMAGE_GALLERY);
                }
            });
        }

        public void renderImage(final RecyclerArrayAdapter adapter, final Fragment fragment, final Resource resource) {
            // The file path is preferred, and the file name is used only when the path is empty.
            // http and https values load as URLs, anything else loads as a local file, and when
            // both are empty the default image is shown.
            Object imageSource = resource.getFilePath();
            if (TextUtils.isEmpty((CharSequence) imageSource)) {
                imageSource = resource.getFilename();
            }
            if (!TextUtils.isEmpty((CharSequence) imageSource)) {
                boolean local = !((String) imageSource).startsWith("http://")
                        && !((String) imageSource).startsWith("https://");
                Glide.with(fragment)
                        .load(local ? new File((String) imageSource) : imageSource)
                        .placeholder(R.drawable.ic_default_image)
                        .centerCrop()
                        .into(mIcon);
            } else {
                mIcon.setImageResource(R.drawable.ic_default_image);
            }
            mClose.setVisibility(View.VISIBLE);
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the image count, without the add tile.
                    adapter.remove(resource);
                    // The adapter removes the photo and redraws the list, and the fragment only
                    // learns the new count when it implements the listener.
                    if (fragment instanceof ImageCountChangedListener) {
                        ((ImageCountChangedListener) fragment).renderer(((CollectPlugImageAdapter) adapter).getImageCount());
                    }
                }
            });
        }

    }


    public interface ImageCountChangedListener {
        /**
         * Implemented by the host fragment to be told the photo count after a delete.
         */
        void renderer(int imageCount);
    }
}
