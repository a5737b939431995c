/*
 * Fills the fragment's view fields from its inflated layout and routes clicks on seven of those
 * views to the fragment's single onClick handler. bind looks up each id in source through the
 * Finder and casts the view to the field's declared type, so it can only run once the layout
 * exists. unbind sets the same 34 fields back to null, so the fragment keeps no view references
 * through them afterwards.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.TouchableScrollView;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.beltaza.app.R;

/**
 * T is bounded by the fragment class so the binder can assign its package-private fields directly
 * from this package.
 */
public class AddCarAttestationFragment$$ViewBinder<T extends com.beltaza.app.ui.my.setting.AddCarAttestationFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// For a view that is both a field and a click target, the found view is kept in the local
		// view variable, so the listener goes on exactly the instance stored in the field.
		view = finder.findRequiredView(source, R.id.add_car, "field 'mAddCar' and method 'onClick'");
		target.mAddCar = finder.castView(view, R.id.add_car, "field 'mAddCar'");
		// Every listener forwards to the fragment's one onClick, which tells the sources apart by
		// view id. DebouncingOnClickListener collapses rapid repeated clicks into one call.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		target.mAddCarLayout = finder.castView(finder.findRequiredView(source, R.id.add_car_layout, "field 'mAddCarLayout'"), R.id.add_car_layout, "field 'mAddCarLayout'");
		target.mBrandTips = finder.castView(finder.findRequiredView(source, R.id.brand_tips, "field 'mBrandTips'"), R.id.brand_tips, "field 'mBrandTips'");
		target.mBrandName = finder.castView(finder.findRequiredView(source, R.id.brand_name, "field 'mBrandName'"), R.id.brand_name, "field 'mBrandName'");
		target.mCarType = finder.castView(finder.findRequiredView(source, R.id.car_type, "field 'mCarType'"), R.id.car_type, "field 'mCarType'");
		target.mImage1 = finder.castView(finder.findRequiredView(source, R.id.image1, "field 'mImage1'"), R.id.image1, "field 'mImage1'");
		view = finder.findRequiredView(source, R.id.car_type_layout, "field 'mCarTypeLayout' and method 'onClick'");
		target.mCarTypeLayout = finder.castView(view, R.id.car_type_layout, "field 'mCarTypeLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		target.mSwitchButton = finder.castView(finder.findRequiredView(source, R.id.switch_button, "field 'mSwitchButton'"), R.id.switch_button, "field 'mSwitchButton'");
		target.mNoSwitchButtonLayout = finder.castView(finder.findRequiredView(source, R.id.no_switch_button_layout, "field 'mNoSwitchButtonLayout'"), R.id.no_switch_button_layout, "field 'mNoSwitchButtonLayout'");
		view = finder.findRequiredView(source, R.id.driving_licences, "field 'mDrivingLicences' and method 'onClick'");
		target.mDrivingLicences = finder.castView(view, R.id.driving_licences, "field 'mDrivingLicences'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.invoice, "field 'mInvoice' and method 'onClick'");
		target.mInvoice = finder.castView(view, R.id.invoice, "field 'mInvoice'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		target.mTeslaLayout = finder.castView(finder.findRequiredView(source, R.id.tesla_layout, "field 'mTeslaLayout'"), R.id.tesla_layout, "field 'mTeslaLayout'");
		view = finder.findRequiredView(source, R.id.rn_image, "field 'mRnImage' and method 'onClick'");
		target.mRnImage = finder.castView(view, R.id.rn_image, "field 'mRnImage'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.driver_image, "field 'mDriverImage' and method 'onClick'");
		target.mDriverImage = finder.castView(view, R.id.driver_image, "field 'mDriverImage'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		target.mCarTips = finder.castView(finder.findRequiredView(source, R.id.car_tips, "field 'mCarTips'"), R.id.car_tips, "field 'mCarTips'");
		target.mSelectProvice = finder.castView(finder.findRequiredView(source, R.id.select_provice, "field 'mSelectProvice'"), R.id.select_provice, "field 'mSelectProvice'");
		target.mCarNo = finder.castView(finder.findRequiredView(source, R.id.car_no, "field 'mCarNo'"), R.id.car_no, "field 'mCarNo'");
		view = finder.findRequiredView(source, R.id.car_no_layout, "field 'mCarNoLayout' and method 'onClick'");
		target.mCarNoLayout = finder.castView(view, R.id.car_no_layout, "field 'mCarNoLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		target.mVinNo = finder.castView(finder.findRequiredView(source, R.id.vin_no, "field 'mVinNo'"), R.id.vin_no, "field 'mVinNo'");
		target.mVinNoLayout = finder.castView(finder.findRequiredView(source, R.id.vin_no_layout, "field 'mVinNoLayout'"), R.id.vin_no_layout, "field 'mVinNoLayout'");
		target.mEngineNo = finder.castView(finder.findRequiredView(source, R.id.engine_no, "field 'mEngineNo'"), R.id.engine_no, "field 'mEngineNo'");
		target.mEngineNoLayout = finder.castView(finder.findRequiredView(source, R.id.engine_no_layout, "field 'mEngineNoLayout'"), R.id.engine_no_layout, "field 'mEngineNoLayout'");
		target.mDriverLayout = finder.castView(finder.findRequiredView(source, R.id.driver_layout, "field 'mDriverLayout'"), R.id.driver_layout, "field 'mDriverLayout'");
		target.mYesSwitchButtonLayout = finder.castView(finder.findRequiredView(source, R.id.yes_switch_button_layout, "field 'mYesSwitchButtonLayout'"), R.id.yes_switch_button_layout, "field 'mYesSwitchButtonLayout'");
		target.mInvoiceLayout = finder.castView(finder.findRequiredView(source, R.id.invoice_layout, "field 'mInvoiceLayout'"), R.id.invoice_layout, "field 'mInvoiceLayout'");
		// mContentLayout and mBgNoverify are declared as plain View, so the found view is assigned
		// without castView.
		target.mContentLayout = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
		target.mTips = finder.castView(finder.findRequiredView(source, R.id.tips, "field 'mTips'"), R.id.tips, "field 'mTips'");
		target.mTipsTitle = finder.castView(finder.findRequiredView(source, R.id.tips_title, "field 'mTipsTitle'"), R.id.tips_title, "field 'mTipsTitle'");
		target.mIcon = finder.castView(finder.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
		target.mResubmit = finder.castView(finder.findRequiredView(source, R.id.resubmit, "field 'mResubmit'"), R.id.resubmit, "field 'mResubmit'");
		target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
		target.mScrollview = finder.castView(finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'"), R.id.scrollview, "field 'mScrollview'");
		target.mBgLayout = finder.castView(finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'"), R.id.bg_layout, "field 'mBgLayout'");
		target.mBgNoverify = finder.findRequiredView(source, R.id.bg_noverify, "field 'mBgNoverify'");
	}

	@Override
	public void unbind(T target) {
		target.mAddCar = null;
		target.mAddCarLayout = null;
		target.mBrandTips = null;
		target.mBrandName = null;
		target.mCarType = null;
		target.mImage1 = null;
		target.mCarTypeLayout = null;
		target.mSwitchButton = null;
		target.mNoSwitchButtonLayout = null;
		target.mDrivingLicences = null;
		target.mInvoice = null;
		target.mTeslaLayout = null;
		target.mRnImage = null;
		target.mDriverImage = null;
		target.mCarTips = null;
		target.mSelectProvice = null;
		target.mCarNo = null;
		target.mCarNoLayout = null;
		target.mVinNo = null;
		target.mVinNoLayout = null;
		target.mEngineNo = null;
		target.mEngineNoLayout = null;
		target.mDriverLayout = null;
		target.mYesSwitchButtonLayout = null;
		target.mInvoiceLayout = null;
		target.mContentLayout = null;
		target.mTips = null;
		target.mTipsTitle = null;
		target.mIcon = null;
		target.mResubmit = null;
		target.mEmptyLayout = null;
		target.mScrollview = null;
		target.mBgLayout = null;
		target.mBgNoverify = null;
	}
}
