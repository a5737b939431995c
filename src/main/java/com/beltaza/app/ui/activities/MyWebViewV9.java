package com.beltaza.app.ui.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView that reports every scroll step, including the clamped over-scroll at either end, to an
 * OnOverScrolledListener (PairScrollView uses it to hand the drag over to its other child).
 */
public class MyWebViewV9 extends WebView {

    private OnOverScrolledListener mListener;
    private int mDeltaY;
    private int mScrollRangeY;

    public MyWebViewV9(Context context) {
        super(context);
    }

    public MyWebViewV9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebViewV9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnOverScrolledListener(OnOverScrolledListener listener) {
        mListener = listener;
    }

    /**
     * Over-scroll is always reported, also when the content fits.
     */
    public void overScrollAlways() {
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public int getComputedVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        mDeltaY = deltaY;
        mScrollRangeY = scrollRangeY;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mListener != null) {
            mListener.onOverScrolled(this, scrollY, clampedY, mDeltaY, mScrollRangeY);
        }
    }
}
