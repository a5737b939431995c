/*
 * Form for creating a new delivery address, or editing one passed in under the "data" argument,
 * and sending it to the server. onCreate reads the optional address, and onViewCreated fills the
 * fields from it, resolving the six-digit region code to names off the main thread. Text watchers,
 * the default switch and the region picker re-enable the submit button, which starts disabled.
 * Submit runs saveUser, which checks the fields, derives province, city and area codes, and shows
 * a blocking dialog while the update request runs. On success it returns the saved address to the
 * calling activity as the result extra "data".
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.UserAddress;
import com.beltaza.app.utils.JsonCity;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddAddressFragment extends BaseFragment {

    @Bind(R.id.user_name_edit)
    EditText mUserNameEdit;
    @Bind(R.id.user_phone_edit)
    EditText mUserPhoneEdit;
    @Bind(R.id.user_area_text)
    TextView mUserAreaText;
    @Bind(R.id.user_address_edit)
    EditText mUserAddressEdit;
    @Bind(R.id.switch_button)
    SwitchButton mSwitchButton;
    @Bind(R.id.submit)
    TextView mSubmit;
    /**
     * Address being edited; null means a new address, and this also picks the screen title in
     * getName.
     */
    private UserAddress mUserAddress;
    /**
     * Province, city and area list from the region picker; when set, it overrides the codes
     * derived from mUserAddress in saveUser.
     */
    private List<ConfigCityInfo> mCityInfo;

    public AddAddressFragment() {

    }

    @Override
    protected String getName() {
        return mUserAddress == null ? "新增地址" : "地址管理";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Arguments must be present even when adding, because only the "data" key is treated as
        // optional.
        if (getArguments().containsKey("data")) {
            this.mUserAddress = (UserAddress) getArguments().getSerializable("data");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.content_add_address, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //状态栏亮色模式，设置状态栏黑色文字、图标
        UiUtils.requestStatusBarLight(this, true);
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
        Toolbar toolBar = getToolBar();
        UiUtils.setCenterTitle(getActivity(), toolBar, getName());
        toolBar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressFragment.this.getActivity().onBackPressed();
            }
        });
        if (mUserAddress != null) {
            mUserNameEdit.setText(mUserAddress.getName());
            mUserPhoneEdit.setText(mUserAddress.getPhone());
            // Region names are resolved only for a six-digit code; otherwise the area text stays
            // empty.
            if (mUserAddress.getCityCode() != null && mUserAddress.getCityCode().length() == 6) {
                // The code-to-region map is loaded on the io scheduler, and the result is
                // delivered through a scheduler built on the fragment's handler.
                JsonCity.getConfigCityInfoMap().subscribeOn(Schedulers.io())
                        .observeOn(PausedHandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<Map<String, ConfigCityInfo>>() {
                            @Override
                            public void call(Map<String, ConfigCityInfo> map) {
                                // The view may have been destroyed before the map arrives, so the
                                // bound fields are touched only while it still exists.
                                if (isViewCreated()) {
                                    String area = mUserAddress.getCityCode();
                                    // Codes are hierarchical. For 123456 the province key is
                                    // 120000 and the city key is 123400, and three names are
                                    // shown. For 123400 the city equals the area, so two names are
                                    // shown. For 120000 all three match, so only the province is
                                    // shown.
                                    String provice = area.substring(0, 2) + "0000";
                                    String city = area.substring(0, 4) + "00";
                                    if (provice.equals(city) && provice.equals(area)) {
                                        mUserAreaText.setText(map.get(provice).getName());
                                    } else if (city.equals(area)) {
                                        mUserAreaText.setText(map.get(provice).getName() + "."
                                                + map.get(city).getName());
                                    } else {
                                        mUserAreaText.setText(map.get(provice).getName() + "."
                                                + map.get(city).getName() + "."
                                                + map.get(area).getName());
                                    }
                                }
                            }
                        });
            }
            mUserAddressEdit.setText(mUserAddress.getAddress());
            mSwitchButton.setChecked(mUserAddress.isDefault());
        }
        // The watchers and the switch listener are attached after prefilling, so the setText and
        // setChecked calls above do not enable submit.
        mUserNameEdit.addTextChangedListener(mTextWatch);
        mUserPhoneEdit.addTextChangedListener(mTextWatch);
        mUserAddressEdit.addTextChangedListener(mTextWatch);
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSubmit.setEnabled(true);
            }
        });
        //弹出输入法
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms later on the fragment's handler, focusing the name field and opening
                // the keyboard.
                mUserNameEdit.requestFocus();
                AndroidUtils.showInputMethod(getActivity(), mUserNameEdit);
            }
        }, 200);
        // Submit starts disabled, so an unchanged address cannot be resubmitted until a field, the
        // switch or the region changes.
        mSubmit.setEnabled(false);
    }

    /**
     * Only onTextChanged acts. Any edit, including clearing a field, enables submit, and the real
     * checks happen later in saveUser.
     */
    private TextWatcher mTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mSubmit.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick({R.id.submit, R.id.user_area_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                saveUser();
                break;
            case R.id.user_area_layout:
                // The picker returns its selection as an Object, which is cast to the province,
                // city and area list; the shown text comes from AddressPickDialog.getAddress.
                AddressPickDialog addressPickDialog = new AddressPickDialog();
                addressPickDialog.show(AddAddressFragment.this, new IDialog.OnChooseListener() {
                    @Override
                    public void onChoose(DialogPlus dialogPlus, View view, Object object) {
                        mCityInfo = (List<ConfigCityInfo>) object;
                        mUserAreaText.setText(AddressPickDialog.getAddress(mCityInfo, true));
                        mSubmit.setEnabled(true);
                    }
                });
                break;
        }
    }

    private void saveUser() {
        String userName = mUserNameEdit.getText().toString().trim();
        String address = mUserAddressEdit.getText().toString().trim();
        String phone = mUserPhoneEdit.getText().toString().trim();
        String province = null;
        String city = null;
        String area = null;

        // Starts from the stored address's code, split the same way as in onViewCreated; for
        // example, 123456 gives 120000, 123400 and 123456.
        if (mUserAddress!=null&&mUserAddress.getCityCode() != null && mUserAddress.getCityCode().length() == 6) {
            area = mUserAddress.getCityCode();
            province = area.substring(0, 2) + "0000";
            city = area.substring(0, 4) + "00";
        }
        // A new pick replaces those codes, so indexes 0, 1 and 2 must hold province, city and
        // area.
        if (mCityInfo != null) {
            province = mCityInfo.get(0).getCode();
            city = mCityInfo.get(1).getCode();
            area = mCityInfo.get(2).getCode();
        }

        // The checks run in order and only the first missing item is reported. A null province
        // means there is neither a valid stored code nor a pick.
        if (TextUtils.isEmpty(userName)) {
            Toost.message("请输入收货人");
        } else if (TextUtils.isEmpty(phone)) {
            Toost.message("请输入联系方式");
        } else if (TextUtils.isEmpty(address)) {
            Toost.message("请输入详细地址");
        } else if (province == null) {
            Toost.message("请选择所在地区");
        } else {
            // The blocking dialog stays up until one of the two callbacks below dismisses it.
            final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
            // A null address id is sent for a new address, and the default flag is sent as 1 or 0
            // from the switch.
            Subscription subscription = Api.getMyApi().updateAddress(mUserAddress != null ?
                    mUserAddress.getAddressId() : null, userName, province, city, area, address,
                    phone, null, mSwitchButton.isChecked() ? 1 : 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.AddressData>() {
                        @Override
                        public void call(MyApi.AddressData data) {
                            dialog.dismiss();
                            if (data.isSuccess()) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The saved address goes back under the same "data" key this
                                // fragment reads its input from, then the hosting activity
                                // finishes.
                                bundle.putSerializable("data", data.getData());
                                intent.putExtras(bundle);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                // On a server-reported failure the form stays open and shows the
                                // server's message.
                                Toost.message(data.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Request errors are logged and shown as a generic network warning,
                            // leaving the form open to try again.
                            Ln.e(throwable);
                            dialog.dismiss();
                            Toost.networkWarning();
                        }
                    });
            // The request is handed to the fragment's addSubscription so it is tracked along with
            // the fragment.
            addSubscription(subscription);
        }

    }

}
