/*
 * Lists property types as selectable rows. Tapping a row flips the isSelected flag on its
 * PropertyType and the row's selected state together, without redrawing the list. Selection
 * therefore lives in the objects of the list passed to setData, which getData returns unchanged.
 */
package com.beltaza.app.ui.my.site;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.bean.PropertyType;

import java.util.List;

public class ShareSecondPropertyTypeAdapter extends BaseAdapter {

    /**
     * This is null until setData is called, and while it is null the count is 0.
     */
    private List<PropertyType> mPropertyTypes;
    private Activity mActivity;

    public ShareSecondPropertyTypeAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mPropertyTypes != null ? mPropertyTypes.size() : 0;
    }

    @Override
    public PropertyType getItem(int position) {
        return mPropertyTypes != null ? mPropertyTypes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final PropertyType propertyType = getItem(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_property_type_view, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.propertyName = (TextView) convertView.findViewById(R.id.propertyName);
            viewHolder.property_layout = convertView.findViewById(R.id.property_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.propertyName.setText(propertyType.getPropertyTypeName());
        viewHolder.property_layout.setSelected(propertyType.isSelected());
        // The listener is set again on every bind, so a recycled row toggles the item it currently
        // shows. It captures this call's holder and item.
        viewHolder.property_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = propertyType.isSelected();
                propertyType.setIsSelected(!isSelected);
                viewHolder.property_layout.setSelected(!isSelected);
            }
        });
        return convertView;
    }


    private class ViewHolder {
        private TextView propertyName;
        private View property_layout;
    }

    public List<PropertyType> getData() {
        return mPropertyTypes;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so the caller sees every toggle made
     * here.
     */
    public void setData(List<PropertyType> data) {
        mPropertyTypes = data;
        notifyDataSetChanged();
    }
}
