/*
 * Generated ButterKnife binder that connects GuideFragment's annotated view fields to the views of
 * an inflated layout. bind looks up each view by resource id, casts it to the field's type and
 * stores it on the target. It also attaches one debounced click handler that forwards to the
 * fragment's onClick. unbind later sets every bound field back to null, so bind must run before
 * the fields are read, and unbind after the views are no longer used.
 */
package com.beltaza.app.ui.guide;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.viewpager.SCViewPager;
import com.beltaza.app.R;

/**
 * The type bound is GuideFragment or a subclass, so the binder can write the package-visible
 * fields declared there directly.
 */
public class GuideFragment$$ViewBinder<T extends GuideFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup; each pair of lines finds one view in source
   * and then casts and assigns it, so the find must always come first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is absent from the layout, and the quoted
    // description names the field in that error, so a missing id stops binding immediately.
    view = finder.findRequiredView(source, R.id.word_p1, "field 'mWordP1'");
    // castView performs the cast to the field's declared type, here ImageView, and a view of
    // another type fails with the same field description.
    target.mWordP1 = finder.castView(view, R.id.word_p1, "field 'mWordP1'");
    view = finder.findRequiredView(source, R.id.bg_p1, "field 'mBgP1'");
    target.mBgP1 = finder.castView(view, R.id.bg_p1, "field 'mBgP1'");
    view = finder.findRequiredView(source, R.id.up2top_p1, "field 'mUp2topP1'");
    target.mUp2topP1 = finder.castView(view, R.id.up2top_p1, "field 'mUp2topP1'");
    view = finder.findRequiredView(source, R.id.ring_point_super_p1, "field 'mRingPointSuperP1'");
    target.mRingPointSuperP1 = finder.castView(view, R.id.ring_point_super_p1, "field 'mRingPointSuperP1'");
    view = finder.findRequiredView(source, R.id.ring_point_slow_p1, "field 'mRingPointSlowP1'");
    target.mRingPointSlowP1 = finder.castView(view, R.id.ring_point_slow_p1, "field 'mRingPointSlowP1'");
    view = finder.findRequiredView(source, R.id.ring_point_fast_p1, "field 'mRingPointFastP1'");
    target.mRingPointFastP1 = finder.castView(view, R.id.ring_point_fast_p1, "field 'mRingPointFastP1'");
    view = finder.findRequiredView(source, R.id.point_p1, "field 'mPointP1'");
    target.mPointP1 = finder.castView(view, R.id.point_p1, "field 'mPointP1'");
    view = finder.findRequiredView(source, R.id.guide_1, "field 'mGuide1'");
    target.mGuide1 = finder.castView(view, R.id.guide_1, "field 'mGuide1'");
    view = finder.findRequiredView(source, R.id.word_p2, "field 'mWordP2'");
    target.mWordP2 = finder.castView(view, R.id.word_p2, "field 'mWordP2'");
    view = finder.findRequiredView(source, R.id.bg_p2, "field 'mBgP2'");
    target.mBgP2 = finder.castView(view, R.id.bg_p2, "field 'mBgP2'");
    view = finder.findRequiredView(source, R.id.supper_p2, "field 'mSupperP2'");
    target.mSupperP2 = finder.castView(view, R.id.supper_p2, "field 'mSupperP2'");
    view = finder.findRequiredView(source, R.id.open_p2, "field 'mOpenP2'");
    target.mOpenP2 = finder.castView(view, R.id.open_p2, "field 'mOpenP2'");
    view = finder.findRequiredView(source, R.id.free_p2, "field 'mFreeP2'");
    target.mFreeP2 = finder.castView(view, R.id.free_p2, "field 'mFreeP2'");
    view = finder.findRequiredView(source, R.id.ring_point_super_big_p2, "field 'mRingPointSuperBigP2'");
    target.mRingPointSuperBigP2 = finder.castView(view, R.id.ring_point_super_big_p2, "field 'mRingPointSuperBigP2'");
    view = finder.findRequiredView(source, R.id.search_p2, "field 'mSearchP2'");
    target.mSearchP2 = finder.castView(view, R.id.search_p2, "field 'mSearchP2'");
    view = finder.findRequiredView(source, R.id.point_p2, "field 'mPointP2'");
    target.mPointP2 = finder.castView(view, R.id.point_p2, "field 'mPointP2'");
    view = finder.findRequiredView(source, R.id.guide_2, "field 'mGuide2'");
    target.mGuide2 = finder.castView(view, R.id.guide_2, "field 'mGuide2'");
    view = finder.findRequiredView(source, R.id.word_p3, "field 'mWordP3'");
    target.mWordP3 = finder.castView(view, R.id.word_p3, "field 'mWordP3'");
    view = finder.findRequiredView(source, R.id.bg_p3, "field 'mBgP3'");
    target.mBgP3 = finder.castView(view, R.id.bg_p3, "field 'mBgP3'");
    view = finder.findRequiredView(source, R.id.charger_p3, "field 'mChargerP3'");
    target.mChargerP3 = finder.castView(view, R.id.charger_p3, "field 'mChargerP3'");
    view = finder.findRequiredView(source, R.id.service_p3, "field 'mServiceP3'");
    target.mServiceP3 = finder.castView(view, R.id.service_p3, "field 'mServiceP3'");
    view = finder.findRequiredView(source, R.id.cloud_p3, "field 'mCloudP3'");
    target.mCloudP3 = finder.castView(view, R.id.cloud_p3, "field 'mCloudP3'");
    view = finder.findRequiredView(source, R.id.cloud1_p3, "field 'mCloud1P3'");
    target.mCloud1P3 = finder.castView(view, R.id.cloud1_p3, "field 'mCloud1P3'");
    view = finder.findRequiredView(source, R.id.point_p3, "field 'mPointP3'");
    target.mPointP3 = finder.castView(view, R.id.point_p3, "field 'mPointP3'");
    view = finder.findRequiredView(source, R.id.guide_3, "field 'mGuide3'");
    target.mGuide3 = finder.castView(view, R.id.guide_3, "field 'mGuide3'");
    view = finder.findRequiredView(source, R.id.word_p4, "field 'mWordP4'");
    target.mWordP4 = finder.castView(view, R.id.word_p4, "field 'mWordP4'");
    view = finder.findRequiredView(source, R.id.cloud1_p4, "field 'mCloud1P4'");
    target.mCloud1P4 = finder.castView(view, R.id.cloud1_p4, "field 'mCloud1P4'");
    view = finder.findRequiredView(source, R.id.cloud2_p4, "field 'mCloud2P4'");
    target.mCloud2P4 = finder.castView(view, R.id.cloud2_p4, "field 'mCloud2P4'");
    view = finder.findRequiredView(source, R.id.bg_p4, "field 'mBgP4'");
    target.mBgP4 = finder.castView(view, R.id.bg_p4, "field 'mBgP4'");
    view = finder.findRequiredView(source, R.id.car_p4, "field 'mCarP4'");
    target.mCarP4 = finder.castView(view, R.id.car_p4, "field 'mCarP4'");
    view = finder.findRequiredView(source, R.id.line_p4, "field 'mLineP4'");
    target.mLineP4 = finder.castView(view, R.id.line_p4, "field 'mLineP4'");
    view = finder.findRequiredView(source, R.id.photograph_p4, "field 'mPhotographP4'");
    target.mPhotographP4 = finder.castView(view, R.id.photograph_p4, "field 'mPhotographP4'");
    // The description also names the onClick method because this one view gets a listener as well
    // as a field.
    view = finder.findRequiredView(source, R.id.point_p4, "field 'mPointP4' and method 'onClick'");
    target.mPointP4 = finder.castView(view, R.id.point_p4, "field 'mPointP4'");
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before the first
    // one has been handled, so quick double taps on this view reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click is forwarded with the clicked view, which onClick uses to decide by id what to
        // do.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.guide_4, "field 'mGuide4'");
    target.mGuide4 = finder.castView(view, R.id.guide_4, "field 'mGuide4'");
    // The pager is bound last, after all page content views, although bind needs no particular
    // order between fields.
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  /**
   * Clearing every field drops the fragment's references to the old view hierarchy; after this
   * call, any code that touches these fields without a fresh bind gets null.
   */
  @Override public void unbind(T target) {
    target.mWordP1 = null;
    target.mBgP1 = null;
    target.mUp2topP1 = null;
    target.mRingPointSuperP1 = null;
    target.mRingPointSlowP1 = null;
    target.mRingPointFastP1 = null;
    target.mPointP1 = null;
    target.mGuide1 = null;
    target.mWordP2 = null;
    target.mBgP2 = null;
    target.mSupperP2 = null;
    target.mOpenP2 = null;
    target.mFreeP2 = null;
    target.mRingPointSuperBigP2 = null;
    target.mSearchP2 = null;
    target.mPointP2 = null;
    target.mGuide2 = null;
    target.mWordP3 = null;
    target.mBgP3 = null;
    target.mChargerP3 = null;
    target.mServiceP3 = null;
    target.mCloudP3 = null;
    target.mCloud1P3 = null;
    target.mPointP3 = null;
    target.mGuide3 = null;
    target.mWordP4 = null;
    target.mCloud1P4 = null;
    target.mCloud2P4 = null;
    target.mBgP4 = null;
    target.mCarP4 = null;
    target.mLineP4 = null;
    target.mPhotographP4 = null;
    target.mPointP4 = null;
    target.mGuide4 = null;
    target.mPager = null;
  }
}
