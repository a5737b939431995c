package com.beltaza.app.ui.my.site;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Size;
import com.obvezo.view.NoScrollerGridView;
import com.obvezo.view.SquareRelativeLayout;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.CarBrand;
import com.beltaza.app.bean.PropertyType;
import com.beltaza.app.bean.ShareStationInfo;
import com.beltaza.app.ui.my.Dialogs;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements OnItemClickListener so the brand grid can send taps to onItemClick, which toggles a
 * brand and keeps the select-all switch in step with the list.
 */
public class ShareSecondFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Views bound from content_share_second by the id in each annotation; the code reads them from
     * onViewCreated onwards, after onCreateContentView has inflated the layout.
     */
    @Bind(R.id.content_layout)
    ScrollView mContentLayout;
    @Bind(R.id.latitude)
    TextView mLatitude;
    @Bind(R.id.longitude)
    TextView mLongitude;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.detailAddress)
    EditText mDetailAddress;
    @Bind(R.id.otherAddress)
    EditText mOtherAddress;
    @Bind(R.id.notRequired)
    RadioButton mNotRequired;
    @Bind(R.id.required)
    RadioButton mRequired;
    @Bind(R.id.telephoneNum)
    EditText mTelephoneNum;
    @Bind(R.id.openType_yes)
    RadioButton mOpenTypeYes;
    @Bind(R.id.openType_no)
    RadioButton mOpenTypeNo;
    @Bind(R.id.select_fee)
    SwitchButton mSelectFee;
    @Bind(R.id.fee_layout)
    LinearLayout mFeeLayout;
    @Bind(R.id.byTime)
    RadioButton mByTime;
    @Bind(R.id.byCount)
    RadioButton mByCount;
    @Bind(R.id.byPower)
    RadioButton mByPower;
    @Bind(R.id.byCustom)
    RadioButton mByCustom;
    @Bind(R.id.inputFee)
    EditText mInputFee;
    @Bind(R.id.fee_unit)
    TextView mFeeUnit;
    @Bind(R.id.inputServiceFee)
    EditText mInputServiceFee;
    @Bind(R.id.inputParkingFee)
    EditText mInputParkingFee;
    @Bind(R.id.inputPayType)
    EditText mInputPayType;
    @Bind(R.id.properties)
    NoScrollerGridView mProperties;
    @Bind(R.id.select_all_car)
    SwitchButton mSelectAllCar;
    @Bind(R.id.list_car)
    NoScrollerGridView mListCar;
    @Bind(R.id.moreBrand)
    TextView mMoreBrand;
    @Bind(R.id.icon1)
    ImageView mIcon1;
    @Bind(R.id.delete1)
    ImageView mDelete1;
    @Bind(R.id.icon2)
    ImageView mIcon2;
    @Bind(R.id.delete2)
    ImageView mDelete2;
    @Bind(R.id.icon3)
    ImageView mIcon3;
    @Bind(R.id.delete3)
    ImageView mDelete3;
    @Bind(R.id.icon4)
    ImageView mIcon4;
    @Bind(R.id.delete4)
    ImageView mDelete4;
    @Bind(R.id.icon5)
    ImageView mIcon5;
    @Bind(R.id.delete5)
    ImageView mDelete5;
    @Bind(R.id.icon6)
    ImageView mIcon6;
    @Bind(R.id.delete6)
    ImageView mDelete6;
    @Bind(R.id.icon7)
    ImageView mIcon7;
    @Bind(R.id.delete7)
    ImageView mDelete7;
    @Bind(R.id.icon8)
    ImageView mIcon8;
    @Bind(R.id.delete8)
    ImageView mDelete8;
    @Bind(R.id.icon9)
    ImageView mIcon9;
    @Bind(R.id.delete9)
    ImageView mDelete9;
    @Bind(R.id.icon10)
    ImageView mIcon10;
    @Bind(R.id.delete10)
    ImageView mDelete10;
    @Bind(R.id.icon11)
    ImageView mIcon11;
    @Bind(R.id.delete11)
    ImageView mDelete11;
    @Bind(R.id.icon12)
    ImageView mIcon12;
    @Bind(R.id.delete12)
    ImageView mDelete12;
    /**
     * An overlay that setInfoData shows for statuses 20, 300 and 9999 and that onClick hides on
     * entering edit mode; isNeedShowBackDialog reads its visibility to tell whether the form is
     * open for editing.
     */
    @Bind(R.id.background_layout)
    FrameLayout mBackgroundLayout;
    @Bind(R.id.reject_tip)
    TextView mRejectTip;
    /**
     * Bound to the close id; its click listener, set for status 250, hides the refusal panel.
     */
    @Bind(R.id.close)
    TextView mRejectSure;
    @Bind(R.id.refuseView)
    LinearLayout mRefuseView;
    @Bind(R.id.plug_detail)
    TextView mPlugDetail;
    @Bind(R.id.cancel_share)
    TextView mCancelShare;
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.bottom)
    LinearLayout mBottom;
    @Bind(R.id.deviceType1)
    ImageView mDeviceType1;
    @Bind(R.id.deviceType2)
    ImageView mDeviceType2;
    @Bind(R.id.deviceType3)
    ImageView mDeviceType3;
    @Bind(R.id.deviceTypeName1)
    TextView mDeviceTypeName1;
    @Bind(R.id.deviceTypeName2)
    TextView mDeviceTypeName2;
    @Bind(R.id.deviceTypeName3)
    TextView mDeviceTypeName3;
    @Bind(R.id.deviceTypeLayout1)
    FrameLayout mDeviceTypeLayout1;
    @Bind(R.id.deviceTypeLayout2)
    FrameLayout mDeviceTypeLayout2;
    @Bind(R.id.deviceTypeLayout3)
    FrameLayout mDeviceTypeLayout3;
    @Bind(R.id.plug_type_name_1)
    TextView mPlugTypeName1;
    @Bind(R.id.plug_type_name_2)
    TextView mPlugTypeName2;
    @Bind(R.id.plug_type_name_3)
    TextView mPlugTypeName3;
    @Bind(R.id.plug_type_desc_1)
    TextView mPlugTypeDesc1;
    @Bind(R.id.plug_type_desc_2)
    TextView mPlugTypeDesc2;
    @Bind(R.id.plug_type_desc_3)
    TextView mPlugTypeDesc3;
    @Bind(R.id.plug_type_image_1)
    ImageView mPlugTypeImage1;
    @Bind(R.id.plug_type_image_2)
    ImageView mPlugTypeImage2;
    @Bind(R.id.plug_type_image_3)
    ImageView mPlugTypeImage3;
    @Bind(R.id.plug_type_layout_1)
    LinearLayout mPlugTypeLayout1;
    @Bind(R.id.plug_type_layout_2)
    LinearLayout mPlugTypeLayout2;
    @Bind(R.id.plug_type_layout_3)
    LinearLayout mPlugTypeLayout3;
    @Bind(R.id.reduce)
    ImageView mReduce;
    /**
     * Holds the parking-space count as plain digits; both the plus/minus listener and submit parse
     * it with Integer.parseInt, so its text must stay an integer.
     */
    @Bind(R.id.parkNumCount)
    TextView mParkNumCount;
    @Bind(R.id.plus)
    ImageView mPlus;
    @Bind(R.id.imagesLinearLayout2)
    LinearLayout mImagesLinearLayout2;
    @Bind(R.id.imagesLinearLayout3)
    LinearLayout mImagesLinearLayout3;
    @Bind(R.id.moreDeviceInfo)
    EditText mMoreDeviceInfo;
    @Bind(R.id.current_dc_layout)
    LinearLayout mCurrentDcLayout;
    @Bind(R.id.current_ac_layout)
    LinearLayout mCurrentAcLayout;
    @Bind(R.id.feeInfo_layout)
    LinearLayout mFeeInfoLayout;
    @Bind(R.id.fee_unit_type)
    RadioGroup mFeeUnitType;
    @Bind(R.id.chargingFee_checkbox)
    CheckBox mChargingFeeCheckbox;
    @Bind(R.id.chargingFee_layout)
    LinearLayout mChargingFeeLayout;
    @Bind(R.id.serviceFee_checkbox)
    CheckBox mServiceFeeCheckbox;
    @Bind(R.id.serviceFee_layout)
    RelativeLayout mServiceFeeLayout;
    @Bind(R.id.parkingFee_checkbox)
    CheckBox mParkingFeeCheckbox;
    @Bind(R.id.parkingFee_layout)
    RelativeLayout mParkingFeeLayout;
    @Bind(R.id.payType_checkbox)
    CheckBox mPayTypeCheckbox;
    @Bind(R.id.payType_layout)
    RelativeLayout mPayTypeLayout;
    @Bind(R.id.chargingPointType)
    LinearLayout mChargingPointType;
    @Bind(R.id.images_layout)
    LinearLayout mImagesLayout;
    @Bind(R.id.image_layout1)
    SquareRelativeLayout mImageLayout1;
    @Bind(R.id.image_layout2)
    SquareRelativeLayout mImageLayout2;
    @Bind(R.id.image_layout3)
    SquareRelativeLayout mImageLayout3;
    @Bind(R.id.image_layout4)
    SquareRelativeLayout mImageLayout4;
    @Bind(R.id.image_layout5)
    SquareRelativeLayout mImageLayout5;
    @Bind(R.id.image_layout6)
    SquareRelativeLayout mImageLayout6;
    @Bind(R.id.image_layout7)
    SquareRelativeLayout mImageLayout7;
    @Bind(R.id.image_layout8)
    SquareRelativeLayout mImageLayout8;
    @Bind(R.id.image_layout9)
    SquareRelativeLayout mImageLayout9;
    @Bind(R.id.image_layout10)
    SquareRelativeLayout mImageLayout10;
    @Bind(R.id.image_layout11)
    SquareRelativeLayout mImageLayout11;
    @Bind(R.id.image_layout12)
    SquareRelativeLayout mImageLayout12;
    @Bind(R.id.num1)
    TextView mNum1;
    @Bind(R.id.num2)
    TextView mNum2;
    @Bind(R.id.num3)
    TextView mNum3;
    @Bind(R.id.num4)
    TextView mNum4;
    @Bind(R.id.num5)
    TextView mNum5;
    @Bind(R.id.num6)
    TextView mNum6;
    @Bind(R.id.num7)
    TextView mNum7;
    @Bind(R.id.num8)
    TextView mNum8;
    /**
     * Container in which renderImages looks up, by id, the icon and delete views of the four
     * picture slots.
     */
    @Bind(R.id.image_layouts)
    LinearLayout mImagesLayouts;

    /**
     * Request code shared by getMultiPhoto and onActivityResult so the picker result can be
     * matched.
     */
    private final int REQUEST_CODE_IMAGE_GALLERY = 2;

    /**
     * Station being shown or edited; null means a new share, which changes the labels, the back
     * handling, the uid sent and whether id and status come from the station.
     */
    private ShareStationInfo mStationInfo;
    /**
     * Location from the arguments; setInfoData replaces these with the station's own location when
     * it has one, and submit sends them as lat, lng, province and so on.
     */
    private double mLat;
    private double mLng;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mRoad;

    /**
     * Pictures in slot order, mixing local picks and images from the station; renderImage shows
     * the entry at index i in slot i + 1.
     */
    private ArrayList<Resource> mPictures = new ArrayList<>();
    private ArrayList<Resource> mHttpResource = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The keyboard starts hidden and the window pans instead of resizing when it opens;
        // showInputMethod opens it later where setInfoData asks for it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mLat = bundle.getDouble("lat");
            mLng = bundle.getDouble("lng");
            mProvince = bundle.getString("province");
            mCity = bundle.getString("city");
            mDistrict = bundle.getString("district");
            mRoad = bundle.getString("address");
            // The same bundle is read again through getArguments(); a missing key leaves
            // mStationInfo null.
            mStationInfo = (ShareStationInfo) getArguments().getSerializable("stationInfo");
        }
    }

    @Override
    protected String getName() {
        return "共享充电点";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_share_second, parent, false);
    }

    @Override
    public boolean onBackPressed() {
        if (isNeedShowBackDialog()) {
            Dialogs.backShareSecond(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow takes the same confirm-before-leaving path as the hardware
                // back button.
                onBackPressed();
            }
        });

        mDetailAddress.requestFocus();
        getPropertyTypes();
        initData();
        setInfoData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * True when the overlay is not visible and the station is not in status 250. Example: a
     * station in status 300 opens with the overlay, so back exits at once; after the edit tap
     * hides the overlay, back asks first.
     */
    private boolean isNeedShowBackDialog() {
        return mBackgroundLayout.getVisibility() != View.VISIBLE && (mStationInfo == null || mStationInfo.getStatus() != 250);
    }

    /**
     * Sets up the buttons by station status, then fills the location text and, for an existing
     * station, every form section from its fields; statuses other than 20, 250, 300 and 9999 match
     * no case and leave the buttons as laid out.
     */
    private void setInfoData() {
        if (mStationInfo != null) {   // 详情
            switch (mStationInfo.getStatus()) {
                case 20:
                    mBackgroundLayout.setVisibility(View.VISIBLE);
                    mPlugDetail.setVisibility(View.GONE);
                    mCancelShare.setVisibility(View.GONE);
                    mSubmit.setSelected(true);
                    mSubmit.setText("编辑");
                    break;
                // Opens straight into editing with the submit label and the keyboard, and shows
                // the refusal panel with the server's reason until the close view hides it.
                case 250:
                    mSubmit.setSelected(true);
                    mSubmit.setText("提交");
                    showInputMethod();
                    mPlugDetail.setVisibility(View.GONE);
                    mCancelShare.setVisibility(View.GONE);
                    mBottom.setVisibility(View.VISIBLE);
                    mRefuseView.setVisibility(View.VISIBLE);
                    mRejectTip.setText("拒绝原因：\n" + mStationInfo.getCheckDesc());
                    mRejectSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRefuseView.setVisibility(View.GONE);
                        }
                    });
                    break;
                // Overlay with the edit label, plus the plug detail and cancel-share buttons; the
                // submit button is not selected.
                case 300:
                    mBackgroundLayout.setVisibility(View.VISIBLE);
                    mPlugDetail.setVisibility(View.VISIBLE);
                    mCancelShare.setVisibility(View.VISIBLE);
                    mSubmit.setSelected(false);
                    mSubmit.setText("编辑");
                    break;
                // The cancel button is relabeled here, and onClick maps a tap on it in this status
                // to cancel type 2.
                case 9999:
                    mBackgroundLayout.setVisibility(View.VISIBLE);
                    mPlugDetail.setVisibility(View.GONE);
                    mCancelShare.setText("再次分享");
                    mCancelShare.setVisibility(View.VISIBLE);
                    mSubmit.setSelected(false);
                    mSubmit.setText("编辑");
                    break;
            }
        } else {  // 提交
            // New share: editable at once with the submit label, so the first tap on submit sends
            // the form.
            mPlugDetail.setVisibility(View.GONE);
            mCancelShare.setVisibility(View.GONE);
            mSubmit.setSelected(true);
            mSubmit.setText("提交");
            showInputMethod();
        }

        // The station's location overrides the values passed in the arguments.
        if (mStationInfo != null && mStationInfo.getLocation() != null) {   // 编辑
            mLat = mStationInfo.getLocation().getLatitude();
            mLng = mStationInfo.getLocation().getLongitude();
            mProvince = mStationInfo.getLocation().getProvince();
            mCity = mStationInfo.getLocation().getCity();
            mDistrict = mStationInfo.getLocation().getDistrict();
            mRoad = mStationInfo.getLocation().getAddress();
            mOtherAddress.setText(mStationInfo.getLocation().getAddressExt());
        }

        // Six fixed decimals, so 31.2 is shown as 31.200000.
        DecimalFormat df = new DecimalFormat("0.000000");
        mLatitude.setText("纬度：" + df.format(mLat));
        mLongitude.setText("经度：" + df.format(mLng));
        String formatAddress = mProvince + " " + mCity + " " + mDistrict;
        mAddress.setText(formatAddress);
        mDetailAddress.setText(mRoad);

        if (mStationInfo != null) {
            // 01是否需要预约
            if ("0".equals(mStationInfo.getIsNeedOrder())) {
                mNotRequired.setChecked(true);
                mRequired.setChecked(false);
            } else {
                mNotRequired.setChecked(false);
                mRequired.setChecked(true);
            }
            // 02联系电话
            if (mStationInfo.getServiceTel() != null && mStationInfo.getServiceTel().size() > 0) {
                mTelephoneNum.setText(mStationInfo.getServiceTel().get(0).getMain());
            }
            // 03是否对外开放
            if ("1".equals(mStationInfo.getIsPublic())) {
                mOpenTypeYes.setChecked(true);
                mOpenTypeNo.setChecked(false);
            } else {
                mOpenTypeYes.setChecked(false);
                mOpenTypeNo.setChecked(true);
            }

            // 04收费设置
            String isFree = mStationInfo.getIsFree();
            // isFree 0 turns the fee switch on, the reverse of submit, which sends isFree 0 when
            // the switch is checked.
            if (!TextUtils.isEmpty(isFree) && isFree.equals("0")) {
                mSelectFee.setChecked(true);
            } else {
                mSelectFee.setChecked(false);
            }

            // 充电费用   2:时长 3:次数 4:电量 5:自定义
            if (!TextUtils.isEmpty(mStationInfo.getPaymentType())) {
                switch (mStationInfo.getPaymentType()) {
                    case "2":
                        mByTime.setChecked(true);
                        mInputFee.setText(mStationInfo.getChargePrice());
                        break;
                    case "3":
                        mByCount.setChecked(true);
                        mInputFee.setText(mStationInfo.getChargePrice());
                        break;
                    case "4":
                        mByPower.setChecked(true);
                        mInputFee.setText(mStationInfo.getChargePrice());
                        break;
                    case "5":
                        mByCustom.setChecked(true);
                        mInputFee.setText(mStationInfo.getChargePrice());
                        break;
                    default:
                        mSelectFee.setChecked(false);
                        break;
                }
            }
            String serviceFee = mStationInfo.getPriceService();
            String parkFee = mStationInfo.getPriceParking();
            String payDes = mStationInfo.getPaymentDescription();

            // A non-empty value ticks its checkbox, fills the input and opens its row; an empty
            // value leaves all three untouched.
            if (!TextUtils.isEmpty(serviceFee)) {
                mServiceFeeCheckbox.setChecked(true);
                mInputServiceFee.setText(serviceFee);
                mServiceFeeLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(parkFee)) {
                mParkingFeeCheckbox.setChecked(true);
                mInputParkingFee.setText(parkFee);
                mParkingFeeLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(payDes)) {
                mPayTypeCheckbox.setChecked(true);
                mInputPayType.setText(payDes);
                mPayTypeLayout.setVisibility(View.VISIBLE);
            }

            // 08设备类型
            int stateType = mStationInfo.getStateType();
            // stateType is a bit set: 1 selects the first layout, 2 the second and 16 the third,
            // so 17 selects layouts 1 and 3; zero leaves all three as they are.
            if (stateType != 0) {
                mDeviceTypeLayout1.setSelected((stateType & 0b0001) != 0);
                mDeviceTypeLayout2.setSelected((stateType & 0b0010) != 0);
                mDeviceTypeLayout3.setSelected((stateType & 0b10000) != 0);
            }

            // 充电座类型
            int plugType = mStationInfo.getPlugType();
            // Plug type is a single code, 1, 2 or 4, mapped to one of three layouts; any other
            // non-zero code selects none.
            if (plugType != 0) {
                switch (plugType) {
                    case 1:
                        mPlugTypeLayout1.setSelected(true);
                        break;
                    case 2:
                        mPlugTypeLayout2.setSelected(true);
                        break;
                    case 4:
                        mPlugTypeLayout3.setSelected(true);
                        break;
                }
            }

            // 停车位数
            if (mStationInfo.getParkNums() > 0) {
                mParkNumCount.setText("" + mStationInfo.getParkNums());
            }

            if (!TextUtils.isEmpty(mStationInfo.getEquipmentInfo())) {
                mMoreDeviceInfo.setText(mStationInfo.getEquipmentInfo());
            }

            // 图片
            List<ShareStationInfo.Image> imageList = mStationInfo.getParkImgs();
            if (imageList != null && imageList.size() != 0) {
                for (ShareStationInfo.Image image : imageList) {
                    Resource resource = new Resource();
                    resource.setFilename(image.getFilename());
                    resource.setWidth(image.getWidth());
                    resource.setHeight(image.getHeight());
                    mPictures.add(resource);
                }
                renderImages(false);
            } else {
                // An empty list still re-renders, leaving slot 1 as the add button.
                renderImages(true);
            }
        }
    }

    /**
     * Installs every listener and adapter; it must run before setInfoData and before the fetch
     * result arrives, because that result casts the mProperties and mListCar adapters to their
     * concrete types.
     */
    private void initData() {
        mSelectFee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mFeeInfoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Matches the fee section to the switch's current state, because the listener only fires
        // on later changes.
        mFeeInfoLayout.setVisibility(mSelectFee.isChecked() ? View.VISIBLE : View.GONE);

        // The unit label follows the chosen charging method; the custom method clears and hides
        // it.
        mFeeUnitType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.byTime:
                        mFeeUnit.setText("元/小时");
                        mFeeUnit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.byCount:
                        mFeeUnit.setText("元/次");
                        mFeeUnit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.byPower:
                        mFeeUnit.setText("元/度");
                        mFeeUnit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.byCustom:
                        mFeeUnit.setText("");
                        mFeeUnit.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Each checkbox shows or hides its own input row; submit reads the checkbox, not the row,
        // to decide what to check and send.
        mChargingFeeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mChargingFeeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mServiceFeeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mServiceFeeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mParkingFeeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mParkingFeeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mPayTypeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPayTypeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        mProperties.setAdapter(new ShareSecondPropertyTypeAdapter(getActivity()));

        // The brand grid starts empty until getPropertyTypes fills it, and taps on it go to this
        // fragment's onItemClick.
        mListCar.setAdapter(new ShareCradBrandsAdapter(getActivity()));
        // The select-all switch passes its new state to the adapter's setSelectAll.
        mSelectAllCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((ShareCradBrandsAdapter) mListCar.getAdapter()).setSelectAll(isChecked);
            }
        });
        mListCar.setOnItemClickListener(this);
        // Runs after the listener is attached, so the adapter also receives the unchecked state.
        mSelectAllCar.setChecked(false);
        // Expands the brand grid through setShowType(true) and hides the link, so it can be used
        // only once.
        mMoreBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShareCradBrandsAdapter) mListCar.getAdapter()).setShowType(true);
                mMoreBrand.setVisibility(View.GONE);
            }
        });

        // Device types toggle independently, which matches the bit set that submit builds.
        View.OnClickListener deviceTypeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        };
        mDeviceTypeLayout1.setOnClickListener(deviceTypeListener);
        mDeviceTypeLayout2.setOnClickListener(deviceTypeListener);
        mDeviceTypeLayout3.setOnClickListener(deviceTypeListener);

        // Plug types are exclusive: a click selects the tapped layout and clears the other two, so
        // at most one is ever selected.
        View.OnClickListener plugTypeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlugTypeLayout1.setSelected(v.getId() == R.id.plug_type_layout_1);
                mPlugTypeLayout2.setSelected(v.getId() == R.id.plug_type_layout_2);
                mPlugTypeLayout3.setSelected(v.getId() == R.id.plug_type_layout_3);
            }
        };
        mPlugTypeLayout1.setOnClickListener(plugTypeListener);
        mPlugTypeLayout2.setOnClickListener(plugTypeListener);
        mPlugTypeLayout3.setOnClickListener(plugTypeListener);

        // Keeps the count between 1 and 10: reduce at 1 and plus at 10 change nothing. Example: 10
        // followed by plus stays 10, and 2 followed by reduce gives 1.
        View.OnClickListener countListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(mParkNumCount.getText().toString());
                if (v.getId() == R.id.reduce && count > 1) {
                    count -= 1;
                } else if (v.getId() == R.id.plus && count < 10) {
                    count += 1;
                }
                mParkNumCount.setText("" + count);
            }
        };
        mReduce.setOnClickListener(countListener);
        mPlus.setOnClickListener(countListener);

        // First render with an empty list, which turns slot 1 into the add button and hides slots
        // 2 to 4.
        renderImages(true);
    }

    private void renderImages(boolean isLocalFile) {
        // 依次显示已选图片，第一个空位显示添加按钮
        boolean hasNext = renderImage(isLocalFile, true, (ImageView) mImagesLayouts.findViewById(R.id.icon1), (ImageView) mImagesLayouts.findViewById(R.id.delete1), 0);
        hasNext = renderImage(isLocalFile, hasNext, (ImageView) mImagesLayouts.findViewById(R.id.icon2), (ImageView) mImagesLayouts.findViewById(R.id.delete2), 1);
        hasNext = renderImage(isLocalFile, hasNext, (ImageView) mImagesLayouts.findViewById(R.id.icon3), (ImageView) mImagesLayouts.findViewById(R.id.delete3), 2);
        renderImage(isLocalFile, hasNext, (ImageView) mImagesLayouts.findViewById(R.id.icon4), (ImageView) mImagesLayouts.findViewById(R.id.delete4), 3);
    }

    /**
     * Shows the picture at index with its delete button and returns true. When index is past the
     * end, the IndexOutOfBoundsException from get turns the slot into the add button and returns
     * false. When hasNext is already false, the slot is hidden and false is passed on.
     */
    private boolean renderImage(final boolean isLocalFile, boolean hasNext, ImageView icon, ImageView delete, final int index) {
        try {
            if (hasNext) {
                final Resource picture = mPictures.get(index);
                icon.setVisibility(View.VISIBLE);
                // Clears an add-photo click left from an earlier render of this slot.
                icon.setOnClickListener(null);
                // Falls back to the filename when no local path is set.
                String filePath;
                if (picture.getFilePath() != null) {
                    filePath = picture.getFilePath();
                } else {
                    filePath = picture.getFilename();
                }
                if (isLocalFile && filePath != null && !filePath.startsWith("http://")) {
                    Glide.with(this).load(new File(filePath))
                            .placeholder(R.drawable.ic_default_image)
                            .fitCenter().centerCrop().into(icon);
                } else {
                    Glide.with(this).load(picture.getFilename())
                            .placeholder(R.drawable.ic_default_image)
                            .fitCenter().centerCrop().into(icon);
                }
                delete.setVisibility(View.VISIBLE);
                // index is fixed for each render; a delete shifts the later pictures down, and
                // renderImages redraws every slot so the indexes match the list again.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPictures.remove(index);
                        renderImages(isLocalFile);
                    }
                });
                hasNext = true;
            } else {
                icon.setVisibility(View.INVISIBLE);
                delete.setVisibility(View.INVISIBLE);
            }
        } catch (IndexOutOfBoundsException ignore) {
            // Reached for the first slot past the last picture.
            icon.setVisibility(View.VISIBLE);
            delete.setVisibility(View.INVISIBLE);
            icon.setBackgroundResource(R.drawable.ic_share_plug_addphoto);
            icon.setImageDrawable(null);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Bundle bundle = new Bundle();
                    // The picker limit is what is left of the four slots, so one picture already
                    // chosen allows three more.
                    getMultiPhoto(bundle, 4 - mPictures.size());
                    // 把焦点移到提交按钮上
                    mSubmit.setFocusable(true);
                    mSubmit.setFocusableInTouchMode(true);
                    mSubmit.requestFocus();
                }
            });
            hasNext = false;
        }

        return hasNext;
    }

    public void getMultiPhoto(Bundle bundle, int maxSelectCount) {
        // Opens the media picker through the base fragment with select_count_mode 1 and the given
        // cap; the result comes back to onActivityResult under REQUEST_CODE_IMAGE_GALLERY.
        bundle.putInt("select_count_mode", 1);
        bundle.putInt("max_select_count", maxSelectCount);
        showMediaSelectWithCheck(bundle, REQUEST_CODE_IMAGE_GALLERY);
    }

    private void getPropertyTypes() {
        // Fetches property types and car brands on the io scheduler and delivers them on the
        // fragment's handler scheduler; the subscription is handed to addSubscription. An error
        // only shows a network warning and leaves both grids empty.
        Subscription subscription = Api.getMyApi().getPropertyTypes().subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.PropertyTypes>() {
                    @Override
                    public void call(MyApi.PropertyTypes propertyTypes) {
                        setTypesData(propertyTypes);
                        // Brands are handled here, apart from setTypesData, so the brand grid is
                        // filled whenever the response data carries a brand list.
                        List<CarBrand> brands = propertyTypes.getData() == null ? null : propertyTypes.getData().getCarBrands();
                        if (brands != null) {
                            // the station's supported brands (codeBits, comma separated) start checked
                            String supported = mStationInfo == null ? null : "," + mStationInfo.getSupportBrandsNew() + ",";
                            for (CarBrand brand : brands) {
                                brand.setChecked(supported != null && supported.contains("," + brand.getCodeBit() + ","));
                            }
                            ((ShareCradBrandsAdapter) mListCar.getAdapter()).setData(brands);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
    }

    private void setTypesData(MyApi.PropertyTypes propertyTypes) {
        // On success, marks each property type whose id appears in the station's list and passes
        // the whole list to the grid adapter; on failure, shows the server message. Ids are
        // matched by string equality, and a duplicate id only marks the same type again.
        if (propertyTypes.isSuccess()) {
            List<PropertyType> data = propertyTypes.getData().getPropertyTypes();
            if (mStationInfo != null && mStationInfo.getPropertyType().size() > 0) {
                for (String typeId : mStationInfo.getPropertyType()) {
                    for (PropertyType propertyType : data) {
                        if (propertyType.getPropertyTypeId().equals(typeId)) {
                            propertyType.setIsSelected(true);
                        }
                    }
                }
            }
            ((ShareSecondPropertyTypeAdapter) mProperties.getAdapter()).setData(data);
        } else {
            Toost.message(propertyTypes.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only RESULT_OK with the gallery code; the picked resources are added after the
        // existing pictures and every slot re-renders as local files, while an empty or null
        // selection changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_GALLERY:
                    ArrayList<Resource> list = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                    if (list != null && list.size() > 0) {
                        mPictures.addAll(list);
                        renderImages(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.submit, R.id.cancel_share, R.id.plug_detail, R.id.bg_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (mStationInfo != null) {
                    if ("提交".equals(mSubmit.getText().toString())) {
                        submit();
                    } else {
                        // Entering edit mode: the overlay goes away, so back now asks before
                        // leaving, and the next tap on this button sends the form.
                        mBackgroundLayout.setVisibility(View.GONE);
                        mSubmit.setSelected(true);
                        mSubmit.setText("提交");
                        showInputMethod();
                        // For status 9999 the relabeled cancel button is hidden while editing.
                        if (9999 == mStationInfo.getStatus()) {
                            mCancelShare.setVisibility(View.GONE);
                        }
                    }
                } else {
                    submit();
                }
                break;
            case R.id.bg_view:
                // A tap on the background hides the keyboard opened for the address field.
                AndroidUtils.hideInputMethod(getContext(), mDetailAddress);
                break;
            case R.id.plug_detail:
                // Reads mStationInfo without a null check; setInfoData makes this button visible
                // only for status 300.
                Actions.spotInfo(this, mStationInfo.getPlugId());
                break;
            case R.id.cancel_share:
                // Type 2 for status 9999 and 1 otherwise; the value goes to the dialog, the
                // request and the choice of toast in cancelShare.
                final int cancelType;
                if (9999 == mStationInfo.getStatus()) {
                    cancelType = 2;
                } else {
                    cancelType = 1;
                }
                Dialogs.cancelPlug(getActivity(), cancelType, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelShare(mStationInfo.getId(), mStationInfo.getUid(), cancelType);
                    }
                });
                break;
        }
    }

    /**
     * Checks the sections in screen order and stops at the first problem with a toast; only when
     * every check passes does it build the multipart form and post it, and success closes the
     * activity with RESULT_OK.
     */
    private void submit() {
        String address = mDetailAddress.getText().toString();
        String addressExt = mOtherAddress.getText().toString();
        // The address must not be empty; the extra address may be empty and is still sent.
        if (TextUtils.isEmpty(address)) {
            Toost.message("请填写地址");
        } else {
            // 01是否需要预约
            int isNeedOrder = -1;
            // If both buttons were checked, the later test wins and 1 is sent; if neither is
            // checked, a toast stops the submit.
            if (mNotRequired.isChecked()) isNeedOrder = 0;
            if (mRequired.isChecked()) isNeedOrder = 1;
            if (isNeedOrder == -1) {
                Toost.message("请选择是否需要提前预约");
                return;
            }

            // 02联系电话
            String phone = mTelephoneNum.getText().toString();
            // A number made only of whitespace is rejected, but the untrimmed text is what gets
            // sent.
            if (TextUtils.isEmpty(phone.trim())) {
                Toost.message("请输入正确的联系电话");
                return;
            }

            // 03是否对外开放
            int isPublic = -1;
            if (mOpenTypeYes.isChecked()) isPublic = 1;
            if (mOpenTypeNo.isChecked()) isPublic = 0;
            if (isPublic == -1) {
                Toost.message("请选择是否对外开放");
                return;
            }

            // 04收费设置
            String chargingFee = null;
            Integer chargingFeeType = null;
            int isFree = 1;
            String chargingServiceFee = null;
            String chargingParkingFee = null;
            String payType = null;
            if (mSelectFee.isChecked()) {
                isFree = 0;
                if (mChargingFeeCheckbox.isChecked()) {
                    int type = -1;
                    // These codes match those that setInfoData reads from paymentType.
                    if (mByCount.isChecked()) type = 3;
                    else if (mByPower.isChecked()) type = 4;
                    else if (mByTime.isChecked()) type = 2;
                    else if (mByCustom.isChecked()) type = 5;
                    if (type == -1) {
                        Toost.message("请选择收费方式");
                        return;
                    } else {
                        chargingFeeType = type;
                    }
                    chargingFee = mInputFee.getText().toString();
                    if (TextUtils.isEmpty(chargingFee)) {
                        Toost.message("请输入收费方式");
                        return;
                    } else {
                        // Custom pricing accepts free text; every other method must parse as a
                        // double, so 1.5 passes and abc stops the submit.
                        if (chargingFeeType != 5) {
                            try {
                                Double.valueOf(chargingFee);
                            } catch (Throwable ignore) {
                                Toost.message("请输入正确的充电费");
                                return;
                            }
                        }
                    }
                }
                if (mServiceFeeCheckbox.isChecked()) {
                    chargingServiceFee = mInputServiceFee.getText().toString();
                    if (TextUtils.isEmpty(chargingServiceFee)) {
                        Toost.message("请输入服务费");
                        return;
                    }
                }
                if (mParkingFeeCheckbox.isChecked()) {
                    chargingParkingFee = mInputParkingFee.getText().toString();
                    if (TextUtils.isEmpty(chargingParkingFee)) {
                        Toost.message("请输入停车费");
                        return;
                    }
                }
                if (mPayTypeCheckbox.isChecked()) {
                    payType = mInputPayType.getText().toString();
                    if (TextUtils.isEmpty(payType)) {
                        Toost.message("请输入支付方式");
                        return;
                    }
                }
            }

            // 05物业类型
            List<PropertyType> pts = ((ShareSecondPropertyTypeAdapter) mProperties.getAdapter()).getData();
            StringBuilder propertyTypesSB = new StringBuilder();
            for (int i = 0; i < pts.size(); i++) {
                PropertyType propertyType = pts.get(i);
                if (propertyType.isSelected()) {
                    if (propertyTypesSB.length() > 0) {
                        propertyTypesSB.append(" ");
                    }
                    propertyTypesSB.append(propertyType.getPropertyTypeId());
                }
            }
            if (TextUtils.isEmpty(propertyTypesSB)) {
                Toost.message("请选择物业类型");
                return;
            }

            // 06汽车品牌
            List<CarBrand> bts = ((ShareCradBrandsAdapter) mListCar.getAdapter()).getData();
            StringBuilder codeBitSB = new StringBuilder();
            for (int i = 0; i < bts.size(); i++) {
                CarBrand carBrand = bts.get(i);
                if (carBrand.isChecked()) {
                    if (codeBitSB.length() > 0) {
                        codeBitSB.append(",");
                    }
                    codeBitSB.append(carBrand.getCodeBit());
                }
            }
            if (TextUtils.isEmpty(codeBitSB)) {
                Toost.message("请选择汽车品牌");
                return;
            }

            // 08设备类型
            int stateType = 0;
            stateType += (mDeviceTypeLayout1.isSelected() ? 1 : 0);
            stateType += (mDeviceTypeLayout2.isSelected() ? 2 : 0);
            stateType += (mDeviceTypeLayout3.isSelected() ? 16 : 0);
            if (stateType == 0) {
                Toost.message("请选择充电设备类型");
                return;
            }

            // 09充电座类型
            int plugType;
            // The first selected layout wins, and the click listener never leaves more than one
            // selected.
            if (mPlugTypeLayout1.isSelected()) {
                plugType = 1;
            } else if (mPlugTypeLayout2.isSelected()) {
                plugType = 2;
            } else if (mPlugTypeLayout3.isSelected()) {
                plugType = 4;
            } else {
                plugType = -1;
            }
            if (plugType == -1) {
                Toost.message("请选择充电点类型");
                return;
            }

            // 10停车位数量
            int quantity = Integer.parseInt(mParkNumCount.getText().toString());

            // 11更多设备信息
            String equipmentInfo = mMoreDeviceInfo.getText().toString();

            // 12图片上传
            if (mHttpResource.size() == 0 && mPictures.size() == 0) {
                Toost.message("请至少提供一张照片");
                return;
            }

            // 提交数据
            final ArrayList<Resource> localPictures = new ArrayList<>(mPictures);
            mHttpResource.clear();
            getLocalResource(localPictures);
            // Remote pictures become Image records carrying a filename and a size.
            final List<ShareStationInfo.Image> imageList = new ArrayList<>();
            for (Resource resource : mHttpResource) {
                ShareStationInfo.Image image = new ShareStationInfo.Image();
                image.setFilename(resource.getFilename());
                image.setWidth(resource.getWidth());
                image.setHeight(resource.getHeight());
                imageList.add(image);
            }

            String id = null;
            String uid;
            // A new share sends status -1, no id, and the logged-in account's id as uid.
            int status = -1;

            // 提交／编辑充电桩信息
            if (mStationInfo != null) {
                id = mStationInfo.getId();
                uid = mStationInfo.getUid();
                status = mStationInfo.getStatus();
            } else {
                uid = App.getAccountUser().getId();
            }

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MediaType.parse("multipart/form-data"));

            // Remote images become indexed fields such as parkImgs[0][filename],
            // parkImgs[0][height] and parkImgs[0][width], numbered in list order.
            int position = 0;
            for (ShareStationInfo.Image parkImage : imageList) {
                String filename = parkImage.getFilename();
                String height = String.valueOf(parkImage.getHeight());
                String width = String.valueOf(parkImage.getWidth());
                String key = String.format("parkImgs[%s]", position);
                builder.addFormDataPart(key + "[filename]", filename);
                builder.addFormDataPart(key + "[height]", height);
                builder.addFormDataPart(key + "[width]", width);
                position ++;
            }

            // The id is added only when present, so a new share leaves it out.
            if (!TextUtils.isEmpty(id)) {
                builder.addFormDataPart("id", id);
            }
            builder.addFormDataPart("uid", uid);
            builder.addFormDataPart("status", status + "");
            builder.addFormDataPart("lat", "" + mLat);
            builder.addFormDataPart("lng", "" + mLng);
            builder.addFormDataPart("province", mProvince);
            builder.addFormDataPart("city", mCity);
            builder.addFormDataPart("district", mDistrict);
            builder.addFormDataPart("address", address);
            builder.addFormDataPart("addressExt", addressExt);
            builder.addFormDataPart("isNeedOrder", isNeedOrder + "");
            builder.addFormDataPart("phone", phone);
            builder.addFormDataPart("isPublic", isPublic + "");
            builder.addFormDataPart("isFree", isFree + "");
            // Optional values are sent as empty strings rather than left out.
            builder.addFormDataPart("chargeType", chargingFeeType == null ? "" : chargingFeeType.toString());
            builder.addFormDataPart("chargePrice", chargingFee == null ? "" : chargingFee);
            builder.addFormDataPart("priceService", chargingServiceFee == null ? "" : chargingServiceFee);
            builder.addFormDataPart("priceParking", chargingParkingFee == null ? "" : chargingParkingFee);
            builder.addFormDataPart("payType", payType == null ? "" : payType);
            builder.addFormDataPart("propertyType", propertyTypesSB.toString());
            builder.addFormDataPart("brandsNew", codeBitSB + "");
            builder.addFormDataPart("stateType", stateType + "");
            builder.addFormDataPart("chargeSpeed", plugType + "");
            builder.addFormDataPart("quantity", quantity + "");
            builder.addFormDataPart("equipmentInfo", equipmentInfo);
            // Up to four local pictures become the file parts picture[0] to picture[3]; part
            // returns null past the end of the list or for an entry with no file path, and such
            // slots are skipped.
            if (part(localPictures, 0) != null) {
                builder.addPart(part(localPictures, 0));
            }
            if (part(localPictures, 1) != null) {
                builder.addPart(part(localPictures, 1));
            }
            if (part(localPictures, 2) != null) {
                builder.addPart(part(localPictures, 2));
            }
            if (part(localPictures, 3) != null) {
                builder.addPart(part(localPictures, 3));
            }

            RequestBody partMap = builder.build();

            // A blocking dialog covers the screen until one of the two callbacks dismisses it.
            final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();

            Api.getMyApi().sharePlug(partMap).subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel model) {
                            dialog.dismiss();
                            // Success sets RESULT_OK and finishes; a server failure shows its
                            // message and keeps the form open for another try.
                            if (model.isSuccess()) {
                                Toost.message("提交成功");
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            } else {
                                Toost.message(model.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            Toost.networkWarning();
                        }
                    });
        }
    }

    /**
     * Focuses the address field and asks for the keyboard 200 ms later through the fragment
     * handler instead of at once.
     */
    private void showInputMethod() {
        mDetailAddress.requestFocus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showInputMethod(mDetailAddress.getContext(), mDetailAddress);
            }
        }, 200);
    }

    /**
     * Sends the cancel or share-again request with the station's id and uid and the type chosen in
     * onClick. On success, type 1 and any other type show different toasts, RESULT_OK is set when
     * a station exists, and the activity finishes; a failure shows the server message or a network
     * warning.
     */
    private void cancelShare(String id, String uid, final int type) {
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();

        dialog.show();
        Api.getMyApi().cencelSharePlug(id, uid, type).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                dialog.dismiss();
                if (model.isSuccess()) {
                    if (type == 1) {
                        Toost.message("取消分享");
                    } else {
                        Toost.message("再次分享成功");
                    }
                    if (mStationInfo != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                    getActivity().finish();
                } else {
                    Toost.message(model.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismiss();
                Toost.networkWarning();
            }
        });
    }

    private ArrayList<Resource> getLocalResource(List<Resource> resources) {
        Iterator<Resource> iterator = resources.iterator();
        while (iterator.hasNext()) {
            Resource resource = iterator.next();
            String filePath;
            if (resource.getFilePath() != null) {
                filePath = resource.getFilePath();
            } else {
                filePath = resource.getFilename();
            }
            if (filePath != null && filePath.startsWith("http://")) {
                iterator.remove();
                mHttpResource.add(resource);
            }
        }
        return mHttpResource;
    }

    /**
     * Builds the file part named picture[index] for the entry at index; a null list, an index past
     * the end or any other throwable gives null.
     */
    public static MultipartBody.Part part(@Nullable List<Resource> resources, int index) {
        MultipartBody.Part part = null;
        try {
            part = resources == null ? null : part(String.format("picture[%s]", index), resources.get(index));
        } catch (Throwable ignore) {
        }
        return part;
    }

    /**
     * Returns null for a missing resource or one with no local file path; otherwise it calls
     * ApiUtils.part with the file and a 2048 by 2048 Size.
     */
    public static MultipartBody.Part part(String name, @Nullable Resource resource) {
        return resource == null || resource.getFilePath() == null ? null : ApiUtils.part(name, new File(resource.getFilePath()), new Size(2048, 2048));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.list_car:
                ShareCradBrandsAdapter adapter = (ShareCradBrandsAdapter) parent.getAdapter();
                CarBrand carBrand = adapter.getItem(position);
                ImageView tick = (ImageView) view.findViewById(R.id.tick);
                TextView name = (TextView) view.findViewById(R.id.car_name);
                boolean checked = !carBrand.isChecked();
                tick.setSelected(checked);
                name.setSelected(checked);
                carBrand.setChecked(checked);
                if (checked) {
                    List<CarBrand> brandList = adapter.getData();
                    boolean isSelectAll = true;
                    // Stops at the first unchecked brand, so only a fully checked list turns
                    // select-all on.
                    for (int i = 0, size = brandList.size(); i < size; i++) {
                        if (!brandList.get(i).isChecked()) {
                            isSelectAll = false;
                            break;
                        }
                    }
                    if (isSelectAll) {
                        mSelectAllCar.setChecked(true, false);
                    }
                } else {
                    if (mSelectAllCar.isChecked()) {
                        mSelectAllCar.setChecked(false, false);
                    }
                }
                break;
        }
    }
}
