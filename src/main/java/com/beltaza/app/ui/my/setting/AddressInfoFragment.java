/*
 * Lets a logged-in user pick one of their saved addresses and send it, with an optional trimmed
 * remark, through doApply for the id passed in the arguments. An address passed in as "data" is
 * shown directly. Otherwise onCreate fetches the address list, doOnNext builds a readable
 * province, city and district string on the IO thread, and onResponse takes the first entry.
 * Tapping the address card or the empty placeholder opens a list or add screen with request code
 * 12, and the address returned from either replaces the current one. renderView draws from
 * mUserAddress and the stored ENROLL_STATUS flag after every change.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.UserAddress;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.JsonCity;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The type parameter is the address list response that onResponse receives.
 */
public class AddressInfoFragment extends NetworkFragment<MyApi.AddressList> {

    @Bind(R.id.close)
    ImageView mClose;
    @Bind(R.id.close_layout)
    LinearLayout mCloseLayout;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.mark)
    EditText mMark;
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.info_layout)
    View mInforLayout;
    @Bind(R.id.empty_addressLayout)
    View mEmptyLayout;

    /**
     * The address shown and submitted; null means none chosen, which shows the empty placeholder
     * and makes submit prompt instead of sending.
     */
    private UserAddress mUserAddress;
    private String mActivitysId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle even if it holds neither key.
        if (getArguments().containsKey("data"))
            mUserAddress = (UserAddress) getArguments().getSerializable("data");
        if (getArguments().containsKey("id"))
            mActivitysId = getArguments().getString("id");
        // The list is fetched only when no address was passed in; its callback may run before
        // onViewCreated, which renderView guards against.
        if (mUserAddress == null)
            requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "填写报名信息";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_address_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        renderView();
    }

    @Override
    protected boolean hasData() {
        return true;
    }

    @Override
    protected void requestData(final LoadType type) {
        // A request already in flight makes this call a no-op, so repeated calls do not stack
        // dialogs or subscriptions.
        if (!isLoading()) {
            super.requestData(type);

            // The blocking dialog is dismissed in both the success and the error callback.
            final DialogPlus dialog = BlockDialog.create(getContext()).show().dialog();
            Subscription subscription = Api.getMyApi().getAddressList(0)
                    .doOnNext(new Action1<MyApi.AddressList>() {
                        @Override
                        public void call(MyApi.AddressList response) {
                            Map<String, ConfigCityInfo> map = JsonCity.loadMap();
                            if (response.getData() == null)
                                return;
                            for (UserAddress address : response.getData()) {
                                if (address != null) {
                                    if (address.getCityCode() != null) {
                                        String cityCode = address.getCityCode();
                                        // Codes of any other length are left without addressStr. A
                                        // code 123456 looks up 120000 for the province, 123400 for
                                        // the city and 123456 itself for the district, then
                                        // appends the street address after a space.
                                        if (cityCode != null && cityCode.length() == 6) {
                                            String provice = cityCode.substring(0, 2) + "0000";
                                            String city = cityCode.substring(0, 4) + "00";

                                            // An entry whose three codes are not all in the map
                                            // keeps addressStr unset.
                                            ConfigCityInfo provinceInfo = map.get(provice);
                                            ConfigCityInfo cityInfo = map.get(city);
                                            ConfigCityInfo districtInfo = map.get(cityCode);
                                            if (provinceInfo != null && cityInfo != null && districtInfo != null) {
                                                String addressStr = provinceInfo.getName() + " " + cityInfo.getName() + " " + districtInfo.getName();
                                                addressStr += " " + address.getAddress();
                                                address.setAddressStr(addressStr);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.AddressList>() {
                        @Override
                        public void call(MyApi.AddressList response) {
                            dialog.dismiss();
                            // Carries the caller's load type into the response before it reaches
                            // onResponse.
                            response.setLoadType(type);
                            onResponse(response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            onError(throwable);
                        }
                    });
            addSubscription(subscription);
        }
    }

    @Override
    protected void onResponse(MyApi.AddressList response) {
        super.onResponse(response);
        if (response.isSuccess()) {
            if (response.getData() != null && response.getData().size() > 0) {
                // Only the first address of the list is used; a successful but empty list leaves
                // mUserAddress null and skips renderView.
                mUserAddress = response.getData().get(0);
                renderView();
            }
        } else {
            Toost.message(response.getMessage());
        }
        // Called whether or not the response succeeded.
        onStatusUpdate();
    }

    @Override
    protected void onError(Throwable throwable) {
        super.onError(throwable);
        Ln.e(throwable);
        // Errors are logged and shown as a generic network warning; mUserAddress keeps whatever it
        // held.
        Toost.networkWarning();
    }

    @OnClick({R.id.submit, R.id.close, R.id.info_layout, R.id.empty_addressLayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.close:
                mCloseLayout.setVisibility(View.GONE);
                // Stores true so that later renders keep the layout hidden.
                DBUtils.write(DBKeys.ENROLL_STATUS, true);
                break;
            case R.id.info_layout://地址
                // Both screens use request code 12, so onActivityResult treats a result from
                // either the same way.
                Activities.startActivity(this, AddressListFragment.class, 12);
                break;
            case R.id.empty_addressLayout://添加地址
                Activities.startActivity(this, AddAddressFragment.class, 12);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // Expects the returned Intent to carry the chosen UserAddress as the serializable
            // extra "data"; any other result code leaves the current address.
            mUserAddress = (UserAddress) data.getSerializableExtra("data");
            renderView();
        }
    }

    private TextWatcher mTextWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to the remark re-enables submit; the watcher is attached only when an
            // address is rendered.
            mSubmit.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    private void submit() {
        // Checks run in order: login first, then a chosen address, and only then the request.
        if (!App.isLogin()) {
            Actions.login(this);
        } else if (mUserAddress == null) {
            Toost.message("请选择地址信息");
        } else {
            final DialogPlus dialog = BlockDialog.create(getContext()).show().dialog();
            Subscription subscription = Api.getMyCollectApi()
                    .doApply(mActivitysId, mUserAddress.getAddressId(), mMark.getText().toString().trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel response) {
                            dialog.dismiss();
                            if (response.isSuccess()) {
                                // RESULT_OK tells the opening screen the submission succeeded
                                // before this one closes.
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            } else {
                                Toost.message(response.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            Toost.networkWarning();
                            Ln.e(throwable);
                        }
                    });
            addSubscription(subscription);
        }
    }

    private void renderView() {
        // Bound views are null before onViewCreated, so a render requested earlier is skipped, and
        // onViewCreated later renders the state current at that time.
        if (!isViewCreated())
            return;

        // Defaults to true when nothing is stored, so the close layout is hidden unless false was
        // written.
        boolean isEnroll = DBUtils.read(DBKeys.ENROLL_STATUS, true);
        if (isEnroll)
            mCloseLayout.setVisibility(View.GONE);

        if (mUserAddress == null) {
            mInforLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mName.setText("");
            mPhone.setText("");
            mAddress.setText("");
            // With no address, submit stays enabled so a tap reaches the prompt to pick one.
            mSubmit.setEnabled(true);
        } else {
            mInforLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mName.setText(mUserAddress.getName());
            mPhone.setText(mUserAddress.getPhone());
            mAddress.setText(mUserAddress.getAddressStr());
            mMark.addTextChangedListener(mTextWatch);

        }
    }
}
