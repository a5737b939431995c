/*
 * Binds the views of a UserPageFragment to its fields by resource id and routes its clickable
 * views to the fragment's single onClick(View) handler. bind looks up each id in the source, casts
 * the view to its field's type where the field needs more than View, and stores it on the target.
 * Seven of the views get a debouncing click listener that forwards the clicked view to
 * target.onClick, where a switch on the view id picks the action. unbind sets the 25 bound fields
 * back to null.
 */
package com.beltaza.app.ui.my.mainpage;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * Type-parameterised on the fragment so that a subclass of UserPageFragment can reuse the same
 * binder and keep its own type in the callbacks.
 */
public class UserPageFragment$$ViewBinder<T extends UserPageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without any one of these ids makes binding
   * fail at once rather than leave a null field. The string passed with each lookup only names the
   * field, or field and method, in the error message for a missing or wrongly typed view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView turns the found View into the field's declared type, here ProgressBar, and fails
    // with the same description if the view is of another type.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.progressBar_layout, "field 'progressBarLayout'");
    // progressBarLayout is declared as a plain View, so the found view is stored without a cast.
    target.progressBarLayout = view;
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.bar_layout, "field 'mBarLayout'");
    target.mBarLayout = finder.castView(view, R.id.bar_layout, "field 'mBarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // The icon is both a bound field and a click target, which is why its description names the
    // field and the onClick method.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onClick'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    // Clicks pass through DebouncingOnClickListener, which filters rapid repeat taps before
    // doClick calls the fragment's handler with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
    target.mBg = finder.castView(view, R.id.bg, "field 'mBg'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    target.mUserBrandLayout = finder.castView(view, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout'");
    target.mUserLayout = finder.castView(view, R.id.user_layout, "field 'mUserLayout'");
    view = finder.findRequiredView(source, R.id.follow_layout, "field 'mFollowLayout'");
    target.mFollowLayout = finder.castView(view, R.id.follow_layout, "field 'mFollowLayout'");
    view = finder.findRequiredView(source, R.id.topic_num, "field 'mTopicNum'");
    target.mTopicNum = finder.castView(view, R.id.topic_num, "field 'mTopicNum'");
    view = finder.findRequiredView(source, R.id.topic_layout, "field 'mTopicLayout' and method 'onClick'");
    // The topic, focus and fans layouts are declared as View, so only a listener is added after
    // the lookup and no cast is needed.
    target.mTopicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.focus_num, "field 'mFocusNum'");
    target.mFocusNum = finder.castView(view, R.id.focus_num, "field 'mFocusNum'");
    view = finder.findRequiredView(source, R.id.focus_layout, "field 'mFocusLayout' and method 'onClick'");
    target.mFocusLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fans_num, "field 'mFansNum'");
    target.mFansNum = finder.castView(view, R.id.fans_num, "field 'mFansNum'");
    view = finder.findRequiredView(source, R.id.fans_layout, "field 'mFansLayout' and method 'onClick'");
    target.mFansLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_header_layout, "field 'mUserHeaderLayout'");
    target.mUserHeaderLayout = finder.castView(view, R.id.user_header_layout, "field 'mUserHeaderLayout'");
    view = finder.findRequiredView(source, R.id.scrollable_layout, "field 'mScrollableLayout'");
    target.mScrollableLayout = finder.castView(view, R.id.scrollable_layout, "field 'mScrollableLayout'");
    // The follow, message and edit buttons share the same onClick handler as the icon and the
    // three count layouts, making seven click targets in all.
    view = finder.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = finder.castView(view, R.id.follow, "field 'mFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage' and method 'onClick'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onClick'");
    target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mBack gets no listener here; the fragment sets its own in onViewCreated so that back
    // finishes the page with a result.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    // mRightView also gets its listener from the fragment, where it opens the block dialog.
    view = finder.findRequiredView(source, R.id.action, "field 'mRightView'");
    target.mRightView = finder.castView(view, R.id.action, "field 'mRightView'");
  }

  /**
   * Sets every field set in bind to null so the fragment holds no views after its view is gone;
   * the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.progressBarLayout = null;
    target.mCollapsingToolbar = null;
    target.mBarLayout = null;
    target.mToolbar = null;
    target.mIcon = null;
    target.mBg = null;
    target.mName = null;
    target.mUserBrandLayout = null;
    target.mUserLayout = null;
    target.mFollowLayout = null;
    target.mTopicNum = null;
    target.mTopicLayout = null;
    target.mFocusNum = null;
    target.mFocusLayout = null;
    target.mFansNum = null;
    target.mFansLayout = null;
    target.mUserHeaderLayout = null;
    target.mScrollableLayout = null;
    target.mFollow = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mBack = null;
    target.mTitleView = null;
    target.mRightView = null;
  }
}
