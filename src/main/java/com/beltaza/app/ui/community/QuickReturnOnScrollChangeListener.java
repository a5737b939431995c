package com.beltaza.app.ui.community;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

/**
 * QuickReturnOnScrollListener for a NestedScrollView: slides the registered views away while the
 * content scrolls up and back when it scrolls down.
 */
public class QuickReturnOnScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    private final QuickReturnOnScrollListener mDelegate = new QuickReturnOnScrollListener();

    public void addHeaderItem(Item item) {
        mDelegate.addHeaderItem(item);
    }

    public void addFooterItem(Item item) {
        mDelegate.addFooterItem(item);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        mDelegate.onScrollDelta(scrollY - oldScrollY);
    }

    public static class Item extends QuickReturnOnScrollListener.Item {
        public Item(View view, int translateUp, int minDelta, int translateDown, int duration) {
            super(view, translateUp, minDelta, translateDown, duration);
        }
    }
}
