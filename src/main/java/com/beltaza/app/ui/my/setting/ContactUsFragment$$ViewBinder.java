/*
 * Assigns ContactUsFragment.mServicePhone from the layout and attaches a separate debouncing click
 * listener to each of three rows. Each listener forwards to onClick, which switches on the view
 * id. All lookups are required, so a layout missing any of these ids fails at bind time with an
 * error naming the field or onClick. unbind resets only mServicePhone, the one field bound here.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * Fills the phone text and routes the three rows to ContactUsFragment.onClick.
 */
public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.service_phone, "field 'mServicePhone'");
    target.mServicePhone = finder.castView(view, R.id.service_phone, "field 'mServicePhone'");
    // The row is not kept in a field; only its listener is set.
    view = finder.findRequiredView(source, R.id.call_us_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.website_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mServicePhone = null;
  }
}
