/*
 * Binds the row views of a message list holder. bind finds each required view in source by its id
 * and assigns it, cast to its widget type, to the matching holder field. unbind clears those same
 * eight fields, and bind must run before the holder fields are read.
 */
package com.beltaza.app.ui.my.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyMessageAdapter$DataHolder$$ViewBinder<T extends MyMessageAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted field text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (TextView) finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.badge, "field 'mBadge'");
    target.mBadge = (TextView) finder.castView(view, R.id.badge, "field 'mBadge'");
    view = finder.findRequiredView(source, R.id.badge_layout, "field 'mBadgeLayout'");
    target.mBadgeLayout = (LinearLayout) finder.castView(view, R.id.badge_layout, "field 'mBadgeLayout'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (TextView) finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    target.mUserCertifyIcon = (ImageView) finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    // mRoot is kept as a plain View, so no cast is made.
    target.mRoot = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to the views once the binding ends.
    target.mIcon = null;
    target.mName = null;
    target.mContent = null;
    target.mBadge = null;
    target.mBadgeLayout = null;
    target.mDate = null;
    target.mUserCertifyIcon = null;
    target.mRoot = null;
  }
}
