/*
 * Runs the step after a phone number has been entered, where the user types the SMS code. The
 * number and national code come from the fragment arguments in onCreate and are shown read-only in
 * onViewCreated, which requests a code right away. That request starts a 60-second resend
 * countdown. The requested flag and the countdown subscription are shared with the request's
 * callbacks, back-press handling and the resend button. Typing six characters enables finish, and
 * next validates the input and starts ForgotResetPasswordFragment for a result, which
 * onActivityResult passes on to the host activity before closing it.
 */
package com.beltaza.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AppConfig;
import com.beltaza.app.bean.Area;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.JsonConfig;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ForgotNextFragment extends BaseFragment {

    /**
     * Request code for the reset-password screen, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_REGISTE = 111;

    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.userphone)
    EditText mUserphone;
    @Bind(R.id.username_del)
    ImageView mUsernameDel;
    @Bind(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @Bind(R.id.user_verification_code_edit)
    EditText mUserVerificationCodeEdit;
    @Bind(R.id.verification_code_del)
    ImageView mVerificationCodeDel;
    @Bind(R.id.verification_code)
    TextView mVerificationCode;
    @Bind(R.id.verification_layout)
    RelativeLayout mVerificationLayout;
    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;

    /**
     * Set to true only when the server reports that the SMS was sent. Until then, onBackPressed
     * asks for confirmation.
     */
    private boolean hasRequestCode = false;
    private String phone;
    private String nationalcode;
    private boolean isForgot = false;
    /**
     * Changed only by the area picker. requestVerification and next read the code from mArea's
     * text, not from this field.
     */
    private int mAreaCode = 86;
    /**
     * Holds the running countdown so that a new countdown or a failed request can stop it.
     */
    private Subscription mCountdownSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The arguments have to be present. A null bundle would throw here, and missing keys leave
        // phone and nationalcode null.
        Bundle bundle = getArguments();
        phone = bundle.getString("phone");
        nationalcode = bundle.getString("nationalCode");
        isForgot = bundle.getBoolean("isForgot");
    }

    @Override
    protected String getName() {
        // The toolbar title depends on the isForgot flag taken from the arguments.
        return isForgot ? "输入验证码" : "修改密码";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_forgot_password_next, parent, false);
    }

    @Override
    public boolean onBackPressed() {
        // Once a code has been sent, back behaves normally. Otherwise this returns true to consume
        // the press and shows a dialog, and confirming that dialog finishes the whole activity.
        if (hasRequestCode) {
            return super.onBackPressed();
        } else {
            CenterDialog.create(getActivity(), null, "验证码下发可能有延迟\n确定返回?", "取消", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }
            }, "确定", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    getActivity().finish();
                }
            }).show();
            return true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        getToolBarShadow().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The "+" prefix is shown here (for example "86" becomes "+86") and stripped again before
        // any request. Both inputs are locked so that the number from the previous step can't be
        // changed.
        mArea.setText("+" + nationalcode);
        mUserphone.setText(phone);
        mArea.setEnabled(false);
        mUserphone.setEnabled(false);

        UiUtils.renderEditText(mUserVerificationCodeEdit, mVerificationCodeDel);

        // Runs on every text change. A length of exactly 6 enables finish and highlights both
        // dividers, so "12345" keeps finish disabled and "123456" enables it.
        RxTextView.textChanges(mUserVerificationCodeEdit).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String edit = charSequence.toString();
                if (!TextUtils.isEmpty(edit) && edit.length() == 6) {
                    mFinish.setEnabled(true);
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                } else {
                    mFinish.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                }
            }
        });

        // The first code is requested as soon as the view exists, without a tap.
        requestVerification();
        mUserVerificationCodeEdit.requestFocus();
        // Opens the keyboard 200 ms after focus is requested, not at the same moment.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showInputMethod(mUserVerificationCodeEdit.getContext(), mUserVerificationCodeEdit);
            }
        }, 200);
    }

    /**
     * Reads the number back from the views and strips "+" from the area text, so "+852" becomes
     * "852". An empty phone number gives a toast and sends no request.
     */
    private void requestVerification() {
        String code = mArea.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            code = code.replace("+", "");
        }
        String phone = mUserphone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toost.message("请输入正确的手机号码");
        } else {
            // The countdown starts before the network call, so the resend button is disabled
            // straight away. If the request fails, the countdown is cancelled.
            countdown(60);

            // The call runs on the io scheduler, and its results are delivered through
            // PausedHandlerScheduler on the fragment's handler.
            Subscription subscription = Api.getMyApi()
                    .phoneVerificationCode(phone, code, 8)
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.VerifyCode>() {
                        @Override
                        public void call(MyApi.VerifyCode response) {
                            // On success, the flag is set so that back no longer asks for
                            // confirmation. On a server-side failure, the countdown stops, the
                            // button offers a fresh request and both inputs are unlocked again.
                            if (response.isSuccess()) {
                                hasRequestCode = true;
                                Toost.message("验证码短信已发送,请注意查收");
                            } else {
                                Toost.message(response.getMessage());
                                mCountdownSubscription.unsubscribe();
                                mVerificationCode.setEnabled(true);
                                mVerificationCode.setText("获取验证码");
                                mArea.setEnabled(true);
                                mUserphone.setEnabled(true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Network or parsing errors also reset the button and its colour.
                            // Unlike the branch above, this one leaves the area and phone inputs
                            // locked.
                            mCountdownSubscription.unsubscribe();
                            mVerificationCode.setEnabled(true);
                            mVerificationCode.setText("获取验证码");
                            mVerificationCode.setTextColor(getActivity().getResources().getColor(R.color.main_color_normal));
                            Toost.message("获取验证码失败");
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * interval emits 0, 1, 2 and so on, starting at once and then once per second, and map turns
     * each tick into countTime minus the tick. take(countTime + 1) ends the stream after zero, so
     * a value of 60 shows 60 down to 0, which is 61 labels. Any earlier countdown is cancelled
     * first so that two timers never write to the label.
     */
    public void countdown(int time) {
        final int countTime = time;
        if (mCountdownSubscription != null) {
            mCountdownSubscription.unsubscribe();
        }
        Subscription subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        return countTime - increaseTime.intValue();
                    }
                })
                .take(countTime + 1)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mVerificationCode.setEnabled(false);
                        // Each tick keeps the button disabled and puts the remaining seconds into
                        // the label, formatted with the default locale.
                        mVerificationCode.setText(String.format(Locale.getDefault(), "%d秒重新获取", integer));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("重发验证码");
                    }
                });
        mCountdownSubscription = subscription;
        // The subscription is stored in the field and also registered with the base fragment.
        addSubscription(subscription);
    }

    @OnClick({R.id.area, R.id.verification_code, R.id.finish, R.id.bg_view})
    public void OnClick(View view) {
        // One handler covers the four views that the binder wires to it, and it chooses the action
        // from the view id.
        switch (view.getId()) {
            case R.id.area:
                getAreaList();
                break;
            case R.id.verification_code:
                requestVerification();
                break;
            case R.id.finish:
                next();
                break;
            case R.id.bg_view:
                // Tapping the background closes the keyboard.
                AndroidUtils.hideInputMethod(getContext(), mUserVerificationCodeEdit);
                break;
        }
    }

    /**
     * Builds Area items from the configured country list. Each code is parsed with
     * Integer.parseInt, so a non-numeric code throws. Because mArea is disabled in onViewCreated,
     * the picker can only open after a server-side failure unlocks it.
     */
    private void getAreaList() {
        AppConfig config = JsonConfig.getAppConfig();
        final List<AppConfig.Country> countryList = config.getCountryList();
        List<Area> areas = new ArrayList<>();
        for (AppConfig.Country country : countryList) {
            Area area = new Area();
            area.setCode(Integer.parseInt(country.getCode()));
            area.setName(country.getName());
            areas.add(area);
        }
        SelectAreaDialog.create(this, areas, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                // The picked item is cast to Area, and its code replaces both mAreaCode and the
                // "+code" text that later calls read.
                mAreaCode = ((Area) item).getCode();
                mArea.setText("+" + mAreaCode);
            }
        });
    }

    /**
     * Checks the number for the selected region. Code 86 needs exactly 11 characters after
     * trimming, 852 and 853 use isHKmobile, 886 uses isTWmobile, and any other code skips the
     * phone check. Because && binds tighter than ||, code "86" with a 10-digit number shows the
     * toast and returns.
     */
    private void next() {
        String code = mUserVerificationCodeEdit.getText().toString();
        String phone = mUserphone.getText().toString();
        String area = mArea.getText().toString();
        if (!TextUtils.isEmpty(area)) {
            area = area.replace("+", "");
        }
        boolean isHKPhone = area.equals("852") || area.equals("853");
        boolean isTWPhone = area.equals("886");
        boolean isCNPhone = area.equals("86");
        if (isCNPhone && phone.trim().length() != 11 || (isHKPhone || isTWPhone) && !(isHKPhone ? BindPhoneFragment.isHKmobile(phone) : BindPhoneFragment.isTWmobile(phone))) {
            //手机号
            Toost.message("请输入正确的手机号码");
            return;
        }
        // The code must be exactly six characters, the same rule that enables the finish button.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            Toost.message(R.string.error_verification_tipss);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isForgot", isForgot);
        // The phone number goes under the "email" key, with type 2, for the next screen.
        bundle.putString("email", phone);
        bundle.putString("code", code);
        bundle.putInt("type", 2);
        if (!TextUtils.isEmpty(area)) {
            area = area.replace("+", "");
        }
        bundle.putString("nationalCode", area);
        // Started for a result so that onActivityResult can close this screen after a successful
        // reset.
        Activities.startActivity(this, ForgotResetPasswordFragment.class, bundle, REQUEST_CODE_REGISTE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the reset screen counts. With no data, the host gets a plain OK.
        // With data, the OK carries cancelReset set to 1. The activity finishes in both cases.
        if (requestCode == REQUEST_CODE_REGISTE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("cancelReset", 1);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

}
