/*
 * Connects a DataHolder to the views of one device-type row through ButterKnife. bind looks up
 * each required id in source and casts the view to the type of the matching field, keeping the
 * search icon layout as a plain View. unbind sets the same five fields back to null.
 */
package com.beltaza.app.ui.service.share.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class PlugCollectDeviceTypeSearchAdapter$DataHolder$$ViewBinder<T extends PlugCollectDeviceTypeSearchAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error findRequiredView raises when the id is
    // missing from the row.
    view = finder.findRequiredView(source, R.id.charger_type_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.charger_type_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.typeName, "field 'typeName'");
    target.typeName = finder.castView(view, R.id.typeName, "field 'typeName'");
    view = finder.findRequiredView(source, R.id.typeDesc, "field 'typeDesc'");
    target.typeDesc = finder.castView(view, R.id.typeDesc, "field 'typeDesc'");
    view = finder.findRequiredView(source, R.id.search_icon_layout, "field 'search_icon_layout'");
    target.search_icon_layout = view;
  }

  @Override
  public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.typeName = null;
    target.typeDesc = null;
    target.search_icon_layout = null;
  }
}
