/*
 * Wraps one RecyclerView row and caches its child views by id, so a view that is found is looked
 * up with findViewById only once per holder. Each setter fetches its view through getView and
 * returns the holder, so calls can be chained. setOnClickListener also hands the holder to an
 * OnItemChildClickListener before attaching it.
 */
package com.beltaza.lib.recyclerview;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of a BaseRecyclerViewAdapter. Child views are looked up once by id and kept.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. A null lookup result is stored too, but it still reads as a miss, so an id
     * that is not in the row is searched again on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    public View convertView;

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }

    /**
     * The cast is unchecked. Asking for the wrong type, such as an ImageView for a TextView id,
     * fails with a ClassCastException where the caller assigns the result, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * true shows the view, false hides it (GONE).
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE, not INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * An OnItemChildClickListener learns this row, so it can report the row's position.
     */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // The holder is set on the listener before the listener is attached. A listener instance
        // keeps one holder, the last one passed here.
        if (listener instanceof BaseRecyclerViewAdapter.OnItemChildClickListener) {
            ((BaseRecyclerViewAdapter.OnItemChildClickListener) listener).mViewHolder = this;
        }
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
