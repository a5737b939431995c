/*
 * Binds the detail fragment's views by resource id and wires its click handlers, as ButterKnife's
 * generated binder. bind looks up each required view, casts it into the matching fragment field,
 * and routes clicks on the like image, apply button and join-topic button to the fragment's
 * onClick. unbind clears the fields again.
 */
package com.beltaza.app.ui.common.topicNewsDetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class TopicNewsDetailFragment$$ViewBinder<T extends TopicNewsDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing from the
    // layout, so every id used here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.web_topic_news_detail, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_topic_news_detail, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.img_topic_news_detail_like, "field 'mImgLike' and method 'onClick'");
    target.mImgLike = finder.castView(view, R.id.img_topic_news_detail_like, "field 'mImgLike'");
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled, which limits duplicate like or apply requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_topic_news_detail_like_count, "field 'mTextLikeCount'");
    target.mTextLikeCount = finder.castView(view, R.id.tv_topic_news_detail_like_count, "field 'mTextLikeCount'");
    view = finder.findRequiredView(source, R.id.recycler_topic_news_detail_like, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_topic_news_detail_like, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_topic_news_detail_apply, "field 'mBtnApply' and method 'onClick'");
    target.mBtnApply = finder.castView(view, R.id.btn_topic_news_detail_apply, "field 'mBtnApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The join-topic button only gets a click handler and no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_topic_news_detail_join_topic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.mProgressBar = null;
    target.mImgLike = null;
    target.mTextLikeCount = null;
    target.mRecyclerView = null;
    target.mBtnApply = null;
  }
}
