/*
 * Binds the fragment's list: bind finds the required view with id list in the source, casts it to
 * RecyclerView and stores it in mList, and unbind sets that field back to null.
 */
package com.beltaza.app.ui.charging.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class WordHistoryFragment$$ViewBinder<T extends WordHistoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
    }
}
