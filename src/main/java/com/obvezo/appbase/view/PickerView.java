/*
 * A custom view for a wrap-around wheel of strings. The wheel's position is mSelected plus
 * mOffset. Dragging adds finger movement to the offset; whenever it passes half a row, the
 * selection shifts by one and the offset moves back a row. Drawing places each row relative to the
 * middle by the offset and scales its text size and opacity with distance. On release, a runnable
 * on the main handler shrinks the offset to zero frame by frame, then reports the selected string.
 */
package com.obvezo.appbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical, endless picker of strings: the selected string is drawn large in the middle and
 * its neighbours smaller and fainter above and below. Dragging moves the list; on release it
 * settles on the nearest string and reports it.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /** Rows shown above and below the middle. */
    private static final int SIDE_ROWS = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Main-thread handler that runs each step of the settle animation.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mData = new ArrayList<>();
    private int mSelected;
    private float mMaxTextSize;
    private float mMinTextSize;
    private int mTextColor = 0xFF333333;
    /** Vertical offset of the list in pixels, positive when dragged down. */
    private float mOffset;
    private float mLastY;
    private onSelectListener mListener;

    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            // Each frame removes a third of the remaining offset, with a minimum of one pixel. An
            // offset of 30 goes to 20, then about 13.3, then 8.9, and so on. Once one pixel or
            // less remains, it snaps to zero and the selection is reported.
            float step = Math.max(1f, Math.abs(mOffset) / 3f);
            if (Math.abs(mOffset) <= step) {
                mOffset = 0;
                invalidate();
                notifySelected();
                return;
            }
            mOffset -= Math.signum(mOffset) * step;
            invalidate();
            // About one display frame (16 ms) passes between steps.
            mHandler.postDelayed(this, 16);
        }
    };

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    public void setData(List<String> data) {
        // The given list is copied. The selection is kept if still in range and otherwise clamped
        // to the last item; an empty list sets it to 0.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSelected = mData.isEmpty() ? 0 : Math.min(mSelected, mData.size() - 1);
        invalidate();
    }

    public void setSelected(int selected) {
        // Out-of-range indices, including -1 from a failed lookup, are ignored and leave the
        // selection unchanged.
        if (selected >= 0 && selected < mData.size()) {
            mSelected = selected;
            mOffset = 0;
            invalidate();
        }
    }

    /**
     * Selects the string equal to text, or else the one with the same number ("7" selects "07").
     */
    public void setSelected(String text) {
        int index = mData.indexOf(text);
        if (index < 0 && text != null) {
            try {
                // Surrounding spaces are trimmed on both sides of the numeric comparison, and the
                // first numeric match wins.
                int value = Integer.parseInt(text.trim());
                for (int i = 0; i < mData.size(); i++) {
                    try {
                        if (Integer.parseInt(mData.get(i).trim()) == value) {
                            index = i;
                            break;
                        }
                    } catch (NumberFormatException ignored) {
                        // not a number
                    }
                }
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        setSelected(index);
    }

    private float rowHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Five rows share the content height. Before layout provides a height, each row is twice
        // the largest text size.
        return h > 0 ? h / (2f * SIDE_ROWS + 1) : mMaxTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired width is three times the largest text size; the desired height is five rows
        // of twice that size. Padding is added to both, then resolveSize bounds each by the
        // parent's spec.
        int width = (int) (mMaxTextSize * 3) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mMaxTextSize * 2 * (2 * SIDE_ROWS + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mData.size();
        if (n == 0) {
            return;
        }
        float row = rowHeight();
        float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        // One extra row is drawn on each side, so text sliding in from the edge is visible while
        // dragging.
        for (int i = -SIDE_ROWS - 1; i <= SIDE_ROWS + 1; i++) {
            float y = cy + i * row + mOffset;
            // Distance is 0 at the middle and reaches 1 three rows away. One row away it is 1/3,
            // giving a text size of 14 + 6 × 2/3 = 18 sp and an alpha of 255 × 0.75 ≈ 191.
            float distance = Math.min(1f, Math.abs(y - cy) / (row * (SIDE_ROWS + 1)));
            float scale = 1f - distance;
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            int alpha = (int) (255 * (0.25f + 0.75f * scale));
            // The colour keeps its RGB bits and takes the computed alpha in the top byte.
            mPaint.setColor((mTextColor & 0x00FFFFFF) | (alpha << 24));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // The double modulo keeps the index non-negative so the list wraps. With 10 items and
            // selection 0, row -1 shows item 9.
            String text = mData.get(((mSelected + i) % n + n) % n);
            // Subtracting half of ascent plus descent centres the glyphs vertically on y, instead
            // of putting the baseline there.
            canvas.drawText(text, cx, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settling in progress, so the drag continues from the
                // current offset.
                mHandler.removeCallbacks(mSettle);
                mLastY = event.getY();
                // This stops scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float row = rowHeight();
                int n = mData.size();
                // a full row moved: the neighbour becomes the selection
                while (mOffset > row / 2) {
                    mOffset -= row;
                    // Dragging down brings earlier items to the middle, wrapping from 0 to the
                    // last item. For example, with a 40 px row and an offset of 25, the offset
                    // becomes -15 and the previous item is selected.
                    mSelected = (mSelected - 1 + n) % n;
                }
                while (mOffset < -row / 2) {
                    mOffset += row;
                    mSelected = (mSelected + 1) % n;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Settling starts as a posted message, so the first step runs after this event is
                // handled.
                mHandler.post(mSettle);
                return true;
            default:
                return true;
        }
    }

    private void notifySelected() {
        // Listeners hear only settled selections, and nothing is reported while the list is empty.
        if (mListener != null && !mData.isEmpty()) {
            mListener.onSelect(mData.get(mSelected));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending step stops the settle loop from rescheduling itself after the view
        // leaves the window.
        mHandler.removeCallbacks(mSettle);
        super.onDetachedFromWindow();
    }
}
