package com.obvezo.view.recyclerView.stickyHeader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose items are grouped under headers; see StickyHeaderDecoration.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * Items with the same id share one header.
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewHolder, int position);

    /**
     * True for an item that belongs to no group and gets no header.
     */
    boolean isSkip(int position);
}
