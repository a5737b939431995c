/*
 * Connects the camera fragment's inflated views to its fields and sends their clicks to its single
 * onClick handler. bind looks up each required view by id in the source and casts it where the
 * field has a narrower type than View. It installs a debouncing listener on eight clickable ids.
 * unbind nulls the ten view fields, so it belongs after the views stop being used.
 */
package com.beltaza.app.ui.service.share.collect;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * Generic over the fragment type, so subclasses bind through the same code; it writes the fields
 * directly, so they must stay visible within this package.
 */
public class CustomCarmeraFragment$$ViewBinder<T extends com.beltaza.app.ui.service.share.collect.CustomCarmeraFragment> implements ViewBinder<T> {
  /**
   * findRequiredView reports an error instead of returning null when an id is absent from the
   * layout; the description string only labels that error.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The three panel containers are plain View fields, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.recapture_or_next_layout, "field 'nextOrRecaptureLayout'");
    target.nextOrRecaptureLayout = view;
    view = finder.findRequiredView(source, R.id.do_capture_layout, "field 'doCaptureLayout'");
    target.doCaptureLayout = view;
    view = finder.findRequiredView(source, R.id.complete_goon_layout, "field 'completeOrGoOnLayout'");
    target.completeOrGoOnLayout = view;
    view = finder.findRequiredView(source, R.id.capture_goon, "field 'captureGoOn' and method 'onClick'");
    // castView converts to the field's declared type; the listener is then set on the uncast
    // reference, which is the same view object.
    target.captureGoOn = finder.castView(view, R.id.capture_goon, "field 'captureGoOn'");
    // Debouncing lets only one of several rapid taps through, so a quick double tap reaches
    // onClick once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.frist_photo_title, "field 'fristTitle'");
      target.fristTitle = finder.castView(view, R.id.frist_photo_title, "field 'fristTitle'");
      view = finder.findRequiredView(source, R.id.capture_do, "field 'captureTextView' and method 'onClick'");
      target.captureTextView = finder.castView(view, R.id.capture_do, "field 'captureTextView'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onClick(v);
          }
        });
        view = finder.findRequiredView(source, R.id.second_photo_title, "field 'secondTitle'");
        target.secondTitle = finder.castView(view, R.id.second_photo_title, "field 'secondTitle'");
        view = finder.findRequiredView(source, R.id.three_photo_title, "field 'threeTitle'");
        target.threeTitle = finder.castView(view, R.id.three_photo_title, "field 'threeTitle'");
        view = finder.findRequiredView(source, R.id.surfaceview, "field 'mSurfaceView' and method 'onClick'");
        target.mSurfaceView = finder.castView(view, R.id.surfaceview, "field 'mSurfaceView'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
              target.onClick(v);
            }
          });
          view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
          target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
          view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(View v) {
                target.onClick(v);
              }
            });
            // These four ids have no field and are looked up only to attach the click handler, so
            // the fragment never refers to them directly.
            view = finder.findRequiredView(source, R.id.capture_next, "method 'onClick'");
            view.setOnClickListener(
              new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                  target.onClick(v);
                }
              });
              view = finder.findRequiredView(source, R.id.re_capture, "method 'onClick'");
              view.setOnClickListener(
                new DebouncingOnClickListener() {
                  @Override public void doClick(View v) {
                    target.onClick(v);
                  }
                });
                view = finder.findRequiredView(source, R.id.capture_complete, "method 'onClick'");
                view.setOnClickListener(
                  new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                      target.onClick(v);
                    }
                  });
                  view = finder.findRequiredView(source, R.id.re_capture_injusty, "method 'onClick'");
                  view.setOnClickListener(
                    new DebouncingOnClickListener() {
                      @Override public void doClick(View v) {
                        target.onClick(v);
                      }
                    });
                  }

                  /**
                   * Only the fields are cleared; the click listeners set in bind are not removed
                   * here.
                   */
                  @Override public void unbind(T target) {
                    target.nextOrRecaptureLayout = null;
                    target.doCaptureLayout = null;
                    target.completeOrGoOnLayout = null;
                    target.captureGoOn = null;
                    target.fristTitle = null;
                    target.captureTextView = null;
                    target.secondTitle = null;
                    target.threeTitle = null;
                    target.mSurfaceView = null;
                    target.cancel = null;
                  }
}
