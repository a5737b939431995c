/*
 * Binds the fragment's list and submit-button views onto its fields. Submit clicks go through a
 * debouncing listener to the fragment's onClick, and unbind clears both fields.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

// Generated code from Butter Knife. Do not modify!
public class VerifyRecordFragment$$ViewBinder<T extends VerifyRecordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required; each description string names the field that failed. The click listener
   * goes on the same view assigned to mSubmitVerify.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.submit_verify, "field 'mSubmitVerify' and method 'onClick'");
    target.mSubmitVerify = finder.castView(view, R.id.submit_verify, "field 'mSubmitVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared, so the fragment keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.mSubmitVerify = null;
  }
}
