/*
 * Connects a NavigationRouteSettingFragment's views to its fields, and later clears them. bind
 * finds each of the eight views by id, casts it into the matching field, and sends clicks on the
 * confirm view to the fragment's onClick. unbind sets the same eight fields back to null.
 */
package com.beltaza.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.beltaza.app.R;

public class NavigationRouteSettingFragment$$ViewBinder<T extends NavigationRouteSettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field. The text argument names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox_hotel, "field 'mCheckboxHotel'");
    target.mCheckboxHotel = finder.castView(view, R.id.checkbox_hotel, "field 'mCheckboxHotel'");
    view = finder.findRequiredView(source, R.id.checkbox_tesla, "field 'mCheckboxTesla'");
    target.mCheckboxTesla = finder.castView(view, R.id.checkbox_tesla, "field 'mCheckboxTesla'");
    view = finder.findRequiredView(source, R.id.recyclerView_brand, "field 'mRecyclerViewBrand'");
    target.mRecyclerViewBrand = finder.castView(view, R.id.recyclerView_brand, "field 'mRecyclerViewBrand'");
    view = finder.findRequiredView(source, R.id.recyclerView_operator, "field 'mRecyclerViewOperator'");
    target.mRecyclerViewOperator = finder.castView(view, R.id.recyclerView_operator, "field 'mRecyclerViewOperator'");
    view = finder.findRequiredView(source, R.id.recyclerView_speed, "field 'mRecyclerViewSpeed'");
    target.mRecyclerViewSpeed = finder.castView(view, R.id.recyclerView_speed, "field 'mRecyclerViewSpeed'");
    view = finder.findRequiredView(source, R.id.recyclerView_type, "field 'mRecyclerViewType'");
    target.mRecyclerViewType = finder.castView(view, R.id.recyclerView_type, "field 'mRecyclerViewType'");
    view = finder.findRequiredView(source, R.id.recyclerView_tag, "field 'mRecyclerViewTag'");
    target.mRecyclerViewTag = finder.castView(view, R.id.recyclerView_tag, "field 'mRecyclerViewTag'");
    // The confirm view is stored in mConfirm and also gets a click listener, so its description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    // DebouncingOnClickListener drops clicks that come in quick succession before passing one to
    // doClick, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, so the fragment keeps no reference to the old views; any use
   * of these fields after this sees null.
   */
  @Override public void unbind(T target) {
    target.mCheckboxHotel = null;
    target.mCheckboxTesla = null;
    target.mRecyclerViewBrand = null;
    target.mRecyclerViewOperator = null;
    target.mRecyclerViewSpeed = null;
    target.mRecyclerViewType = null;
    target.mRecyclerViewTag = null;
    target.mConfirm = null;
  }
}
