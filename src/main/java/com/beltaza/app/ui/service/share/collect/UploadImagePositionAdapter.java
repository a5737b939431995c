/*
 * Adapter for a set of photo slots. Each UploadImagePosition holds a description and an optional
 * Resource pointing to an image file. A slot with a Resource shows the image through Glide plus a
 * delete button. A slot without one shows its description text. mPage selects the behaviour: pages
 * 0 and 1 show every item, and deleting only clears the slot. Any other page shows at most
 * MAX_IMAGE_SIZE items and reports each deletion through Callback.
 */
package com.beltaza.app.ui.service.share.collect;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.view.SquareRelativeLayout;
import com.beltaza.app.R;

import java.io.File;
import java.util.List;

public class UploadImagePositionAdapter extends BaseAdapter {
    private Context mContext;
    private Callback mCallback;
    private int mPage;
    /**
     * Upper bound on visible items, applied only on pages other than 0 and 1.
     */
    private final int MAX_IMAGE_SIZE = 9;
    private List<UploadImagePosition> mUploadImagePosition;

    private Fragment mFragment;

    /**
     * Constructor
     *
     * @param mContext             The context of the AdapterView.
     * @param mUploadImagePosition The list data of the AdapterView
     * @param page                 The page of the AdapterView
     */
    public UploadImagePositionAdapter(Context mContext, List<UploadImagePosition> mUploadImagePosition, int page, Callback callback, Fragment fragment) {
        this.mContext = mContext;
        this.mUploadImagePosition = mUploadImagePosition;
        mPage = page;
        mCallback = callback;
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        // Worked examples: page 0 or 1 with 12 items gives 12. Any other page with 12 items gives
        // 9, and with 5 items gives 5. The default of MAX_IMAGE_SIZE stays only when the list
        // holds 9 or more.
        int count = MAX_IMAGE_SIZE;
        switch (mPage) {
            case 0:
                count = mUploadImagePosition.size();
                break;
            case 1:
                count = mUploadImagePosition.size();
                break;
            default:
                // 超过 MAX_IMAGE_SIZE 时最多显示 MAX_IMAGE_SIZE 个
                if (mUploadImagePosition.size() < MAX_IMAGE_SIZE) {
                    count = mUploadImagePosition.size();
                }
                break;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Every branch returns the item at position unchanged, so mPage does not affect getItem.
        Object object = null;
        switch (mPage) {
            case 0:
                object = mUploadImagePosition.get(position);
                break;
            case 1:
                object = mUploadImagePosition.get(position);
                break;
            default:
                object = mUploadImagePosition.get(position);
                break;
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and the incoming convertView is ignored. The holder
        // is stored as a tag but never read back, so the view's state comes only from the code
        // below.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_image, null);
        ViewHolder holder = new ViewHolder();
        holder.vhLayout = (SquareRelativeLayout) convertView.findViewById(R.id.layout);
        holder.vhImage = (ImageView) convertView.findViewById(R.id.image);
        holder.vhTxtDescription = (TextView) convertView.findViewById(R.id.description);
        holder.vhImgDelete = (ImageView) convertView.findViewById(R.id.delete);
        convertView.setTag(holder);
        // Indexing is safe because getCount never exceeds the list size.
        final UploadImagePosition uploadImagePosition = mUploadImagePosition.get(position);
        holder.vhTxtDescription.setText(uploadImagePosition.getDescription());
        // ensure the resource object
        Resource resource = uploadImagePosition.getResource();
        if (resource != null) {
            // 显示删除照片
            holder.vhImgDelete.setVisibility(View.VISIBLE);
            holder.vhImgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Resource is cleared on the shared list itself, so the caller's list sees
                    // the slot as empty too.
                    mUploadImagePosition.get(position).setResource(null);
                    // 添加回调
                    switch (mPage) {
                        case 0:
                            break;
                        case 1:
                            break;
                        default:
                            // On these pages getCount is at most MAX_IMAGE_SIZE by construction,
                            // so the callback fires whenever one was supplied.
                            if (getCount() <= MAX_IMAGE_SIZE && mCallback != null) {
                                mCallback.deleteCallback(position);
                            }
                            break;
                    }
                    // Rebinding redraws the cleared slot with its description and no delete
                    // button.
                    notifyDataSetChanged();
                }
            });
            // 隐藏拍照提示
            holder.vhTxtDescription.setVisibility(View.GONE);
            // 加载图片显示
            Glide.with(mContext)
                    .load(new File(uploadImagePosition.getResource().getFilePath()))
                    .placeholder(R.drawable.ic_default_image)
                    .bitmapTransform(new CenterCrop(mContext))
                    .into(holder.vhImage);
        } else {
            // 隐藏删除
            holder.vhImgDelete.setVisibility(View.GONE);
            // 显示拍照
            holder.vhTxtDescription.setVisibility(View.VISIBLE);
            // Background and drawable are both cleared so the empty slot shows only the
            // description.
            holder.vhImage.setBackgroundResource(0);
            holder.vhImage.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        SquareRelativeLayout vhLayout;
        ImageView vhImage;
        TextView vhTxtDescription;
        ImageView vhImgDelete;
    }

    /**
     * Receives the position of a slot whose photo was just deleted, and only on pages other than 0
     * and 1.
     */
    public interface Callback {
        public void deleteCallback(int position);
    }
}
