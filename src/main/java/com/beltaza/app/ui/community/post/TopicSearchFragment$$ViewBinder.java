/*
 * ButterKnife binder for TopicSearchFragment: bind looks up the required recyclerview view in the
 * source and assigns it to mRecyclerView, and unbind clears that field.
 */
package com.beltaza.app.ui.community.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class TopicSearchFragment$$ViewBinder<T extends TopicSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference keeps the fragment from holding the old view hierarchy after
    // unbinding.
    target.mRecyclerView = null;
  }
}
