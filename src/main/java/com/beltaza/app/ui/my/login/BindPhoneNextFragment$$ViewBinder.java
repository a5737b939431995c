/*
 * Connects the fragment's annotated view fields to views in its inflated layout and routes taps on
 * the submit view to the fragment's onClick. bind looks up each id as a required view, casts it to
 * the field's type where needed and stores it on the target, so it must run before the fragment
 * reads these fields. unbind sets the same eight fields back to null.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class BindPhoneNextFragment$$ViewBinder<T extends com.beltaza.app.ui.my.login.BindPhoneNextFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.password_del, "field 'mPasswordDel'");
    target.mPasswordDel = finder.castView(view, R.id.password_del, "field 'mPasswordDel'");
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    // The divider fields are declared as plain View, so the found view is stored without a cast.
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.repassword, "field 'mRepassword'");
    target.mRepassword = finder.castView(view, R.id.repassword, "field 'mRepassword'");
    view = finder.findRequiredView(source, R.id.repassword_del, "field 'mRepasswordDel'");
    target.mRepasswordDel = finder.castView(view, R.id.repassword_del, "field 'mRepasswordDel'");
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider2 = view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    // The description names both the field and the click method, because this one view backs both.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // The debouncing listener keeps a quick double tap from reaching onClick twice and starting
    // two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listener set in bind stays on the
    // view.
    target.mPassword = null;
    target.mPasswordDel = null;
    target.mDivider1 = null;
    target.mRepassword = null;
    target.mRepasswordDel = null;
    target.mDivider2 = null;
    target.mContentLayout = null;
    target.mSubmit = null;
  }
}
