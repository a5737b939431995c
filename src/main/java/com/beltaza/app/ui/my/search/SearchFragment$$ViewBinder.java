/*
 * Connects SearchFragment's fields to views found in the layout by id and sends taps on the four
 * search rows to SearchFragment.onClick. Every lookup is required, so a layout that lacks any of
 * these ids fails at bind time with an error naming the field. unbind clears every field so the
 * fragment keeps no views once its layout is gone.
 */
package com.beltaza.app.ui.my.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * Fills the keyword box and the four search rows of SearchFragment; the rows go to onClick.
 */
public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One listener instance serves all four rows; onClick tells them apart by view id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // findRequiredView throws when the id is absent, and the description string is what that error
    // names.
    view = finder.findRequiredView(source, R.id.edit_query, "field 'mEditQuery'");
    target.mEditQuery = finder.castView(view, R.id.edit_query, "field 'mEditQuery'");
    // mDelete gets no click listener here; SearchFragment passes it to UiUtils.renderEditText
    // together with the text box.
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    view = finder.findRequiredView(source, R.id.search_friend, "field 'mSearchFriend' and method 'onClick'");
    target.mSearchFriend = finder.castView(view, R.id.search_friend, "field 'mSearchFriend'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.search_car_no, "field 'mSearchCarNo' and method 'onClick'");
    target.mSearchCarNo = finder.castView(view, R.id.search_car_no, "field 'mSearchCarNo'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.search_vin, "field 'mSearchVin' and method 'onClick'");
    target.mSearchVin = finder.castView(view, R.id.search_vin, "field 'mSearchVin'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.search_eid, "field 'mSearchEid' and method 'onClick'");
    target.mSearchEid = finder.castView(view, R.id.search_eid, "field 'mSearchEid'");
    view.setOnClickListener(listener);
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mEditQuery = null;
    target.mDelete = null;
    target.mSearchFriend = null;
    target.mSearchCarNo = null;
    target.mSearchVin = null;
    target.mSearchEid = null;
  }
}
