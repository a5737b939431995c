/*
 * Lists car brands, each with a logo, a name and a tick, in a ListView-style adapter. The row
 * count is capped at four unless the full view is switched on. Check state lives on the CarBrand
 * objects: setSelectAll sets it on every brand, and getView mirrors it onto the tick and the name.
 */
package com.beltaza.app.ui.my.site;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltaza.app.R;
import com.beltaza.app.bean.CarBrand;

import java.util.ArrayList;
import java.util.List;

public class ShareCradBrandsAdapter extends BaseAdapter {

    /**
     * The list instance is created once and only its contents change, so a list obtained from
     * getData sees later setData calls.
     */
    private List<CarBrand> mData = new ArrayList<>();
    private Activity mActivity;
    private boolean mShowType;

    public ShareCradBrandsAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setShowType(boolean showType) {
        mShowType = showType;
        notifyDataSetChanged();
    }

    public void setSelectAll(boolean selectAll) {
        if (mData != null) {
            for (CarBrand brand : mData) {
                brand.setChecked(selectAll);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int size = mData == null ? 0 : mData.size();
        // Collapsed mode shows only the first four brands. For example, 10 brands give a count of
        // 4, while 3 brands give 3.
        if (!mShowType) {
            if (size > 4) {
                size = 4;
            }
        }
        return size;
    }

    @Override
    public CarBrand getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CarBrand carBrand = getItem(position);
        ViewHolder viewHolder;
        // A new row view is inflated only when none is recycled. Its views are looked up once and
        // cached in the tag.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_car_type_view, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.carLogo = (ImageView) convertView.findViewById(R.id.car_logo);
            viewHolder.carName = (TextView) convertView.findViewById(R.id.car_name);
            viewHolder.tick = (ImageView) convertView.findViewById(R.id.tick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mActivity).load(carBrand.getLogo()).fitCenter().into(viewHolder.carLogo);
        viewHolder.carName.setText(carBrand.getName());
        viewHolder.carName.setTextColor(mActivity.getResources().getColor(R.color.textColorHint));
        viewHolder.tick.setSelected(carBrand.isChecked());
        viewHolder.carName.setSelected(carBrand.isChecked());
        return convertView;
    }

    private class ViewHolder {
        private ImageView carLogo;
        private TextView carName;
        private ImageView tick;
    }

    public List<CarBrand> getData() {
        return mData;
    }

    /**
     * Copies the given items into the existing list, so later changes to the caller's list do not
     * show here. data must not be null, because addAll rejects null.
     */
    public void setData(List<CarBrand> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
