/*
 * Binds the five unread-count views of MessageCenterFragment to its fields. It also routes clicks
 * on the five rows to the fragment's onClick through one shared listener, which passes the clicked
 * view along. Every id is required: findRequiredView fails when the layout lacks one, and the
 * description string names the field or method in that error. unbind clears only the five count
 * fields; the click listeners stay on the row views.
 */
package com.beltaza.app.ui.my.message.center;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * Fills the five unread-count texts and routes the five rows to MessageCenterFragment.onClick.
 */
public class MessageCenterFragment$$ViewBinder<T extends MessageCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.system_count, "field 'mSystemCount'");
    target.mSystemCount = finder.castView(view, R.id.system_count, "field 'mSystemCount'");
    view = finder.findRequiredView(source, R.id.timeline_count, "field 'mTimelineCount'");
    target.mTimelineCount = finder.castView(view, R.id.timeline_count, "field 'mTimelineCount'");
    view = finder.findRequiredView(source, R.id.at_me_count, "field 'mAtMeCount'");
    target.mAtMeCount = finder.castView(view, R.id.at_me_count, "field 'mAtMeCount'");
    view = finder.findRequiredView(source, R.id.fans_count, "field 'mFansCount'");
    target.mFansCount = finder.castView(view, R.id.fans_count, "field 'mFansCount'");
    view = finder.findRequiredView(source, R.id.new_spot_count, "field 'mNewSpotCount'");
    target.mNewSpotCount = finder.castView(view, R.id.new_spot_count, "field 'mNewSpotCount'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, and since all five rows share this
    // one instance, a quick second tap on any row is dropped too.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The fragment receives the clicked row view and must tell the rows apart itself.
        target.onClick(p0);
      }
    };
    view = finder.findRequiredView(source, R.id.layout_system, "method \'onClick\'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.layout_timeline, "method \'onClick\'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.layout_at_me, "method \'onClick\'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.layout_fans, "method \'onClick\'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.layout_new_spot, "method \'onClick\'");
    view.setOnClickListener(listener);
  }

  /**
   * Only fields are cleared here, so the views are not held after they are gone.
   */
  @Override public void unbind(T target) {
    target.mSystemCount = null;
    target.mTimelineCount = null;
    target.mAtMeCount = null;
    target.mFansCount = null;
    target.mNewSpotCount = null;
  }
}
