/*
 * Shows a registration-finish screen that optionally records the user's car brand and model. The
 * car picker row starts hidden, and the confirm button works in two stages: the first tap reveals
 * the picker and hides the skip link, and the next tap submits. Tapping the picker row opens a
 * brand selection dialog, whose callback fills the two brand fields and their labels.
 * submitCarBrand needs both fields set, shows a blocking dialog, sends the model id on an io
 * thread, and handles the reply through the fragment's handler. Success, or tapping skip, leaves
 * the screen via back navigation.
 */
package com.beltaza.app.ui.my.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.bean.VehicleModel;
import com.beltaza.app.ui.my.setting.AddCarBrandNewAdapter;
import com.beltaza.app.ui.my.setting.CarBrandSelectDialog;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisteFinishFragment extends BaseFragment {

    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.title)
    TextView mTitle;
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
    @Bind(R.id.sure)
    TextView mSure;
    @Bind(R.id.content_layout)
    RelativeLayout mContentLayout;
    @Bind(R.id.skip)
    TextView mSkip;
    /**
     * Both brand fields stay null until the picker callback sets them, and submitCarBrand refuses
     * to send while either is null.
     */
    private VehicleModel subBrand;
    private VehicleBrand superBrand;

    @Override
    protected String getName() {
        // This text also serves as the toolbar title in onViewCreated.
        return "注册完成";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_register_finish, parent, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Sets the first stage of the two-step confirm flow. The picker is hidden, so the first
        // tap on sure reveals it instead of submitting.
        mCarTypeLayout.setVisibility(View.GONE);
        mSure.setText("我的爱车是...");
    }


    @OnClick({R.id.skip, R.id.car_type_layout, R.id.sure})
    public void OnClick(View view) {
        switch (view.getId()) {
            // Each tap reopens the picker, and a new choice overwrites the earlier brand and
            // model.
            case R.id.car_type_layout:
                loadCarBrand();
                break;
            case R.id.sure:
                // First tap reveals the car picker, the next one submits the choice
                if (View.GONE == mCarTypeLayout.getVisibility()) {
                    mSure.setText("开启我的享充电");
                    mCarTypeLayout.setVisibility(View.VISIBLE);
                    mSkip.setVisibility(View.GONE);
                } else
                    submitCarBrand();
                break;
            // Skipping leaves without saving a car; this link is hidden once the picker is shown.
            case R.id.skip:
                getActivity().onBackPressed();
                break;
        }
    }

    private void submitCarBrand() {
        // Both levels are checked, but only the model id is sent to the server.
        if (superBrand != null && subBrand != null) {
            // The blocking dialog is dismissed in both the success and error callbacks, so it
            // closes whichever way the request ends.
            final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
            Api.getMyApi()
                    .addCarBrand(subBrand.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel model) {
                            dialog.dismiss();
                            // A reply that arrives but is not successful shows the server's
                            // message and keeps the user on the screen to retry.
                            if (model.isSuccess()) {
                                getActivity().onBackPressed();
                            } else {
                                Toost.message(model.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            // Network or parsing failures show a generic warning and are logged,
                            // not shown in detail.
                            Toost.networkWarning();
                            Ln.e(throwable);
                        }
                    });
        } else {
            Toost.message("请选择品牌车型");
        }
    }

    private void loadCarBrand() {
        CarBrandSelectDialog.loadCarList(this, new AddCarBrandNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, VehicleBrand superBrand, VehicleModel subBrand) {
                mBrandName.setText(superBrand.getName());
                mCarType.setVisibility(View.VISIBLE);
                mCarType.setText(subBrand.getName());
                // Qualified with the outer class because the callback parameters share the field
                // names and would otherwise shadow them.
                RegisteFinishFragment.this.superBrand = superBrand;
                RegisteFinishFragment.this.subBrand = subBrand;
                dialog.dismiss();
            }
        });
    }
}
