package com.obvezo.appbase.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A non-cyclic wheel of strings, showing offset rows above and below the selected one.
 */
public class ScrollWheelView extends WheelView {

    private final List<String> mItems = new ArrayList<>();
    private int mSelection;

    public ScrollWheelView(Context context) {
        super(context);
    }

    public ScrollWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        setVisibleItems(offset * 2 + 1);
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        setCyclic(false);
        setViewAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            protected CharSequence getItemText(int index) {
                return mItems.get(index);
            }

            @Override
            public int getItemsCount() {
                return mItems.size();
            }
        });
        setCurrentItem(Math.min(mSelection, Math.max(0, mItems.size() - 1)));
    }

    /**
     * Selects the item at position; before setItems the position is kept for it.
     */
    public void setSeletion(int position) {
        mSelection = position;
        setCurrentItem(position);
    }

    public int getSeletedIndex() {
        return getCurrentItem();
    }
}
