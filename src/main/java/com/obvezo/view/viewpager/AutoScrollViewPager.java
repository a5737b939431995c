/*
 * Advances a ViewPager from a main-looper Handler: mNext is posted INTERVAL ms ahead and reposts
 * itself through schedule while auto-scroll is on. A touch sets mTouching so ticks skip the page
 * change, and lifting the finger reschedules, restarting the full interval. Detaching removes the
 * pending post; attaching reschedules only when auto-scroll is on.
 */
package com.obvezo.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves to the next page every few seconds while auto-scroll is on, going back
 * to the first page after the last. A touch holds the scrolling until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay between pages in milliseconds, as passed to postDelayed.
     */
    private static final long INTERVAL = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoScroll;
    private boolean mTouching;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // A single page or no adapter means there is nothing to scroll to.
            if (mAutoScroll && !mTouching && adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    // After the last page it jumps back to page 0 without animation.
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            // Reschedules on every tick, including skipped ones, so the loop keeps running while a
            // finger is down.
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mNext);
    }

    private void schedule() {
        // Removing first keeps at most one pending post, so repeated start calls don't stack
        // ticks.
        mHandler.removeCallbacks(mNext);
        if (mAutoScroll) {
            mHandler.postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            // Lifting the finger restarts a full 3000 ms wait before the next page.
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }
}
