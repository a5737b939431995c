/*
 * Pages through banner images, one full-size ImageView per banner, loaded with Glide into views
 * that the pager recycles. A tap records an analytics event when the host is a TopicFragment. It
 * then opens the banner's link through Actions.showBanner with the banner's URL and title.
 */
package com.beltaza.app.ui.community.topic;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.view.RecyclingPagerAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.Banner;
import com.beltaza.app.utils.Actions;

import java.util.List;

public class BannerAdapter extends RecyclingPagerAdapter {

    private List<Banner> mData;
    private Activity mActivity;
    private Fragment mFragment;

    public BannerAdapter(Activity activity, List<Banner> data, Fragment fragment) {
        mActivity = activity;
        mData = data;
        mFragment = fragment;
    }

    /**
     * Replaces the contents of the list given to the constructor in place, so that list must be
     * non-null and mutable.
     */
    public void setData(List<Banner> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // A new view is built only when no recycled view is passed in; its holder is stored as a
        // tag under the view's own id and read back with the same key.
        if (convertView == null) {
            ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(mActivity);
            imageView.setLayoutParams(wrapParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ViewHolder();
            convertView = holder.imageView = imageView;
            convertView.setTag(holder.imageView.getId(), holder);
        } else {
            holder = (ViewHolder) convertView.getTag(convertView.getId());
        }
        final Banner banner = mData.get(position);
        // Glide loading is tied to the fragment's lifecycle, and the placeholder shows until the
        // image is ready.
        Glide.with(mFragment).load(banner.getImage())
                .bitmapTransform(new FitCenter(mActivity))
                .placeholder(R.drawable.ic_default_banner)
                .into(holder.imageView);
        // The listener is replaced on every bind, so a recycled view opens the banner at its
        // current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name carries the position, so the banner at position 2 logs
                // banner2-话题.
                if (mFragment instanceof TopicFragment) {
                    Analysis.onEvent(mFragment.getActivity(), "banner" + position + "-话题");
                }
                String url = banner.getUrl();
                String title = banner.getTitle();
                Actions.showBanner(mActivity, url, title);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView imageView;
    }
}
