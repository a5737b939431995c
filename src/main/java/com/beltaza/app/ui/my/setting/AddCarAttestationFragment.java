/*
 * Shows a form for adding or editing a user's car and sends it either as a plain brand-and-model
 * choice or, with the switch on, as a full attestation with a photo, plate, VIN and engine number.
 * Arguments supply an existing record, a failure flag and a type; onActivityCreated then either
 * shows the rejection reason or fills the form through initView, and onResume with type 1 opens
 * the brand picker once. Clicks arrive in onClick. Picked photos come back through
 * onActivityResult and are uploaded at once, and their returned image ids wait in fields until
 * requestSubmit posts the form and finishes the activity on success.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.TouchableScrollView;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.Ln;
import com.obvezo.utils.Size;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.bean.VehicleModel;
import com.beltaza.app.ui.common.CommonApi;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.JsonVehicle;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddCarAttestationFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.add_car)
    TextView mAddCar;
    @Bind(R.id.add_car_layout)
    RelativeLayout mAddCarLayout;
    @Bind(R.id.brand_tips)
    TextView mBrandTips;
    @Bind(R.id.brand_name)
    TextView mBrandName;
    @Bind(R.id.car_type)
    TextView mCarType;
    @Bind(R.id.image1)
    ImageView mImage1;
    @Bind(R.id.car_type_layout)
    RelativeLayout mCarTypeLayout;
    @Bind(R.id.switch_button)
    SwitchButton mSwitchButton;
    @Bind(R.id.no_switch_button_layout)
    LinearLayout mNoSwitchButtonLayout;
    @Bind(R.id.driving_licences)
    TextView mDrivingLicences;
    @Bind(R.id.invoice)
    TextView mInvoice;
    @Bind(R.id.tesla_layout)
    FrameLayout mTeslaLayout;
    @Bind(R.id.rn_image)
    ImageView mRnImage;
    @Bind(R.id.driver_image)
    ImageView mDriverImage;
    @Bind(R.id.car_tips)
    TextView mCarTips;
    @Bind(R.id.select_provice)
    TextView mSelectProvice;
    @Bind(R.id.car_no)
    EditText mCarNo;
    @Bind(R.id.car_no_layout)
    RelativeLayout mCarNoLayout;
    @Bind(R.id.vin_no)
    EditText mVinNo;
    @Bind(R.id.vin_no_layout)
    LinearLayout mVinNoLayout;
    @Bind(R.id.engine_no)
    EditText mEngineNo;
    @Bind(R.id.engine_no_layout)
    LinearLayout mEngineNoLayout;
    @Bind(R.id.driver_layout)
    LinearLayout mDriverLayout;
    @Bind(R.id.yes_switch_button_layout)
    LinearLayout mYesSwitchButtonLayout;
    @Bind(R.id.invoice_layout)
    LinearLayout mInvoiceLayout;
    @Bind(R.id.content_layout)
    View mContentLayout;
    @Bind(R.id.tips)
    TextView mTips;
    @Bind(R.id.tips_title)
    TextView mTipsTitle;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.resubmit)
    TextView mResubmit;
    @Bind(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    @Bind(R.id.scrollview)
    TouchableScrollView mScrollview;
    @Bind(R.id.bg_layout)
    FrameLayout mBgLayout;
    @Bind(R.id.bg_noverify)
    View mBgNoverify;
    /**
     * Request code for the media picker opened in onClick and matched in onActivityResult.
     */
    private final int REQUEST_CODE_SELECT_IMAGE = 101;
    /**
     * Existing vehicle record from the "data" argument; null when adding a new car, which sends
     * initView, the submit checks and requestSubmit down their new-car paths.
     */
    private UserVehicleRecord mCerCar;
    /**
     * Set from the isCarAuthFailure argument; when true the fragment opens on the rejection reason
     * instead of the form.
     */
    private boolean mIsFailure;
    /**
     * Plate prefixes offered in the province grid; bindCarNo also checks the first character of a
     * stored plate against this array.
     */
    private String mProvinceArray[] = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "港", "澳", "台"};
    /**
     * Image ids returned by upLoad for photos picked in this session; while null, requestSubmit
     * falls back to the stored record's image id.
     */
    private ImageURL mInvoicePicture;
    private ImageURL mDriverPicture;
    /**
     * Brand and model chosen in the brand picker; requestSubmit sends the model id only when both
     * are set.
     */
    private VehicleBrand mSuperBrand;
    private VehicleModel mSubBrand;
    /**
     * From the "type" argument, default 0 when the key is absent. Type 1 opens the brand picker on
     * first resume and returns the saved vehicle to the caller on success.
     */
    private int mType = 0;
    /**
     * Keeps onResume from reopening the picker on later resumes, such as when the fragment returns
     * from the image picker.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        mCerCar = (UserVehicleRecord) getArguments().getSerializable("data");
        mIsFailure = getArguments().getBoolean("isCarAuthFailure", false);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("type")) {
            mType = bundle.getInt("type");
        }
    }


    @Override
    protected String getName() {
        return "添加爱车认证";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_add_car_attestation, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with the soft keyboard hidden, and pans rather than resizes the window when the
        // keyboard opens.
        getActivity().getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getContentView().setFitsSystemWindows(true);
        // Pushes content below the toolbar by its height, because the status bar is translucent
        // and the content view fits system windows.
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "爱车详情");
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A rejected attestation first shows the reason; the form is filled only when the user
        // taps resubmit in showFailureLayout.
        if (mIsFailure) {
            showFailureLayout();
        } else {
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mType == 1) {
            if (isFirst) {
                isFirst = false;
                loadCarBrand();
            }
        }
    }

    private void initView() {
        // With a record the form is filled from it; without one the switch starts off, showing the
        // brand-only section.
        if (mCerCar != null) {
            setInitData();
        } else {
            mYesSwitchButtonLayout.setVisibility(View.GONE);
            mNoSwitchButtonLayout.setVisibility(View.VISIBLE);
            mSwitchButton.setChecked(false);
        }
        // setDefaultData runs last, so the submit button always starts disabled whatever
        // setInitData did. The switch listener is attached only after the setChecked calls above,
        // so those calls do not relabel the button.
        setDefaultData();
    }

    private void setDefaultData() {
        // Checked shows the attestation section and gives the button the submit label; unchecked
        // shows the brand-only section with the save label. The state is read from mSwitchButton,
        // which here matches isChecked.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mSwitchButton.isChecked()) {
                    mYesSwitchButtonLayout.setVisibility(View.VISIBLE);
                    mNoSwitchButtonLayout.setVisibility(View.GONE);
                    mAddCar.setText("提交审核");
                } else {
                    mYesSwitchButtonLayout.setVisibility(View.GONE);
                    mNoSwitchButtonLayout.setVisibility(View.VISIBLE);
                    mAddCar.setText("保存");
                }
            }
        });
        mAddCar.setEnabled(false);
    }

    private void setInitData() {
        // A record with status CERTIFIED_STATUS_VERIFYING is shown read-only: the submit bar is
        // hidden, a translucent foreground covers the form, setIsIntercept(true) is set on the
        // scroll view and the three text fields cannot take focus. CERTIFIED_STATUS_NOVERIFY keeps
        // the bar but disables it and the switch, and shows mBgNoverify.
        if (mCerCar.getStatus() == CarAttestationAdapter.CERTIFIED_STATUS_VERIFYING) {
            mAddCarLayout.setVisibility(View.GONE);
            mBgLayout.setForeground(new ColorDrawable(0x70ffffff));
            mBgLayout.setEnabled(false);
            mScrollview.setIsIntercept(true);
            mCarNo.setFocusable(false);
            mVinNo.setFocusable(false);
            mEngineNo.setFocusable(false);
        } else if (mCerCar.getStatus() == CarAttestationAdapter.CERTIFIED_STATUS_NOVERIFY) {
            mBgLayout.setForeground(null);
            mAddCar.setEnabled(false);
            mAddCarLayout.setVisibility(View.VISIBLE);
            mSwitchButton.setEnabled(false);
            mScrollview.setIsIntercept(false);
            mBgNoverify.setVisibility(View.VISIBLE);
        }
        // Any existing record opens in attestation mode with its model fixed, because the car type
        // row stops taking clicks.
        mSwitchButton.setChecked(true);
        mYesSwitchButtonLayout.setVisibility(View.VISIBLE);
        mNoSwitchButtonLayout.setVisibility(View.GONE);
        mCarTypeLayout.setClickable(false);
        mCarType.setVisibility(View.VISIBLE);
        if (mCerCar != null) {
            VehicleBrand brand = JsonVehicle.getBrand(mCerCar.getBrandId());
            VehicleModel model = JsonVehicle.getModel(mCerCar.getVehicleId());
            if (brand != null) {
                mBrandName.setText(brand.getName());
            }
            if (model != null) {
                mCarType.setText(model.getName());
            }
        }

        mEngineNo.setText(mCerCar.getEngine());
        mVinNo.setText(mCerCar.getVin());
        bindCarNo();
        // The brand's display text is compared with one fixed brand name, and only that brand
        // shows mTeslaLayout. There, a record with hasFetchCar shows the licence photo section;
        // otherwise it shows the invoice section.
        if ("特斯拉".equals(mBrandName.getText().toString())) {
            mTeslaLayout.setVisibility(View.VISIBLE);
            if (mCerCar.isHasFetchCar()) {
                mDrivingLicences.setSelected(true);
                mInvoice.setSelected(false);
                mDriverLayout.setVisibility(View.VISIBLE);
                mInvoiceLayout.setVisibility(View.GONE);
            } else {
                mDrivingLicences.setSelected(false);
                mInvoice.setSelected(true);
                mDriverLayout.setVisibility(View.GONE);
                mInvoiceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mTeslaLayout.setVisibility(View.GONE);
            mDriverLayout.setVisibility(View.VISIBLE);
        }
        // Stored photos load for every status except CERTIFIED_STATUS_NOVERIFY, into whichever
        // section ended up visible.
        if (mCerCar.getStatus() != CarAttestationAdapter.CERTIFIED_STATUS_NOVERIFY) {
            if (mInvoiceLayout.getVisibility() == View.VISIBLE) {
                Glide.with(this).load(mCerCar.getSnImage())
                        .placeholder(R.drawable.ic_mine_vehicle_driving_purchase_inovince_no_camera)
                        .bitmapTransform(new CenterCrop(getActivity()), new RoundedCornersTransformation(getActivity(), 12, 0))
                        .into(mRnImage);
            } else {
                Glide.with(this).load(mCerCar.getDriveImage())
                        .placeholder(R.drawable.ic_mine_vehicle_driving_license_no_camera)
                        .bitmapTransform(new CenterCrop(getActivity()), new RoundedCornersTransformation(getActivity(), 12, 0))
                        .into(mDriverImage);
            }
        }

        // RxTextView emits the current text on subscribe, and that first value equals what was
        // just set, so it leaves the button alone; any later edit that differs from the stored
        // value enables it. The plate is compared without its first character because bindCarNo
        // moved that character into mSelectProvice.
        RxTextView.textChanges(mCarNo).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String edit = charSequence.toString();
                if (mCerCar != null && !TextUtils.isEmpty(mCerCar.getCarNo())) {
                    if (!edit.equals(mCerCar.getCarNo().substring(1, mCerCar.getCarNo().length()))) {
                        mAddCar.setEnabled(true);
                    }
                }
            }
        });
        RxTextView.textChanges(mVinNo).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String edit = charSequence.toString();
                if (mCerCar != null) {
                    if (!edit.equals(mCerCar.getVin())) {
                        mAddCar.setEnabled(true);
                    }
                }
            }
        });
        RxTextView.textChanges(mEngineNo).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String edit = charSequence.toString();
                if (mCerCar != null) {
                    if (!edit.equals(mCerCar.getEngine())) {
                        mAddCar.setEnabled(true);
                    }
                }
            }
        });
    }

    private void bindCarNo() {
        if (!TextUtils.isEmpty(mCerCar.getCarNo())) {
            // The first character of a stored plate is taken as its prefix. For "粤B12345", "粤" is
            // in mProvinceArray and shown in mSelectProvice, and "B12345" goes into mCarNo. A
            // first character not in the array shows "京" instead, but the rest is still split off
            // the same way.
            String province = mCerCar.getCarNo().substring(0, 1);
            boolean hasProvice = false;
            for (String provinceName : mProvinceArray) {
                if (provinceName.equals(province)) {
                    hasProvice = true;
                    break;
                }
            }
            mSelectProvice.setText(hasProvice ? province : "京");
            mCarNo.setText(mCerCar.getCarNo().substring(1, mCerCar.getCarNo().length()));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK are dropped here, including those for requests this
        // fragment does not handle.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_IMAGE:
                    ArrayList<Resource> list = (ArrayList<Resource>) intent.getExtras().getSerializable("select_result");
                    if (list != null && list.size() > 0) {
                        // The target depends on which section is visible, not on which image view
                        // was tapped. With the invoice section showing, the photo goes to mRnImage
                        // and uploads as type 0; otherwise it goes to mDriverImage as type 1. Only
                        // the first selected resource is used.
                        if (mInvoiceLayout.getVisibility() == View.VISIBLE) {
                            Glide.with(this).load(new File(list.get(0).getFilePath()))
                                    .placeholder(R.drawable.ic_mine_vehicle_driving_license)
                                    .bitmapTransform(new CenterCrop(getActivity()), new RoundedCornersTransformation(getActivity(), 12, 0))
                                    .into(mRnImage);
                            upLoad(list.get(0), 0);
                        } else {
                            Glide.with(this).load(new File(list.get(0).getFilePath()))
                                    .placeholder(R.drawable.ic_mine_vehicle_driving_license)
                                    .bitmapTransform(new CenterCrop(getActivity()), new RoundedCornersTransformation(getActivity(), 12, 0))
                                    .into(mDriverImage);
                            upLoad(list.get(0), 1);
                        }
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Sends the picked photo as the multipart part "data" and stores the returned image by
     * pictureType: 1 for the licence photo, anything else for the invoice photo. The modal dialog
     * stays up until the call ends either way, and a non-success response only dismisses it,
     * leaving the previous picture field unchanged.
     */
    private void upLoad(Resource pic, int pictureType) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MediaType.parse("multipart/form-data"));
        builder.addPart(ApiUtils.part("data", new File(pic.getFilePath()), new Size(2048, 2048)));
        MultipartBody requestBody = builder.build();

        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();

        Api.getCommonApi().uploadImg(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommonApi.PictureData>() {
                    @Override
                    public void call(CommonApi.PictureData model) {
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            if (pictureType == 1) {
                                mDriverPicture = model.getData();
                            } else {
                                mInvoicePicture = model.getData();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });


    }

    /**
     * Hides the form and shows the record's rejection reason. Resubmit restores the form and runs
     * initView, which in the failure case is the first time the form is filled and its listeners
     * are attached.
     */
    public void showFailureLayout() {
        mContentLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mTips.setText(mCerCar.getReason());
        mResubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                initView();
            }
        });
    }

    @OnClick({R.id.driving_licences, R.id.invoice, R.id.rn_image, R.id.driver_image, R.id.car_no_layout, R.id.car_type_layout, R.id.add_car})
    @Override
    public void onClick(View v) {
        // When editing a record, any click on a bound view enables the submit button, even before
        // the clicked choice takes effect.
        if (mCerCar != null) {
            mAddCar.setEnabled(true);
        }
        switch (v.getId()) {
            case R.id.car_type_layout:
                loadCarBrand();
                break;
            case R.id.driving_licences:
                // Licence and invoice act as a radio pair: tapping the unselected one selects it,
                // clears the other and swaps the visible photo section, while tapping the selected
                // one changes nothing.
                if (!mDrivingLicences.isSelected()) {
                    mDrivingLicences.setSelected(mDrivingLicences.isSelected() ? false : true);
                    mInvoice.setSelected(false);
                    mDriverLayout.setVisibility(View.VISIBLE);
                    mInvoiceLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.invoice:
                if (!mInvoice.isSelected()) {
                    mInvoice.setSelected(mInvoice.isSelected() ? false : true);
                    mDrivingLicences.setSelected(false);
                    mInvoiceLayout.setVisibility(View.VISIBLE);
                    mDriverLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.driver_image:
            case R.id.rn_image:
                // Limits the media picker to one image; its result returns through
                // onActivityResult under REQUEST_CODE_SELECT_IMAGE.
                Bundle bundle = new Bundle();
                bundle.putInt("select_count_mode", 0);
                bundle.putInt("max_select_count", 1);
                showMediaSelectWithCheck(bundle, REQUEST_CODE_SELECT_IMAGE);
                break;
            case R.id.car_no_layout:
                selectProvince();
                break;
            case R.id.add_car:
                // The switch picks the path: checked sends the full attestation through submit,
                // unchecked saves only the model through submitCarBrand.
                if (mSwitchButton.isChecked()) {
                    submit();
                } else {
                    submitCarBrand();
                }
                break;
            default:
                break;
        }
    }

    private void selectProvince() {
        DialogPlus dialog = SettingDialogs.proviceDialog(getActivity());
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
        // Eight columns lay out the 34 prefixes in five rows, with the last row holding two.
        list.setLayoutManager(new GridLayoutManager(getActivity(), 8));
        list.setAdapter(new ProvinceAdapter(getActivity(), mProvinceArray));
        ((ProvinceAdapter) list.getAdapter()).setOnItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped cell's text becomes the prefix that requestSubmit sends as
                // shortProvince and puts in front of the plate.
                mSelectProvice.setText(((TextView) v).getText());
                dialog.dismiss();
            }
        });
    }

    private void loadCarBrand() {
        // On a pick, the brand and model are shown and stored for the submit methods, the licence
        // option is marked selected, and the button is relabelled from the switch state and
        // enabled. For the brand matched in setInitData, only mTeslaLayout is shown and the photo
        // sections keep their current visibility; every other brand forces the licence section.
        CarBrandSelectDialog.loadCarList(this, new AddCarBrandNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, VehicleBrand superBrand, VehicleModel subBrand) {
                mBrandName.setText(superBrand.getName());
                mCarType.setVisibility(View.VISIBLE);
                mCarType.setText(subBrand.getName());
                mDrivingLicences.setSelected(true);
                if ("特斯拉".equals(superBrand.getName())) {
                    mTeslaLayout.setVisibility(View.VISIBLE);
                } else {
                    mTeslaLayout.setVisibility(View.GONE);
                    mInvoiceLayout.setVisibility(View.GONE);
                    mDriverLayout.setVisibility(View.VISIBLE);
                }
                mSuperBrand = superBrand;
                mSubBrand = subBrand;
                if (mSwitchButton.isChecked()) {
                    mAddCar.setText("提交审核");
                } else {
                    mAddCar.setText("保存");
                }
                mAddCar.setEnabled(true);
                dialog.dismiss();
            }
        });
    }

    private void submit() {
        // With the invoice section visible, only an invoice photo is required, either picked now
        // or stored on the record. The plate, VIN and engine checks are skipped, and the request
        // carries hasFetchCar 0.
        if (mInvoiceLayout.getVisibility() == View.VISIBLE) {
            if (mInvoicePicture == null && (mCerCar == null || TextUtils.isEmpty(mCerCar.getSnImage()))) {
                Toost.message("请选择购车发票照片");
            } else {
                requestSubmit(0);
            }
        } else if (mDriverPicture == null && (mCerCar == null || TextUtils.isEmpty(mCerCar.getDriveImage()))) {
            Toost.message("请选择行驶证照片");
        } else if (TextUtils.isEmpty(mCarNo.getText().toString().trim())) {
            Toost.message("请填写正确的车牌号");
        } else if (TextUtils.isEmpty(mVinNo.getText().toString().trim())) {
            Toost.message("车辆识别代号信息不正确");
        } else if (TextUtils.isEmpty(mEngineNo.getText().toString().trim()) || mEngineNo.getText().toString().trim().length() < 6) {
            Toost.message("请填写发动机后六位");
        } else {
            requestSubmit(1);
        }
    }

    /**
     * Builds the attestation form. hasFetchCar 0 sends only the invoice image id; 1 sends the
     * licence image id plus VIN, engine, prefix and full plate, so prefix "粤" and field "B12345"
     * give carNo "粤B12345". A photo picked in this session takes precedence over the record's
     * stored image.
     */
    private void requestSubmit(int hasFetchCar) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MediaType.parse("multipart/form-data"));
        if (mCerCar != null) {
            builder.addFormDataPart("id", mCerCar.getId());
            builder.addFormDataPart("vehicleId", mCerCar.getVehicleId());
        }
        // When an existing record also has a newly picked model, two vehicleId parts are added:
        // the record's first, then the new model's.
        if (mSuperBrand != null && mSubBrand != null) {
            builder.addFormDataPart("vehicleId", mSubBrand.getId());
        }
        builder.addFormDataPart("hasFetchCar", hasFetchCar + "");
        if (hasFetchCar == 0) {
            if (mInvoicePicture == null && mCerCar != null && !TextUtils.isEmpty(mCerCar.getSnImage())) {
                builder.addFormDataPart("snImage", mCerCar.getSnImageId());
            } else {
                builder.addFormDataPart("snImage", mInvoicePicture.getImageId());
            }
        } else {
            if (mDriverPicture == null && mCerCar != null && !TextUtils.isEmpty(mCerCar.getDriveImage())) {
                builder.addFormDataPart("driveImage", mCerCar.getDriveImageId());
            } else {
                builder.addFormDataPart("driveImage", mDriverPicture.getImageId());
            }
            builder.addFormDataPart("vin", mVinNo.getText().toString().trim());
            builder.addFormDataPart("engine", mEngineNo.getText().toString().trim());
            builder.addFormDataPart("shortProvince", mSelectProvice.getText().toString().trim());
            builder.addFormDataPart("carNo", mSelectProvice.getText().toString().trim() + mCarNo.getText().toString().trim());
        }
        MultipartBody requestBody = builder.build();

        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();

        // On success, the returned account user replaces App's current user. Type 1 callers
        // receive the saved vehicle under "data" in the result intent, others get a toast and a
        // bare RESULT_OK, and the activity finishes in both cases. A non-success response shows
        // the server message and keeps the form open.
        Api.getMyApi().addCar(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.VehicleData>() {
                    @Override
                    public void call(MyApi.VehicleData model) {
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            App.setUser(model.getData().getAccountUser());
                            if (mType == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", model.getData().getVehicle());
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                Toost.message("提交成功");
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            Toost.message(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });
    }

    /**
     * Sends only the picked model's id, so a model must have been chosen through loadCarBrand
     * first. Success and failure are handled as in requestSubmit.
     */
    private void submitCarBrand() {
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();

        Api.getMyApi().addCarBrand(mSubBrand.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.VehicleData>() {
                    @Override
                    public void call(MyApi.VehicleData model) {
                        dialog.dismiss();
                        if (model.isSuccess()) {
                            App.setUser(model.getData().getAccountUser());
                            if (mType == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", model.getData().getVehicle());
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                Toost.message("提交成功");
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            Toost.message(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });
    }

}
