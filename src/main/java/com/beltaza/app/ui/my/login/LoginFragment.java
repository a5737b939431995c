/*
 * Login screen for a returning user, shaped by the account type saved on the device. On creation
 * the saved type is read. It decides whether a password row is shown, whether the login button
 * waits for input and which login path a tap starts: a password call with the saved account name,
 * or a social-platform login for types 31 to 33. Both the password call and snsLogin run on an IO
 * thread, save the token and account details there, then move back to the fragment's handler to
 * close the dialog. There they either finish the host activity with RESULT_OK or show the server
 * message. getPlugFilter is a static step other flows can chain after an account call to load
 * filter preferences and cars.
 */
package com.beltaza.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.filter.FilterApi;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.MyApi.Account;
import com.beltaza.app.ui.my.setting.CarAttestationAdapter;
import com.beltaza.app.ui.my.setting.ResetPasswordFragment;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class LoginFragment extends BindFragment {

    /**
     * Public so other screens can match the register result. onActivityResult acts only on this
     * code.
     */
    public static final int REQUEST_CODE_REGISTE = 111;
    private static final int REQUEST_CODE_FORGET = 112;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.smaill_icon)
    ImageView mSmallIcon;
    @Bind(R.id.nickname)
    TextView mNickName;
    @Bind(R.id.password)
    EditText mPassEdit;
    @Bind(R.id.password_layout)
    View mPasswordLayout;
    @Bind(R.id.password_del)
    ImageView mPasswordDel;
    @Bind(R.id.login)
    TextView mLogin;

    @Bind(R.id.divider1)
    View mDivider1;

    /**
     * Saved type: 1 after a password login, 31, 32 or 33 after a social login, and 0 when nothing
     * is saved. Types 1 and 2 show the password row.
     */
    private int mAccountType;

    /**
     * Returns a flatMap-style step for an Account stream. A failed account is passed on as it is
     * in a one-item observable. A successful one sets the token first so the two follow-up calls
     * are made as that user.
     */
    public static Func1<Account, Observable<Account>> getPlugFilter() {
        return new Func1<Account, Observable<Account>>() {
            @Override
            public Observable<Account> call(final Account signUp) {
                if (signUp.isSuccess()) {
                    App.setToken(signUp.getData().getAccountInfo().getToken());
                    // zip waits for both calls to emit, so the account goes on only after
                    // preferences and cars have both arrived.
                    return Observable.zip(Api.getFilterApi().getPreferences(), Api.getMyApi().getMyCar(),
                            new Func2<FilterApi.SpotSearchFilter, MyApi.MyCerCar, Account>() {
                                @Override
                                public Account call(FilterApi.SpotSearchFilter plugSearchFilter, MyApi.MyCerCar myCerCar) {
                                    BaseModel errorModel = null;
                                    if (!plugSearchFilter.isSuccess()) {
                                        errorModel = plugSearchFilter;
                                    }
                                    // Checked after the filter result, so if both calls fail, the
                                    // car call's code and message end up on the account.
                                    if (!myCerCar.isSuccess()) {
                                        errorModel = myCerCar;
                                    }
                                    if (errorModel == null) {
                                        signUp.getData().getAccountInfo().setPlugSearchFilter(plugSearchFilter.getData());
                                        List<UserVehicleRecord> cerCars = new ArrayList<>();
                                        for (UserVehicleRecord cerCar : myCerCar.getData()) {
                                            // Only cars whose status equals the verified-success
                                            // constant are collected.
                                            if (CarAttestationAdapter.CERTIFIED_STATUS_VERIFYED_SUCCESS == cerCar.getStatus()) {
                                                cerCars.add(cerCar);
                                            }
                                        }
                                    } else {
                                        // The account's code and message are overwritten, so later
                                        // steps see the call as failed.
                                        signUp.setCode(errorModel.getCode());
                                        signUp.setMessage(errorModel.getMessage());
                                    }
                                    // 返回SignUp对象给下一个处理链
                                    return signUp;
                                }
                            });
                } else {
                    return Observable.create(new Observable.OnSubscribe<Account>() {
                        @Override
                        public void call(Subscriber<? super Account> subscriber) {
                            subscriber.onNext(signUp);
                            subscriber.onCompleted();
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Pan instead of resize when the keyboard opens, and keep the keyboard hidden on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mAccountType = DBUtils.read(DBKeys.ACCOUNT_TYPE, 0);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_login, container, false);
    }

    @Override
    protected String getName() {
        return "登录";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        getToolBarShadow().setVisibility(View.GONE);
        Toolbar toolbar = getToolBar();
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_back_red);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // For password accounts the button starts in its XML state and follows the text. Typing
        // "a" enables it and colours the divider; clearing the field disables it again. Any other
        // type enables the button at once.
        if (mAccountType == 1 || mAccountType == 2) {
            UiUtils.renderEditText(mPassEdit, mPasswordDel);
            RxTextView.textChanges(mPassEdit).subscribe(new Action1<CharSequence>() {
                @Override
                public void call(CharSequence charSequence) {
                    String edit = charSequence.toString();
                    if (!TextUtils.isEmpty(edit)) {
                        LoginFragment.this.mLogin.setEnabled(true);
                        mDivider1.setBackgroundResource(R.color.main_color_pressed);
                    } else {
                        LoginFragment.this.mLogin.setEnabled(false);
                        mDivider1.setBackgroundResource(R.color.dividerX1);
                    }
                }
            });
        } else {
            mLogin.setEnabled(true);
        }
        setUserIcon();
    }

    /**
     * A missing user leaves the placeholder avatar and nickname untouched. The type still sets the
     * badge.
     */
    private void setUserIcon() {
        AccountUser user = App.getAccountUser();
        if (user != null) {
            Glide.with(getActivity()).load(user.getImage())
                    .placeholder(R.drawable.ic_head_default).bitmapTransform(new CropCircleTransformation(getActivity()))
                    .into(mIcon);
            mNickName.setText(user.getNickname());
        }
        // For types 31, 32 and 33 a platform badge is shown and the password row is hidden. Every
        // other type hides the badge.
        switch (mAccountType) {
            case 31:
                mSmallIcon.setVisibility(View.VISIBLE);
                mPasswordLayout.setVisibility(View.GONE);
                mSmallIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_qq_small));
                break;
            case 32:
                mSmallIcon.setVisibility(View.VISIBLE);
                mPasswordLayout.setVisibility(View.GONE);
                mSmallIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_wx_small));
                break;
            case 33:
                mSmallIcon.setVisibility(View.VISIBLE);
                mPasswordLayout.setVisibility(View.GONE);
                mSmallIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_wb_small));
                break;
            default:
                mSmallIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration counts as a login, so this screen reports OK and closes. Any
        // other request or result is ignored.
        if (requestCode == REQUEST_CODE_REGISTE && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * The account name comes from storage, not from a field on screen, because this screen only
     * logs back in a user saved on the device. It returns false on every path.
     */
    private boolean performLogin() {
        String name = DBUtils.read(DBKeys.ACCOUNT);
        String pass = mPassEdit.getText().toString().trim();
        // Only types 1 and 2 need a password here. Any other value outside 31 to 33, including 0,
        // still falls through to a password login.
        if ((mAccountType == 1 || mAccountType == 2) && TextUtils.isEmpty(pass)) {
            Toost.message(R.string.empty_pass_tips);
            return false;
        }
        switch (mAccountType) {
            case 31:
                tencentLogin();
                break;
            case 32:
                wechatLogin();
                break;
            case 33:
                weiboLogin();
                break;
            default:
                login(name, pass, null);
        }
        return false;
    }

    /**
     * Starts the request and keeps its subscription. The outcome is handled in the callbacks
     * below, and the method returns true as soon as the call is started.
     */
    private boolean login(final String name, final String pass, String nationalCode) {
        showDialog();
        Subscription subscription = Api.getMyApi().login(name, pass, nationalCode)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<Account>() {
                    @Override
                    public void call(Account account) {
                        if (account.isSuccess()) {
                            App.login(account.getData().getAccountInfo().getToken(), account.getData());
                            DBUtils.write(DBKeys.ACCOUNT_TYPE, 1);
                            DBUtils.write(DBKeys.ACCOUNT, name);
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Account>() {
                    @Override
                    public void call(Account response) {
                        dismissDialog();
                        if (response.isSuccess()) {
                            loginCallback();
                            // A coupon user is sent to change the initial password. The password
                            // just typed is passed as "code" and the national code is left empty.
                            if (response.getData().getAccountInfo().isCouponUser()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", name);
                                bundle.putString("code", pass);
                                bundle.putString("nationalCode", "");
                                bundle.putString("title", "更改初始密码");
                                Activities.startActivity(LoginFragment.this, ResetPasswordFragment.class, bundle);
                            }
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The token is cleared only on a stream error. A server reply that is not
                        // a success keeps what it had and only shows its message.
                        App.clearToken();
                        dismissDialog();
                        Toost.message("登录失败");
                    }
                });
        // Kept with the fragment's subscriptions, which the base class can hold and release.
        addSubscription(subscription);
        return true;
    }


    /**
     * Called by the base fragment once a social platform returns its credentials. It follows the
     * same shape as login but stores a social type instead of type 1.
     */
    @SuppressWarnings({"ConstantConditions", "SimplifiableIfStatement"})
    @Override
    protected void snsLogin(String unionid, String usid, final String platform, String expires, String token, String nickname,
                            String avatar) {
        showDialog();
        Subscription subscription = Api.getMyApi().snsLogin(unionid, usid, platform, expires, token, nickname, avatar)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<Account>() {
                    @Override
                    public void call(Account account) {
                        if (account.isSuccess()) {
                            App.login(account.getData().getAccountInfo().getToken(), account.getData());
                            // The platform string picks the stored type: "qq" gives 31, and the
                            // next two checks give 32 and 33. Anything that matches none of them
                            // keeps 1.
                            int type = 1;
                            if ("qq".equals(platform)) {
                                type = 31;
                            } else if ("wechat".endsWith(platform)) {
                                type = 32;
                            } else if ("sina".endsWith(platform)) {
                                type = 33;
                            }
                            DBUtils.write(DBKeys.ACCOUNT_TYPE, type);
                            // The saved account name is removed, since a social login has no name
                            // for the password path to reuse.
                            DBUtils.delete(DBKeys.ACCOUNT);
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Account>() {
                    @Override
                    public void call(Account response) {
                        dismissDialog();
                        if (response.isSuccess()) {
                            loginCallback();
                            // A first social login also opens the registration-finish screen after
                            // this activity is told to finish.
                            if (response.getData().getAccountInfo().isFirstLogin()) {
                                Activities.startActivity(LoginFragment.this, RegisteFinishFragment.class);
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
     * Marks the login as successful for whoever started the host activity, then closes it.
     */
    private void loginCallback() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @OnClick({R.id.login, R.id.more, R.id.forget, R.id.register})
    public void onClick(View view) {
        // More opens the login-method chooser for the current type. Register waits for a result
        // under REQUEST_CODE_REGISTE. Forget opens the reset flow marked as a forgotten password,
        // and no result handling here depends on it.
        switch (view.getId()) {
            case R.id.more:
                SelectLoginDialog.create(this, mAccountType);
                break;
            case R.id.register:
                Bundle args = new Bundle();
                args.putBoolean("fromTypeLogin", true);
                Activities.startActivity(this, RegisteFragment.class, args, REQUEST_CODE_REGISTE);
                break;
            case R.id.forget:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isForgot", true);
                Activities.startActivity(this, ForgotFragment.class, bundle, REQUEST_CODE_FORGET);
                break;
            case R.id.login:
                performLogin();
                break;
        }
    }

}
