/*
 * Runs a password recovery or change screen. The user either enters a phone number under a chosen
 * area code or switches to an email address plus an emailed code. The entered values are then
 * handed to a follow-up screen started for a result. The isForgot argument read in onCreate picks
 * the title and the button label, and decides whether the email option is offered at all. Phone
 * input enables the next button only at a digit count fixed per area code; the email path enables
 * it once both fields hold text. Requesting an email code starts a 60-second countdown on the
 * request button, and an OK result from the follow-up screen closes this activity.
 */
package com.beltaza.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.ValidationUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AppConfig;
import com.beltaza.app.bean.Area;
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

/**
 * 忘记密码
 */
public class ForgotFragment extends BaseFragment implements View.OnFocusChangeListener {

    /**
     * Request code shared by both follow-up screens; onActivityResult reacts only to this value.
     */
    private final static int REQUEST_CODE_REGISTE = 111;
    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.user_phone)
    EditText mUserPhone;
    @Bind(R.id.username_del)
    ImageView mUsernameDel;
    @Bind(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @Bind(R.id.email_edit)
    EditText mEmailEdit;
    @Bind(R.id.email_edit_del)
    ImageView mEmailEditDel;
    @Bind(R.id.email_layout)
    RelativeLayout mEmailLayout;
    @Bind(R.id.verification_code)
    EditText mVerificationCode;
    @Bind(R.id.verification_code_del)
    ImageView mVerificationCodeDel;
    @Bind(R.id.get_verification_code)
    TextView mGetVerificationCode;
    @Bind(R.id.email_code_layout)
    RelativeLayout mEmailCodeLayout;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.email_find)
    TextView mEmailFind;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.divider3)
    View mDivider3;
    /**
     * Becomes true only after the server accepts an email code request. From then on, a back press
     * asks for confirmation instead of leaving at once.
     */
    private boolean hasRequestVCode = false;
    /**
     * Starts at 86 and is replaced by the area dialog. The phone text watcher switches on it to
     * pick the required length.
     */
    private int mAreaCode = 86;
    private boolean isForgot = false;
    /**
     * Held so a failed code request can stop the running countdown early. Each countdown call
     * overwrites it.
     */
    private Subscription mCountdownSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Needs an arguments bundle to be set; a bundle without the key gives false, which selects
        // the change-password mode.
        isForgot = getArguments().getBoolean("isForgot");
    }

    @Override
    protected String getName() {
        return isForgot ? "找回密码" : "修改密码";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.content_forgot_password,
                parent,
                false);
    }

    @Override
    public boolean onBackPressed() {
        // Before any code has been requested, normal back handling applies. After a request, a
        // confirmation dialog decides, and its confirm action finishes the whole activity.
        if (!hasRequestVCode) {
            return super.onBackPressed();
        } else {
            // 已请求验证码时弹出确认退出对话框
            LoginDialogs.forgotNextBack(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // Returning true consumes the back press, so the screen stays open while the dialog is
            // showing.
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
        // The toolbar arrow goes through the activity's back handling rather than finishing
        // directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        UiUtils.renderEditText(mUserPhone, mUsernameDel);
        // Re-checks the phone length on every text change. For example, with area code 86 an
        // 11-character entry enables next and highlights divider1, while 10 characters disables
        // it; 852 and 853 need 8 and 886 needs 9. Any other area code has no case, so the button
        // state is left as it was. Changing the area after typing does not re-run this check until
        // the text changes again.
        RxTextView.textChanges(mUserPhone)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        String edit = charSequence.toString();
                        if (!TextUtils.isEmpty(edit)) {
                            switch (mAreaCode) {
                                case 886:
                                    if (edit.length() == 9) {
                                        mNext.setEnabled(true);
                                        mDivider1.setBackgroundResource(R.color.main_color_pressed);
                                    } else {
                                        mNext.setEnabled(false);
                                        mDivider1.setBackgroundResource(R.color.dividerX1);
                                    }
                                    break;
                                case 86:
                                    if (edit.length() == 11) {
                                        mNext.setEnabled(true);
                                        mDivider1.setBackgroundResource(R.color.main_color_pressed);
                                    } else {
                                        mNext.setEnabled(false);
                                        mDivider1.setBackgroundResource(R.color.dividerX1);
                                    }
                                    break;
                                case 852:
                                case 853:
                                    if (edit.length() == 8) {
                                        mNext.setEnabled(true);
                                        mDivider1.setBackgroundResource(R.color.main_color_pressed);
                                    } else {
                                        mNext.setEnabled(false);
                                        mDivider1.setBackgroundResource(R.color.dividerX1);
                                    }
                                    break;
                            }
                        } else {
                            mNext.setEnabled(false);
                            mDivider1.setBackgroundResource(R.color.dividerX1);
                        }
                    }
                });
        // Only the forgot mode offers the email route, shown as an underlined link. The change
        // mode hides it, which leaves the phone path as the only one.
        if (isForgot) {
            mEmailFind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mNext.setText("下一步");
        } else {
            mEmailFind.setVisibility(View.GONE);
            mNext.setText("发送验证码");
        }
        mUserPhone.requestFocus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showInputMethod(mUserPhone.getContext(), mUserPhone);
            }
        }, 200);
    }

    @OnClick({R.id.next, R.id.bg_view, R.id.email_find, R.id.get_verification_code, R.id.area})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // Both email layouts are visible only after setEmailType has run, so this test
                // separates the email route from the phone route.
                if (mEmailLayout.getVisibility() == View.VISIBLE && mEmailCodeLayout.getVisibility() == View.VISIBLE) {
                    next();
                } else {
                    nextForgot();
                }
                break;
            case R.id.bg_view:
                // Tapping the background hides the soft keyboard.
                AndroidUtils.hideInputMethod(getContext(), mUserPhone);
                break;
            case R.id.area:
                getAreaList();
                break;
            case R.id.get_verification_code:
                requestVerification();
                break;
            case R.id.email_find:
                setEmailType();
                break;
        }
    }

    /**
     * Builds the area list from the app config. Integer.parseInt throws if a country code is not
     * numeric. A chosen item updates both mAreaCode and the label, for example 852 becomes "+852",
     * which nextForgot later strips back to "852".
     */
    private void getAreaList() {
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
                mAreaCode = ((Area) item).getCode();
                mArea.setText("+" + mAreaCode);
            }
        });
    }

    /**
     * Switches the screen to the email route, and the switch only goes one way: the email link is
     * hidden, so it cannot be tapped again. Next is disabled until both email fields have text.
     * Focus handling for the two email fields is registered only here.
     */
    private void setEmailType() {
        mVerificationCode.setHint("请输入邮箱验证码");
        UiUtils.renderEditText(mEmailEdit, mEmailEditDel);
        UiUtils.renderEditText(mVerificationCode, mVerificationCodeDel);
        mEmailEdit.setOnFocusChangeListener(this);
        mVerificationCode.setOnFocusChangeListener(this);
        mEmailFind.setVisibility(View.GONE);
        mPhoneLayout.setVisibility(View.GONE);
        mEmailLayout.setVisibility(View.VISIBLE);
        mEmailCodeLayout.setVisibility(View.VISIBLE);
        mNext.setSelected(false);
        mNext.setEnabled(false);
        Observable.merge(RxTextView.textChanges(mVerificationCode), RxTextView.textChanges(mEmailEdit))
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        String code = charSequence.toString();
                        // The merged stream does not say which field changed, so both fields are
                        // read directly. Text that is only whitespace counts as empty after trim.
                        if (!TextUtils.isEmpty(mEmailEdit.getText().toString().trim()) && !TextUtils.isEmpty(mVerificationCode.getText().toString().trim())) {
                            mNext.setEnabled(true);
                        } else {
                            mNext.setEnabled(false);
                        }
                    }
                });
        mEmailEdit.requestFocus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showInputMethod(mEmailEdit.getContext(), mEmailEdit);
            }
        }, 200);
    }

    /**
     * The code must be exactly 6 characters after trim, or a toast is shown and nothing starts.
     * The email is passed as typed after trim. Type 1 and an empty nationalCode go with the email
     * route.
     */
    private void next() {
        String email = mEmailEdit.getText().toString().trim();
        String code = mVerificationCode.getText().toString().trim();
        if (!TextUtils.isEmpty(code) && code.length() == 6) {
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            bundle.putString("code", code);
            bundle.putInt("type", 1);
            bundle.putString("nationalCode", "");
            Activities.startActivity(this, ForgotResetPasswordFragment.class, bundle, REQUEST_CODE_REGISTE);
        } else {
            Toost.message(R.string.error_verification_tipss);
        }
    }

    /**
     * Strips "+" from the area label, so "+853" becomes "853", then checks the number for that
     * area. 86 only needs 11 characters after trim. 852 and 853 go through isHKmobile, and 886
     * through isTWmobile. Other codes skip the format checks.
     */
    private void nextForgot() {
        String phone = mUserPhone.getText().toString();
        String nationalCode = mArea.getText().toString();
        if (!TextUtils.isEmpty(nationalCode)) {
            nationalCode = nationalCode.replace("+", "");
        }
        if (nationalCode.equals("86") && phone.trim().length() != 11) {
            Toost.message("请输入正确的手机号码");
        } else if ((nationalCode.equals("852") || nationalCode.equals("853")) && !BindPhoneFragment.isHKmobile(phone)) {
            Toost.message("请输入正确的手机号码");
        } else if (nationalCode.equals("886") && !BindPhoneFragment.isTWmobile(phone)) {
            Toost.message("请输入正确的手机号码");
        } else if (App.isLogin() && !phone.equals(App.getAccountUser().getAccountInfo().getBindingPhone())) {
            Toost.message("请输入您绑定的手机号码");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("nationalCode", nationalCode);
            bundle.putBoolean("isForgot", isForgot);
            // isForgot is passed along so the follow-up screen knows which mode it serves.
            Activities.startActivity(this, ForgotNextFragment.class, bundle, REQUEST_CODE_REGISTE);
        }
    }

    /**
     * Sends an email code request once the address passes isEmail. The countdown starts before the
     * call so the button locks at once. On a server failure or a thrown error, the countdown is
     * stopped and the button is restored for another try. A success marks hasRequestVCode, which
     * turns on the back confirmation.
     */
    private void requestVerification() {
        String email = mEmailEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(email) && ValidationUtils.isEmail(email)) {
            countdown(60);
            // The request runs on the io scheduler. Results come back through
            // PausedHandlerScheduler on the fragment's handler, so the views are touched on that
            // handler's thread.
            Subscription subscription = Api.getMyApi().emailVerificationCode(email, 3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel baseModel) {
                            if (baseModel.isSuccess()) {
                                hasRequestVCode = true;
                                Toost.message("验证码邮件已发送,请注意查收");
                            } else {
                                mCountdownSubscription.unsubscribe();
                                mGetVerificationCode.setEnabled(true);
                                mGetVerificationCode.setText("获取验证码");
                                Toost.message(baseModel.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mCountdownSubscription.unsubscribe();
                            mGetVerificationCode.setEnabled(true);
                            mGetVerificationCode.setText("获取验证码");
                            mGetVerificationCode.setTextColor(getActivity().getResources().getColor(R.color.main_color_normal));
                            Toost.message("获取验证码失败");
                        }
                    });
            addSubscription(subscription);
        } else {
            Toost.message("请输入正确的邮箱");
        }
    }

    /**
     * interval emits 0, 1, 2 and so on, one per second starting at once, and map turns each tick
     * into countTime minus the tick. With countTime 60 the button shows 60 down to 0. take(61)
     * then completes the stream, and completion re-enables the button with the resend label.
     */
    public void countdown(final int countTime) {
        Subscription subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override // 计算倒计时
                    public Integer call(Long increaseTime) {
                        return countTime - increaseTime.intValue();
                    }
                })
                .take(countTime + 1) // 设置循环次数
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mGetVerificationCode.setEnabled(false);
                        mGetVerificationCode.setText(String.format(Locale.getDefault(), "%d秒重新获取", integer));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mGetVerificationCode.setEnabled(true);
                        mGetVerificationCode.setText("重发验证码");
                    }
                });
        // Stored so requestVerification can cancel the countdown when the code request fails.
        mCountdownSubscription = subscription;
        addSubscription(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code is handled. A null data intent passes RESULT_OK
        // up to this activity's caller before finishing. A non-null intent finishes without
        // setting a result here.
        if (requestCode == REQUEST_CODE_REGISTE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Only the email field and the code field have this listener, registered in setEmailType.
     * Gaining focus highlights that field's divider, dims the other, and shows the delete icon
     * only when the field has text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.email_edit:
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                    mDivider3.setBackgroundResource(R.color.dividerX1);
                    if (TextUtils.isEmpty(mEmailEdit.getText().toString())) {
                        mEmailEditDel.setVisibility(View.INVISIBLE);
                    } else {
                        mEmailEditDel.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.verification_code:
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                    mDivider3.setBackgroundResource(R.color.main_color_pressed);
                    if (TextUtils.isEmpty(mVerificationCode.getText().toString())) {
                        mVerificationCodeDel.setVisibility(View.INVISIBLE);
                    } else {
                        mVerificationCodeDel.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            // On focus loss, both dividers and both delete icons are reset, but only while the
            // view still exists.
            if (isViewCreated()) {
                mDivider2.setBackgroundResource(R.color.dividerX1);
                mDivider3.setBackgroundResource(R.color.dividerX1);
                mEmailEditDel.setVisibility(View.INVISIBLE);
                mVerificationCodeDel.setVisibility(View.INVISIBLE);
            }
        }
    }

}
