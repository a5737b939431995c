/*
 * Binds each vehicle brand to a grid item showing its name and asset icon, marks the item selected
 * when it equals the brand given at construction, and reports a tap to the IChoose callback. The
 * brand is kept in the item layout's tag, so one shared click listener can recover it.
 */
package com.beltaza.app.ui.community;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltaza.app.R;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

class BrandsChooseAdapter extends BaseRecyclerViewAdapter<VehicleBrand> implements View.OnClickListener {

    /**
     * Compared with each bound brand through equals to decide which item is drawn selected.
     */
    private VehicleBrand mCarBrand;
    private IChoose mChoose;

    public BrandsChooseAdapter(IChoose choose, @NonNull List<VehicleBrand> data, VehicleBrand brand) {
        super(R.layout.item_car_brand_choose, data);
        mChoose = choose;
        mCarBrand = brand;
    }

    @Override
    protected void convert(BaseViewHolder holder, VehicleBrand brand) {
        LinearLayout brandItemLayout = (LinearLayout) holder.convertView.findViewById(R.id.brand_item_layout);
        brandItemLayout.setSelected(brand.equals(mCarBrand));
        // Set on every bind because item views are recycled, so onClick always reads the brand
        // currently shown.
        brandItemLayout.setTag(brand);
        holder.setText(R.id.name, brand.getName());
        brandItemLayout.setOnClickListener(this);
        ImageView icon = (ImageView) holder.convertView.findViewById(R.id.icon);
        ImageLoader.loadAssertIcon(icon, brand.getIcon());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brand_item_layout:
                VehicleBrand brand = (VehicleBrand) v.getTag();
                // The adapter does not update its own selection; the receiver decides what a
                // choice means.
                mChoose.chosen(brand);
                break;
        }
    }
}
