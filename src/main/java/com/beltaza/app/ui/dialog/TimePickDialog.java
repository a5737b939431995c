/*
 * Shows a centered dialog with four pickers for a start and end time of day, and on confirm
 * reports the four chosen values to a listener. The hour and minute label lists are built once in
 * the constructor. Each show builds a new dialog, resets the default and selected fields, and sets
 * each picker to write its choice back into one of those fields. The confirm handler reads the
 * fields, so any value the user leaves unchanged is the default set by that show.
 */
package com.beltaza.app.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.view.PickerView;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickDialog {
    private Activity mActivity;
    private OnSelectedListener mListener;
    private List<String> mHourList;
    private List<String> mMinutesList;

    /**
     * The values used to preselect the pickers; they are set again on every show.
     */
    private int mDefaultStartHour;
    private int mDefaultStartMin;
    private int mDefaultEndHour;
    private int mDefaultEndMin;

    /**
     * Updated by the picker callbacks and read by the confirm button; they start out equal to the
     * defaults.
     */
    private int mSelectedStartHour;
    private int mSelectedStartMin;
    private int mSelectedEndHour;
    private int mSelectedEndMin;

    public interface OnSelectedListener {
        public void onSelected(int startHour, int startMin, int endHour, int endMin);
    }

    public TimePickDialog(Activity activity) {
        this(activity, null);
    }

    public TimePickDialog(Activity activity, OnSelectedListener listener) {
        mActivity = activity;
        mListener = listener;
        initRange();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public void show() {
        show(null, null, null, null);
    }

    /**
     * initDefaultTime fills in any null argument: start parts come from the current clock, and end
     * parts come from the start.
     */
    public void show(Integer startHour, Integer startMin, Integer endHour, Integer endMin) {

        // Has to run before the dialog is built, so the pickers and the confirm handler see this
        // call's values.
        initDefaultTime(startHour, startMin, endHour, endMin);

        CenterDialog centerDialog = new CenterDialog.Builder(mActivity)
                .contentLayoutRes(R.layout.dialog_time_pick)
                .footer()
                .build()
                .setPositive("确认", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onSelected(mSelectedStartHour, mSelectedStartMin, mSelectedEndHour, mSelectedEndMin);
                        }
                    }
                }).show();
        DialogPlus dialog = centerDialog.getDialog();

        PickerView startHourView = ((PickerView) dialog.findViewById(R.id.start_hour));
        startHourView.setData(mHourList);
        // The labels are two-digit strings, so a single-digit value gets a leading zero to match;
        // for example, 7 becomes 07.
        startHourView.setSelected(mDefaultStartHour < 10 ? "0" + mDefaultStartHour : String.valueOf(mDefaultStartHour));
        startHourView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Parsing the label gives back the number; for example, 08 gives 8.
                mSelectedStartHour = Integer.parseInt(text);
            }
        });

        PickerView startMinView = ((PickerView) dialog.findViewById(R.id.start_minute));
        startMinView.setData(mMinutesList);
        startMinView.setSelected(mDefaultStartMin < 10 ? "0" + mDefaultStartMin : String.valueOf(mDefaultStartMin));
        startMinView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mSelectedStartMin = Integer.parseInt(text);
            }
        });

        PickerView endHourView = ((PickerView) dialog.findViewById(R.id.end_hour));
        endHourView.setData(mHourList);
        endHourView.setSelected(mDefaultEndHour < 10 ? "0" + mDefaultEndHour : String.valueOf(mDefaultEndHour));
        endHourView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mSelectedEndHour = Integer.parseInt(text);
            }
        });

        PickerView endMinView = ((PickerView) dialog.findViewById(R.id.end_minute));
        endMinView.setData(mMinutesList);
        endMinView.setSelected(mDefaultEndMin < 10 ? "0" + mDefaultEndMin : String.valueOf(mDefaultEndMin));
        endMinView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mSelectedEndMin = Integer.parseInt(text);
            }
        });
    }

    /**
     * Fills hours 00 to 23 and minutes 00 to 59 in the same zero-padded form that show matches
     * against.
     */
    private void initRange() {

        mHourList = new ArrayList<>(24);
        for (int i = 0; i < 24; i++) {
            mHourList.add(i < 10 ? "0" + i : String.valueOf(i));
        }

        mMinutesList = new ArrayList<>(60);
        for (int i = 0; i < 60; i++) {
            mMinutesList.add(i < 10 ? "0" + i : String.valueOf(i));
        }
    }

    /**
     * For example, called at 14:05 with all nulls, start and end both become hour 14 and minute 5.
     * With startHour 9 and endHour null, endHour becomes 9. The default and the selected fields
     * both get the resolved values, so picks from an earlier show are dropped.
     */
    private void initDefaultTime(Integer startHour, Integer startMin, Integer endHour, Integer endMin) {
        Calendar c = Calendar.getInstance();
        if (startHour == null) {
            startHour = c.get(Calendar.HOUR_OF_DAY);
        }
        if (startMin == null) {
            startMin = c.get(Calendar.MINUTE);
        }
        if (endHour == null) {
            endHour = startHour;
        }
        if (endMin == null) {
            endMin = startMin;
        }
        mDefaultStartHour = startHour;
        mDefaultStartMin = startMin;
        mDefaultEndHour = endHour;
        mDefaultEndMin = endMin;

        mSelectedStartHour = startHour;
        mSelectedStartMin = startMin;
        mSelectedEndHour = endHour;
        mSelectedEndMin = endMin;
    }
}
