/*
 * Fills the nine view fields of a VHSelectedPlug holder from its row layout. bind finds each
 * required id in the source view and casts it to the field's declared type, so a missing id or a
 * wrong widget type fails while binding rather than later in the adapter. unbind sets the same
 * nine fields back to null in the same order.
 */
package com.beltaza.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SelectedPlugAdapter$VHSelectedPlug$$ViewBinder<T extends SelectedPlugAdapter.VHSelectedPlug> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    // No cast is applied here because the line field is declared as a plain View.
    target.line = view;
    view = (View) finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = (View) finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = (View) finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = (View) finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    // The layout id list feeds mList and operator feeds mOperator; these field names carry an m
    // prefix that their ids do not, so a renamed field must keep its quoted description in step.
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = (View) finder.findRequiredView(source, R.id.operator, "field 'mOperator'");
    target.mOperator = finder.castView(view, R.id.operator, "field 'mOperator'");
    view = (View) finder.findRequiredView(source, R.id.charges, "field 'mCharges'");
    target.mCharges = finder.castView(view, R.id.charges, "field 'mCharges'");
    view = (View) finder.findRequiredView(source, R.id.charger_types, "field 'mChargerTypes'");
    target.mChargerTypes = finder.castView(view, R.id.charger_types, "field 'mChargerTypes'");
  }

  @Override public void unbind(T target) {
    target.line = null;
    target.distance = null;
    target.icon = null;
    target.company = null;
    target.type = null;
    target.mList = null;
    target.mOperator = null;
    target.mCharges = null;
    target.mChargerTypes = null;
  }
}
