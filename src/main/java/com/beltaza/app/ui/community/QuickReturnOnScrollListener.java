package com.beltaza.app.ui.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides header and footer views out of sight while a list scrolls up (content moves towards the
 * end) and back in when it scrolls down, the "quick return" pattern.
 */
public class QuickReturnOnScrollListener extends RecyclerView.OnScrollListener {

    private final List<Item> mHeaderItems = new ArrayList<>();
    private final List<Item> mFooterItems = new ArrayList<>();

    public void addHeaderItem(Item item) {
        mHeaderItems.add(item);
    }

    public void addFooterItem(Item item) {
        mFooterItems.add(item);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrollDelta(dy);
    }

    void onScrollDelta(int dy) {
        for (Item item : mHeaderItems) {
            item.onScroll(dy);
        }
        for (Item item : mFooterItems) {
            item.onScroll(dy);
        }
    }

    /**
     * A view that hides when the content moves by more than minDelta pixels in one step. Hidden,
     * it is translated by (translateDown - translateUp): a header passes its height as
     * translateUp and slides up, a footer passes its height as translateDown and slides down.
     */
    public static class Item {
        private final View mView;
        private final int mTranslateUp;
        private final int mMinDelta;
        private final int mTranslateDown;
        private final int mDuration;
        private boolean mHidden;

        public Item(View view, int translateUp, int minDelta, int translateDown, int duration) {
            mView = view;
            mTranslateUp = translateUp;
            mMinDelta = minDelta;
            mTranslateDown = translateDown;
            mDuration = duration;
        }

        void onScroll(int dy) {
            if (dy > mMinDelta && !mHidden) {
                mHidden = true;
                mView.animate().translationY(mTranslateDown - mTranslateUp).setDuration(mDuration).start();
            } else if (dy < -mMinDelta && mHidden) {
                mHidden = false;
                mView.animate().translationY(0).setDuration(mDuration).start();
            }
        }
    }
}
