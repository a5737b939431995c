/*
 * Copies the balance screen's views from a layout into a MyBalanceFragment and clears them again.
 * bind looks up each id as a required view, casts it to the field's type and stores it on the
 * target. The recharge, deposit-help and balance-detail views also get a click listener that
 * forwards to target.onClick, so one switch in the fragment handles all three. unbind only nulls
 * the seven fields; the listeners set in bind stay on the views.
 */
package com.beltaza.app.ui.my.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class MyBalanceFragment$$ViewBinder<T extends MyBalanceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field, and ButterKnife puts it in the error it raises when the
    // id is missing from source, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = (TextView) finder.castView(view, R.id.balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'onClick'");
    target.mRecharge = (TextView) finder.castView(view, R.id.recharge, "field 'mRecharge'");
    // The debouncing listener ignores clicks that arrive before its re-enable step has run, so a
    // fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.what_is_deposit, "field 'what_is_deposit' and method 'onClick'");
    target.what_is_deposit = (TextView) finder.castView(view, R.id.what_is_deposit, "field 'what_is_deposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This layout gets no listener here because it is not among the fragment's @OnClick ids.
    view = finder.findRequiredView(source, R.id.authentication_layout, "field 'mAuthenticationLayout'");
    target.mAuthenticationLayout = (LinearLayout) finder.castView(view, R.id.authentication_layout, "field 'mAuthenticationLayout'");
    view = finder.findRequiredView(source, R.id.balance_detail, "field 'mBalanceDetail' and method 'onClick'");
    target.mBalanceDetail = (LinearLayout) finder.castView(view, R.id.balance_detail, "field 'mBalanceDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = (TextView) finder.castView(view, R.id.state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.tx_bj, "field 'tx_bj'");
    target.tx_bj = (TextView) finder.castView(view, R.id.tx_bj, "field 'tx_bj'");
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the views themselves are not touched.
    target.mBalance = null;
    target.mRecharge = null;
    target.what_is_deposit = null;
    target.mAuthenticationLayout = null;
    target.mBalanceDetail = null;
    target.mState = null;
    target.tx_bj = null;
  }
}
