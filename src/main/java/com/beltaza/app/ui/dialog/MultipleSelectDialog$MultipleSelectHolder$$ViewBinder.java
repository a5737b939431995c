/*
 * Binds the three row views of a MultipleSelectHolder. bind looks up each required view in source
 * by its resource id, casts it and stores it in the matching holder field. The field name passed
 * with each lookup is used in the error message when a view is missing. unbind sets the same three
 * fields back to null.
 */
package com.beltaza.app.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MultipleSelectDialog$MultipleSelectHolder$$ViewBinder<T extends MultipleSelectDialog.MultipleSelectHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.root, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.item_content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.item_content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.selected, "field 'mSelected'");
        target.mSelected = finder.castView(view, R.id.selected, "field 'mSelected'");
    }

    /**
     * Drops the view references so the holder no longer keeps the row views.
     */
    @Override public void unbind(T target) {
        target.mContainer = null;
        target.mContent = null;
        target.mSelected = null;
    }
}
