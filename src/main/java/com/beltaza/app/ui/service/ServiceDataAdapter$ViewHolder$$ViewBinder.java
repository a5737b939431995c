/*
 * Binds the four views of one service grid cell onto a ServiceDataAdapter.ViewHolder by id: the
 * clickable container, the icon, the name and the new badge. Each view is cast to its widget type.
 * unbind clears all four fields.
 */
package com.beltaza.app.ui.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ServiceDataAdapter$ViewHolder$$ViewBinder<T extends ServiceDataAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All four views are required, so a layout missing any of these ids fails during binding
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.item_group_layout, "field 'item_group_layout'");
    target.item_group_layout = (RelativeLayout) finder.castView(view, R.id.item_group_layout, "field 'item_group_layout'");
    view = finder.findRequiredView(source, R.id.service_icon, "field 'service_icon'");
    target.service_icon = (ImageView) finder.castView(view, R.id.service_icon, "field 'service_icon'");
    view = finder.findRequiredView(source, R.id.service_name, "field 'service_name'");
    target.service_name = (TextView) finder.castView(view, R.id.service_name, "field 'service_name'");
    view = finder.findRequiredView(source, R.id.new_tag, "field 'new_tag'");
    target.new_tag = (ImageView) finder.castView(view, R.id.new_tag, "field 'new_tag'");
  }

  @Override public void unbind(T target) {
    target.item_group_layout = null;
    target.service_icon = null;
    target.service_name = null;
    target.new_tag = null;
  }
}
