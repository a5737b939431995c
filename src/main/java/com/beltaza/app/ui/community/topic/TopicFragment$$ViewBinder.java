/*
 * Connects a TopicFragment to the views of its inflated layout and detaches it again. bind looks
 * up each view by resource id in the source, casts it to the field's type and stores it on the
 * target. It routes clicks on four ids to the target's single onClick method. unbind clears the
 * same eleven fields, so bind must run before any field is read, and nothing may read them after
 * unbind.
 */
package com.beltaza.app.ui.community.topic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class TopicFragment$$ViewBinder<T extends com.beltaza.app.ui.community.topic.TopicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is absent from the source, the finder fails and reports the
   * quoted description, which names the field or method that needed the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_topic, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_topic, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.banner_pager, "field 'mBannerPager'");
    target.mBannerPager = finder.castView(view, R.id.banner_pager, "field 'mBannerPager'");
    view = finder.findRequiredView(source, R.id.banner_indicator, "field 'mBannerIndicator'");
    target.mBannerIndicator = finder.castView(view, R.id.banner_indicator, "field 'mBannerIndicator'");
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'mBannerLayout'");
    target.mBannerLayout = finder.castView(view, R.id.banner_layout, "field 'mBannerLayout'");
    // This field is declared as a plain View, so the found view is stored directly without a cast.
    view = finder.findRequiredView(source, R.id.layout_topic_followed, "field 'mFollowedTopic'");
    target.mFollowedTopic = view;
    // This id serves both a field and the click handler, so one lookup covers both and the
    // description names both.
    view = finder.findRequiredView(source, R.id.show_follow_topic, "field 'mShowFollowTopic' and method 'onClick'");
    target.mShowFollowTopic = finder.castView(view, R.id.show_follow_topic, "field 'mShowFollowTopic'");
    // The debouncing listener ignores a repeated click that comes before it re-enables itself, so
    // a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tagLayout, "field 'mFlexboxLayout'");
    target.mFlexboxLayout = finder.castView(view, R.id.tagLayout, "field 'mFlexboxLayout'");
    view = finder.findRequiredView(source, R.id.hot_topic_list, "field 'mListHotTopic'");
    target.mListHotTopic = finder.castView(view, R.id.hot_topic_list, "field 'mListHotTopic'");
    view = finder.findRequiredView(source, R.id.news_list, "field 'mListNews'");
    target.mListNews = finder.castView(view, R.id.news_list, "field 'mListNews'");
    view = finder.findRequiredView(source, R.id.activity_list, "field 'mListActivity'");
    target.mListActivity = finder.castView(view, R.id.activity_list, "field 'mListActivity'");
    // The next three ids bind only a click handler and no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.show_hot_topic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.show_news, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.show_activity, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the view fields are cleared here. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.mBannerPager = null;
    target.mBannerIndicator = null;
    target.mBannerLayout = null;
    target.mFollowedTopic = null;
    target.mShowFollowTopic = null;
    target.mFlexboxLayout = null;
    target.mListHotTopic = null;
    target.mListNews = null;
    target.mListActivity = null;
  }
}
