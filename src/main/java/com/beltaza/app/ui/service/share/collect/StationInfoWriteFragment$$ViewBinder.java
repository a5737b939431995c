/*
 * Connects the fragment's widget fields and click handling to its inflated layout, and disconnects
 * them again. bind finds each required view by id, casts it to the field's type and stores it on
 * the target. It also gives four views a debounced click listener that forwards to target.onClick.
 * unbind sets every bound field back to null. The click listeners stay on the views.
 */
package com.beltaza.app.ui.service.share.collect;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.view.NoScrollerGridView;
import com.beltaza.app.R;

/**
 * Binder for StationInfoWriteFragment and its subclasses. It writes directly to the fragment's
 * package-private fields, so it must stay in the same package as the fragment.
 */
public class StationInfoWriteFragment$$ViewBinder<T extends StationInfoWriteFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in layout order against source, which is the root that finder searches.
   * findRequiredView fails the whole bind if any id is missing. The quoted description in each
   * call names the field or method in that failure message. The single local view is reused for
   * every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plug_name, "field 'mPlugName'");
    target.mPlugName = (EditText) finder.castView(view, R.id.plug_name, "field 'mPlugName'");
    view = finder.findRequiredView(source, R.id.latitude, "field 'mLatitude'");
    target.mLatitude = (EditText) finder.castView(view, R.id.latitude, "field 'mLatitude'");
    view = finder.findRequiredView(source, R.id.longitude, "field 'mLongitude'");
    target.mLongitude = (EditText) finder.castView(view, R.id.longitude, "field 'mLongitude'");
    view = finder.findRequiredView(source, R.id.address, "field 'mCurrAddress'");
    target.mCurrAddress = (TextView) finder.castView(view, R.id.address, "field 'mCurrAddress'");
    view = finder.findRequiredView(source, R.id.detailAddress, "field 'mAddressDetail'");
    target.mAddressDetail = (EditText) finder.castView(view, R.id.detailAddress, "field 'mAddressDetail'");
    view = finder.findRequiredView(source, R.id.otherAddress, "field 'mOtherAddress'");
    target.mOtherAddress = (EditText) finder.castView(view, R.id.otherAddress, "field 'mOtherAddress'");
    // positionBtn is bound both as a field and as a click source. That is why its description
    // names both the field and the onClick method.
    view = finder.findRequiredView(source, R.id.positionBtn, "field 'mPositionBtn' and method 'onClick'");
    target.mPositionBtn = (ImageView) finder.castView(view, R.id.positionBtn, "field 'mPositionBtn'");
    // DebouncingOnClickListener drops clicks that arrive again before the previous one has been
    // handled. doClick passes the clicked view through, so target.onClick can still switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group_open_type, "field 'mOpenTypeGroup'");
    target.mOpenTypeGroup = (RadioGroup) finder.castView(view, R.id.group_open_type, "field 'mOpenTypeGroup'");
    view = finder.findRequiredView(source, R.id.openRemarkInfo, "field 'mOpenTypeRemark'");
    target.mOpenTypeRemark = (EditText) finder.castView(view, R.id.openRemarkInfo, "field 'mOpenTypeRemark'");
    view = finder.findRequiredView(source, R.id.select_all_time, "field 'mOpenAllTimeBtn'");
    target.mOpenAllTimeBtn = (SwitchButton) finder.castView(view, R.id.select_all_time, "field 'mOpenAllTimeBtn'");
    view = finder.findRequiredView(source, R.id.openTimeWorkdayLayout, "field 'mOpenTimeWorkdayView' and method 'onClick'");
    // The two opening-time layouts are stored as plain View with no cast. The fragment only
    // changes their visibility and listens for their clicks.
    target.mOpenTimeWorkdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.openTimeWeekendLayout, "field 'mOpenTimeWeekendView' and method 'onClick'");
    target.mOpenTimeWeekendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.openTimeWorkday, "field 'mWorkdayOpenTime'");
    target.mWorkdayOpenTime = (TextView) finder.castView(view, R.id.openTimeWorkday, "field 'mWorkdayOpenTime'");
    view = finder.findRequiredView(source, R.id.closeTimeWorkday, "field 'mWorkdayCloseTime'");
    target.mWorkdayCloseTime = (TextView) finder.castView(view, R.id.closeTimeWorkday, "field 'mWorkdayCloseTime'");
    view = finder.findRequiredView(source, R.id.openTimeWeekend, "field 'mWeekendOpenTime'");
    target.mWeekendOpenTime = (TextView) finder.castView(view, R.id.openTimeWeekend, "field 'mWeekendOpenTime'");
    view = finder.findRequiredView(source, R.id.closeTimeWeekend, "field 'mWeekendCloseTime'");
    target.mWeekendCloseTime = (TextView) finder.castView(view, R.id.closeTimeWeekend, "field 'mWeekendCloseTime'");
    view = finder.findRequiredView(source, R.id.telephoneNum, "field 'mTelephoneNum'");
    target.mTelephoneNum = (EditText) finder.castView(view, R.id.telephoneNum, "field 'mTelephoneNum'");
    view = finder.findRequiredView(source, R.id.select_cost, "field 'mCostBtn'");
    target.mCostBtn = (SwitchButton) finder.castView(view, R.id.select_cost, "field 'mCostBtn'");
    // This and the other ViewStub fields are bound as stubs. The fragment inflates them itself
    // later, so their content is not available at bind time.
    view = finder.findRequiredView(source, R.id.cost_info_layout, "field 'mCostInfoStub'");
    target.mCostInfoStub = (ViewStub) finder.castView(view, R.id.cost_info_layout, "field 'mCostInfoStub'");
    view = finder.findRequiredView(source, R.id.select_operator, "field 'mOperatorBtn'");
    target.mOperatorBtn = (SwitchButton) finder.castView(view, R.id.select_operator, "field 'mOperatorBtn'");
    view = finder.findRequiredView(source, R.id.operator_layout, "field 'mOperatorStub'");
    target.mOperatorStub = (ViewStub) finder.castView(view, R.id.operator_layout, "field 'mOperatorStub'");
    view = finder.findRequiredView(source, R.id.properties, "field 'mPropertiesGrid'");
    target.mPropertiesGrid = (NoScrollerGridView) finder.castView(view, R.id.properties, "field 'mPropertiesGrid'");
    view = finder.findRequiredView(source, R.id.group_plug_status, "field 'mPlugStatusGroup'");
    target.mPlugStatusGroup = (RadioGroup) finder.castView(view, R.id.group_plug_status, "field 'mPlugStatusGroup'");
    view = finder.findRequiredView(source, R.id.targetStatus, "field 'mInuseTime'");
    target.mInuseTime = (EditText) finder.castView(view, R.id.targetStatus, "field 'mInuseTime'");
    view = finder.findRequiredView(source, R.id.upload_pic_tips, "field 'mCollectPhotoTips'");
    target.mCollectPhotoTips = (TextView) finder.castView(view, R.id.upload_pic_tips, "field 'mCollectPhotoTips'");
    view = finder.findRequiredView(source, R.id.list_collect_plug_photo, "field 'mPlugPhotoGrid'");
    target.mPlugPhotoGrid = (RecyclerView) finder.castView(view, R.id.list_collect_plug_photo, "field 'mPlugPhotoGrid'");
    view = finder.findRequiredView(source, R.id.remarkInfo, "field 'mRemarkInfo'");
    target.mRemarkInfo = (EditText) finder.castView(view, R.id.remarkInfo, "field 'mRemarkInfo'");
    view = finder.findRequiredView(source, R.id.noEditView, "field 'mNoEditStub'");
    target.mNoEditStub = (ViewStub) finder.castView(view, R.id.noEditView, "field 'mNoEditStub'");
    view = finder.findRequiredView(source, R.id.refuseView, "field 'mRefuseStub'");
    target.mRefuseStub = (ViewStub) finder.castView(view, R.id.refuseView, "field 'mRefuseStub'");
    // bg_view is bound only for clicks and gets no field. In the fragment, the click hides the
    // soft keyboard.
    view = finder.findRequiredView(source, R.id.bg_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each field that bind assigned, in the same order. bg_view had no field, so it has
   * nothing to clear. The view objects and their listeners are left as they are.
   */
  @Override public void unbind(T target) {
    target.mPlugName = null;
    target.mLatitude = null;
    target.mLongitude = null;
    target.mCurrAddress = null;
    target.mAddressDetail = null;
    target.mOtherAddress = null;
    target.mPositionBtn = null;
    target.mOpenTypeGroup = null;
    target.mOpenTypeRemark = null;
    target.mOpenAllTimeBtn = null;
    target.mOpenTimeWorkdayView = null;
    target.mOpenTimeWeekendView = null;
    target.mWorkdayOpenTime = null;
    target.mWorkdayCloseTime = null;
    target.mWeekendOpenTime = null;
    target.mWeekendCloseTime = null;
    target.mTelephoneNum = null;
    target.mCostBtn = null;
    target.mCostInfoStub = null;
    target.mOperatorBtn = null;
    target.mOperatorStub = null;
    target.mPropertiesGrid = null;
    target.mPlugStatusGroup = null;
    target.mInuseTime = null;
    target.mCollectPhotoTips = null;
    target.mPlugPhotoGrid = null;
    target.mRemarkInfo = null;
    target.mNoEditStub = null;
    target.mRefuseStub = null;
  }
}
