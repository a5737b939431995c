/*
 * Shows the details of one vehicle record passed in the arguments under "data", choosing between
 * two layouts by isHasFetchCar. One shows the licence plate, VIN and engine number with a
 * driving-licence photo; the other shows only a purchase-invoice photo. The record is read in
 * onCreate and drawn in onActivityCreated, once the views are bound. A toolbar button opens a
 * management dialog: edit reopens the record in AddCarAttestationFragment and finishes this
 * screen, and delete asks for confirmation before calling deleteCrad. Tapping the picture row
 * shows or hides the photo.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.bean.VehicleModel;
import com.beltaza.app.utils.JsonVehicle;
import com.orhanobut.dialogplus.DialogPlus;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarAttestationSuccessFragment extends BaseFragment implements View.OnClickListener {


    @Bind(R.id.brand_name)
    TextView mBrandName;
    @Bind(R.id.car_type)
    TextView mCarType;
    @Bind(R.id.car_no)
    TextView mCarNo;
    @Bind(R.id.select_provice)
    TextView mSelectProvice;
    @Bind(R.id.vin_no)
    TextView mVinNo;
    @Bind(R.id.engine_no)
    TextView mEngineNo;

    @Bind(R.id.status_layout)
    LinearLayout mStatusLayout;

    @Bind(R.id.picture_name)
    TextView mPictureName;
    @Bind(R.id.click_picture_layout)
    LinearLayout mClickPicture;


    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.iamge_layout)
    LinearLayout mIamgeLayout;
    @Bind(R.id.click_icon)
    ImageView mClickIcon;

    /**
     * Set once in onCreate from the "data" argument and read by every later step, including the
     * edit and delete actions.
     */
    private UserVehicleRecord mCerCar;

    /**
     * The 34 one-character prefixes accepted as a plate's first character in bindCarNo; a prefix
     * not listed here is displayed as the first entry.
     */
    private String[] mProvinceArray = new String[]{"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽",
            "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "港", "澳", "台"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // getArguments() is dereferenced directly, so this screen must be started with arguments
        // that hold the record.
        mCerCar = (UserVehicleRecord) getArguments().getSerializable("data");
    }

    @Override
    protected String getName() {
        return "爱车认证成功详情";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_add_car_attestation_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏颜色
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "爱车详情");
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Inflated with the toolbar as parent only to get Toolbar.LayoutParams for the cast below;
        // gravity END puts the button at the toolbar's end.
        final TextView mSettingView = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_my_setting, getToolBar(), false);
        mSettingView.setText("管理");
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) mSettingView.getLayoutParams();
        params.gravity = Gravity.END;
        getToolBar().addView(mSettingView);

        mSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingDialogs.carSuccessManager(CarAttestationSuccessFragment.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit sends the current record to the add screen under "data" and
                        // finishes this activity, so editing does not return to outdated details.
                        Bundle mBundles = new Bundle();
                        mBundles.putSerializable("data", mCerCar);
                        Activities.startActivity(CarAttestationSuccessFragment.this, AddCarAttestationFragment.class, mBundles);
                        getActivity().finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete asks for a second confirmation before deleteCrad runs.
                        SettingDialogs.deleteCarDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteCrad();
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filling the views here rather than in onCreate waits until the views exist; mCerCar is
        // already set by then.
        setInitData();
    }

    private void setInitData() {
        // Resets the picture toggle to unselected, so the first tap on the row selects it and
        // shows the image layout.
        mClickIcon.setSelected(false);
        if (mCerCar != null) {
            // Brand and model names are looked up locally by id via JsonVehicle; when a lookup
            // returns null, that text view keeps its layout text.
            VehicleBrand mCarBrand = JsonVehicle.getBrand(mCerCar.getBrandId());
            VehicleModel mVehicleModel = JsonVehicle.getModel(mCerCar.getVehicleId());
            if (mCarBrand != null)
                mBrandName.setText(mCarBrand.getName());
            if (mVehicleModel != null)
                mCarType.setText(mVehicleModel.getName());
        }
        String mUrl;
        // Fetched records show the status block, the plate and the driving-licence photo; others
        // hide the status block and show the purchase-invoice photo. Both load with a placeholder,
        // center-crop first, and then round the corners with radius 12 and margin 0.
        if (mCerCar.isHasFetchCar()) {
            mStatusLayout.setVisibility(View.VISIBLE);
            mEngineNo.setText(mCerCar.getEngine());
            mVinNo.setText(mCerCar.getVin());
            bindCarNo();
            mPictureName.setText("行驶证照片");
            mUrl = mCerCar.getDriveImage();
            Glide.with(this).load(mUrl)
                    .placeholder(R.drawable.ic_mine_vehicle_driving_license_no_camera)
                    .bitmapTransform(new CenterCrop(getActivity()), new RoundedCornersTransformation(getActivity(), 12, 0))
                    .into(mImage);
        } else {
            mStatusLayout.setVisibility(View.GONE);
            mPictureName.setText("购车发票照片");
            mUrl = mCerCar.getSnImage();
            Glide.with(this).load(mUrl)
                    .placeholder(R.drawable.ic_mine_vehicle_driving_purchase_inovince_no_camera)
                    .bitmapTransform(new CenterCrop(getActivity()), new RoundedCornersTransformation(getActivity(), 12, 0))
                    .into(mImage);
        }
    }

    private void bindCarNo() {
        // Splits the plate into its first character and the rest, e.g. "粤B12345" gives province
        // "粤" and number "B12345". An unlisted first character, as in "XB12345", shows "京", but
        // the number is still "B12345". An empty or null plate leaves both views unchanged.
        if (!TextUtils.isEmpty(mCerCar.getCarNo())) {
            String mProvice = mCerCar.getCarNo().substring(0, 1);
            boolean isHas = false;
            for (String mP : mProvinceArray) {
                if (mP.equals(mProvice)) {
                    isHas = true;
                    break;
                }
            }
            mSelectProvice.setText(isHas ? mProvice : "京");
            mCarNo.setText(mCerCar.getCarNo().substring(1, mCerCar.getCarNo().length()));
        }
    }

    private void deleteCrad() {
        // A blocking dialog stays up for the whole request and is dismissed on both the success
        // and the error path.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscription = Api.getMyApi().deleteMyCar(mCerCar.getId())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                               @Override
                               public void call(BaseModel response) {
                                   // On a reply the dialog closes, a toast confirms, and RESULT_OK
                                   // is set on the host activity before going back, so a screen
                                   // that started it for a result is told of the change.
                                   dialog.dismiss();
                                   Toost.message("提交成功");
                                   getActivity().setResult(Activity.RESULT_OK);
                                   getActivity().onBackPressed();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged; the user stays on this screen with the
                                // dialog closed.
                                Ln.e(throwable);
                                dialog.dismiss();
                            }
                        }
                );
        addSubscription(subscription);
    }

    @OnClick({R.id.click_picture_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_picture_layout:
                // Flips the icon's selected state and makes the image layout follow it: selected
                // shows the photo, unselected hides it.
                mClickIcon.setSelected(!mClickIcon.isSelected());
                mIamgeLayout.setVisibility(mClickIcon.isSelected() ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
