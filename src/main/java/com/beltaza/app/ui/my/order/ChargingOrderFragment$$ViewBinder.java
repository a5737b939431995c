/*
 * Binds the view pager and circle indicator of ChargingOrderFragment from the layout, failing if
 * either id is missing or has the wrong type. It also clears both fields on unbind.
 */
package com.beltaza.app.ui.my.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;
import com.viewpagerindicator.CirclePageIndicator;

public class ChargingOrderFragment$$ViewBinder<T extends ChargingOrderFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.view_page, "field 'mViewPage'");
    target.mViewPage = (ViewPager) finder.castView(view, R.id.view_page, "field 'mViewPage'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CirclePageIndicator) finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  /**
   * Nulls both view fields so the fragment holds no view references once its views are gone.
   */
  @Override public void unbind(T target) {

    target.mViewPage = null;
    target.mIndicator = null;
  }
}
