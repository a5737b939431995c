/*
 * Connects CardOperatorAdapter.OperatorViewHolder to its layout: bind looks up the required
 * R.id.card_operator view in source, casts it and stores it in mCardOperator, and unbind clears
 * that field again.
 */
package com.beltaza.app.ui.charging.panel;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class CardOperatorAdapter$OperatorViewHolder$$ViewBinder<T extends CardOperatorAdapter.OperatorViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_operator, "field 'mCardOperator'");
    target.mCardOperator = finder.castView(view, R.id.card_operator, "field 'mCardOperator'");
  }

  @Override
  public void unbind(T target) {
    target.mCardOperator = null;
  }
}
