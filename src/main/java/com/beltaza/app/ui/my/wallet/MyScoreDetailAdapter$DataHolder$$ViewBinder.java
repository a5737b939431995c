/*
 * Finds a DataHolder's score, name and time text views in the item view by id and stores them, and
 * unbind nulls the same three fields. Every lookup is required, so the item layout must contain
 * all three ids.
 */
package com.beltaza.app.ui.my.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyScoreDetailAdapter$DataHolder$$ViewBinder<T extends MyScoreDetailAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
  }

  @Override public void unbind(T target) {
    target.mScore = null;
    target.mName = null;
    target.mTime = null;
  }
}
