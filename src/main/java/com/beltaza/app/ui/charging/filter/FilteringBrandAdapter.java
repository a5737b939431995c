/*
 * RecyclerView adapter that shows vehicle brands as toggleable rows under sticky headers, with one
 * group for my cars and one for all brands. It writes the checked flag straight into the
 * VehicleBrand objects of the list it is given, so the owner sees every toggle. A row click flips
 * one brand and reports the new state through CarBrandClickListener, while setAllItemSelected sets
 * every brand and redraws. Header ids come from each brand's my-car flag.
 */
package com.beltaza.app.ui.charging.filter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.utils.ImageLoader;

import java.util.List;

class FilteringBrandAdapter extends RecyclerView.Adapter<FilteringBrandAdapter.CarBrandHolder> implements StickyHeaderAdapter<FilteringBrandAdapter.HeaderHolder> {

    private Fragment           mFragment;
    /**
     * This is the caller's own list: changes made by either side show up here, and
     * getVehicleBrandList returns this same list.
     */
    private List<VehicleBrand> mData;
    private CarBrandClickListener mCarBrandClickListener;

    FilteringBrandAdapter(@NonNull Fragment fragment, @NonNull List<VehicleBrand> data, @NonNull CarBrandClickListener carBrandClickListener) {
        mFragment = fragment;
        mData = data;
        mCarBrandClickListener = carBrandClickListener;
    }

    @Override
    public CarBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarBrandHolder(mFragment.getActivity().getLayoutInflater().inflate(R.layout.item_filter_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(CarBrandHolder brandHolder, int position) {
        ImageLoader.loadAssertIcon(brandHolder.mIcon, mData.get(position).getIcon());
        brandHolder.mName.setText(mData.get(position).getName());
        brandHolder.mBrandItemLayout.setSelected(mData.get(position).isChecked());
        // The click listener reads the position from the tag, and the tag is only refreshed on
        // rebind. After the list is reordered, notifyDataSetChanged is needed so that clicks reach
        // the right brand.
        brandHolder.mBrandItemLayout.setTag(position);
        brandHolder.mBrandItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout item = (RelativeLayout) v;
                int position = (int) v.getTag();
                // The view is toggled first and its new state is then copied into the brand, so
                // the view and the model agree before the listener is told.
                item.setSelected(!item.isSelected());
                mData.get(position).setChecked(item.isSelected());
                mCarBrandClickListener.onClick(item.isSelected());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 全部品牌选中或未选中
     */
    void setAllItemSelected(boolean allItemSelected) {
        if (allItemSelected) {
            FilteringHelper.checkAll(mData);
        } else {
            FilteringHelper.uncheckAll(mData);
        }
        // A full refresh is needed because every row's selected state may have changed.
        notifyDataSetChanged();
    }

    List<VehicleBrand> getVehicleBrandList() {
        return mData;
    }

    @Override
    public long getHeaderId(int position) {
        // My-car brands get header id 1 and all others get 2; onBindHeaderViewHolder maps 1 to the
        // my-car title and any other id to the all-brands title.
        return mData.get(position).isMyCar() ? 1 : 2;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(mFragment.getActivity().getLayoutInflater().inflate(R.layout.item_car_brand_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewHolder, int position) {
        long id = getHeaderId(position);
        if (1 == id) {
            viewHolder.header.setText("我的爱车");
        } else {
            viewHolder.header.setText("所有品牌");
        }
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    static class CarBrandHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.brand_icon)
        ImageView      mIcon;
        @Bind(R.id.brand_name)
        TextView       mName;
        @Bind(R.id.brand_layout)
        RelativeLayout mBrandItemLayout;

        CarBrandHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header)
        TextView header;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    interface CarBrandClickListener {
        void onClick(boolean isSelected);
    }
}
