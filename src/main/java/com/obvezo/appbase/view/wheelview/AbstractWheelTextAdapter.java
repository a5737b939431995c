/*
 * Supplies WheelView with one TextView per row: getItem range-checks the index, asks the subclass
 * for the text and styles a view, while getEmptyItem gives a blank styled view for rows past the
 * ends of a non-cyclic wheel. A convertView that is already a TextView is reused and restyled on
 * every call, so setter changes show once rows are next requested. Registered data observers are
 * only kept in a list here.
 */
package com.obvezo.appbase.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter whose items are texts; subclasses give the count and the text of each item.
 * Text colour, size (sp), gravity and padding apply to every item.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context mContext;
    private final List<DataSetObserver> mObservers = new ArrayList<>();
    private int mTextColor = 0xFF585858;
    /**
     * In sp; textView applies it with COMPLEX_UNIT_SP.
     */
    private int mTextSize = 18;
    private int mGravity = Gravity.CENTER;
    /**
     * Padding values are handed to setPadding, so they are pixels.
     */
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
    }

    /**
     * The text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Rows outside the data return null, which WheelView turns into an empty item.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(convertView);
        CharSequence text = getItemText(index);
        // A null text becomes an empty row rather than a failed setText.
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText("");
        return view;
    }

    private TextView textView(View convertView) {
        // Any other kind of convertView, or null, gets a fresh TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setTextColor(mTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        // CENTER_VERTICAL is always added, so a caller's gravity only chooses the horizontal
        // placement.
        view.setGravity(mGravity | Gravity.CENTER_VERTICAL);
        view.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        // One line per row keeps every row as tall as the single item WheelView measures for its
        // row height.
        view.setLines(1);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }
}
