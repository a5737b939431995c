/*
 * Binds the six text views of an ErrorOrderAdapter row to the holder's fields by id. Each lookup
 * must find the view and cast it to TextView, otherwise binding fails and names the field.
 */
package com.beltaza.app.ui.my.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ErrorOrderAdapter$Holder$$ViewBinder<T extends ErrorOrderAdapter.Holder> implements ButterKnife.ViewBinder<T> {

  /**
   * Every field is required, so the row layout must contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.plug_name, "field 'plugName'");
    target.plugName = (TextView) finder.castView(view, R.id.plug_name, "field 'plugName'");
    view = finder.findRequiredView(source, R.id.plug_type, "field 'plugType'");
    target.plugType = (TextView) finder.castView(view, R.id.plug_type, "field 'plugType'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = (TextView) finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = (TextView) finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = (TextView) finder.castView(view, R.id.comment, "field 'comment'");
  }

  /**
   * Clears all six references so the holder stops pointing at its views.
   */
  @Override public void unbind(T target) {

    target.plugName = null;
    target.plugType = null;
    target.status = null;
    target.amount = null;
    target.time = null;
    target.comment = null;
  }
}
