/*
 * Runs a two-step phone binding screen. In the first step the user picks a calling code and types
 * a number, and Next is enabled only when the number's length fits the code. Pressing Next
 * validates the number, requests an SMS code, locks the number inputs and reveals the code
 * section. Pressing Next again with a six-character code either binds directly, when the account
 * already has a phone, or passes phone, calling code and code to a follow-up page. The visibility
 * of mVerificationLayout is the shared state that onClick, onBackPressed and the phone text
 * watcher read to know which step is active. The network calls run on the io scheduler, deliver
 * through a paused handler scheduler on the fragment's handler, and are registered with
 * addSubscription.
 */
package com.beltaza.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Bind phone page: enter the phone number, then send and enter the verification code.
 */
public class BindPhoneFragment extends BaseFragment {

    /**
     * Request code for the follow-up page; onActivityResult reacts only to this code combined with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_REGISTER = 111;

    /**
     * These fields are filled by the generated view binder and are null before bind and after
     * unbind, so they are safe to use only while the view exists.
     */
    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.user_phone)
    EditText mUserPhone;
    @Bind(R.id.username_del)
    ImageView mUsernameDel;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.user_verification_code_edit)
    EditText mUserVerificationCodeEdit;
    @Bind(R.id.verification_code_del)
    ImageView mVerificationCodeDel;
    @Bind(R.id.verification_code)
    TextView mVerificationCode;
    @Bind(R.id.verification_layout)
    RelativeLayout mVerificationLayout;
    @Bind(R.id.current_phone)
    TextView mCurrentPhone;
    @Bind(R.id.current_phone_layout)
    RelativeLayout mCurrentPhoneLayout;
    /**
     * code is fetched by server，user input；
     */
    private String mVCode;

    /**
     * Holds only the latest countdown subscription, so that the back-confirmation dialog can stop
     * it; the network subscriptions are tracked solely through addSubscription.
     */
    private Subscription mSubscription;

    /**
     * Checks whether the string is a Hong Kong / Macau mobile phone number (8 digits).
     *
     * @param cellphone the number to check
     * @return true if it is such a mobile phone number, otherwise false
     */
    public static boolean isHKmobile(String cellphone) {
        // matches() must cover the whole string, so this accepts exactly eight digits: '91234567'
        // is true and '9123456' is false. Null or blank input is false through Regular.
        return Regular(cellphone, "\\d{8}$");
    }

    /**
     * Checks whether the string is a Taiwan mobile phone number (9 followed by 8 digits).
     *
     * @param cellphone the number to check
     * @return true if it is such a mobile phone number, otherwise false
     */
    public static boolean isTWmobile(String cellphone) {
        // Exactly nine digits with a leading 9: '912345678' is true, while '812345678' is false
        // because of its first digit.
        return Regular(cellphone, "^9\\d{8}$");
    }

    /**
     * 传入正则表达式，看输入的字符串 是否合法
     *
     * @param str 需要验证的字符串
     * @param reg 正则表达式
     * @return 合法为true 非法false
     */
    private static boolean Regular(String str, String reg) {
        // Null, empty or whitespace-only input returns false before any pattern is compiled.
        // Otherwise the pattern is compiled on each call and matched against the untrimmed string,
        // so surrounding spaces make the match fail.
        boolean flag = false;
        if (str != null && str.trim().length() > 0) {
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(str);
            flag = matcher.matches();
        }
        return flag;
    }

    /**
     * the country number，default value is china country number（86）
     */
    private int mAreaCode = 86;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {
        return "绑定手机";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_phone_bind, parent, false);
    }

    @Override
    public boolean onBackPressed() {
        // A GONE code section means the user is still on the number step, where back closes at
        // once. In the code step, a confirmation dialog decides, and only its confirm listener
        // stops the countdown and finishes the activity.
        if (View.GONE == mVerificationLayout.getVisibility()) {
            getActivity().finish();
        } else {
            LoginDialogs.forgotNextBack(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stopping the countdown first prevents its per-second callback from touching
                    // views after the activity is gone.
                    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                        mSubscription.unsubscribe();
                    }
                    getActivity().finish();
                }
            });
        }
        // Returns true in both branches, so the press counts as handled even when only the dialog
        // is shown.
        return true;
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
                // The toolbar arrow goes through the activity's back handling instead of calling
                // finish directly.
                getActivity().onBackPressed();
            }
        });
        // Next starts disabled; only the watcher below enables it, once the length fits the
        // selected calling code.
        mNext.setEnabled(false);
        //listening mUserPhone
        UiUtils.renderEditText(mUserPhone, mUsernameDel);
        // RxTextView emits the current text on subscribe and again on every change. This
        // subscription is not passed to addSubscription.
        RxTextView.textChanges(mUserPhone).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                //when in send code step，validate not work
                if (View.VISIBLE != mVerificationLayout.getVisibility()) {
                    String editStr = charSequence.toString();
                    if (TextUtils.isEmpty(editStr)) {
                        mNext.setEnabled(false);
                        mDivider1.setBackgroundResource(R.color.dividerX1);
                    } else {
                        // The required length depends on mAreaCode: 11 for 86, 8 for 852/853 and 9
                        // for 886. For example, code 852 with '1234567' (7 chars) keeps Next
                        // disabled. Only the length is checked here; the digit format is checked
                        // in setVerificationType. Any other code matches no case and leaves Next
                        // and the divider unchanged.
                        switch (mAreaCode) {
                            case 86: {
                                if (editStr.length() == 11) {
                                    mNext.setEnabled(true);
                                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                                } else {
                                    mNext.setEnabled(false);
                                    mDivider1.setBackgroundResource(R.color.dividerX1);
                                }
                                break;
                            }
                            case 852:
                            case 853: {
                                if (editStr.length() == 8) {
                                    mNext.setEnabled(true);
                                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                                } else {
                                    mNext.setEnabled(false);
                                    mDivider1.setBackgroundResource(R.color.dividerX1);
                                }
                                break;
                            }
                            case 886: {
                                if (editStr.length() == 9) {
                                    mNext.setEnabled(true);
                                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                                } else {
                                    mNext.setEnabled(false);
                                    mDivider1.setBackgroundResource(R.color.dividerX1);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });
        // The cached account's bound phone decides whether the current-number row is shown; next()
        // reads the same value again at submit time.
        String currentPhone = App.getAccountUser().getAccountInfo().getBindingPhone();
        if (!TextUtils.isEmpty(currentPhone)) {
            mCurrentPhone.setText("当前号码：" + currentPhone);
        } else {
            mCurrentPhoneLayout.setVisibility(View.GONE);
        }
        // Hiding the code section here puts the screen in the number step that onClick and
        // onBackPressed test for.
        mVerificationLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.next, R.id.area, R.id.verification_code})
    public void onClick(View v) {
        // Next does double duty: in the number step it validates and requests a code, and in the
        // code step it submits.
        switch (v.getId()) {
            case R.id.next: {
                if (View.GONE == mVerificationLayout.getVisibility()) {
                    setVerificationType();
                } else {
                    next();
                }
                break;
            }
            case R.id.area: {
                getAreaList();
                break;
            }
            case R.id.verification_code: {
                requestVerification();
                break;
            }
        }
    }

    private void getAreaList() {
        // Country codes arrive as strings; Integer.parseInt throws NumberFormatException for any
        // code that is not numeric.
        List<AppConfig.Country> countryList = JsonConfig.getAppConfig().getCountryList();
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
                // Picking an item sets both mAreaCode, which the length watcher uses, and the
                // '+code' label, which the request methods parse back.
                mAreaCode = ((Area) item).getCode();
                mArea.setText("+" + mAreaCode);
            }
        });
    }

    private void requestVerification() {
        // The calling code is taken from the label, not from mAreaCode, and removing '+' turns
        // '+852' into '852'.
        String areaTag = mArea.getText().toString();
        if (!TextUtils.isEmpty(areaTag)) {
            //judge areaTag prefix +, then delete
            areaTag = areaTag.replace("+", "");
        }
        //send message request
        Subscription subscription = Api.getMyApi()
                .phoneVerificationCode(mUserPhone.getText().toString(), areaTag, 7)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.VerifyCode>() {
                    @Override
                    public void call(MyApi.VerifyCode response) {
                        // On success, the server's code is kept in mVCode, a 60-second countdown
                        // starts and code entry is enabled. On a server-side failure, the locks
                        // set by setVerificationType are undone, but the code section stays
                        // visible.
                        if (response.isSuccess()) {
                            mVCode = response.getVcode();
                            // countdown(60) shows 60 down to 0, then makes the button available
                            // for a resend.
                            countdown(60);
                            Toost.message("验证码短信已发送,请注意查收");
                            mUserVerificationCodeEdit.setEnabled(true);
                        } else {
                            mVerificationCode.setEnabled(true);
                            mVerificationCode.setText("获取验证码");
                            mUsernameDel.setVisibility(View.VISIBLE);
                            mArea.setEnabled(true);
                            mUserPhone.setEnabled(true);
                            mUserVerificationCodeEdit.setEnabled(false);
                            //get code fail，prompt user to re-do；
                            LoginDialogs.repeatBind(getActivity(), response.getMessage(), null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A transport error only re-enables the code button; the number inputs
                        // stay locked.
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("获取验证码");
                        Toost.message("获取验证码失败");
                    }
                });
        // Registering the subscription with addSubscription ties it to whatever lifecycle handling
        // BaseFragment gives registered subscriptions.
        addSubscription(subscription);
    }

    private void setVerificationType() {
        String cellphone = mUserPhone.getText().toString();
        String areaTag = mArea.getText().toString();
        if (!TextUtils.isEmpty(areaTag)) {
            //judge areaTag prefix +, then delete
            areaTag = areaTag.replace("+", "");
        }
        // Because && binds tighter than ||, this is three alternatives: 86 with a trimmed length
        // other than 11, 852/853 failing isHKmobile, or 886 failing isTWmobile. Any other code
        // passes without a check. For example, '86' with '1380013800' (10 chars) shows the error
        // toast.
        if (areaTag.equals("86") && cellphone.trim().length() != 11
                || (areaTag.equals("852") || areaTag.equals("853")) && !isHKmobile(cellphone)
                || (areaTag.equals("886") && !isTWmobile(cellphone))) {
            Toost.message("请输入正确的手机号码");
        } else {
            //send message request
            mVerificationCode.setEnabled(false);
            // The button is disabled and relabelled before the request, so it cannot be pressed
            // again while the request is in flight; countdown later rewrites the label every
            // second.
            mVerificationCode.setText("60秒重新获取");

            requestVerification();

            // These changes run as soon as requestVerification returns, not after its response.
            // Once the section is VISIBLE, onClick and onBackPressed take their second branch, and
            // the phone watcher stops acting.
            mVerificationLayout.setVisibility(View.VISIBLE);
            mUsernameDel.setVisibility(View.GONE);
            mArea.setEnabled(false);
            mUserPhone.setEnabled(false);
            mNext.setEnabled(false);
            mNext.setText("下一步");

            UiUtils.renderEditText(mUserVerificationCodeEdit, mVerificationCodeDel);
            // A new watcher subscribes each time this branch runs. Each one enables Next only at
            // exactly six characters and colours both dividers to match.
            RxTextView.textChanges(mUserVerificationCodeEdit).subscribe(new Action1<CharSequence>() {
                @Override
                public void call(CharSequence charSequence) {
                    String editStr = charSequence.toString();
                    if (!TextUtils.isEmpty(editStr)) {
                        if (editStr.length() == 6) {
                            mNext.setEnabled(true);
                            mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            mDivider2.setBackgroundResource(R.color.main_color_pressed);
                        } else {
                            mNext.setEnabled(false);
                            mDivider1.setBackgroundResource(R.color.dividerX1);
                            mDivider2.setBackgroundResource(R.color.dividerX1);
                        }
                    } else {
                        mNext.setEnabled(false);
                        mDivider1.setBackgroundResource(R.color.dividerX1);
                        mDivider2.setBackgroundResource(R.color.dividerX1);
                    }
                }
            });
        }
    }

    private void next() {
        String vCode = mUserVerificationCodeEdit.getText().toString().trim();
        // The code is trimmed first, so ' 123456 ' passes as '123456'; any other length stops here
        // with a toast.
        if (vCode.length() != 6) {
            Toost.message("验证码错误");
            return;
        }
        String areaTag = mArea.getText().toString();
        if (!TextUtils.isEmpty(areaTag)) {
            //judge areaTag prefix +, then delete
            areaTag = areaTag.replace("+", "");
        }
        String cellphone = mUserPhone.getText().toString();
        //current account already has a bound phone，bind the new one directly
        if (!TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
            // Binding directly skips the follow-up page; bindPhone finishes the activity itself on
            // success.
            bindPhone(cellphone, areaTag, vCode);
        } else {
            //current account not bind phone，go on to the next page
            Bundle bundle = new Bundle();
            bundle.putString("phone", cellphone);
            bundle.putString("nationalCode", areaTag);
            bundle.putString("vcode", vCode);
            // The bundle carries phone, nationalCode and vcode to BindPhoneNextFragment; a
            // RESULT_OK from that page is handled in onActivityResult.
            Activities.startActivity(this, BindPhoneNextFragment.class, bundle, REQUEST_CODE_REGISTER);
        }
    }

    public void countdown(final int time) {
        // interval emits 0, 1, 2, … starting immediately. map turns tick n into time-n, and
        // take(time+1) stops after the value 0, so countdown(60) produces 61 labels from 60 to 0
        // over about 60 seconds. The completion action then re-enables the button. Each call
        // overwrites mSubscription, so only the latest countdown is reachable from onBackPressed.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return time - aLong.intValue();
                    }
                }).take(time + 1)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mVerificationCode.setEnabled(false);
                        mVerificationCode.setText(String.format(Locale.getDefault(), "%d秒重新获取", integer));
                    }
                }, ApiUtils.discardError(), new Action0() {
                    @Override
                    public void call() {
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("重发验证码");
                    }
                });
        addSubscription(mSubscription);
    }

    private void bindPhone(final String phone, final String nationalcode, String vCode) {
        // The blocking dialog stays up until either callback dismisses it, and each callback
        // dismisses it before any other UI change.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscription = Api.getMyApi().phoneBind(phone, vCode, nationalcode, null)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel response) {
                        dialog.dismiss();
                        // On success, the cached account gets the new phone and is stored through
                        // App.setUser, so later getBindingPhone reads see it. RESULT_OK then tells
                        // the caller that the binding happened.
                        if (response.isSuccess()) {
                            AccountUser user = App.getAccountUser();
                            user.getAccountInfo().setBindingPhone(phone);
                            App.setUser(user);
                            Toost.message("绑定成功，您可以使用该手机进行【登录】和【找回密码】操作");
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
                        Ln.e(throwable);
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the follow-up page reports success, RESULT_OK is forwarded to this activity's
        // caller and the activity closes, so both screens finish together.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Restores the number-step UI: it hides the code section, unlocks the number inputs and
     * subscribes a simpler watcher that enables Next for any non-empty text, whatever the calling
     * code.
     */
    private void setPhoneType() {
        mVerificationCode.setEnabled(true);
        mVerificationCode.setText("发送验证码");
        mVerificationLayout.setVisibility(View.GONE);
        mArea.setEnabled(true);
        mUserPhone.setEnabled(true);
        mNext.setEnabled(false);
        mNext.setText("发送验证码");

        UiUtils.renderEditText(mUserPhone, mUsernameDel);
        RxTextView.textChanges(mUserPhone).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String editStr = charSequence.toString();
                if (!TextUtils.isEmpty(editStr)) {
                    mNext.setEnabled(true);
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                } else {
                    mNext.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                }
            }
        });
    }
}
