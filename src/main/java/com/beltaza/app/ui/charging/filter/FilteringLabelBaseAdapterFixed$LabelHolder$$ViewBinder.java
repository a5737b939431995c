/*
 * Binds LabelHolder's root and name fields to the views with ids root and name, and clears them on
 * unbind.
 */
package com.beltaza.app.ui.charging.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FilteringLabelBaseAdapterFixed$LabelHolder$$ViewBinder<T extends FilteringLabelBaseAdapterFixed.LabelHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both lookups are required, so a layout missing either id, or holding the wrong view
        // type, fails at bind time with a message naming the field.
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = (LinearLayout) finder.castView(view, R.id.root, "field 'root'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the views.
        target.root = null;
        target.name = null;
    }
}
