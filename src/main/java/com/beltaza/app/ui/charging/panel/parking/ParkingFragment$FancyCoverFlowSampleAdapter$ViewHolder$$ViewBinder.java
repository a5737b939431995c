/*
 * Connects the root, name and count views of one cover-flow item to its view holder's fields, and
 * clears them again on unbind.
 */
package com.beltaza.app.ui.charging.panel.parking;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ParkingFragment$FancyCoverFlowSampleAdapter$ViewHolder$$ViewBinder<T extends ParkingFragment.FancyCoverFlowSampleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three lookups are required, so an item layout missing Root, Name or Count makes bind
    // throw instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.Root, "field 'root'");
    target.root = finder.castView(view, R.id.Root, "field 'root'");
    view = finder.findRequiredView(source, R.id.Name, "field 'name'");
    target.name = finder.castView(view, R.id.Name, "field 'name'");
    view = finder.findRequiredView(source, R.id.Count, "field 'count'");
    target.count = finder.castView(view, R.id.Count, "field 'count'");
  }

  @Override
  public void unbind(T target) {
    target.root = null;
    target.name = null;
    target.count = null;
  }
}
