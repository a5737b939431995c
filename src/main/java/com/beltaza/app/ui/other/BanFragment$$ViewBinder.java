/*
 * Wires the ban dialog's five view fields to the views with matching ids and routes clicks on the
 * positive button to the fragment's onClick. bind finds, casts and stores each view; unbind nulls
 * the five fields again.
 */
package com.beltaza.app.ui.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class BanFragment$$ViewBinder<T extends BanFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.negative, "field 'mNegative'");
    target.mNegative = finder.castView(view, R.id.negative, "field 'mNegative'");
    // The description names both the field and the click method, because this one lookup serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.positive, "field 'mPositive' and method 'onClick'");
    target.mPositive = finder.castView(view, R.id.positive, "field 'mPositive'");
    // ButterKnife's DebouncingOnClickListener passes a click on to doClick only when no other
    // click was handled a moment earlier, so a fast double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRoot = null;
    target.mTitle = null;
    target.mContent = null;
    target.mNegative = null;
    target.mPositive = null;
  }
}
