/*
 * Binds one history row: bind finds the required title, description and delete views in the
 * source, casts them to TextView, TextView and ImageView, and stores them in the holder; unbind
 * sets all three fields back to null.
 */
package com.beltaza.app.ui.charging.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class WordHistoryAdapter$WordHistoryHolder$$ViewBinder<T extends WordHistoryAdapter.WordHistoryHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a row layout missing one of these ids fails here at bind
        // time instead of later during rendering.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
        target.mDescription = (TextView) finder.castView(view, R.id.description, "field 'mDescription'");
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = (ImageView) finder.castView(view, R.id.delete, "field 'mDelete'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mDescription = null;
        target.mDelete = null;
    }
}
