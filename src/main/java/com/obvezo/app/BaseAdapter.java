package com.obvezo.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter (ListView, GridView) over a list of items, with the activity at hand.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected final Activity mActivity;
    protected List<T> mData;

    public BaseAdapter(Activity activity, List<T> data) {
        mActivity = activity;
        mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
