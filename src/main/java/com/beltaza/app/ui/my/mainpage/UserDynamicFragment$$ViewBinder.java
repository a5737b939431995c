/*
 * Binds the list and swipe-refresh views of a UserDynamicFragment: bind finds each required view
 * by id in the source and casts it into the target's field, and unbind sets both fields back to
 * null.
 */
package com.beltaza.app.ui.my.mainpage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

// Generated code from Butter Knife. Do not modify!
public class UserDynamicFragment$$ViewBinder<T extends UserDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the label Butter Knife puts in its error when the required view is
    // missing or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mSwipeRefreshLayout = null;
  }
}
