/*
 * Draws the adapter's rows around the current item, turning them by a pixel offset that scrollBy
 * converts into current-item changes whenever a row passes the middle. Touch moves call scrollBy
 * directly; on release the distance to the nearest row (plus a fling bonus) is stored in mToScroll
 * and mSettle eats it in main-thread steps until the offset is back to zero. The row height is
 * measured once from the current item and cached in mItemHeight until the data, adapter or size
 * changes. setCurrentItem and each drag that crosses a row report through changeCurrent.
 */
package com.obvezo.appbase.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel: a vertical list of adapter items with the current one in the middle between two
 * lines. Dragging or flinging turns it; it then settles on an item. A cyclic wheel goes round
 * from the last item to the first. Changing listeners hear every change of the current item.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    /**
     * Runs the settle steps; they are posted and removed on the main looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mLinePaint = new Paint();
    private final Paint mShadowPaint = new Paint();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    /**
     * One cached view per draw slot, passed back to the adapter as its convertView.
     */
    private final List<View> mItemViews = new ArrayList<>();
    private final int mMinFlingVelocity;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic;
    private boolean mDrawShadows = true;
    /**
     * 0 means not yet measured; itemHeight refills it.
     */
    private int mItemHeight;
    /** Offset of the items in pixels, positive when turned down. */
    private float mOffset;
    /** Pixels still to turn while settling after a release. */
    private float mToScroll;
    /**
     * Y of the previous touch event; each move scrolls by the difference.
     */
    private float mLastY;
    private VelocityTracker mVelocityTracker;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clearing the cached height forces a re-measure because new items may be taller or
            // shorter.
            mItemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            // Each step covers a fifth of what is left, so the motion slows as it nears the row:
            // 40 px goes 8, then 6.4, then 5.12 and so on.
            float step = mToScroll / 5f;
            if (Math.abs(step) < 1f) {
                // Below 1 px per step it moves 1 px at a time, or the exact remainder when under 1
                // px, so it cannot creep forever.
                step = Math.abs(mToScroll) < 1f ? mToScroll : Math.signum(mToScroll);
            }
            mToScroll -= step;
            scrollBy(step);
            // Once under half a pixel the wheel snaps to the row; scrollBy zeroing mToScroll at an
            // end of a non-cyclic wheel also ends here.
            if (Math.abs(mToScroll) < 0.5f) {
                mToScroll = 0;
                mOffset = 0;
                invalidate();
                return;
            }
            mHandler.postDelayed(this, 16);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(0xFFDDDDDD);
        // One pixel per density unit, never thinner than 1 px.
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        // Old slot views belonged to the previous adapter and must not be reused as its
        // convertViews.
        mItemViews.clear();
        mItemHeight = 0;
        mOffset = 0;
        int count = itemsCount();
        // Keeps the current item inside a shorter list; an empty list leaves it at 0.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        mDrawShadows = drawShadows;
        invalidate();
    }

    /**
     * Number of rows shown; an even number is made odd.
     */
    public void setVisibleItems(int count) {
        // Setting bit 0 turns 4 into 5 and 0 into 1; the max guards negative input.
        mVisibleItems = Math.max(1, count | 1);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Makes index the current item (wrapped round on a cyclic wheel, ignored when out of range
     * otherwise).
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Wraps on a cyclic wheel: -1 with 10 items gives 9, 23 gives 3.
            index = ((index % count) + count) % count;
        }
        // A jump cancels any settling so the old target does not move the new item.
        mHandler.removeCallbacks(mSettle);
        mToScroll = 0;
        mOffset = 0;
        changeCurrent(index);
        invalidate();
    }

    private void changeCurrent(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        // Iterates a copy so listeners may add or remove listeners while being called.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int itemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    /**
     * Grows the slot cache on demand; the view the adapter returns replaces the slot's old one.
     */
    private View itemView(int slot, int index) {
        while (mItemViews.size() <= slot) {
            mItemViews.add(null);
        }
        View convert = mItemViews.get(slot);
        int count = itemsCount();
        View view = null;
        if (count > 0) {
            if (mCyclic) {
                index = ((index % count) + count) % count;
            }
            if (index >= 0 && index < count) {
                view = mViewAdapter.getItem(index, convert, null);
            }
        }
        // Out-of-range rows on a non-cyclic wheel, and null adapter items, fall back to the
        // adapter's empty view.
        if (view == null && mViewAdapter != null) {
            view = mViewAdapter.getEmptyItem(convert, null);
        }
        mItemViews.set(slot, view);
        return view;
    }

    /**
     * Measures the current item at most as wide as the wheel and as tall as it wants, then caches
     * that height for every row.
     */
    private int itemHeight() {
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        if (itemsCount() > 0) {
            View view = itemView(0, mCurrentItem);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getWidth()), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mItemHeight = view.getMeasuredHeight();
            }
        }
        // Falls back to 40 dp without caching it, so a later call measures again once items exist.
        if (mItemHeight <= 0) {
            return (int) (40 * getResources().getDisplayMetrics().density);
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unconstrained width defaults to 100 dp.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (100 * getResources().getDisplayMetrics().density);
        }
        // Tall enough for exactly mVisibleItems rows plus padding.
        int height = itemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width changed, so item text may wrap differently; re-measure on next use.
        mItemHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewAdapter == null || itemsCount() == 0) {
            return;
        }
        int itemHeight = itemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // One extra row above and below the visible ones fills the gaps while the offset shifts
        // rows by up to half a row.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            View view = itemView(i + half, mCurrentItem + i);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            // Row i is i rows from the middle, then shifted by the drag offset.
            float top = center - itemHeight / 2f + i * itemHeight + mOffset;
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines frame the middle row, whose item is the current one.
        float lineTop = center - itemHeight / 2f;
        float lineBottom = center + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), lineTop, getWidth() - getPaddingRight(), lineTop, mLinePaint);
        canvas.drawLine(getPaddingLeft(), lineBottom, getWidth() - getPaddingRight(), lineBottom, mLinePaint);
        if (mDrawShadows) {
            // The gradients fade rows above and below the lines; they are rebuilt each draw since
            // the line positions depend on the size.
            mShadowPaint.setShader(new LinearGradient(0, 0, 0, lineTop, 0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), lineTop, mShadowPaint);
            mShadowPaint.setShader(new LinearGradient(0, lineBottom, 0, getHeight(), 0x00FFFFFF, 0xEEFFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, lineBottom, getWidth(), getHeight(), mShadowPaint);
        }
    }

    /**
     * Turns the wheel by dy pixels, moving the current item when a row passes the middle. A
     * non-cyclic wheel stops at its ends.
     */
    private void scrollBy(float dy) {
        // Adds dy to the offset, then converts whole rows past half a row into current-item
        // changes; the loops handle moves longer than a row.
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        mOffset += dy;
        int current = mCurrentItem;
        while (mOffset > itemHeight / 2f) {
            // At the first item a non-cyclic wheel holds the offset at half a row and cancels any
            // pending settle distance.
            if (!mCyclic && current == 0) {
                mOffset = Math.min(mOffset, itemHeight / 2f);
                mToScroll = 0;
                break;
            }
            mOffset -= itemHeight;
            // Turning down brings earlier items to the middle, so the index decreases (wrapping on
            // a cyclic wheel).
            current = mCyclic ? (current - 1 + count) % count : current - 1;
        }
        while (mOffset < -itemHeight / 2f) {
            if (!mCyclic && current == count - 1) {
                mOffset = Math.max(mOffset, -itemHeight / 2f);
                mToScroll = 0;
                break;
            }
            mOffset += itemHeight;
            current = mCyclic ? (current + 1) % count : current + 1;
        }
        // Listeners hear the net change once per call, not each row crossed.
        changeCurrent(current);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled or empty wheel pass touches on.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mSettle);
                mToScroll = 0;
                mLastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - mLastY);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                int itemHeight = itemHeight();
                // a fling turns on by the distance it would cover in a fifth of a second
                float extra = Math.abs(velocity) > mMinFlingVelocity ? velocity * 0.2f : 0;
                // Where the offset would end, counted from the current item's rest position.
                float target = mOffset + extra;
                // Rounds to a whole row: height 100, offset 30, no fling gives -30 (back); a 1000
                // px/s fling adds 200, target 230 rounds to 200, so 170 px and two rows down.
                mToScroll = Math.round(target / itemHeight) * itemHeight - mOffset;
                mHandler.post(mSettle);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted settle loop from running on after the view is gone.
        mHandler.removeCallbacks(mSettle);
        super.onDetachedFromWindow();
    }
}
