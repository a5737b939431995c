/*
 * Binds the four views of TopicDetailFragment that Butter Knife manages. bind finds each required
 * view in the source by its resource id, casts it, and stores it in the target's field. It also
 * gives the post button a debounced click listener that forwards to target.onClick. unbind clears
 * the same four fields, so the fragment holds no views after its layout is gone.
 */
package com.beltaza.app.ui.community.topic.detail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class TopicDetailFragment$$ViewBinder<T extends TopicDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_topic_detail, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_topic_detail, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tool_bar_topic_detail, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar_topic_detail, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recycler_topic_detail_post, "field 'mPostRecycler'");
    target.mPostRecycler = finder.castView(view, R.id.recycler_topic_detail_post, "field 'mPostRecycler'");
    // The description names both the field and the onClick method, so a missing view's error says
    // which binding failed. The click listener below goes on this same view.
    view = finder.findRequiredView(source, R.id.fab_topic_detail_post, "field 'mFabPost' and method 'onClick'");
    target.mFabPost = finder.castView(view, R.id.fab_topic_detail_post, "field 'mFabPost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mToolbar = null;
    target.mPostRecycler = null;
    target.mFabPost = null;
  }
}
