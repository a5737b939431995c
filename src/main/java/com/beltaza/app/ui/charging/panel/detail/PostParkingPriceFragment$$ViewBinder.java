/*
 * Fills the three view fields of PostParkingPriceFragment from its inflated layout. bind looks up
 * each view by id, casts it to the field's type and stores it in the target, and unbind clears the
 * same three fields so the fragment no longer holds the views.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class PostParkingPriceFragment$$ViewBinder<T extends com.beltaza.app.ui.charging.panel.detail.PostParkingPriceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description if the id is absent, so the layout
    // must contain edit, list and length.
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    target.mEdit = finder.<EditText>castView(view, R.id.edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.<RecyclerView>castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.length, "field 'mLength'");
    target.mLength = finder.<TextView>castView(view, R.id.length, "field 'mLength'");
  }

  @Override public void unbind(T target) {
    target.mEdit = null;
    target.mList = null;
    target.mLength = null;
  }
}
