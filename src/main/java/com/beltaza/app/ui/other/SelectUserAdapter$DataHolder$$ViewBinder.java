/*
 * Copies the views of one inflated user-select row into a DataHolder's fields. bind looks up each
 * of six ids in the source view, fails if one is missing, casts it to the field's type and assigns
 * it; unbind sets the same six fields back to null.
 */
package com.beltaza.app.ui.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SelectUserAdapter$DataHolder$$ViewBinder<T extends SelectUserAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each lookup only names the field in the error raised when the id is
    // absent from the row layout.
    view = finder.findRequiredView(source, R.id.user_item_id, "field 'mItemLayout'");
    target.mItemLayout = finder.castView(view, R.id.user_item_id, "field 'mItemLayout'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    // titleLayout is declared as a plain View, so no cast is needed.
    target.titleLayout = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    target.mUserCertifyIcon = finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
  }

  @Override
  public void unbind(T target) {
    target.mItemLayout = null;
    target.titleLayout = null;
    target.mIcon = null;
    target.title = null;
    target.mName = null;
    target.mUserCertifyIcon = null;
  }
}
