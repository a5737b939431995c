/*
 * Draws group headers for a vertical RecyclerView from a StickyHeaderAdapter. getItemOffsets
 * reserves a header's height above the first item of each group, and onDrawOver paints the headers
 * over the list. The first attached child that has a header gets its group's header pinned at the
 * top padding. A header holder is created and bound once per header id, cached in mHeaders, and
 * re-measured to the list's inner width when needed. A group starts at position 0, after a skipped
 * item, or where the header id changes.
 */
package com.obvezo.view.recyclerView.stickyHeader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above the first item of each group of a vertical list, and keeps the header of
 * the top group pinned at the top of the list until the next group's header pushes it away.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter mAdapter;
    /**
     * A holder is bound only with the first position asked for its id and is then reused for that
     * id.
     */
    private final Map<Long, RecyclerView.ViewHolder> mHeaders = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && isFirstOfGroup(position)) {
            // getHeader measures and lays out the header before its height is read, so the room is
            // known before the header is ever drawn.
            top = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    private boolean hasHeader(int position) {
        return !mAdapter.isSkip(position);
    }

    private boolean isFirstOfGroup(int position) {
        if (position == 0) {
            return true;
        }
        // A skipped item splits a group; with ids A, A, skip, A, position 3 starts a new group and
        // gets its own header.
        return mAdapter.isSkip(position - 1) || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaders.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            mHeaders.put(id, holder);
        }
        View header = holder.itemView;
        // The header is measured to the list width minus horizontal padding, and measured again if
        // that width changes or it requests layout.
        int width = Math.max(0, parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
        if (header.isLayoutRequested() || header.getWidth() != width) {
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // A positive fixed layout height is enforced; otherwise the header is measured at its
            // own height with no limit.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return holder;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // The first flag, not the -1 start value, makes the first header get drawn.
        long lastId = -1;
        boolean first = true;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            long id = mAdapter.getHeaderId(position);
            // Further children of a group already handled need no header.
            if (!first && id == lastId) {
                continue;
            }
            // The top child's header is drawn even when its group began above the visible area.
            if (first || isFirstOfGroup(position)) {
                View header = getHeader(parent, position).itemView;
                int top = child.getTop() - header.getHeight();
                if (first) {
                    // the pinned header stays at the top, but is pushed up by the next group
                    top = Math.max(parent.getPaddingTop(), top);
                    int next = nextGroupTop(parent, i, id);
                    if (next != Integer.MAX_VALUE) {
                        // With a 40 px header and the next group's first item at 100, that group's
                        // header spans 60 to 100, so the pinned header is moved to 20 and its
                        // bottom meets it.
                        top = Math.min(top, next - 2 * header.getHeight());
                    }
                }
                c.save();
                // Shifts by the left padding to match the width used when measuring.
                c.translate(parent.getPaddingLeft(), top);
                header.draw(c);
                c.restore();
            }
            first = false;
            lastId = id;
        }
    }

    /**
     * Returns the top of the first later child from another group with a header, or
     * Integer.MAX_VALUE when there is none, which leaves the pinned header unpushed.
     */
    private int nextGroupTop(RecyclerView parent, int from, long id) {
        for (int j = from + 1; j < parent.getChildCount(); j++) {
            View child = parent.getChildAt(j);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && hasHeader(position)
                    && mAdapter.getHeaderId(position) != id) {
                return child.getTop();
            }
        }
        return Integer.MAX_VALUE;
    }
}
