package com.obvezo.view.recyclerView;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list. The list passed in (a new one for null) is used directly
 * (not copied), so a caller that changes it and calls notifyDataSetChanged sees the change.
 */
public abstract class RecyclerArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * A holder for rows that bind nothing, e.g. a footer or a spacer.
     */
    public static class PlaceHolder extends RecyclerView.ViewHolder {
        public PlaceHolder(View itemView) {
            super(itemView);
        }
    }

    protected final Activity mActivity;
    protected final LayoutInflater mInflater;
    protected List<T> mItems;

    public RecyclerArrayAdapter(Activity activity, List<T> items) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mItems = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public List<T> getData() {
        return mItems;
    }

    /**
     * Replaces the content with the given items (null means none).
     */
    public void set(Collection<? extends T> items) {
        if (items != mItems) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null && !items.isEmpty()) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void remove(T item) {
        int index = mItems.indexOf(item);
        if (index >= 0) {
            mItems.remove(index);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }
}
