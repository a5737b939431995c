/*
 * Fills a DataHolder's five fields from a list row: avatar and certify icons, the name, the
 * description text under id eid, and the message button kept as a plain View. Every id is
 * required, so the item layout must contain all five, and unbind nulls each field.
 */
package com.beltaza.app.ui.my.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class RecommendFriendListAdapter$DataHolder$$ViewBinder<T extends RecommendFriendListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.<ImageView>castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.<TextView>castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    target.mUserCertifyIcon = finder.<ImageView>castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    // The field named mDescription binds to the view with id eid, not to an id matching its name.
    view = finder.findRequiredView(source, R.id.eid, "field 'mDescription'");
    target.mDescription = finder.<TextView>castView(view, R.id.eid, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = view;
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mUserCertifyIcon = null;
    target.mDescription = null;
    target.mMessage = null;
  }
}
