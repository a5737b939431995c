/*
 * Binds six view fields of BasePostDetailFragment to views looked up by id in the given source,
 * and sends clicks on the back-to-top, like and comment-input views to the fragment's
 * onClick(View). bind has to run before the fragment touches those fields. unbind only nulls the
 * fields and leaves the click listeners on the views.
 */
package com.beltaza.app.ui.common.postDetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class BasePostDetailFragment$$ViewBinder<T extends BasePostDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind when the id is missing from the layout, so each of
    // these ids must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.brand_name, "field 'mBrandName'");
    target.mBrandName = finder.castView(view, R.id.brand_name, "field 'mBrandName'");
    view = finder.findRequiredView(source, R.id.brand_name_layout, "field 'mBrandNameLayout'");
    target.mBrandNameLayout = finder.castView(view, R.id.brand_name_layout, "field 'mBrandNameLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.image_top, "field 'mImageTop' and method 'onClick'");
    target.mImageTop = finder.castView(view, R.id.image_top, "field 'mImageTop'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a fast double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.like, "field 'mLike' and method 'onClick'");
    target.mLike = finder.castView(view, R.id.like, "field 'mLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No field is bound for the input view, only its click listener, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.input_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The fields are nulled in unbind so they point at no views once the fragment's view is gone.
    target.mBrandName = null;
    target.mBrandNameLayout = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mImageTop = null;
    target.mLike = null;
  }
}
