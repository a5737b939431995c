package com.obvezo.appbase.view.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The adapter of a FancyCoverFlow; subclasses build items in getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    /**
     * Builds the item at position, reusing reusableView when it is not null.
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
