/*
 * Connects the charger-number fragment to its layout. bind looks up the edit box and the delete
 * icon by id in the given source and stores them on the fragment's fields, and unbind clears both
 * references.
 */
package com.beltaza.app.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class EditChargerNumberFragment$$ViewBinder<T extends com.beltaza.app.ui.my.EditChargerNumberFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is not found in the
    // source.
    view = finder.findRequiredView(source, R.id.charger_number_edit, "field 'mChargerNumberEdit'");
    target.mChargerNumberEdit = finder.castView(view, R.id.charger_number_edit, "field 'mChargerNumberEdit'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mSearchDel'");
    target.mSearchDel = finder.castView(view, R.id.delete, "field 'mSearchDel'");
  }

  @Override
  public void unbind(T target) {
    target.mChargerNumberEdit = null;
    target.mSearchDel = null;
  }
}
