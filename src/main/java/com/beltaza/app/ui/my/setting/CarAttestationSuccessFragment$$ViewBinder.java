/*
 * Binds CarAttestationSuccessFragment's twelve views by id into its fields, failing with the
 * quoted field name when a required id is absent, and clears them again on unbind. The picture row
 * also gets a debouncing click listener that forwards to the fragment's onClick; it is the only
 * click wiring here.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class CarAttestationSuccessFragment$$ViewBinder<T extends CarAttestationSuccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brand_name, "field 'mBrandName'");
    target.mBrandName = finder.castView(view, R.id.brand_name, "field 'mBrandName'");
    view = finder.findRequiredView(source, R.id.car_type, "field 'mCarType'");
    target.mCarType = finder.castView(view, R.id.car_type, "field 'mCarType'");
    view = finder.findRequiredView(source, R.id.car_no, "field 'mCarNo'");
    target.mCarNo = finder.castView(view, R.id.car_no, "field 'mCarNo'");
    view = finder.findRequiredView(source, R.id.select_provice, "field 'mSelectProvice'");
    target.mSelectProvice = finder.castView(view, R.id.select_provice, "field 'mSelectProvice'");
    view = finder.findRequiredView(source, R.id.vin_no, "field 'mVinNo'");
    target.mVinNo = finder.castView(view, R.id.vin_no, "field 'mVinNo'");
    view = finder.findRequiredView(source, R.id.engine_no, "field 'mEngineNo'");
    target.mEngineNo = finder.castView(view, R.id.engine_no, "field 'mEngineNo'");
    view = finder.findRequiredView(source, R.id.status_layout, "field 'mStatusLayout'");
    target.mStatusLayout = finder.castView(view, R.id.status_layout, "field 'mStatusLayout'");
    view = finder.findRequiredView(source, R.id.picture_name, "field 'mPictureName'");
    target.mPictureName = finder.castView(view, R.id.picture_name, "field 'mPictureName'");
    // The description names both the field and the onClick method, since this one view is both
    // bound and given a listener.
    view = finder.findRequiredView(source, R.id.click_picture_layout, "field 'mClickPicture' and method 'onClick'");
    target.mClickPicture = finder.castView(view, R.id.click_picture_layout, "field 'mClickPicture'");
    // DebouncingOnClickListener drops extra taps that arrive right after one has been handled, so
    // a fast double tap toggles the picture only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.iamge_layout, "field 'mIamgeLayout'");
    target.mIamgeLayout = finder.castView(view, R.id.iamge_layout, "field 'mIamgeLayout'");
    view = finder.findRequiredView(source, R.id.click_icon, "field 'mClickIcon'");
    target.mClickIcon = finder.castView(view, R.id.click_icon, "field 'mClickIcon'");
  }

  /**
   * Nulls every field bound above so the fragment keeps no views after unbinding; the click
   * listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mBrandName = null;
    target.mCarType = null;
    target.mCarNo = null;
    target.mSelectProvice = null;
    target.mVinNo = null;
    target.mEngineNo = null;
    target.mStatusLayout = null;
    target.mPictureName = null;
    target.mClickPicture = null;
    target.mImage = null;
    target.mIamgeLayout = null;
    target.mClickIcon = null;
  }
}
