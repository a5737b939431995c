/*
 * Binds the tab strip and pager of a RecommendFriendFragment from the views with ids indicator and
 * pager, failing if either is missing, and nulls both fields on unbind.
 */
package com.beltaza.app.ui.my.search;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class RecommendFriendFragment$$ViewBinder<T extends RecommendFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mTab'");
    target.mTab = finder.<TabLayout>castView(view, R.id.indicator, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.<ViewPager>castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.mTab = null;
    target.mPager = null;
  }
}
