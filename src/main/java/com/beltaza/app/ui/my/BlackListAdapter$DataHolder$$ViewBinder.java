/*
 * Finds the blacklist row's avatar, name, signature, certification icon and root views in the
 * source and stores them on the holder; unbind nulls the same five fields. Each lookup is
 * required, so a layout that is missing any of these ids fails binding with the quoted field name.
 */
package com.beltaza.app.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class BlackListAdapter$DataHolder$$ViewBinder<T extends BlackListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.<ImageView>castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.<TextView>castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.<TextView>castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    target.mUserCertifyIcon = finder.<ImageView>castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    // The root is stored as a plain View, so it needs no cast.
    target.mRoot = view;
  }

  public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mContent = null;
    target.mUserCertifyIcon = null;
    target.mRoot = null;
  }
}
