/*
 * Binds SetLoginPasswordFragment's views by id and routes clicks on three of them to its onClick.
 * Each findRequiredView call fails if the layout lacks that id, so the layout must contain all
 * nine ids. Clicks go through ButterKnife's DebouncingOnClickListener, which drops a click that
 * arrives right after another one. unbind clears the eight view fields but leaves the click
 * listeners on the views.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class SetLoginPasswordFragment$$ViewBinder<T extends SetLoginPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.set_password, "field 'mSetPassword'");
    target.mSetPassword = finder.castView(view, R.id.set_password, "field 'mSetPassword'");
    view = finder.findRequiredView(source, R.id.set_password_del, "field 'mSetPasswordDel'");
    target.mSetPasswordDel = finder.castView(view, R.id.set_password_del, "field 'mSetPasswordDel'");
    view = finder.findRequiredView(source, R.id.set_password_again, "field 'mSetPasswordAgain'");
    target.mSetPasswordAgain = finder.castView(view, R.id.set_password_again, "field 'mSetPasswordAgain'");
    view = finder.findRequiredView(source, R.id.set_password_again_del, "field 'mSetPasswordAgainDel'");
    target.mSetPasswordAgainDel = finder.castView(view, R.id.set_password_again_del, "field 'mSetPasswordAgainDel'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    // sure is stored in mSure and also given a click listener. The same view variable is used for
    // the listener after castView.
    view = finder.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onClick'");
    target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'onClick'");
    target.mProtocol = finder.castView(view, R.id.protocol, "field 'mProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bg_view has no field on the fragment; it only forwards taps to onClick, which hides the
    // keyboard.
    view = finder.findRequiredView(source, R.id.bg_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mSetPassword = null;
    target.mSetPasswordDel = null;
    target.mSetPasswordAgain = null;
    target.mSetPasswordAgainDel = null;
    target.mContent = null;
    target.mSure = null;
    target.mProtocol = null;
  }
}
