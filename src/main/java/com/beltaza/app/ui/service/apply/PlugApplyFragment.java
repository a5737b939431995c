/*
 * Shows a form for applying to set up a charging site at a location passed in through the
 * fragment's arguments, and submits it to the ZzApi service. The arguments are read in onCreate,
 * shown in initData once the view exists, and the input filters and the parking-space counter are
 * set up in onActivityCreated. The num field and the parkNumCount text box together hold the space
 * count: the text watcher, the focus listener and the reduce/plus buttons keep both between 1 and
 * 99. On submit, isInputOk checks the required fields, a blocking dialog covers the screen, the
 * request runs on an IO thread, and the reply comes back through the fragment's handler to close
 * the dialog and report the result.
 */
package com.beltaza.app.ui.service.apply;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.ValidationUtils;
import com.obvezo.view.BlockDialog;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ApplyPlugDataBean;
import com.beltaza.app.ui.service.ZzApi;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.DecimalFormat;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlugApplyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Current parking-space count, starting at 1. The text watcher updates it only when the box
     * holds a number from 1 to 99, so it keeps the last valid count while the box is empty.
     */
    int num = 1;
    @Bind(R.id.latitude)
    TextView latitude;
    @Bind(R.id.longitude)
    TextView longitude;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.detailAddress)
    EditText mAddressEdit;
    @Bind(R.id.otherAddress)
    EditText otherAddress;
    @Bind(R.id.parkNumCount)
    EditText parkNumCount;
    @Bind(R.id.carTypeEdt)
    EditText carTypeEdt;
    @Bind(R.id.otherNeedEdt)
    EditText otherNeedEdt;
    @Bind(R.id.nameEdt)
    EditText nameEdt;
    @Bind(R.id.mailEdt)
    EditText mailEdt;
    @Bind(R.id.phoneEdt)
    EditText phoneEdt;
    /**
     * Location fields filled from the arguments in onCreate. They are shown in initData and sent
     * unchanged on submit.
     */
    private double mLat;
    private double mLng;
    private String province;
    private String city;
    private String district;
    private String mAddress;
    /**
     * Created on the first submit and reused afterwards.
     */
    private BlockDialog mSubmitDialog;

    /**
     * The bundle must not be null, because onCreate reads values from it without a check. The
     * expected keys are lat, lng, province, city, district and address.
     */
    public static PlugApplyFragment newInstance(Bundle bundle) {
        PlugApplyFragment fragment = new PlugApplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ZzApi mZzApi;

    /**
     * Fetches the service from Api only on first use and keeps it for later submits.
     */
    private ZzApi getZzApi() {
        if (mZzApi == null)
            mZzApi = Api.getZzApi();
        return mZzApi;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        Bundle bundle = getArguments();
        // A missing coordinate key reads as 0.0, which initData treats as "not shown".
        mLat = bundle.getDouble("lat");
        mLng = bundle.getDouble("lng");
        province = bundle.getString("province");
        city = bundle.getString("city");
        district = bundle.getString("district");
        mAddress = bundle.getString("address");

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plug_apply, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Toolbar setup needs the view, so it runs here and not in onCreate. initData then fills
        // the location views bound to that view.
        UiUtils.requestStatusBarLight(this, true);
        Toolbar toolbar = getToolBar();
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window resizes for the keyboard so the lower form fields stay reachable, and the
        // keyboard starts hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getContentView().setFitsSystemWindows(true);
        // Top padding equal to the toolbar height keeps the content from sliding under the
        // toolbar.
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
        mailEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // A NumberKeyListener limits the email box to ASCII letters, digits, '@', '.' and '_'. Its
        // getInputType returns the same email type, because setting a key listener also sets the
        // view's input type from that listener.
        mailEdt.setKeyListener(new NumberKeyListener() {
            char[] retChars = "qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM0123456789@._"
                    .toCharArray();

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            }

            @Override
            protected char[] getAcceptedChars() {
                return retChars;
            }
        });

        // The phone box accepts only digits and '-'. Its keyboard type matches the listener's
        // input type for the same reason as the email box.
        phoneEdt.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdt.setKeyListener(new NumberKeyListener() {
            char[] retChars = "0123456789-".toCharArray();

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                return retChars;
            }
        });

        parkNumCount.setInputType(InputType.TYPE_CLASS_NUMBER);

        // A box left empty when focus moves away is refilled with 1, so num and the text agree
        // again.
        parkNumCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (parkNumCount != null && parkNumCount.getText().toString().equals("")) {
                        num = 1;
                        parkNumCount.setText("1");
                    }
                }
            }
        });
        parkNumCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box is ignored here, so the user can clear it to type a new number.
                String numString = s.toString();
                if (!TextUtils.isEmpty(numString)) {
                    int numInt;
                    try {
                        numInt = Integer.parseInt(numString);
                    } catch (NumberFormatException e) {
                        // Text too long for an int falls into the upper branch, so "99999999999"
                        // becomes 99 instead of throwing.
                        numInt = Integer.MAX_VALUE;
                    }
                    // Writing the clamped text runs this watcher again with the new value. For
                    // example, typing "150" shows the maximum toast, sets "99", and the second
                    // pass stores num = 99.
                    if (numInt < 1) {
                        Toost.message("车位数量最少为1");
                        parkNumCount.setText("1");
                    } else if (numInt > 99) {
                        Toost.message("车位数量最多为99");
                        parkNumCount.setText("99");
                    } else {
                        // Moves the cursor to the end after an in-range edit, so more digits are
                        // added after the text instead of before it.
                        parkNumCount.setSelection(parkNumCount.getText().toString().length());
                        num = numInt;

                    }
                }
            }
        });

    }

    /**
     * One handler serves both the ButterKnife binder and the View.OnClickListener interface, and
     * chooses the action by view id.
     */
    @Override
    @OnClick({R.id.reduce, R.id.plus, R.id.submit_plug_apply})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reduce:
                // Setting "0" on an empty box lets the text watcher reject it, which shows the
                // minimum toast and writes "1".
                if (parkNumCount.getText().toString().equals("")) {
                    num = 1;
                    parkNumCount.setText("0");
                } else {
                    // The change is undone when it would leave the range. For example, num 1
                    // becomes 0, is raised back to 1, a toast is shown, and the text is left
                    // alone.
                    num--;
                    if (num < 1) {
                        num++;
                        Toost.message("车位数量最少为1");
                    } else {
                        parkNumCount.setText(String.valueOf(num));
                    }
                }
                break;
            case R.id.plus:
                if (parkNumCount.getText().toString().equals("")) {
                    num = 1;
                    parkNumCount.setText("1");
                } else {
                    // Plus works the same way at the top: num 99 becomes 100, is lowered back to
                    // 99, and the maximum toast is shown.
                    num++;
                    if (num < 1) {
                        num--;
                        Toost.message("车位数量最少为1");
                    } else if (num > 99) {
                        num--;
                        Toost.message("车位数量最多为99");
                    } else {
                        parkNumCount.setText(String.valueOf(num));
                    }
                }
                break;
            case R.id.submit_plug_apply:
                final String address = mAddressEdit.getText().toString();
                final String name = nameEdt.getText().toString();
                final String email = mailEdt.getText().toString();
                final String phone = phoneEdt.getText().toString();

                // The four values read just above come from the same boxes that isInputOk reads,
                // so the values sent match the values checked.
                if (isInputOk()) {
                    ApplyPlugDataBean dataBean = new ApplyPlugDataBean();
                    dataBean.setLat(String.valueOf(mLat));
                    dataBean.setLng(String.valueOf(mLng));
                    dataBean.setProvince(province);
                    dataBean.setCity(city);
                    dataBean.setDistrict(district);

                    dataBean.setAddress(address);
                    dataBean.setAddressExt(otherAddress.getText().toString());
                    dataBean.setUsername(name);
                    dataBean.setPhone(phone);
                    dataBean.setEmail(email);
                    // The count is sent as the box's text, not as num, so it is whatever the
                    // watcher last left in the box.
                    dataBean.setQuantity(parkNumCount.getText().toString());
                    dataBean.setCarType(carTypeEdt.getText().toString());
                    dataBean.setAreaOtherRequirement(otherNeedEdt.getText().toString());
                    // Requires a logged-in account, since the user's id is read without a null
                    // check.
                    dataBean.setUid(App.getAccountUser().getId());

                    // The dialog blocks the form until the response or an error closes it.
                    if (mSubmitDialog == null) {
                        mSubmitDialog = BlockDialog.create(getActivity());
                    }
                    mSubmitDialog.show();


                    Observable<BaseModel> observable;
                    // With an empty id, applyForCharger1 sends an empty id and every form and
                    // location field. Otherwise applyForCharger2 sends only the id, the contact
                    // details and the uid.
                    if (TextUtils.isEmpty(dataBean.getId())) {
                        observable = getZzApi().applyForCharger1(
                                "",
                                dataBean.getLat(),
                                dataBean.getLng(),
                                dataBean.getProvince(),
                                dataBean.getCity(),
                                dataBean.getDistrict(),
                                dataBean.getAddress(),
                                dataBean.getAddressExt(),
                                dataBean.getQuantity(),
                                dataBean.getCarType(),
                                dataBean.getUid(),
                                dataBean.getUsername(),
                                dataBean.getAreaOtherRequirement(),
                                dataBean.getEmail(),
                                dataBean.getPhone());
                    } else {
                        observable = getZzApi().applyForCharger2(
                                dataBean.getId(),
                                dataBean.getUsername(),
                                dataBean.getEmail(),
                                dataBean.getPhone(),
                                dataBean.getUid());
                    }

                    // The request runs on an IO thread, and both callbacks are delivered through
                    // the fragment's handler, where they can touch views and dialogs.
                    observable
                            .subscribeOn(Schedulers.io())
                            .observeOn(PausedHandlerScheduler.from(getHandler()))
                            .subscribe(new Action1<BaseModel>() {
                                @Override
                                public void call(BaseModel baseModel) {
                                    mSubmitDialog.dismiss();
                                    // On success, a confirmation dialog is shown; dismissing it
                                    // also leaves this screen. A failure that is not an expiry
                                    // shows the server's message, and an expired reply shows
                                    // nothing here.
                                    if (baseModel.isSuccess()) {
                                        CenterDialog.create(getActivity(), null,
                                                "您的桩主申请已提交成功", null, null, "我知道了", new
                                                IDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogPlus dialog, View view) {
                                                        dialog.dismiss();
                                                        getActivity().onBackPressed();
                                                    }
                                                }).show();

                                    } else if (!baseModel.isExpire()) {
                                        Toost.message(baseModel.getMessage());
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A transport error also closes the blocking dialog before a
                                    // generic failure toast, so the form becomes usable again.
                                    mSubmitDialog.dismiss();
                                    Toost.message("网络异常，提交失败");
                                }
                            });
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast only for the first problem. For
     * example, an empty address hides any email error. Values are trimmed only for checking; the
     * submit path sends the untrimmed text.
     */
    private boolean isInputOk() {
        boolean isOk = false;

        final String address = mAddressEdit.getText().toString();
        final String name = nameEdt.getText().toString();
        final String email = mailEdt.getText().toString();
        final String phone = phoneEdt.getText().toString();

        if (TextUtils.isEmpty(address.trim())) {
            Toost.message("地址不能为空");
        } else if (TextUtils.isEmpty(name.trim())) {
            Toost.message("请输入姓名");
        } else if (TextUtils.isEmpty(email.trim())) {
            Toost.message("请输入邮箱地址");
        } else if (!ValidationUtils.isEmail(email.trim())) {
            Toost.message("邮箱地址不正确");
        } else if (TextUtils.isEmpty(phone.trim())) {
            Toost.message("请输入电话号码");
        } else if (!ValidationUtils.isPhone(phone.trim())) {
            Toost.message("电话号码不正确");
        } else {
            // True only when address, name and a valid email and phone are all present. The other
            // fields are optional.
            isOk = true;
        }

        return isOk;
    }

    private void initData() {
        // Joins the region parts with spaces for the read-only address line; the street address
        // from the arguments goes into the editable box.
        String addressString = String.format("%s %s %s", province, city, district);
        if (address != null) {
            address.setText(addressString);
        }
        mAddressEdit.setText(mAddress);

        DecimalFormat df = new DecimalFormat("0.000000");
        // A coordinate of exactly 0 keeps its view's layout text. Other values are shown with six
        // decimals, so 31.2 is shown as 31.200000.
        if (mLat != 0) {
            latitude.setText(String.format("纬度：%s", df.format(mLat)));
        }
        if (mLng != 0) {
            longitude.setText(String.format("经度：%s", df.format(mLng)));
        }
    }

    /**
     * Used as the centred toolbar title in onViewCreated.
     */
    @Override
    protected String getName() {
        return "提交新的建站&运营申请";
    }
}
