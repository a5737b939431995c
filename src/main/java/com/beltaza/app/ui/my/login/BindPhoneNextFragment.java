/*
 * Final step of binding a phone to the account: the user enters a new password twice, and it is
 * sent with the phone, verification code and national code from the fragment arguments to the
 * phone-bind API. onCreate reads the arguments, and onViewCreated sets up the toolbar and enables
 * submit only while both fields have text. submit checks the length and the match, shows a
 * blocking dialog and runs the request off the main thread. On success it stores the bound phone
 * on the cached account user, and a confirmation dialog finishes the activity with RESULT_OK.
 * Confirmed back presses and a returning registration screen also finish it this way.
 */
package com.beltaza.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.TranslucentStatusCompat;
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
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BindPhoneNextFragment extends BaseFragment {
    /**
     * Request code that onActivityResult matches to recognise the registration screen returning.
     */
    private static final int REQUEST_CODE_REGISTE = 111;
    private String phone;//绑定的手机号
    private String nationalcode;
    private String mVCode;//验证码
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.password_del)
    ImageView mPasswordDel;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.repassword)
    EditText mRepassword;
    @Bind(R.id.repassword_del)
    ImageView mRepasswordDel;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.content_layout)
    LinearLayout mContentLayout;
    @Bind(R.id.submit)
    TextView mSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The argument keys must match the caller's keys exactly, and getArguments must not be
        // null. A missing key leaves the field null, and that null is still sent to phoneBind.
        phone = getArguments().getString("phone");
        nationalcode = getArguments().getString("nationalCode");
        mVCode = getArguments().getString("vcode");
    }

    @Override
    protected String getName() {
        return "设置密码";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_phone_bind_next, parent, false);
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed by returning true. The activity finishes, with RESULT_OK, only
        // if the user confirms in the dialog.
        LoginDialogs.bindPhoneBack(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // The toolbar arrow goes through the activity's back handling rather than finishing
        // directly.
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiUtils.renderEditText(mPassword, mPasswordDel);
        UiUtils.renderEditText(mRepassword, mRepasswordDel);
        // Submit state is recomputed on every password or repassword change. textChanges also emits the
        // current text when subscribing, so submit starts disabled while the fields are empty.
        Action1<CharSequence> updateSubmit = new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Password is trimmed but repassword is not. A password of "   " keeps submit
                // disabled, while a repassword of "   " counts as filled.
                String edit = mRepassword.getText().toString();
                if (!TextUtils.isEmpty(edit) && !TextUtils.isEmpty(mPassword.getText().toString().trim())) {
                    mSubmit.setEnabled(true);
                    // The dividers take the pressed main colour while submit is enabled and the
                    // plain divider colour otherwise.
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                } else {
                    mSubmit.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                }
            }
        };
        RxTextView.textChanges(mPassword).subscribe(updateSubmit);
        RxTextView.textChanges(mRepassword).subscribe(updateSubmit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //注册返回，直接退出绑定
        if (requestCode == REQUEST_CODE_REGISTE && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @OnClick(R.id.submit)
    public void onClick(View view) {
        // Only the submit id is handled; other ids fall through with no effect.
        switch (view.getId()) {
            case R.id.submit:
                submit();
                break;
        }
    }

    private void submit() {
        String password = mPassword.getText().toString();
        String repassword = mRepassword.getText().toString();
        // Length is checked on the untrimmed text, so spaces count. "abc12" (5) and a 17-character
        // entry both show the length tip, and "abc123" (6) passes.
        if (password.length() < 6 || password.length() > 16) {
            Toost.message(R.string.pass_length_tips);
        } else if (!password.equals(repassword)) {
            Toost.message(R.string.error_diff_reset_password_tips);
        } else {
            // Both the success and error callbacks dismiss this blocking dialog, so it never
            // outlives the request.
            final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
            // The request runs on the io scheduler, and ApiUtils.timeoutRetry decides which
            // failures are retried. Results come back through a scheduler built from the
            // fragment's handler, because the callbacks touch dialogs and the activity.
            Subscription subscription = Api.getMyApi().phoneBind(phone, mVCode, nationalcode, password)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel response) {
                            dialog.dismiss();
                            // A non-success response shows the server's message and leaves the
                            // user on this screen to try again.
                            if (response.isSuccess()) {
                                //更改用户的手机绑定状态
                                AccountUser user = App.getAccountUser();
                                // The cached account user is changed in place and then written
                                // back with App.setUser, so later reads of the user see the bound
                                // phone.
                                user.getAccountInfo().setBindingPhone(phone);
                                App.setUser(user);
                                LoginDialogs.repeatBind(getActivity(), "绑定成功，您可以使用该手机进行【登录】和【找回密码】操作", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                });
                            } else {
                                Toost.message(response.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            // Transport and other errors are logged, and the user sees only a
                            // generic network warning.
                            Ln.e(throwable);
                            Toost.networkWarning();
                        }
                    });
            // Handing the subscription to the base fragment keeps it tracked with the fragment's
            // other subscriptions.
            addSubscription(subscription);
        }
    }
}
