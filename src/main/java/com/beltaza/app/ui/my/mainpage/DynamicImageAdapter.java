/*
 * Supplies the image cells of the dynamic grid. Each cell loads its URL with Glide, center-cropped
 * and decoded at the cell size, and tapping a cell opens PhotoFragment at that position with every
 * URL. A lone picture is sized by its own aspect ratio within a 200dp box. With several pictures,
 * every cell is a square of the size passed to setImageSize, so that size must be set before
 * setData triggers the redraw.
 */
package com.beltaza.app.ui.my.mainpage;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.appbase.app.Activities;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.ui.other.PhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片展示
 */
public class DynamicImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageURL> mPics;
    /**
     * Side of the square cell used when there is more than one picture; it is 0 until setImageSize
     * is called.
     */
    private int mImageSize;
    private Fragment mFragment;

    /**
     * 用于保存控件的类
     */
    class ViewHolder {
        ImageView imageView;

        public ViewHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    /**
     * The box that bounds a single picture, 200dp on each side, converted to pixels once in the
     * constructor.
     */
    private final int mWidth;
    private final int mHeight;

    DynamicImageAdapter(Context context, Fragment fragment) {
        this.mContext = context;
        this.mImageSize = 0;
        this.mFragment = fragment;
        mWidth = AndroidUtils.dp2px(context, 200);
        mHeight = AndroidUtils.dp2px(context, 200);
    }

    void setImageSize(int imageSize) {
        this.mImageSize = imageSize;
    }

    /**
     * Sizes a view by a picture's aspect ratio within the given box, then applies minimums of 240
     * by 180 pixels. For example, a 300x1200 picture in a 600px box has ratio 0.25, which gives
     * h=600 and w=150, and w is then raised to 240. The size chosen is returned so the caller can
     * decode the image to it.
     */
    public static Point setImageLayout(int realW, int realH, int maxWidth, int maxHeight, View imageView) {
        int w = realW == 0 ? maxWidth : realW;
        int h = realH == 0 ? maxHeight : realH;
        if (realW > maxWidth || realH > maxHeight) {
            double radio = ((double) realW) / realH;
            double maxRadio = ((double) maxWidth) / maxHeight;
            if (radio > maxRadio) {
                w = maxWidth;
                h = (int) (w / radio);
            } else {
                h = maxHeight;
                w = (int) (h * radio);
            }
        }
        w = w < 240 ? 240 : w;
        h = h < 180 ? 180 : h;

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = w;
        imageView.setLayoutParams(layoutParams);
        return new Point(w, h);
    }

    public void setData(List<ImageURL> pics) {
        this.mPics = pics;
        notifyDataSetChanged();
    }


    /**
     * 获取图片总数
     */
    @Override
    public int getCount() {
        // Before the first setData call, the grid reports no items.
        return mPics == null ? 0 : mPics.size();
    }

    @Override
    public ImageURL getItem(int i) {
        return mPics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 获取ImageView
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Standard holder reuse: the ImageView is looked up once per inflated cell and taken from
        // the tag on later binds.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_dynamic_image, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_image);
            viewHolder = new ViewHolder(imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final Point point;
        // With exactly one picture, its own width and height decide the cell instead of
        // mImageSize.
        if (getCount() == 1) {
            point = setImageLayout(
                    getItem(position).getWidth(),
                    getItem(position).getHeight(),
                    mWidth, mHeight, viewHolder.imageView);
        } else {
            ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
            layoutParams.width = mImageSize;
            layoutParams.height = mImageSize;
            viewHolder.imageView.setLayoutParams(layoutParams);
            point = new Point(mImageSize, mImageSize);
        }
        // The override makes Glide decode at the cell's size, and the center crop fills that size.
        Glide.with(mContext)
                .load(getItem(position).getImageUrl()).bitmapTransform(new CenterCrop(mContext))
                .placeholder(R.drawable.ic_default_image)
                .override(point.x, point.y)
                .into(viewHolder.imageView);

        // The listener is attached again on every bind, so a recycled cell opens the viewer at its
        // current position.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<String>();
                for (ImageURL pic : mPics) {
                    urls.add(pic.getImageUrl());
                }

                ArrayList<String> smalls = new ArrayList<String>();
                for (ImageURL pic : mPics) {
                }

                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The viewer receives the start position, the full URL list and a portrait flag of
                // false.
                bundle.putBoolean("isPortrait", false);
                bundle.putStringArrayList("urls", urls);
                bundle.putStringArrayList("smallurls", smalls);
                Activities.startActivity(mFragment, PhotoFragment.class, bundle);
            }
        });
        return convertView;
    }
}
