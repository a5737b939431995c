/*
 * Reserves and draws one divider per position around RecyclerView items. getItemOffsets gives each
 * item the room of the divider before it, and gives the last item the trailing divider as well.
 * onDraw walks the attached children and calls drawAt for the same dividers. drawAt places each
 * one from the child's edge, layout margin and translation, inset by the margin provider.
 * Subclasses supply only dividerSize and, optionally, drawDivider. The list counts as horizontal
 * only under a horizontal LinearLayoutManager; any other layout manager is treated as vertical.
 */
package com.obvezo.view.recyclerView.flexibledivider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list dividers. Divider number p sits before item p (above it, or left of it in a
 * horizontal list); divider number getItemCount() sits after the last item. Each divider takes
 * the room its size asks for, and is drawn inset by its start and end margins.
 */
public abstract class FlexibleDivider extends RecyclerView.ItemDecoration {

    /**
     * Start and end margins inset a divider across the list: from the left and right padding edges
     * in a vertical list, and from the top and bottom ones in a horizontal list.
     */
    public interface MarginProvider {
        int dividerStartMargin(int position, RecyclerView parent);

        int dividerEndMargin(int position, RecyclerView parent);
    }

    /**
     * Returning true gives that divider size 0, so it takes no room and is not drawn, whatever
     * dividerSize says.
     */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /**
     * No margins, or the margins of the given provider.
     */
    public static class SimpleMarginProvider implements MarginProvider {
        private final MarginProvider mDelegate;

        public SimpleMarginProvider() {
            this(null);
        }

        public SimpleMarginProvider(MarginProvider delegate) {
            mDelegate = delegate;
        }

        @Override
        public int dividerStartMargin(int position, RecyclerView parent) {
            return mDelegate == null ? 0 : mDelegate.dividerStartMargin(position, parent);
        }

        @Override
        public int dividerEndMargin(int position, RecyclerView parent) {
            return mDelegate == null ? 0 : mDelegate.dividerEndMargin(position, parent);
        }
    }

    /**
     * Shows every divider whose size is above 0.
     */
    public static class SimpleVisibilityProvider implements VisibilityProvider {
        @Override
        public boolean shouldHideDivider(int position, RecyclerView parent) {
            return false;
        }
    }

    private final MarginProvider mMarginProvider;
    private final VisibilityProvider mVisibilityProvider;
    /**
     * One Rect is reused for every drawAt call, so a drawDivider override sees its contents change
     * on the next divider.
     */
    private final Rect mBounds = new Rect();

    protected FlexibleDivider(MarginProvider marginProvider, VisibilityProvider visibilityProvider) {
        // Defaults keep both providers non-null, so later calls never need null checks.
        mMarginProvider = marginProvider != null ? marginProvider : new SimpleMarginProvider();
        mVisibilityProvider = visibilityProvider != null ? visibilityProvider : new SimpleVisibilityProvider();
    }

    protected abstract int dividerSize(int position, RecyclerView parent);

    /**
     * Draws divider number position into bounds. The default draws nothing (a gap).
     */
    protected void drawDivider(Canvas c, Rect bounds, int position, RecyclerView parent) {
    }

    /**
     * Offsets and drawing both read sizes through here, so a hidden or negative divider gets size
     * 0 in both.
     */
    private int sizeOf(int position, RecyclerView parent) {
        if (mVisibilityProvider.shouldHideDivider(position, parent)) {
            return 0;
        }
        return Math.max(0, dividerSize(position, parent));
    }

    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private static int itemCount(RecyclerView parent) {
        return parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int before = sizeOf(position, parent);
        int count = itemCount(parent);
        // Only the last item carries the trailing divider; with 5 items, item 4 gets sizeOf(4)
        // before and sizeOf(5) after.
        int after = position == count - 1 ? sizeOf(count, parent) : 0;
        if (isHorizontal(parent)) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = itemCount(parent);
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children without an adapter position get no divider drawn.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            drawAt(c, parent, child, position, true, horizontal);
            // The last item also draws divider number count, placed after it.
            if (position == count - 1) {
                drawAt(c, parent, child, count, false, horizontal);
            }
        }
    }

    private void drawAt(Canvas c, RecyclerView parent, View child, int position, boolean before, boolean horizontal) {
        int size = sizeOf(position, parent);
        // Dividers of size 0 are skipped, so drawDivider only sees non-empty bounds.
        if (size <= 0) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int startMargin = mMarginProvider.dividerStartMargin(position, parent);
        int endMargin = mMarginProvider.dividerEndMargin(position, parent);
        if (horizontal) {
            int tx = (int) child.getTranslationX();
            // The divider ends where the child's margin begins; a child at left 100 with
            // leftMargin 8 and size 2 gets a divider from 90 to 92. Adding the translation makes
            // dividers follow items that are being animated.
            int left = before ? child.getLeft() - lp.leftMargin - size + tx : child.getRight() + lp.rightMargin + tx;
            // Across the list, the divider spans the padded height minus the start and end
            // margins.
            mBounds.set(left, parent.getPaddingTop() + startMargin, left + size,
                    parent.getHeight() - parent.getPaddingBottom() - endMargin);
        } else {
            int ty = (int) child.getTranslationY();
            // Vertical counterpart: a child at top 100 with topMargin 8 and size 2 gets a divider
            // from 90 to 92.
            int top = before ? child.getTop() - lp.topMargin - size + ty : child.getBottom() + lp.bottomMargin + ty;
            mBounds.set(parent.getPaddingLeft() + startMargin, top,
                    parent.getWidth() - parent.getPaddingRight() - endMargin, top + size);
        }
        drawDivider(c, mBounds, position, parent);
    }
}
