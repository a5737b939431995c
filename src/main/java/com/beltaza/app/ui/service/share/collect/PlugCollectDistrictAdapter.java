/*
 * Shows each parking area of a station as a row with a checkbox, an editable list of space numbers
 * and a space count. Rows write straight back into the shared DevicePark objects: the checkbox
 * sets isCheck, and typing stores the raw numbers and the recounted parkNum, so whoever holds the
 * same list sees the edits. Each bind first detaches the listeners left from the row's previous
 * item, then fills the views, then attaches fresh listeners tied to the new item.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.bean.StationInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlugCollectDistrictAdapter extends RecyclerArrayAdapter<StationInfo.Park.DevicePark, RecyclerView.ViewHolder> {

    /**
     * The only view type; getItemViewType returns it for every position, so onCreateViewHolder and
     * onBindViewHolder always take this branch.
     */
    private static final int DATA = 1;

    public PlugCollectDistrictAdapter(Activity activity, List<StationInfo.Park.DevicePark> mData) {
        super(activity, mData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_select_district, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case DATA:
                setData((DataHolder) holder, getItem(position));
                break;
        }
    }

    /**
     * The listener removal must come before setChecked and setText, because otherwise a recycled
     * holder's old listeners would fire and write this item's values into the previously bound
     * DevicePark.
     */
    private void setData(final DataHolder holder, final StationInfo.Park.DevicePark devicePark) {
        holder.district.setOnCheckedChangeListener(null);
        if (holder.parkNoWatcher != null) {
            holder.parkNo.removeTextChangedListener(holder.parkNoWatcher);
        }
        holder.district.setText("区域：" + devicePark.getParkName());
        holder.district.setChecked(devicePark.isCheck);

        // Every character that is not a plain space gets its own background span, so each space
        // number shows as a block; e.g. "A1 B2" gets spans at 0, 1, 3 and 4. Tabs and other
        // whitespace are not equal to " " and get a span too.
        if (!TextUtils.isEmpty(devicePark.getParkingSpaceNumbers())) {
            SpannableString msp = new SpannableString(devicePark.getParkingSpaceNumbers());
            for (int i = 0; i < devicePark.getParkingSpaceNumbers().length(); i++) {
                char ch = devicePark.getParkingSpaceNumbers().charAt(i);
                if (!(ch + "").equals(" ")) {
                    msp.setSpan(new BackgroundColorSpan(0xffbfbfbf), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.parkNo.setText(msp);
        } else {
            holder.parkNo.setText("");
        }
        holder.parkNo.setSelection(holder.parkNo.getText().length());	//将光标移至文字末尾

        String parkNoStr = "";
        int parkNoCount = 0;
        // The count comes from splitting the trimmed text after collapsing runs of whitespace: "
        // A1   B2 C3 " becomes "A1 B2 C3" and counts 3.
        if (!TextUtils.isEmpty(devicePark.getParkingSpaceNumbers())
                && !"".equals(devicePark.getParkingSpaceNumbers())) {
            parkNoStr = devicePark.getParkingSpaceNumbers().trim();
            Pattern p = Pattern.compile("\\s+");
            Matcher m = p.matcher(parkNoStr);
            parkNoStr = m.replaceAll(" ");
        }
        if (!TextUtils.isEmpty(parkNoStr)) {
            String[] parkNos = parkNoStr.split(" ");
            parkNoCount = parkNos.length;
        }
        // A non-empty stored parkNum overrides the counted value, so the shown count follows
        // parkNum whenever it is set.
        if (!TextUtils.isEmpty(devicePark.getParkNum())) {
            parkNoCount = Integer.parseInt(devicePark.getParkNum());
        }

        holder.districtNum.setText("车位数：" + parkNoCount);

        // Writes the checkbox state directly into the bound item; the fragment reads isCheck from
        // the same objects when confirming.
        holder.district.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                devicePark.isCheck = isChecked;
            }
        });


        // Kept on the holder so the next bind of this holder can remove it; each watcher captures
        // its own devicePark.
        holder.parkNoWatcher = new TextWatcher() {

            SpannableString msp = null;
            // Set while the watcher rewrites the text itself, so the afterTextChanged call that
            // setText triggers returns at once instead of looping.
            private boolean isChanged = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (isChanged) {
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    return;
                }

                String temp = s.toString();
                devicePark.setParkingSpaceNumbers(s.toString());

                String parkNoStr = devicePark.getParkingSpaceNumbers().trim();
                Pattern p = Pattern.compile("\\s+");
                Matcher m = p.matcher(parkNoStr);
                parkNoStr = m.replaceAll(" ");

                // Empty or all-space input skips this block, and the shown count and parkNum are
                // reset to 0.
                if (!TextUtils.isEmpty(parkNoStr)) {
                    String[] parkNos = parkNoStr.split(" ");

                    msp = new SpannableString(s.toString());

                    int parkNoCount = parkNos.length;

                    for (int i = 0; i < temp.length(); i++) {
                        char ch = temp.charAt(i);
                        if (!(ch + "").equals(" ")) {
                            msp.setSpan(new BackgroundColorSpan(0xffbfbfbf), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    holder.districtNum.setText("车位数：" + parkNoCount);
                    // parkNum is kept in step with the count so a later rebind, which prefers
                    // parkNum, shows the same number.
                    devicePark.setParkNum("" + parkNoCount);

                    isChanged = true;
                    holder.parkNo.setText(msp);
                    isChanged = false;

                    holder.parkNo.invalidate();
                    // setText resets the cursor, so it is moved back to the end to let typing
                    // continue there.
                    holder.parkNo.setSelection(holder.parkNo.getText().length());
                } else {
                    holder.districtNum.setText("车位数：" + 0);
                    devicePark.setParkNum("0");
                }
            }
        };
        holder.parkNo.addTextChangedListener(holder.parkNoWatcher);
    }

    @Override
    public int getItemViewType(int position) {
        return DATA;
    }

    /**
     * Row views for one area plus the watcher currently attached to parkNo, which setData swaps on
     * each bind.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.district)
        CheckBox district;
        @Bind(R.id.parkNo)
        EditText parkNo;
        @Bind(R.id.districtNum)
        TextView districtNum;
        TextWatcher parkNoWatcher;

        DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
