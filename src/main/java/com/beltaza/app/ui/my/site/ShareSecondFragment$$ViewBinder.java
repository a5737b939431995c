/*
 * Binds the views of a share form to a ShareSecondFragment and later releases them. bind looks up
 * each view by resource id through ButterKnife's Finder, casts it to the type of the matching
 * field, and stores it on the target. It also hooks four views to the target's single onClick
 * through debouncing listeners. unbind sets every stored field back to null, so the fields can
 * only be used after bind has run and before unbind runs.
 */
package com.beltaza.app.ui.my.site;

import android.view.View;

import com.beltaza.app.R;

/**
 * The type bound lets one binder serve ShareSecondFragment and any subclass. Each field it writes
 * is reached directly as target.mX, so none of those fields can be private in the fragment.
 */
public class ShareSecondFragment$$ViewBinder<T extends ShareSecondFragment> implements butterknife.ButterKnife.ViewBinder<T> {

	/**
	 * source is whatever holds the inflated views, and the Finder hides how ids are resolved in
	 * it. target is final because the anonymous click listeners below capture it and call back
	 * into it.
	 */
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		// One scratch reference is reused for every lookup, and each value matters only until the
		// next findRequiredView overwrites it. That is why each setOnClickListener call must come
		// straight after its own lookup and cast.
		View view;
		// findRequiredView throws an IllegalStateException that names the quoted field when the id
		// is not in source, so binding stops at the first missing view. Fields assigned before
		// that point keep their views and all later ones stay null. For example, if R.id.latitude
		// were missing, mNum1 would be set and everything from mLatitude onward left unset.
		// castView then casts to the field's declared type and fails with the same description if
		// the view is of another class.
		view = finder.findRequiredView(source, R.id.num1, "field 'mNum1'");
		target.mNum1 = finder.castView(view, R.id.num1, "field 'mNum1'");
		// Latitude and longitude are bound as two separate fields in the order requested. No value
		// is read from them here, only the view references.
		view = finder.findRequiredView(source, R.id.latitude, "field 'mLatitude'");
		target.mLatitude = finder.castView(view, R.id.latitude, "field 'mLatitude'");
		view = finder.findRequiredView(source, R.id.longitude, "field 'mLongitude'");
		target.mLongitude = finder.castView(view, R.id.longitude, "field 'mLongitude'");
		view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
		target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
		// The three address fields are independent lookups. Changing the type of any of these
		// fields in the fragment changes what castView must produce, and a mismatch with the
		// layout fails at bind time rather than at first use.
		view = finder.findRequiredView(source, R.id.detailAddress, "field 'mDetailAddress'");
		target.mDetailAddress = finder.castView(view, R.id.detailAddress, "field 'mDetailAddress'");
		view = finder.findRequiredView(source, R.id.otherAddress, "field 'mOtherAddress'");
		target.mOtherAddress = finder.castView(view, R.id.otherAddress, "field 'mOtherAddress'");
		view = finder.findRequiredView(source, R.id.num2, "field 'mNum2'");
		target.mNum2 = finder.castView(view, R.id.num2, "field 'mNum2'");
		// Despite their names, both notRequired and required are fetched with findRequiredView, so
		// each must exist in the layout just like every other id here.
		view = finder.findRequiredView(source, R.id.notRequired, "field 'mNotRequired'");
		target.mNotRequired = finder.castView(view, R.id.notRequired, "field 'mNotRequired'");
		view = finder.findRequiredView(source, R.id.required, "field 'mRequired'");
		target.mRequired = finder.castView(view, R.id.required, "field 'mRequired'");
		view = finder.findRequiredView(source, R.id.num3, "field 'mNum3'");
		target.mNum3 = finder.castView(view, R.id.num3, "field 'mNum3'");
		view = finder.findRequiredView(source, R.id.telephoneNum, "field 'mTelephoneNum'");
		target.mTelephoneNum = finder.castView(view, R.id.telephoneNum, "field 'mTelephoneNum'");
		// The yes and no views are bound as two separate fields. Nothing in this binder links
		// them, so any either-or behaviour between them lives in the fragment.
		view = finder.findRequiredView(source, R.id.openType_yes, "field 'mOpenTypeYes'");
		target.mOpenTypeYes = finder.castView(view, R.id.openType_yes, "field 'mOpenTypeYes'");
		view = finder.findRequiredView(source, R.id.openType_no, "field 'mOpenTypeNo'");
		target.mOpenTypeNo = finder.castView(view, R.id.openType_no, "field 'mOpenTypeNo'");
		view = finder.findRequiredView(source, R.id.num4, "field 'mNum4'");
		target.mNum4 = finder.castView(view, R.id.num4, "field 'mNum4'");
		view = finder.findRequiredView(source, R.id.select_fee, "field 'mSelectFee'");
		target.mSelectFee = finder.castView(view, R.id.select_fee, "field 'mSelectFee'");
		// Each fee section follows one pattern: a checkbox, an input and an enclosing layout,
		// bound in that order. The charging-fee section also binds the byCount, byPower, byTime
		// and byCustom choices and the unit views before its two layouts.
		view = finder.findRequiredView(source, R.id.chargingFee_checkbox, "field 'mChargingFeeCheckbox'");
		target.mChargingFeeCheckbox = finder.castView(view, R.id.chargingFee_checkbox, "field 'mChargingFeeCheckbox'");
		view = finder.findRequiredView(source, R.id.byCount, "field 'mByCount'");
		target.mByCount = finder.castView(view, R.id.byCount, "field 'mByCount'");
		view = finder.findRequiredView(source, R.id.byPower, "field 'mByPower'");
		target.mByPower = finder.castView(view, R.id.byPower, "field 'mByPower'");
		view = finder.findRequiredView(source, R.id.byTime, "field 'mByTime'");
		target.mByTime = finder.castView(view, R.id.byTime, "field 'mByTime'");
		view = finder.findRequiredView(source, R.id.byCustom, "field 'mByCustom'");
		target.mByCustom = finder.castView(view, R.id.byCustom, "field 'mByCustom'");
		view = finder.findRequiredView(source, R.id.fee_unit_type, "field 'mFeeUnitType'");
		target.mFeeUnitType = finder.castView(view, R.id.fee_unit_type, "field 'mFeeUnitType'");
		view = finder.findRequiredView(source, R.id.inputFee, "field 'mInputFee'");
		target.mInputFee = finder.castView(view, R.id.inputFee, "field 'mInputFee'");
		view = finder.findRequiredView(source, R.id.fee_unit, "field 'mFeeUnit'");
		target.mFeeUnit = finder.castView(view, R.id.fee_unit, "field 'mFeeUnit'");
		// fee_layout and chargingFee_layout are bound after the views they presumably enclose. The
		// binder does not depend on nesting, only on each id being findable in source.
		view = finder.findRequiredView(source, R.id.fee_layout, "field 'mFeeLayout'");
		target.mFeeLayout = finder.castView(view, R.id.fee_layout, "field 'mFeeLayout'");
		view = finder.findRequiredView(source, R.id.chargingFee_layout, "field 'mChargingFeeLayout'");
		target.mChargingFeeLayout = finder.castView(view, R.id.chargingFee_layout, "field 'mChargingFeeLayout'");
		view = finder.findRequiredView(source, R.id.serviceFee_checkbox, "field 'mServiceFeeCheckbox'");
		target.mServiceFeeCheckbox = finder.castView(view, R.id.serviceFee_checkbox, "field 'mServiceFeeCheckbox'");
		view = finder.findRequiredView(source, R.id.inputServiceFee, "field 'mInputServiceFee'");
		target.mInputServiceFee = finder.castView(view, R.id.inputServiceFee, "field 'mInputServiceFee'");
		view = finder.findRequiredView(source, R.id.serviceFee_layout, "field 'mServiceFeeLayout'");
		target.mServiceFeeLayout = finder.castView(view, R.id.serviceFee_layout, "field 'mServiceFeeLayout'");
		view = finder.findRequiredView(source, R.id.parkingFee_checkbox, "field 'mParkingFeeCheckbox'");
		target.mParkingFeeCheckbox = finder.castView(view, R.id.parkingFee_checkbox, "field 'mParkingFeeCheckbox'");
		view = finder.findRequiredView(source, R.id.inputParkingFee, "field 'mInputParkingFee'");
		target.mInputParkingFee = finder.castView(view, R.id.inputParkingFee, "field 'mInputParkingFee'");
		view = finder.findRequiredView(source, R.id.parkingFee_layout, "field 'mParkingFeeLayout'");
		target.mParkingFeeLayout = finder.castView(view, R.id.parkingFee_layout, "field 'mParkingFeeLayout'");
		view = finder.findRequiredView(source, R.id.payType_checkbox, "field 'mPayTypeCheckbox'");
		target.mPayTypeCheckbox = finder.castView(view, R.id.payType_checkbox, "field 'mPayTypeCheckbox'");
		view = finder.findRequiredView(source, R.id.inputPayType, "field 'mInputPayType'");
		target.mInputPayType = finder.castView(view, R.id.inputPayType, "field 'mInputPayType'");
		view = finder.findRequiredView(source, R.id.payType_layout, "field 'mPayTypeLayout'");
		target.mPayTypeLayout = finder.castView(view, R.id.payType_layout, "field 'mPayTypeLayout'");
		// feeInfo_layout is bound after all four fee sections, whatever its place in the view
		// tree.
		view = finder.findRequiredView(source, R.id.feeInfo_layout, "field 'mFeeInfoLayout'");
		target.mFeeInfoLayout = finder.castView(view, R.id.feeInfo_layout, "field 'mFeeInfoLayout'");
		view = finder.findRequiredView(source, R.id.num5, "field 'mNum5'");
		target.mNum5 = finder.castView(view, R.id.num5, "field 'mNum5'");
		view = finder.findRequiredView(source, R.id.properties, "field 'mProperties'");
		target.mProperties = finder.castView(view, R.id.properties, "field 'mProperties'");
		view = finder.findRequiredView(source, R.id.num6, "field 'mNum6'");
		target.mNum6 = finder.castView(view, R.id.num6, "field 'mNum6'");
		// The car-selection views are bound as plain fields. Any list adapter or select-all
		// behaviour for them is set up by the fragment, not here.
		view = finder.findRequiredView(source, R.id.select_all_car, "field 'mSelectAllCar'");
		target.mSelectAllCar = finder.castView(view, R.id.select_all_car, "field 'mSelectAllCar'");
		view = finder.findRequiredView(source, R.id.list_car, "field 'mListCar'");
		target.mListCar = finder.castView(view, R.id.list_car, "field 'mListCar'");
		view = finder.findRequiredView(source, R.id.moreBrand, "field 'mMoreBrand'");
		target.mMoreBrand = finder.castView(view, R.id.moreBrand, "field 'mMoreBrand'");
		view = finder.findRequiredView(source, R.id.num7, "field 'mNum7'");
		target.mNum7 = finder.castView(view, R.id.num7, "field 'mNum7'");
		// Each of the three device-type groups binds a name, a type and a layout view, with
		// suffixes 1 to 3. The DC and AC layouts are requested after groups 1 and 2 respectively,
		// so the field order follows the lookup order, not any nesting in the layout.
		view = finder.findRequiredView(source, R.id.deviceTypeName1, "field 'mDeviceTypeName1'");
		target.mDeviceTypeName1 = finder.castView(view, R.id.deviceTypeName1, "field 'mDeviceTypeName1'");
		view = finder.findRequiredView(source, R.id.deviceType1, "field 'mDeviceType1'");
		target.mDeviceType1 = finder.castView(view, R.id.deviceType1, "field 'mDeviceType1'");
		view = finder.findRequiredView(source, R.id.deviceTypeLayout1, "field 'mDeviceTypeLayout1'");
		target.mDeviceTypeLayout1 = finder.castView(view, R.id.deviceTypeLayout1, "field 'mDeviceTypeLayout1'");
		view = finder.findRequiredView(source, R.id.current_dc_layout, "field 'mCurrentDcLayout'");
		target.mCurrentDcLayout = finder.castView(view, R.id.current_dc_layout, "field 'mCurrentDcLayout'");
		view = finder.findRequiredView(source, R.id.deviceTypeName2, "field 'mDeviceTypeName2'");
		target.mDeviceTypeName2 = finder.castView(view, R.id.deviceTypeName2, "field 'mDeviceTypeName2'");
		view = finder.findRequiredView(source, R.id.deviceType2, "field 'mDeviceType2'");
		target.mDeviceType2 = finder.castView(view, R.id.deviceType2, "field 'mDeviceType2'");
		view = finder.findRequiredView(source, R.id.deviceTypeLayout2, "field 'mDeviceTypeLayout2'");
		target.mDeviceTypeLayout2 = finder.castView(view, R.id.deviceTypeLayout2, "field 'mDeviceTypeLayout2'");
		view = finder.findRequiredView(source, R.id.current_ac_layout, "field 'mCurrentAcLayout'");
		target.mCurrentAcLayout = finder.castView(view, R.id.current_ac_layout, "field 'mCurrentAcLayout'");
		view = finder.findRequiredView(source, R.id.deviceTypeName3, "field 'mDeviceTypeName3'");
		target.mDeviceTypeName3 = finder.castView(view, R.id.deviceTypeName3, "field 'mDeviceTypeName3'");
		view = finder.findRequiredView(source, R.id.deviceType3, "field 'mDeviceType3'");
		target.mDeviceType3 = finder.castView(view, R.id.deviceType3, "field 'mDeviceType3'");
		view = finder.findRequiredView(source, R.id.deviceTypeLayout3, "field 'mDeviceTypeLayout3'");
		target.mDeviceTypeLayout3 = finder.castView(view, R.id.deviceTypeLayout3, "field 'mDeviceTypeLayout3'");
		// Plug-type entries 1 to 3 each bind four views (image, name, description and enclosing
		// layout), twelve fields in all. Adding a fourth entry means adding its four lookups here
		// and four matching nulls in unbind.
		view = finder.findRequiredView(source, R.id.plug_type_image_1, "field 'mPlugTypeImage1'");
		target.mPlugTypeImage1 = finder.castView(view, R.id.plug_type_image_1, "field 'mPlugTypeImage1'");
		view = finder.findRequiredView(source, R.id.plug_type_name_1, "field 'mPlugTypeName1'");
		target.mPlugTypeName1 = finder.castView(view, R.id.plug_type_name_1, "field 'mPlugTypeName1'");
		view = finder.findRequiredView(source, R.id.plug_type_desc_1, "field 'mPlugTypeDesc1'");
		target.mPlugTypeDesc1 = finder.castView(view, R.id.plug_type_desc_1, "field 'mPlugTypeDesc1'");
		view = finder.findRequiredView(source, R.id.plug_type_layout_1, "field 'mPlugTypeLayout1'");
		target.mPlugTypeLayout1 = finder.castView(view, R.id.plug_type_layout_1, "field 'mPlugTypeLayout1'");
		view = finder.findRequiredView(source, R.id.plug_type_image_2, "field 'mPlugTypeImage2'");
		target.mPlugTypeImage2 = finder.castView(view, R.id.plug_type_image_2, "field 'mPlugTypeImage2'");
		view = finder.findRequiredView(source, R.id.plug_type_name_2, "field 'mPlugTypeName2'");
		target.mPlugTypeName2 = finder.castView(view, R.id.plug_type_name_2, "field 'mPlugTypeName2'");
		view = finder.findRequiredView(source, R.id.plug_type_desc_2, "field 'mPlugTypeDesc2'");
		target.mPlugTypeDesc2 = finder.castView(view, R.id.plug_type_desc_2, "field 'mPlugTypeDesc2'");
		view = finder.findRequiredView(source, R.id.plug_type_layout_2, "field 'mPlugTypeLayout2'");
		target.mPlugTypeLayout2 = finder.castView(view, R.id.plug_type_layout_2, "field 'mPlugTypeLayout2'");
		view = finder.findRequiredView(source, R.id.plug_type_image_3, "field 'mPlugTypeImage3'");
		target.mPlugTypeImage3 = finder.castView(view, R.id.plug_type_image_3, "field 'mPlugTypeImage3'");
		view = finder.findRequiredView(source, R.id.plug_type_name_3, "field 'mPlugTypeName3'");
		target.mPlugTypeName3 = finder.castView(view, R.id.plug_type_name_3, "field 'mPlugTypeName3'");
		view = finder.findRequiredView(source, R.id.plug_type_desc_3, "field 'mPlugTypeDesc3'");
		target.mPlugTypeDesc3 = finder.castView(view, R.id.plug_type_desc_3, "field 'mPlugTypeDesc3'");
		view = finder.findRequiredView(source, R.id.plug_type_layout_3, "field 'mPlugTypeLayout3'");
		target.mPlugTypeLayout3 = finder.castView(view, R.id.plug_type_layout_3, "field 'mPlugTypeLayout3'");
		view = finder.findRequiredView(source, R.id.chargingPointType, "field 'mChargingPointType'");
		target.mChargingPointType = finder.castView(view, R.id.chargingPointType, "field 'mChargingPointType'");
		// reduce, parkNumCount and plus are bound as fields only, with no listener here, so any
		// stepping of the count must be wired up by the fragment itself.
		view = finder.findRequiredView(source, R.id.reduce, "field 'mReduce'");
		target.mReduce = finder.castView(view, R.id.reduce, "field 'mReduce'");
		view = finder.findRequiredView(source, R.id.parkNumCount, "field 'mParkNumCount'");
		target.mParkNumCount = finder.castView(view, R.id.parkNumCount, "field 'mParkNumCount'");
		view = finder.findRequiredView(source, R.id.plus, "field 'mPlus'");
		target.mPlus = finder.castView(view, R.id.plus, "field 'mPlus'");
		// moreDeviceInfo gets a field but no click binding from this class.
		view = finder.findRequiredView(source, R.id.moreDeviceInfo, "field 'mMoreDeviceInfo'");
		target.mMoreDeviceInfo = finder.castView(view, R.id.moreDeviceInfo, "field 'mMoreDeviceInfo'");
		view = finder.findRequiredView(source, R.id.num8, "field 'mNum8'");
		target.mNum8 = finder.castView(view, R.id.num8, "field 'mNum8'");
		// Twelve image slots follow, each a triple of icon, delete view and enclosing layout.
		// Slots 1 to 8 come before imagesLinearLayout2 and slots 9 to 12 before
		// imagesLinearLayout3. The delete views get no listener in this binder.
		view = finder.findRequiredView(source, R.id.icon1, "field 'mIcon1'");
		target.mIcon1 = finder.castView(view, R.id.icon1, "field 'mIcon1'");
		view = finder.findRequiredView(source, R.id.delete1, "field 'mDelete1'");
		target.mDelete1 = finder.castView(view, R.id.delete1, "field 'mDelete1'");
		view = finder.findRequiredView(source, R.id.image_layout1, "field 'mImageLayout1'");
		target.mImageLayout1 = finder.castView(view, R.id.image_layout1, "field 'mImageLayout1'");
		view = finder.findRequiredView(source, R.id.icon2, "field 'mIcon2'");
		target.mIcon2 = finder.castView(view, R.id.icon2, "field 'mIcon2'");
		view = finder.findRequiredView(source, R.id.delete2, "field 'mDelete2'");
		target.mDelete2 = finder.castView(view, R.id.delete2, "field 'mDelete2'");
		view = finder.findRequiredView(source, R.id.image_layout2, "field 'mImageLayout2'");
		target.mImageLayout2 = finder.castView(view, R.id.image_layout2, "field 'mImageLayout2'");
		view = finder.findRequiredView(source, R.id.icon3, "field 'mIcon3'");
		target.mIcon3 = finder.castView(view, R.id.icon3, "field 'mIcon3'");
		view = finder.findRequiredView(source, R.id.delete3, "field 'mDelete3'");
		target.mDelete3 = finder.castView(view, R.id.delete3, "field 'mDelete3'");
		view = finder.findRequiredView(source, R.id.image_layout3, "field 'mImageLayout3'");
		target.mImageLayout3 = finder.castView(view, R.id.image_layout3, "field 'mImageLayout3'");
		view = finder.findRequiredView(source, R.id.icon4, "field 'mIcon4'");
		target.mIcon4 = finder.castView(view, R.id.icon4, "field 'mIcon4'");
		view = finder.findRequiredView(source, R.id.delete4, "field 'mDelete4'");
		target.mDelete4 = finder.castView(view, R.id.delete4, "field 'mDelete4'");
		view = finder.findRequiredView(source, R.id.image_layout4, "field 'mImageLayout4'");
		target.mImageLayout4 = finder.castView(view, R.id.image_layout4, "field 'mImageLayout4'");
		view = finder.findRequiredView(source, R.id.icon5, "field 'mIcon5'");
		target.mIcon5 = finder.castView(view, R.id.icon5, "field 'mIcon5'");
		view = finder.findRequiredView(source, R.id.delete5, "field 'mDelete5'");
		target.mDelete5 = finder.castView(view, R.id.delete5, "field 'mDelete5'");
		view = finder.findRequiredView(source, R.id.image_layout5, "field 'mImageLayout5'");
		target.mImageLayout5 = finder.castView(view, R.id.image_layout5, "field 'mImageLayout5'");
		view = finder.findRequiredView(source, R.id.icon6, "field 'mIcon6'");
		target.mIcon6 = finder.castView(view, R.id.icon6, "field 'mIcon6'");
		view = finder.findRequiredView(source, R.id.delete6, "field 'mDelete6'");
		target.mDelete6 = finder.castView(view, R.id.delete6, "field 'mDelete6'");
		view = finder.findRequiredView(source, R.id.image_layout6, "field 'mImageLayout6'");
		target.mImageLayout6 = finder.castView(view, R.id.image_layout6, "field 'mImageLayout6'");
		view = finder.findRequiredView(source, R.id.icon7, "field 'mIcon7'");
		target.mIcon7 = finder.castView(view, R.id.icon7, "field 'mIcon7'");
		view = finder.findRequiredView(source, R.id.delete7, "field 'mDelete7'");
		target.mDelete7 = finder.castView(view, R.id.delete7, "field 'mDelete7'");
		view = finder.findRequiredView(source, R.id.image_layout7, "field 'mImageLayout7'");
		target.mImageLayout7 = finder.castView(view, R.id.image_layout7, "field 'mImageLayout7'");
		view = finder.findRequiredView(source, R.id.icon8, "field 'mIcon8'");
		target.mIcon8 = finder.castView(view, R.id.icon8, "field 'mIcon8'");
		view = finder.findRequiredView(source, R.id.delete8, "field 'mDelete8'");
		target.mDelete8 = finder.castView(view, R.id.delete8, "field 'mDelete8'");
		view = finder.findRequiredView(source, R.id.image_layout8, "field 'mImageLayout8'");
		target.mImageLayout8 = finder.castView(view, R.id.image_layout8, "field 'mImageLayout8'");
		view = finder.findRequiredView(source, R.id.imagesLinearLayout2, "field 'mImagesLinearLayout2'");
		target.mImagesLinearLayout2 = finder.castView(view, R.id.imagesLinearLayout2, "field 'mImagesLinearLayout2'");
		view = finder.findRequiredView(source, R.id.icon9, "field 'mIcon9'");
		target.mIcon9 = finder.castView(view, R.id.icon9, "field 'mIcon9'");
		view = finder.findRequiredView(source, R.id.delete9, "field 'mDelete9'");
		target.mDelete9 = finder.castView(view, R.id.delete9, "field 'mDelete9'");
		view = finder.findRequiredView(source, R.id.image_layout9, "field 'mImageLayout9'");
		target.mImageLayout9 = finder.castView(view, R.id.image_layout9, "field 'mImageLayout9'");
		view = finder.findRequiredView(source, R.id.icon10, "field 'mIcon10'");
		target.mIcon10 = finder.castView(view, R.id.icon10, "field 'mIcon10'");
		view = finder.findRequiredView(source, R.id.delete10, "field 'mDelete10'");
		target.mDelete10 = finder.castView(view, R.id.delete10, "field 'mDelete10'");
		view = finder.findRequiredView(source, R.id.image_layout10, "field 'mImageLayout10'");
		target.mImageLayout10 = finder.castView(view, R.id.image_layout10, "field 'mImageLayout10'");
		view = finder.findRequiredView(source, R.id.icon11, "field 'mIcon11'");
		target.mIcon11 = finder.castView(view, R.id.icon11, "field 'mIcon11'");
		view = finder.findRequiredView(source, R.id.delete11, "field 'mDelete11'");
		target.mDelete11 = finder.castView(view, R.id.delete11, "field 'mDelete11'");
		view = finder.findRequiredView(source, R.id.image_layout11, "field 'mImageLayout11'");
		target.mImageLayout11 = finder.castView(view, R.id.image_layout11, "field 'mImageLayout11'");
		view = finder.findRequiredView(source, R.id.icon12, "field 'mIcon12'");
		target.mIcon12 = finder.castView(view, R.id.icon12, "field 'mIcon12'");
		view = finder.findRequiredView(source, R.id.delete12, "field 'mDelete12'");
		target.mDelete12 = finder.castView(view, R.id.delete12, "field 'mDelete12'");
		view = finder.findRequiredView(source, R.id.image_layout12, "field 'mImageLayout12'");
		target.mImageLayout12 = finder.castView(view, R.id.image_layout12, "field 'mImageLayout12'");
		view = finder.findRequiredView(source, R.id.imagesLinearLayout3, "field 'mImagesLinearLayout3'");
		target.mImagesLinearLayout3 = finder.castView(view, R.id.imagesLinearLayout3, "field 'mImagesLinearLayout3'");
		// Two container fields are bound here: mImagesLayout from images_layout and mImagesLayouts
		// from image_layouts. The quoted descriptions use the field names, so a failure here
		// reports the field, not the id.
		view = finder.findRequiredView(source, R.id.images_layout, "field 'mImagesLayout'");
		target.mImagesLayout = finder.castView(view, R.id.images_layout, "field 'mImagesLayout'");
		view = finder.findRequiredView(source, R.id.image_layouts, "field 'mImagesLayouts'");
		target.mImagesLayouts = finder.castView(view, R.id.image_layouts, "field 'mImagesLayouts'");
		view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
		target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
		// This description names both the field and 'onClick' because one lookup serves both
		// bindings. castView still gets the field-only text, so a wrong view type is reported
		// against mSubmit alone.
		view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
		target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
		// DebouncingOnClickListener ignores further clicks until it has re-enabled itself on the
		// main thread, so a quick double tap on submit reaches onClick once. The listener goes on
		// view, which still holds the submit lookup at this point.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View p0
			) {
				// The fragment's single onClick gets the clicked view. Since submit, plug_detail,
				// cancel_share and bg_view all call it, that view is the only thing that tells
				// them apart.
				target.onClick(p0);
			}
		});
		// These three views are bound as fields only. Their visibility or content is managed
		// elsewhere.
		view = finder.findRequiredView(source, R.id.bottom, "field 'mBottom'");
		target.mBottom = finder.castView(view, R.id.bottom, "field 'mBottom'");
		view = finder.findRequiredView(source, R.id.background_layout, "field 'mBackgroundLayout'");
		target.mBackgroundLayout = finder.castView(view, R.id.background_layout, "field 'mBackgroundLayout'");
		view = finder.findRequiredView(source, R.id.refuseView, "field 'mRefuseView'");
		target.mRefuseView = finder.castView(view, R.id.refuseView, "field 'mRefuseView'");
		// The id close is stored in the field mRejectSure, so code that reads mRejectSure is
		// working with the view whose id is close.
		view = finder.findRequiredView(source, R.id.close, "field 'mRejectSure'");
		target.mRejectSure = finder.castView(view, R.id.close, "field 'mRejectSure'");
		view = finder.findRequiredView(source, R.id.reject_tip, "field 'mRejectTip'");
		target.mRejectTip = finder.castView(view, R.id.reject_tip, "field 'mRejectTip'");
		// This uses the same field-plus-click pattern as submit and calls the same target method.
		view = finder.findRequiredView(source, R.id.plug_detail, "field 'mPlugDetail' and method 'onClick'");
		target.mPlugDetail = finder.castView(view, R.id.plug_detail, "field 'mPlugDetail'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View p0
			) {
				target.onClick(p0);
			}
		});
		// This is the third field-plus-click binding. The listener must be attached before view is
		// reused by the next lookup.
		view = finder.findRequiredView(source, R.id.cancel_share, "field 'mCancelShare' and method 'onClick'");
		target.mCancelShare = finder.castView(view, R.id.cancel_share, "field 'mCancelShare'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View p0
			) {
				target.onClick(p0);
			}
		});
		// bg_view gets only a click listener and no field, so the fragment cannot reach this view
		// through the binder, and unbind has nothing to clear for it. The listener keeps a
		// reference to the target for as long as the view holds the listener.
		view = finder.findRequiredView(source, R.id.bg_view, "method 'onClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View p0
			) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Clears the fields set by bind, in the same order, so the fragment stops holding views of a
	 * layout it no longer shows. Only fields are reset. The four click listeners set in bind stay
	 * on their views and still call target.onClick if those views are clicked.
	 */
	@Override
	public void unbind(T target) {
		// Each of the 120 fields that bind assigns has a matching null in this list. When a lookup
		// is added to or removed from bind, the same field must be added to or removed from this
		// list, or a view reference survives unbind. Setting fields that a failed bind never
		// reached is harmless, since they are already null.
		target.mNum1 = null;
		target.mLatitude = null;
		target.mLongitude = null;
		target.mAddress = null;
		target.mDetailAddress = null;
		target.mOtherAddress = null;
		target.mNum2 = null;
		target.mNotRequired = null;
		target.mRequired = null;
		target.mNum3 = null;
		target.mTelephoneNum = null;
		target.mOpenTypeYes = null;
		target.mOpenTypeNo = null;
		target.mNum4 = null;
		target.mSelectFee = null;
		target.mChargingFeeCheckbox = null;
		target.mByCount = null;
		target.mByPower = null;
		target.mByTime = null;
		target.mByCustom = null;
		target.mFeeUnitType = null;
		target.mInputFee = null;
		target.mFeeUnit = null;
		target.mFeeLayout = null;
		target.mChargingFeeLayout = null;
		target.mServiceFeeCheckbox = null;
		target.mInputServiceFee = null;
		target.mServiceFeeLayout = null;
		target.mParkingFeeCheckbox = null;
		target.mInputParkingFee = null;
		target.mParkingFeeLayout = null;
		target.mPayTypeCheckbox = null;
		target.mInputPayType = null;
		target.mPayTypeLayout = null;
		target.mFeeInfoLayout = null;
		target.mNum5 = null;
		target.mProperties = null;
		target.mNum6 = null;
		target.mSelectAllCar = null;
		target.mListCar = null;
		target.mMoreBrand = null;
		target.mNum7 = null;
		target.mDeviceTypeName1 = null;
		target.mDeviceType1 = null;
		target.mDeviceTypeLayout1 = null;
		target.mCurrentDcLayout = null;
		target.mDeviceTypeName2 = null;
		target.mDeviceType2 = null;
		target.mDeviceTypeLayout2 = null;
		target.mCurrentAcLayout = null;
		target.mDeviceTypeName3 = null;
		target.mDeviceType3 = null;
		target.mDeviceTypeLayout3 = null;
		target.mPlugTypeImage1 = null;
		target.mPlugTypeName1 = null;
		target.mPlugTypeDesc1 = null;
		target.mPlugTypeLayout1 = null;
		target.mPlugTypeImage2 = null;
		target.mPlugTypeName2 = null;
		target.mPlugTypeDesc2 = null;
		target.mPlugTypeLayout2 = null;
		target.mPlugTypeImage3 = null;
		target.mPlugTypeName3 = null;
		target.mPlugTypeDesc3 = null;
		target.mPlugTypeLayout3 = null;
		target.mChargingPointType = null;
		target.mReduce = null;
		target.mParkNumCount = null;
		target.mPlus = null;
		target.mMoreDeviceInfo = null;
		target.mNum8 = null;
		target.mIcon1 = null;
		target.mDelete1 = null;
		target.mImageLayout1 = null;
		target.mIcon2 = null;
		target.mDelete2 = null;
		target.mImageLayout2 = null;
		target.mIcon3 = null;
		target.mDelete3 = null;
		target.mImageLayout3 = null;
		target.mIcon4 = null;
		target.mDelete4 = null;
		target.mImageLayout4 = null;
		target.mIcon5 = null;
		target.mDelete5 = null;
		target.mImageLayout5 = null;
		target.mIcon6 = null;
		target.mDelete6 = null;
		target.mImageLayout6 = null;
		target.mIcon7 = null;
		target.mDelete7 = null;
		target.mImageLayout7 = null;
		target.mIcon8 = null;
		target.mDelete8 = null;
		target.mImageLayout8 = null;
		// The two row containers are cleared in the same position they were bound, after slot 8
		// and after slot 12.
		target.mImagesLinearLayout2 = null;
		target.mIcon9 = null;
		target.mDelete9 = null;
		target.mImageLayout9 = null;
		target.mIcon10 = null;
		target.mDelete10 = null;
		target.mImageLayout10 = null;
		target.mIcon11 = null;
		target.mDelete11 = null;
		target.mImageLayout11 = null;
		target.mIcon12 = null;
		target.mDelete12 = null;
		target.mImageLayout12 = null;
		target.mImagesLinearLayout3 = null;
		target.mImagesLayout = null;
		target.mImagesLayouts = null;
		target.mContentLayout = null;
		// The field is cleared, but the debouncing listener set on the submit view in bind remains
		// attached to that view.
		target.mSubmit = null;
		target.mBottom = null;
		target.mBackgroundLayout = null;
		target.mRefuseView = null;
		// This clears the field that holds the close view, matching the lookup in bind.
		target.mRejectSure = null;
		target.mRejectTip = null;
		target.mPlugDetail = null;
		// mCancelShare is the last field; bg_view has no field, so nothing follows it.
		target.mCancelShare = null;
	}
}
