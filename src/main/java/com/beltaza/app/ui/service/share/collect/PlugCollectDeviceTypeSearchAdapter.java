/*
 * Lists device models for the device-type search screen in a RecyclerView, one DeviceFactory per
 * row. onCreateViewHolder inflates item_device_type into a DataHolder whose fields ButterKnife
 * fills. onBindViewHolder hands the holder and item to setData. setData picks the title and icon
 * from the type code and shows the name and description. It also makes the search icon open the
 * model's images in PhotoFragment, or show a toast when there are none.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.DeviceFactory;
import com.beltaza.app.bean.StationInfo;
import com.beltaza.app.ui.other.PhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class PlugCollectDeviceTypeSearchAdapter extends RecyclerArrayAdapter<DeviceFactory, RecyclerView.ViewHolder> {

    /**
     * Same codes as in DeviceLayout; setData maps each one to a title and an icon.
     */
    private final int EVPlugDeviceTypeDirect = 1;      //直流充电桩
    private final int EVPlugDeviceTypeAlternating = 2; //交流充电桩
    private final int EVPlugDeviceTypeIndustry = 3;    //工业插座
    private final int EVPlugDeviceTypePMC = 4;         //PMC

    public PlugCollectDeviceTypeSearchAdapter(Activity activity,
                                              List<DeviceFactory> data) {
        super(activity, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        return new DataHolder(mInflater.inflate(R.layout.item_device_type, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns a DataHolder for every view type.
        setData((DataHolder) viewHolder, getItem(position));
    }

    private void setData(DataHolder holder, final DeviceFactory data) {
        if (data != null) {
            // Codes outside 1 to 4 get the unknown title.
            switch (data.getDeviceType()) {
                case EVPlugDeviceTypeDirect:
                    holder.title.setText("直流充电桩");
                    holder.icon.setImageResource(R.drawable.ic_charger_dc);
                    break;
                case EVPlugDeviceTypeAlternating:
                    holder.title.setText("交流充电桩");
                    holder.icon.setImageResource(R.drawable.ic_charger_ac);
                    break;
                case EVPlugDeviceTypeIndustry:
                    holder.title.setText("工业插座");
                    holder.icon.setImageResource(R.drawable.ic_charger_industry_socket);
                    break;
                case EVPlugDeviceTypePMC:
                    holder.title.setText("便携充");
                    // Clearing the drawable keeps a reused holder from showing an icon left from a
                    // row it displayed earlier.
                    holder.icon.setImageDrawable(null);
                    break;
                default:
                    holder.title.setText("未知");
                    holder.icon.setImageDrawable(null);
                    break;
            }

            holder.typeName.setText(data.getDeviceName());
            holder.typeDesc.setText(data.getDeviceDesc());
            // Captured on each bind, so the listener set below opens the images of the item now
            // bound to this holder. Each bind replaces the previous listener.
            final List<StationInfo.Image> images = data.getImages();
            holder.search_icon_layout.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View view) {
                                                                 // A null or empty image list only shows a toast.
                                                                 if (images == null || images.size() == 0) {
                                                                     Toost.message("设备图片为空");
                                                                 } else {
                                                                     // Filenames keep the order of the image list, and
                                                                     // position 0 makes the viewer start at the first
                                                                     // one.
                                                                     ArrayList<String> urls = new ArrayList<>();
                                                                     for(StationInfo.Image pic:images){
                                                                         urls.add(pic.getFilename());
                                                                     }
                                                                     Bundle bundle = new Bundle();
                                                                     bundle.putStringArrayList("urls", urls);
                                                                     bundle.putInt("position",0);
                                                                     Activities.startActivity(mActivity, PhotoFragment.class, bundle);
                                                                 }
                                                             }
                                                         }
            );

        }
    }

    /**
     * Row views for one device model. The constructor binds the annotated fields from itemView, so
     * they are set before setData runs.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.charger_type_icon)
        ImageView icon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.typeName)
        TextView typeName;
        @Bind(R.id.typeDesc)
        TextView typeDesc;
        @Bind(R.id.search_icon_layout)
        View search_icon_layout;

        DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
