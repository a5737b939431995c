/*
 * Feeds every touch the RecyclerView sees into a gesture detector and, on a single tap over a row,
 * hands that row's view holder to onItemClick. The detector is built once in the constructor for
 * the given RecyclerView, and the child under the tap point picks the row.
 */
package com.beltaza.app.ui.service.share;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item touch listener that turns a single tap on a RecyclerView row into onItemClick with the
 * row's view holder.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView mRecyclerView;
    private final GestureDetectorCompat mGestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null) {
                            RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(child);
                            // Rows without an adapter position, such as rows being removed, are
                            // skipped.
                            if (vh != null && vh.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                onItemClick(vh);
                            }
                        }
                        return true;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false lets the RecyclerView keep scrolling and its children keep receiving
        // touches; this listener only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);
}
