/*
 * Draws one header view over the top of the list, filled for the group that owns the first visible
 * row, and slides it upward as the next group's row arrives. The list registers itself as its own
 * scroll listener, and each onScroll with items runs refreshHeader before passing the event on to
 * any listener set from outside. onMeasure and onLayout size the header to the list's width, and
 * dispatchDraw paints it after the rows so it covers them. Without an OnHeaderUpdateListener there
 * is no header.
 */
package com.obvezo.appbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps a header for the first visible group pinned at its top; the
 * next group's row pushes it up as it arrives. The listener makes the header view and fills it
 * for a group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * The header view is taken from getPinnedHeader once per setOnHeaderUpdateListener call;
     * updatePinnedHeader then gets a group index that is never negative.
     */
    public interface OnHeaderUpdateListener {
        /** Makes the header view, once. */
        View getPinnedHeader();

        /** Shows the group firstVisibleGroupPos in the header. */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    /**
     * Never added as a child: this class measures, lays out and draws it by hand.
     */
    private View mHeaderView;
    private int mHeaderWidth;
    /**
     * Also the distance at which the next group's row starts pushing the header up.
     */
    private int mHeaderHeight;
    private OnHeaderUpdateListener mHeaderUpdateListener;
    /**
     * The listener set from outside; the list stays the real scroll listener and forwards each
     * event here.
     */
    private OnScrollListener mScrollListener;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Skipping this keeps the list from forwarding events to itself, which would recurse
        // without end; re-registering itself keeps outside listeners from replacing it.
        if (l != this) {
            mScrollListener = l;
        }
        super.setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        mHeaderView = listener.getPinnedHeader();
        // The flat first visible position is packed into group and child, and its group taken; it
        // can be negative when no row is shown, hence the clamp to 0.
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        listener.updatePinnedHeader(mHeaderView, Math.max(0, firstVisibleGroupPos));
        // requestLayout makes onMeasure and onLayout size the new header.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // A positive fixed height in the header's layout params is used exactly; otherwise the
        // header takes the height its content needs.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightSpec);
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView == null) {
            return;
        }
        // Keeps the top that refreshHeader may have set negative, so a layout pass does not snap a
        // half-pushed header back down.
        int top = mHeaderView.getTop();
        mHeaderView.layout(0, top, mHeaderWidth, top + mHeaderHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no groups nothing is drawn, so an empty adapter shows no stale header.
        if (mHeaderView != null && getExpandableListAdapter() != null
                && getExpandableListAdapter().getGroupCount() > 0) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * Fills the header for the first visible group and moves it up when the next group's row
     * reaches it.
     */
    protected void refreshHeader() {
        if (mHeaderView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        // The second visible row's group; it differs from the first's only when that row is the
        // next group's row.
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));

        if (mHeaderUpdateListener != null && firstVisibleGroupPos >= 0) {
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
            // the new content is measured again at the header's width
            ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    lp != null && lp.height > 0
                            ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }

        int delta = 0;
        // Example: header 40 px high, next group's row top at 25 gives delta 15, so the header
        // spans -15 to 25 and its bottom meets that row; at top 40 or more it stays put.
        if (group == firstVisibleGroupPos + 1) {
            View view = getChildAt(1);
            if (view != null && view.getTop() <= mHeaderHeight) {
                delta = mHeaderHeight - view.getTop();
            }
        }
        mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list skips the refresh, leaving the header as it was.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
