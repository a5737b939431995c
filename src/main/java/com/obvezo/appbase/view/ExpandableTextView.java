package com.obvezo.appbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows at most a few lines, with a toggle under it ("查看全文"/"收起") when it is
 * longer. The layout may give two TextView children (the text first, then the toggle);
 * otherwise both are made here. The collapsed state can be kept per list position in a
 * SparseBooleanArray, so recycled rows show each item as the user left it.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpanded);
    }

    private static final int MAX_COLLAPSED_LINES = 6;

    /** The text view. */
    public TextView mContent;
    /** The expand/collapse toggle. */
    public TextView mExpand;

    private boolean mRelayout;
    private boolean mCollapsed = true;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        findViews();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        if (mContent != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                if (mContent == null) {
                    mContent = (TextView) child;
                } else if (mExpand == null) {
                    mExpand = (TextView) child;
                }
            }
        }
        if (mContent == null) {
            mContent = new TextView(getContext());
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mContent.setTextColor(0xFF333333);
            addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mExpand == null) {
            mExpand = new TextView(getContext());
            mExpand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mExpand.setTextColor(0xFF576B95);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            mExpand.setPadding(0, pad, pad, pad);
            mExpand.setGravity(Gravity.START);
            addView(mExpand, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        mExpand.setText("查看全文");
        mExpand.setVisibility(GONE);
        mExpand.setOnClickListener(this);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setText(CharSequence text) {
        findViews();
        mRelayout = true;
        mContent.setText(text);
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    /**
     * Sets the text and takes its collapsed state from collapsedStatus at position (collapsed when
     * nothing is stored); toggling writes the state back there.
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        findViews();
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        mCollapsed = collapsedStatus == null || collapsedStatus.get(position, true);
        mExpand.setText(mCollapsed ? "查看全文" : "收起");
        clearAnimation();
        setText(text);
    }

    @Override
    public void onClick(View v) {
        if (mExpand.getVisibility() != VISIBLE) {
            return;
        }
        mCollapsed = !mCollapsed;
        mExpand.setText(mCollapsed ? "查看全文" : "收起");
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        mRelayout = true;
        requestLayout();
        if (mListener != null) {
            mListener.onExpandStateChanged(mContent, mExpand, !mCollapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || getVisibility() == GONE || mContent == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // measure the full text first to learn whether it needs the toggle
        mExpand.setVisibility(GONE);
        mContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mContent.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mExpand.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
