/*
 * Watches touches over its children and reports a vertical swipe to a Listener.
 * onInterceptTouchEvent takes the gesture once the finger has moved past the touch slop more
 * vertically than horizontally, and gives it up until the next down if it goes sideways first.
 * onTouchEvent then follows the gesture, and on lift finishSwipe decides whether it went far or
 * fast enough to call swipeToTop or swipeToBottom. Both methods share the down position, time and
 * drag flag; the listener's return values are not read.
 */
package com.obvezo.appbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports a vertical swipe over it: up calls swipeToTop, down calls
 * swipeToBottom. Taps and mostly horizontal drags still reach the children.
 */
public class UpDownSwipeLayout extends FrameLayout {

    public interface Listener {
        /** Returns true when the swipe up was used. */
        boolean swipeToTop();

        /** Returns true when the swipe down was used. */
        boolean swipeToBottom();
    }

    /**
     * Pixels the finger must move before a move counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Pixels per second; finishSwipe needs four times this for a short swipe to count.
     */
    private final int mMinFlingVelocity;
    private Listener mListener;
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    private boolean mDragging;
    /**
     * Set when the gesture turned sideways first; blocks intercepting until the next down.
     */
    private boolean mIgnore;

    public UpDownSwipeLayout(Context context) {
        this(context, null);
    }

    public UpDownSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpDownSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    public void setOnSwipeListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Downs aimed at a child arrive only here, so the start point must be taken here
                // too.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownTime = ev.getEventTime();
                mDragging = false;
                mIgnore = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIgnore && !mDragging) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    // Example with slop 8: dx 3, dy 10 starts a drag; dx 10, dy 9 marks the
                    // gesture ignored.
                    if (dy > mTouchSlop && dy > dx) {
                        mDragging = true;
                    } else if (dx > mTouchSlop && dx >= dy) {
                        mIgnore = true;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children, who get a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownTime = ev.getEventTime();
                mDragging = false;
                mIgnore = false;
                // Claiming the down keeps the rest of the gesture coming here when no child took
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop
                        && Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    mDragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    finishSwipe(ev);
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * A swipe counts when it went a quarter of the height, or was quick enough to be a fling.
     */
    private void finishSwipe(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        // At least 1 ms, so a zero-length gesture does not divide by zero.
        long dt = Math.max(1, ev.getEventTime() - mDownTime);
        // Example: 300 px in 150 ms gives 2000 px/s.
        float velocity = Math.abs(dy) * 1000f / dt;
        boolean far = Math.abs(dy) > getHeight() / 4f;
        // On an 800 px tall layout a swipe counts past 200 px, or when faster than four times the
        // minimum fling velocity.
        if (mListener == null || (!far && velocity < mMinFlingVelocity * 4)) {
            return;
        }
        // Negative dy means the finger moved up.
        if (dy < 0) {
            mListener.swipeToTop();
        } else {
            mListener.swipeToBottom();
        }
    }
}
