/*
 * List adapter that shows at most three thumbnails from a picture list. getCount caps the rows at
 * SHOW_COUNT, while super.getCount gives the real size. getView uses that real size to put the
 * total on the third thumbnail. Tapping any thumbnail opens PhotoFragment on the whole list at
 * that index. Images load through Glide tied to the given fragment, center-cropped with rounded
 * corners.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.app.BaseAdapter;
import com.obvezo.appbase.app.Activities;
import com.beltaza.app.R;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.ui.other.PhotoFragment;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ContentPictureAdapter extends BaseAdapter<ImageURL> {

    /**
     * Most thumbnails shown. It is also the index plus one of the thumbnail that carries the count
     * label.
     */
    private static final int SHOW_COUNT = 3;
    private List<ImageURL> mPictures;
    /**
     * Given to Glide so image loads follow this fragment's lifecycle.
     */
    private Fragment mPageFragmentComment;

    public ContentPictureAdapter(Activity activity, Fragment fragment, List<ImageURL> list) {
        super(activity, list);
        mPictures = list;
        mPageFragmentComment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ImageURL picture = mData.get(position);
        ViewHolder holder;
        // Row views are reused, so each bind sets the label's visibility and the click listener
        // again.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_content_picture, viewGroup, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.picture_info);
            holder.picCountText = (TextView) convertView.findViewById(R.id.picture_count_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last visible picture shows the total count when there are more
        if (position == SHOW_COUNT - 1 && super.getCount() > SHOW_COUNT) {
            holder.picCountText.setVisibility(View.VISIBLE);
            holder.picCountText.setText(String.format("%s张", super.getCount()));
        } else {
            holder.picCountText.setVisibility(View.GONE);
        }
        // A new listener on each bind keeps the click tied to this row's current position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageURL pic;
                ArrayList<String> urls = new ArrayList<>();
                // URLs come from the full list, not just the three shown. Tapping position 2 with
                // 5 pictures opens the viewer at index 2 of all 5.
                for (int i = 0; i < mPictures.size(); i++) {
                    pic = mPictures.get(i);
                    String urlTemp = pic.getImageUrl();
                    urls.add(urlTemp);
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("urls", urls);
                bundle.putInt("position", position);
                Activities.startActivity(mActivity, PhotoFragment.class, bundle);
            }
        });

        Glide.with(mPageFragmentComment)
                .load(picture.getImageUrl())
                .bitmapTransform(new CenterCrop(mActivity), new RoundedCornersTransformation(mActivity, 6, 0))
                .placeholder(R.drawable.ic_moments_banner_bg)
                .into(holder.image);
        return convertView;
    }

    @Override
    public int getCount() {
        // Example: 7 pictures give 3 rows, 2 pictures give 2, and an empty list gives 0.
        return super.getCount() <= SHOW_COUNT ? super.getCount() : SHOW_COUNT;
    }

    private class ViewHolder {
        private ImageView image;
        private TextView picCountText;
    }
}
