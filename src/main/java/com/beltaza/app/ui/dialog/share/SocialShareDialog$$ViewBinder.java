/*
 * Looks up the share dialog's list and cancel views in the given source and stores them on the
 * target, then routes cancel clicks to the target's onClick; unbind clears both fields again. Each
 * lookup is required, so a layout without either id fails binding with the quoted field
 * description.
 */
package com.beltaza.app.ui.dialog.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class SocialShareDialog$$ViewBinder<T extends com.beltaza.app.ui.dialog.share.SocialShareDialog> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.<RecyclerView>castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.share_cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = finder.<TextView>castView(view, R.id.share_cancel, "field 'mCancel'");
    // The click goes through a debouncing listener, which drops a click that arrives before the
    // previous one has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
  }

  public void unbind(T target) {
    target.mList = null;
    target.mCancel = null;
  }
}
