/*
 * Stores the TextView found under R.id.content in a DataHolder's mContent on bind, failing if the
 * view is absent, and clears it on unbind.
 */
package com.beltaza.app.ui.my.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class RechargeMoneyAdapter$DataHolder$$ViewBinder<T extends RechargeMoneyAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mContent = null;
  }
}
