/*
 * Butter Knife binder for OrderTimeoutFragment. It looks up five required views by id, casts them
 * into the fragment's fields, and wires the positive button to the fragment's onClick. unbind
 * nulls those fields again.
 */
package com.beltaza.app.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class OrderTimeoutFragment$$ViewBinder<T extends OrderTimeoutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the inflated layout, so every id here must
    // exist in it.
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.negative, "field 'mNegative'");
    target.mNegative = finder.castView(view, R.id.negative, "field 'mNegative'");
    view = finder.findRequiredView(source, R.id.positive, "field 'mPositive' and method 'onClick'");
    target.mPositive = finder.castView(view, R.id.positive, "field 'mPositive'");
    // The debouncing listener ignores rapid repeated clicks, so a double tap triggers onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are released; the click listener stays set on the view.
    target.mRoot = null;
    target.mTitle = null;
    target.mContent = null;
    target.mNegative = null;
    target.mPositive = null;
  }
}
