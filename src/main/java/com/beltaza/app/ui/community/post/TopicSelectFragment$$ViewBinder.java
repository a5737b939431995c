/*
 * Binds the fragment's mTopicList field to the hot_topic_list view when bind runs, throwing if
 * that view is missing, and sets the field back to null in unbind so the fragment stops holding
 * it.
 */
package com.beltaza.app.ui.community.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class TopicSelectFragment$$ViewBinder<T extends com.beltaza.app.ui.community.post.TopicSelectFragment> implements ButterKnife.ViewBinder<T> {
      @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_topic_list, "field 'mTopicList'");
    target.mTopicList = finder.castView(view, R.id.hot_topic_list, "field 'mTopicList'");
  }

  @Override public void unbind(T target) {
    target.mTopicList = null;
  }
}
