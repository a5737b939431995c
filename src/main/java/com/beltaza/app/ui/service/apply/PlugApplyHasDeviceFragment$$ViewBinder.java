/*
 * Connects a PlugApplyHasDeviceFragment to its inflated layout: bind looks up each required view
 * by id, casts it to the field's type, stores it on the target, and sends the submit view's clicks
 * to the target's onClick, while unbind clears the same seven fields so the fragment no longer
 * holds the views.
 */
package com.beltaza.app.ui.service.apply;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class PlugApplyHasDeviceFragment$$ViewBinder<T extends PlugApplyHasDeviceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when source lacks the id, so a layout
    // missing any of these views cannot bind partway.
    view = finder.findRequiredView(source, R.id.plug_content_layout, "field 'plugContentLayout'");
    target.plugContentLayout = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mGallery'");
    target.mGallery = finder.castView(view, R.id.list, "field 'mGallery'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.nameEdt, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.nameEdt, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.mailEdt, "field 'mailEdt'");
    target.mailEdt = finder.castView(view, R.id.mailEdt, "field 'mailEdt'");
    view = finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.phoneEdt, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.submitTextView, "field 'submitTextView' and method 'onClick'");
    target.submitTextView = finder.castView(view, R.id.submitTextView, "field 'submitTextView'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // triggers a single submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.plugContentLayout = null;
    target.mGallery = null;
    target.mScrollView = null;
    target.nameEdt = null;
    target.mailEdt = null;
    target.phoneEdt = null;
    target.submitTextView = null;
  }
}
