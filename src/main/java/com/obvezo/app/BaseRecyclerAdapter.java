package com.obvezo.app;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with the activity, an inflater and the IMore of a
 * paged list (for the load-more row, see MoreHolder) at hand for subclasses.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Activity mActivity;
    protected final LayoutInflater mInflater;
    protected final EndlessScrollListener.IMore mMore;
    protected List<T> mItems;

    public BaseRecyclerAdapter(Activity activity, List<T> items, EndlessScrollListener.IMore more) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mItems = items == null ? new ArrayList<T>() : items;
        mMore = more;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public List<T> getItems() {
        return mItems;
    }

    public void add(int position, T item) {
        mItems.add(position, item);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void remove(T item) {
        int position = mItems.indexOf(item);
        if (position >= 0) {
            mItems.remove(position);
            // Subclasses may add header or footer rows, so positions are not shifted one by one.
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the load-more row.
     */
    public void updateStatus(RecyclerView.ViewHolder holder) {
        if (holder instanceof MoreHolder) {
            ((MoreHolder) holder).updateStatus();
        }
    }
}
