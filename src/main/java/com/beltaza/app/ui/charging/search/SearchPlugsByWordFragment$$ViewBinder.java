/*
 * Fills the fragment's list and empty-search fields from its layout on bind, and sets both back to
 * null on unbind.
 */
package com.beltaza.app.ui.charging.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchPlugsByWordFragment$$ViewBinder<T extends SearchPlugsByWordFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both views are required; only the list is cast, to RecyclerView, while the empty-search
        // view stays a plain View.
        view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
        view = (View) finder.findRequiredView(source, R.id.empty_search_word, "field 'mEmptySearchWord'");
        target.mEmptySearchWord = view;
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
        target.mEmptySearchWord = null;
    }
}
