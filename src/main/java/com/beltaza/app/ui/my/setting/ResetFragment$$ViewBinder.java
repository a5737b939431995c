/*
 * Binds the reset screen's views into a ResetFragment target and clears them again. bind looks up
 * each required view by id in the source and casts it into the matching field. For the area row,
 * the get-code button and the next button, it also installs a debounced listener that forwards
 * every tap to the target's single onClick, which then switches on the view id. unbind nulls the
 * same eight fields, so the fragment keeps no views after its view is gone.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class ResetFragment$$ViewBinder<T extends ResetFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error raised when the id is missing from the layout, so
    // a missing or renamed id fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.area, "field 'mArea'");
    target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
    view = finder.findRequiredView(source, R.id.area_layout, "field 'mAreaLayout' and method 'onClick'");
    target.mAreaLayout = finder.castView(view, R.id.area_layout, "field 'mAreaLayout'");
    // DebouncingOnClickListener swallows a second tap that arrives before the first has been
    // handled, so one quick double press cannot open two area dialogs or send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.email, "field 'mNameEdit'");
    target.mNameEdit = finder.castView(view, R.id.email, "field 'mNameEdit'");
    view = finder.findRequiredView(source, R.id.email_del, "field 'emailClear'");
    target.emailClear = finder.castView(view, R.id.email_del, "field 'emailClear'");
    view = finder.findRequiredView(source, R.id.verification_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.verification_code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.verification_code_del, "field 'codeClear'");
    target.codeClear = finder.castView(view, R.id.verification_code_del, "field 'codeClear'");
    view = finder.findRequiredView(source, R.id.get_verification_code, "field 'mVerification' and method 'onClick'");
    target.mVerification = finder.castView(view, R.id.get_verification_code, "field 'mVerification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mArea = null;
    target.mAreaLayout = null;
    target.mNameEdit = null;
    target.emailClear = null;
    target.mCode = null;
    target.codeClear = null;
    target.mVerification = null;
    target.mNext = null;
  }
}
