/*
 * Second screen of phone login or registration: it shows the phone number and country code from
 * the arguments, requests an SMS code as soon as the view exists, and runs a 60-second resend
 * countdown. registerType from the arguments switches the title and button text and hides the
 * password and social-login options when it is 1. The code submission and the snsLogin override
 * both store the returned token through App.login and persist an account type on the io thread,
 * before the response reaches the UI. Both then end the activity with RESULT_FINISH.
 * requestVerification and countdown share mCountdownSubscription so that a failed request can stop
 * the timer, and every request subscription is passed to addSubscription.
 */
package com.beltaza.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.welcome.PrivacyProtocolFragment;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegisteNextFragment extends BindFragment {

    /**
     * Request code for the password-login screen; onActivityResult only reacts to this code.
     */
    private static final int REQUEST_CODE_REGISTE = 111;
    private String phone;
    private String nationalcode;
    private String mVCode;
    /**
     * Holds the most recent countdown. It is reassigned on each countdown call and unsubscribed by
     * requestVerification's failure paths.
     */
    private Subscription mCountdownSubscription;
    private int registerType;//0-登录，1-注册
    /**
     * Result code used by loginCallback. It differs from the RESULT_OK that the back dialog
     * returns, which lets the caller tell a completed login from a cancel.
     */
    public static final int RESULT_FINISH = 112;
    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.userphone)
    EditText mUserphone;
    @Bind(R.id.user_verification_code_edit)
    EditText mUserVerificationCodeEdit;
    @Bind(R.id.verification_code_del)
    ImageView mVerificationCodeDel;
    @Bind(R.id.verification_code)
    TextView mVerificationCode;
    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.use_password)
    TextView mUsePassword;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.username_del)
    ImageView mUsernameDel;
    @Bind(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @Bind(R.id.verification_layout)
    RelativeLayout mVerificationLayout;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.privacy_protocol)
    TextView mProtocol;
    @Bind(R.id.privacy_policy)
    TextView mPrivacyPolicy;
    @Bind(R.id.order_login_layout)
    LinearLayout mOrderLoginLayout;

    /**
     * Reads arguments, so the fragment must be started with a non-null Bundle. A missing
     * "nationalCode" leaves nationalcode null and the area label shows "+null".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        phone = getArguments().getString("phone");
        nationalcode = getArguments().getString("nationalCode");
        registerType = getArguments().getInt("registerType", 0);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_register_next, parent, false);
    }

    /**
     * Always consumes back and shows a dialog instead. Both of its choices finish the activity
     * with RESULT_OK; the second also returns the activity's own launch intent as the data.
     */
    @Override
    public boolean onBackPressed() {
        LoginDialogs.registeNextBackThird(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                getActivity().finish();
            }
        });
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        getToolBarShadow().setVisibility(View.GONE);
        getToolBar().setNavigationIcon(R.drawable.ic_back_red);
        // The toolbar arrow goes through the activity's back handling rather than finishing
        // directly.
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The number and country code come from the previous step and are shown read-only.
        mArea.setText("+" + nationalcode);
        mUserphone.setText(phone);
        mArea.setEnabled(false);
        mUserphone.setEnabled(false);

        // Only the value 1 selects registration mode. Any other value keeps the login title and
        // the password and social-login options.
        if (registerType == 1) {
            mTitle.setText("快速注册");
            mFinish.setText("完成注册");
            mUsePassword.setVisibility(View.GONE);
            mOrderLoginLayout.setVisibility(View.GONE);
        }

        UiUtils.renderEditText(mUserVerificationCodeEdit, mVerificationCodeDel);
        // RxTextView emits the current text on subscribe, so Finish starts disabled for an empty
        // field. It is enabled and the dividers highlighted while at least one character is
        // present.
        RxTextView.textChanges(mUserVerificationCodeEdit)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        String edit = charSequence.toString();
                        if (!TextUtils.isEmpty(edit)) {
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

        mProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Disables the resend button and sets the 60-second label before the request. countdown's
        // first tick, at 0 elapsed seconds, writes the same value.
        mVerificationCode.setEnabled(false);
        mVerificationCode.setText("60秒重新获取");
        requestVerification();
        mUserVerificationCodeEdit.requestFocus();
        // The keyboard is requested 200 ms after focus, through the fragment's handler.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showInputMethod(mUserVerificationCodeEdit.getContext(), mUserVerificationCodeEdit);
            }
        }, 200);
    }

    /**
     * The countdown starts before the network call, so the resend button stays disabled during the
     * request. On a non-success response or an error, the countdown is stopped and the button is
     * restored to its get-code label. Timeouts are retried according to ApiUtils.timeoutRetry.
     */
    private void requestVerification() {
        countdown(60);
        Subscription subscription = Api.getMyApi()
                .phoneVerificationCode(phone, nationalcode, 6)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.VerifyCode>() {
                    @Override
                    public void call(MyApi.VerifyCode response) {
                        if (response.isSuccess()) {
                            mVCode = response.getVcode();
                            Toost.message("验证码短信已发送,请注意查收");
                        } else {
                            // countdown(60) assigned mCountdownSubscription synchronously at the
                            // top of this method, so it is set here.
                            mCountdownSubscription.unsubscribe();
                            mVerificationCode.setEnabled(true);
                            mVerificationCode.setText("获取验证码");
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mCountdownSubscription.unsubscribe();
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("获取验证码");
                        Toost.message("获取验证码失败");
                    }
                });
        addSubscription(subscription);
    }

    /**
     * interval emits n = 0, 1, 2, … once per second, starting at once. map turns each n into time
     * − n, and take(time + 1) keeps n = 0..time. For time 60 the label runs 60, 59, … 0; at n = 15
     * it shows 45. After 61 ticks the stream completes, and the button is re-enabled with the
     * resend label.
     */
    public void countdown(final int time) {
        // Each call replaces mCountdownSubscription. Because the button is disabled while a
        // countdown runs, clicks cannot start an overlapping timer.
        Subscription subscription = mCountdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        return time - increaseTime.intValue(); // 递增 increaseTime秒
                    }
                })
                .take(time + 1)
                .observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mVerificationCode.setEnabled(false);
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
        addSubscription(subscription);
    }

    /**
     * Only a RESULT_OK from the password-login screen closes this one too, with RESULT_FINISH.
     * Every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_REGISTE && resultCode == Activity.RESULT_OK) {
            loginCallback();
        }
    }

    private void loginCallback() {
        getActivity().setResult(RESULT_FINISH);
        getActivity().finish();
    }

    @OnClick({R.id.verification_code, R.id.finish, R.id.use_password, R.id.privacy_policy,
            R.id.wechat_login, R.id.qq_login, R.id.weibo_login, R.id.bg_view, R.id.privacy_protocol})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.bg_view:
                AndroidUtils.hideInputMethod(getContext(), mUserVerificationCodeEdit);
                break;
            case R.id.verification_code:
                requestVerification();
                break;
            case R.id.finish:
                submit();
                break;
            case R.id.use_password:
                // Password login is started for a result so that its success can finish this
                // screen as well.
                Activities.startActivity(this, ChargerlinkLoginFragment.class, REQUEST_CODE_REGISTE);
                break;
            case R.id.wechat_login:
                wechatLogin();
                break;
            case R.id.qq_login:
                tencentLogin();
                break;
            case R.id.weibo_login:
                weiboLogin();
                break;
            case R.id.privacy_protocol:
                Activities.startActivity(this, PrivacyProtocolFragment.class, new Bundle());
                break;
            case R.id.privacy_policy:
                Actions.goProtocol(getActivity());
                break;
        }
    }

    /**
     * The entered code is trimmed, and a blocking dialog stays up until a response or error
     * arrives. doOnNext runs on the io thread before observeOn. As a result, the token, account
     * type 1 and phone number are saved before the UI callback decides where to go.
     */
    private void submit() {
        String code = mUserVerificationCodeEdit.getText().toString().trim();
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscription = Api.getMyApi()
                .registeAndLogIn(phone, code, nationalcode)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account account) {
                        if (account.isSuccess()) {
                            App.login(account.getData().getAccountInfo().getToken(), account.getData());
                            DBUtils.write(DBKeys.ACCOUNT_TYPE, 1);
                            DBUtils.write(DBKeys.ACCOUNT, phone);
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            // Account status 2 opens the profile-completion screen before this
                            // activity finishes with RESULT_FINISH.
                            if (2 == response.getData().getAccountInfo().getAccountStatus()) {
                                Activities.startActivity(RegisteNextFragment.this, RegisteFinishFragment.class);//完善信息
                            }
                            loginCallback();
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // App.login runs in doOnNext, so an exception raised after it still
                        // reaches this handler. Clearing the token keeps a half-finished login
                        // from persisting.
                        App.clearToken();
                        dialog.dismiss();
                        Ln.e(throwable);
                        Toost.networkWarning();
                        Ln.e(throwable);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Follows the same flow as submit but uses the base class's showDialog and dismissDialog. It
     * stores a platform-specific account type and deletes the saved phone account, because this
     * login does not use a phone number. Unlike submit, it calls loginCallback first and only then
     * opens the completion screen on a first login.
     */
    @Override
    protected void snsLogin(String unionid, String usid, String platform, String expires, String token, String nickname, String avatar) {
        showDialog();
        Subscription subscription = Api.getMyApi()
                .snsLogin(unionid, usid, platform, expires, token, nickname, avatar)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account account) {
                        if (account.isSuccess()) {
                            App.login(account.getData().getAccountInfo().getToken(), account.getData());
                            // The account type defaults to 1 and becomes 31, 32 or 33 when the
                            // platform string matches one of the three compared literals.
                            int type = 1;
                            if ("qq".equals(platform)) {
                                type = 31;
                            } else if ("wechat".endsWith(platform)) {
                                type = 32;
                            } else if ("sina".endsWith(platform)) {
                                type = 33;
                            }
                            DBUtils.write(DBKeys.ACCOUNT_TYPE, type);
                            DBUtils.delete(DBKeys.ACCOUNT);
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        dismissDialog();
                        if (response.isSuccess()) {
                            loginCallback();
                            if (response.getData().getAccountInfo().isFirstLogin()) {
                                Activities.startActivity(RegisteNextFragment.this, RegisteFinishFragment.class);//首次登录完善信息
                            }
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        App.clearToken();
                        dismissDialog();
                        Toost.message("登录失败");
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Returns a fixed label for this screen, meaning phone registration with code entry.
     */
    @Override
    protected String getName() {
        return "手机注册输入验证码";
    }
}
