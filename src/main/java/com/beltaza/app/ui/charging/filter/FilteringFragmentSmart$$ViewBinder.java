/*
 * Binds the smart-sort filter fragment's views for ButterKnife. bind finds each required view in
 * the source by id and stores it in the fragment's package-visible field. For the four sort rows
 * and the root it also attaches a debouncing listener that forwards to the fragment's single
 * onClick. unbind clears the same seven fields, so bind must run again before any of them is used.
 */
package com.beltaza.app.ui.charging.filter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class FilteringFragmentSmart$$ViewBinder<T extends FilteringFragmentSmart> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent from the inflated
    // layout. castView casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.smart_sort_layout, "field 'smartSort' and method 'onClick'");
    target.smartSort = finder.castView(view, R.id.smart_sort_layout, "field 'smartSort'");
    // Each listener captures the final target, so taps reach the fragment instance that was bound.
    // The debouncing base drops a quick repeat tap before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.distance_sort_layout, "field 'distanceSort' and method 'onClick'");
    target.distanceSort = finder.castView(view, R.id.distance_sort_layout, "field 'distanceSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.score_sort_layout, "field 'scoreSort' and method 'onClick'");
    target.scoreSort = finder.castView(view, R.id.score_sort_layout, "field 'scoreSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price_low_to_high_sort_layout, "field 'priceLowSort' and method 'onClick'");
    target.priceLowSort = finder.castView(view, R.id.price_low_to_high_sort_layout, "field 'priceLowSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price_explain_layout, "field 'priceExplain'");
    target.priceExplain = finder.castView(view, R.id.price_explain_layout, "field 'priceExplain'");
    // Root and content are plain View fields, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onClick'");
    target.mRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = view;
  }

  @Override public void unbind(T target) {
    target.smartSort = null;
    target.distanceSort = null;
    target.scoreSort = null;
    target.priceLowSort = null;
    target.priceExplain = null;
    target.mRoot = null;
    target.mContent = null;
  }
}
