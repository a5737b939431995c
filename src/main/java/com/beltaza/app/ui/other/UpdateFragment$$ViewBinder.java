/*
 * Wires an UpdateFragment to its layout. bind finds each required view by id, stores five of them
 * as typed fields plus mForceUpdateLayout as a plain View, and routes clicks on negative, positive
 * and force_update to the fragment's onClick. unbind nulls the six fields.
 */
package com.beltaza.app.ui.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class UpdateFragment$$ViewBinder<T extends UpdateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.negative, "field 'mNegative' and method 'onClick'");
    target.mNegative = finder.castView(view, R.id.negative, "field 'mNegative'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.positive, "field 'mPositive' and method 'onClick'");
    target.mPositive = finder.castView(view, R.id.positive, "field 'mPositive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.force_update_layout, "field 'mForceUpdateLayout'");
    target.mForceUpdateLayout = view;
    // force_update is looked up only to attach the listener; the fragment keeps no field for it.
    view = finder.findRequiredView(source, R.id.force_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners attached in bind stay on the views; only the fragment's references are
    // dropped.
    target.mTitle = null;
    target.mContent = null;
    target.mNegative = null;
    target.mPositive = null;
    target.mRoot = null;
    target.mForceUpdateLayout = null;
  }
}
