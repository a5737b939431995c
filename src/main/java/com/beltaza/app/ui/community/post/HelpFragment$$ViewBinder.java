/*
 * Connects HelpFragment's four view fields to views in its layout by id. bind looks up each one as
 * a required view and casts it to the field's type. unbind clears the same fields so the fragment
 * no longer holds the views. bind must run before the fragment uses any of these fields.
 */
package com.beltaza.app.ui.community.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class HelpFragment$$ViewBinder<T extends HelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.officials, "field 'mListOfficial'");
    target.mListOfficial = finder.castView(view, R.id.officials, "field 'mListOfficial'");
    view = finder.findRequiredView(source, R.id.drivers, "field 'mListDriver'");
    target.mListDriver = finder.castView(view, R.id.drivers, "field 'mListDriver'");
    view = finder.findRequiredView(source, R.id.drivers_layout, "field 'mDriverLayout'");
    // mDriverLayout is declared as a plain View, so it is assigned without a cast.
    target.mDriverLayout = view;
    view = finder.findRequiredView(source, R.id.tv_post_help_subtitle, "field 'mTvSubtitle'");
    target.mTvSubtitle = finder.castView(view, R.id.tv_post_help_subtitle, "field 'mTvSubtitle'");
  }

  @Override
  public void unbind(T target) {
    target.mListOfficial = null;
    target.mListDriver = null;
    target.mDriverLayout = null;
    target.mTvSubtitle = null;
  }
}
