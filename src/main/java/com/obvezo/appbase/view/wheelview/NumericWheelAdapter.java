/*
 * Maps wheel index 0 to minValue and counts up by one per row, formatting each value.
 */
package com.obvezo.appbase.view.wheelview;

import android.content.Context;

/**
 * The numbers from minValue to maxValue, each written with format (e.g. "%s年" gives "2024年").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int mMinValue;
    private final int mMaxValue;
    private final String mFormat;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // With minValue 1990, index 5 gives 1995.
        int value = mMinValue + index;
        // The value is passed boxed, so both "%d" and "%s" formats work.
        return mFormat == null ? Integer.toString(value) : String.format(mFormat, value);
    }

    @Override
    public int getItemsCount() {
        // Range 1990..2000 gives 11 items; maxValue below minValue gives 0 instead of a negative
        // count.
        return Math.max(0, mMaxValue - mMinValue + 1);
    }
}
