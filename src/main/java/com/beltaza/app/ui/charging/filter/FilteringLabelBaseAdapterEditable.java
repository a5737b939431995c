/*
 * Base list adapter over Checkable items that shows only the checked ones: both the visible count
 * and getItem work on the checked subset of the list given at construction. getItemRealCount
 * reports the full list size instead. Span-change notifications pass the subclass's isEmpty result
 * to an optional GridLayoutManagerSpanChanger before refreshing.
 */
package com.beltaza.app.ui.charging.filter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;

import com.obvezo.view.recyclerView.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FilteringLabelBaseAdapterEditable<M extends Checkable, VH extends RecyclerView.ViewHolder>
        extends RecyclerArrayAdapter<M, VH> {

    /**
     * This is the same list instance handed to the base adapter, so checking or unchecking an
     * entry changes which rows are visible.
     */
    private List<M> mCheckableList;

    protected GridLayoutManagerSpanChanger mGridLayoutManagerSpanChanger;

    public FilteringLabelBaseAdapterEditable(Activity activity, @NonNull List<M> data) {
        super(activity, data);
        mCheckableList = data;
    }

    @Override
    public int getItemCount() {
        return FilteringHelper.getCheckedCount(mCheckableList);
    }

    protected int getItemRealCount() {
        return mCheckableList.size();
    }

    @Override
    public M getItem(int position) {
        // Rebuilds the checked subset on every call, so each call costs time linear in the list
        // size. Example: A checked, B unchecked, C checked; position 1 returns C. A position at or
        // past the number of checked entries throws IndexOutOfBoundsException.
        int count = mCheckableList.size();
        List<M> realList = new ArrayList<>(mCheckableList.size());
        for (int i = 0; i < count; i++) {
            M checkable = mCheckableList.get(i);
            if (checkable.isChecked())
                realList.add(checkable);
        }
        return realList.get(position);
    }

    public void setGridLayoutManagerSpanChanger(GridLayoutManagerSpanChanger gridLayoutManagerSpanChanger) {
        this.mGridLayoutManagerSpanChanger = gridLayoutManagerSpanChanger;
    }

    public void notifyGridLayoutManagerSpanChanged() {
        // With no changer set, only the refresh happens.
        if (mGridLayoutManagerSpanChanger != null) {
            mGridLayoutManagerSpanChanger.change(isEmpty());
        }
        super.notifyDataSetChanged();
    }

    protected abstract boolean isEmpty();
}
