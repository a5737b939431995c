/*
 * Connects a PanelFragment to its inflated layout. bind looks up each view by resource id, casts
 * it to the field's declared type and stores it on the target. For the seven clickable views it
 * also installs a listener that forwards to the single target.onClick. unbind is the reverse step
 * and only nulls the fields, leaving the listeners on the views. bind must run after the layout
 * exists and before any bound field is read; unbind drops the fragment's references to the views.
 */
package com.beltaza.app.ui.charging.panel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.ybq.android.spinkit.SpinKitView;
import com.obvezo.appbase.view.UpDownSwipeLayout;
import com.beltaza.app.R;

/**
 * The type bound T lets the same binder fill any PanelFragment subclass, because it only touches
 * fields declared on PanelFragment.
 */
public class PanelFragment$$ViewBinder<T extends PanelFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches. Every lookup is required, so a layout missing any of
   * these ids makes bind throw with the quoted field description instead of leaving a null field
   * behind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each castView reads the view found just before it,
    // so each find/cast pair must stay adjacent.
    View view;
    // findRequiredView locates the view under source; castView then converts it to the field type
    // and throws with the same description if the layout declares a different widget class.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.super_count, "field 'mSuperCount'");
    target.mSuperCount = finder.castView(view, R.id.super_count, "field 'mSuperCount'");
    view = finder.findRequiredView(source, R.id.fast_count, "field 'mFastCount'");
    target.mFastCount = finder.castView(view, R.id.fast_count, "field 'mFastCount'");
    view = finder.findRequiredView(source, R.id.slow_count, "field 'mSlowCount'");
    target.mSlowCount = finder.castView(view, R.id.slow_count, "field 'mSlowCount'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.distance, "field 'mDistance'");
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = finder.castView(view, R.id.state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.distance_layout, "field 'mDistanceLayout'");
    target.mDistanceLayout = finder.castView(view, R.id.distance_layout, "field 'mDistanceLayout'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.operator, "field 'mOperator'");
    target.mOperator = finder.castView(view, R.id.operator, "field 'mOperator'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.charges, "field 'mCharges'");
    target.mCharges = finder.castView(view, R.id.charges, "field 'mCharges'");
    view = finder.findRequiredView(source, R.id.charger_types, "field 'mChargerTypes'");
    target.mChargerTypes = finder.castView(view, R.id.charger_types, "field 'mChargerTypes'");
    view = finder.findRequiredView(source, R.id.charger_types1, "field 'mChargerTypes1'");
    target.mChargerTypes1 = finder.castView(view, R.id.charger_types1, "field 'mChargerTypes1'");
    view = finder.findRequiredView(source, R.id.public_layout, "field 'mPublicLayout'");
    target.mPublicLayout = finder.castView(view, R.id.public_layout, "field 'mPublicLayout'");
    view = finder.findRequiredView(source, R.id.image_person, "field 'mImagePerson'");
    target.mImagePerson = finder.castView(view, R.id.image_person, "field 'mImagePerson'");
    view = finder.findRequiredView(source, R.id.person_name, "field 'mPersonName'");
    target.mPersonName = finder.castView(view, R.id.person_name, "field 'mPersonName'");
    view = finder.findRequiredView(source, R.id.person_charging_mode, "field 'mPersonChargingMode'");
    target.mPersonChargingMode = finder.castView(view, R.id.person_charging_mode, "field 'mPersonChargingMode'");
    view = finder.findRequiredView(source, R.id.personal_layout, "field 'mPersonalLayout'");
    target.mPersonalLayout = finder.castView(view, R.id.personal_layout, "field 'mPersonalLayout'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
    target.mInfoLayout = finder.castView(view, R.id.info_layout, "field 'mInfoLayout'");
    // The description names both the field and the click method, so a missing banner view is
    // reported as breaking both.
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner' and method 'onClick'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    // The debouncing base class ignores a click that arrives before the previous one has been let
    // through, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view goes to the same onClick, which tells them apart by the view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // mDivider is declared as a plain View, so it is stored without a cast.
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.detail_layout, "field 'mDetailLayout' and method 'onClick'");
    target.mDetailLayout = finder.castView(view, R.id.detail_layout, "field 'mDetailLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.plug_charger_layout, "field 'mPlugChargerLayout' and method 'onClick'");
    target.mPlugChargerLayout = finder.castView(view, R.id.plug_charger_layout, "field 'mPlugChargerLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout' and method 'onClick'");
    target.mCommentLayout = finder.castView(view, R.id.comment_layout, "field 'mCommentLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.navi, "field 'mNavi' and method 'onClick'");
    target.mNavi = finder.castView(view, R.id.navi, "field 'mNavi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The swipe container is bound here; the fragment registers itself on it as the swipe listener
    // in onViewCreated.
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mUpDownSwipeLayout'");
    target.mUpDownSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mUpDownSwipeLayout'");
    view = finder.findRequiredView(source, R.id.warp_layout, "field 'mWrapLayout'");
    target.mWrapLayout = finder.castView(view, R.id.warp_layout, "field 'mWrapLayout'");
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
    target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = finder.castView(view, R.id.collect, "field 'mCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // image_left1 is the last required view; its visibility is later driven by the spot's online
    // flag, status, operate type and service code.
    view = finder.findRequiredView(source, R.id.image_left1, "field 'image_left1'");
    target.image_left1 = finder.castView(view, R.id.image_left1, "field 'image_left1'");
  }

  /**
   * Only references are cleared, and listeners set in bind stay on the views. A delayed callback
   * that still holds the target will see null fields, which is why the fragment's delayed
   * runnables null-check mShare and mCollect.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mSuperCount = null;
    target.mFastCount = null;
    target.mSlowCount = null;
    target.mDistance = null;
    target.mState = null;
    target.mDistanceLayout = null;
    target.mTitleLayout = null;
    target.mOperator = null;
    target.mList = null;
    target.mCharges = null;
    target.mChargerTypes = null;
    target.mChargerTypes1 = null;
    target.mPublicLayout = null;
    target.mImagePerson = null;
    target.mPersonName = null;
    target.mPersonChargingMode = null;
    target.mPersonalLayout = null;
    target.mLoading = null;
    target.mInfoLayout = null;
    target.mBanner = null;
    target.mDivider = null;
    target.mDetailLayout = null;
    target.mPlugChargerLayout = null;
    target.mCommentCount = null;
    target.mCommentLayout = null;
    target.mTabLayout = null;
    target.mNavi = null;
    target.mUpDownSwipeLayout = null;
    target.mWrapLayout = null;
    target.mShare = null;
    target.mCollect = null;
    target.image_left1 = null;
  }
}
