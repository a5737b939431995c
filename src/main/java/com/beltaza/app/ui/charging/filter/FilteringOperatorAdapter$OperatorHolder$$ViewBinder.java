/*
 * Binds OperatorHolder's icon, name and layout fields to the views with ids operator_icon,
 * operator_name and operator_layout, and clears them again on unbind.
 */
package com.beltaza.app.ui.charging.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FilteringOperatorAdapter$OperatorHolder$$ViewBinder<T extends FilteringOperatorAdapter.OperatorHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout that lacks one of these ids, or holds a view of
        // another type, fails at bind time with a message naming the field.
        view = finder.findRequiredView(source, R.id.operator_icon, "field 'mIcon'");
        target.mIcon = (ImageView) finder.castView(view, R.id.operator_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.operator_name, "field 'mName'");
        target.mName = (TextView) finder.castView(view, R.id.operator_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.operator_layout, "field 'mLayout'");
        target.mLayout = (RelativeLayout) finder.castView(view, R.id.operator_layout, "field 'mLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the view references the holder keeps.
        target.mIcon = null;
        target.mName = null;
        target.mLayout = null;
    }
}
