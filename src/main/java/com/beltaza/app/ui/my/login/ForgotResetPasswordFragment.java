/*
 * Screen for entering and confirming a new password, then sending it to either an email-based or a
 * phone-based reset call chosen by the type argument. Arguments are read once in onCreate into
 * fields that submit, performLogin and login all read later. Text watchers on both fields keep the
 * submit button and divider colours in step with whether both fields hold text. After a successful
 * reset the fragment either logs in with the new password or finishes the activity with RESULT_OK.
 * Pressing back asks for confirmation before finishing.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.ValidationUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.my.MyApi;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ForgotResetPasswordFragment extends BaseFragment {

    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.password_del)
    ImageView mPasswordDel;
    @Bind(R.id.repassword)
    EditText mRepassword;
    @Bind(R.id.repassword_del)
    ImageView mRepasswordDel;
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.content_layout)
    LinearLayout mContentLayout;
    @Bind(R.id.bg_set_password_view)
    LinearLayout mBgSetPasswordView;
    private String mFrom;
    /**
     * mEmail is the account passed to both reset calls and to login, on the phone path as well.
     */
    private String mEmail;
    private String mCode;
    /**
     * Selects the request in submit: 1 is the email reset, 2 the phone reset, and any other value
     * sends nothing; Bundle.getInt gives 0 when the key is absent.
     */
    private int type = 0;
    private String nationalCode;
    /**
     * Read only on the phone path: true logs in with the new password, false finishes with
     * RESULT_OK straight away.
     */
    private boolean isForgot = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Keeps the keyboard hidden on entry and pans the window rather than resizing it; the
        // keyboard is opened later in onViewCreated.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // With no arguments every field keeps its default: type 0, isForgot false, strings null.
        if (getArguments() != null) {
            mFrom = getArguments().getString("from");
            mEmail = getArguments().getString("email");
            mCode = getArguments().getString("code");
            type = getArguments().getInt("type");
            nationalCode = getArguments().getString("nationalCode");
            isForgot = getArguments().getBoolean("isForgot");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_reset_password, parent, false);
    }

    @Override
    protected String getName() {
        return "设置新密码";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        getToolBarShadow().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiUtils.renderEditText(mPassword, mPasswordDel);
        UiUtils.renderEditText(mRepassword, mRepasswordDel);
        // This is evaluated whenever either field changes. The first field is read trimmed, while
        // the repeat field is checked as typed.
        Action1<CharSequence> updateSubmit = new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String pass = mRepassword.getText().toString();
                if (!TextUtils.isEmpty(pass)
                        && !TextUtils.isEmpty(mPassword.getText().toString().trim())) {
                    // Example: a first field holding only spaces and a repeat of "a" leaves submit
                    // disabled, because only the first field is trimmed before the empty check.
                    mSubmit.setEnabled(true);
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                } else {
                    mSubmit.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                }
            }
        };
        // One action serves both fields, so the button state is recomputed whichever field
        // changes; RxTextView emits the current text on subscribe, which sets the initial disabled
        // state at once.
        RxTextView.textChanges(mRepassword).subscribe(updateSubmit);
        RxTextView.textChanges(mPassword).subscribe(updateSubmit);
        mPassword.requestFocus();
        // The keyboard is requested 200 ms after focus is placed on the first field, not in the
        // same pass.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showInputMethod(getContext(), mPassword);
            }
        }, 200);
    }

    @OnClick({R.id.submit, R.id.bg_set_password_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            // Tapping the background only hides the keyboard; the request goes to the first
            // field's window.
            case R.id.bg_set_password_view:
                AndroidUtils.hideInputMethod(getContext(), mPassword);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, returning false. The untrimmed first
     * field must be 6 to 16 characters, so "abc12" (5) fails. The repeat must not be empty. The
     * two must match exactly, so "abcdef" against "abcdeg" fails. True means validation passed,
     * not that the reset succeeded.
     */
    private boolean submit() {
        String pass = mPassword.getText().toString();
        String repass = mRepassword.getText().toString();
        if (pass.length() < 6 || pass.length() > 16) {
            Toost.message(R.string.pass_length_tips);
            return false;
        } else if (TextUtils.isEmpty(repass)) {
            Toost.message(R.string.empty_new_repassword_tips);
            return false;
        } else if (!pass.equals(repass)) {
            Toost.message(R.string.error_diff_reset_password_tips);
            return false;
        }
        // This blocking dialog is dismissed at the start of every result and error callback below.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        if (type == 1) {
            // The call runs on the io scheduler and is re-subscribed when the
            // ApiUtils.timeoutRetry predicate allows it. Results are delivered through the
            // fragment's handler, so the callbacks can touch views and the activity.
            Subscription subscription = Api.getMyApi().emailResetPassword(mEmail, mCode, pass)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel response) {
                            dialog.dismiss();
                            // A successful email reset always goes on to log in, whatever isForgot
                            // holds.
                            if (response.isSuccess()) {
                                Toost.message(R.string.repassword_success);
                                performLogin();
                            } else {
                                // A failed reset shows the server's message; a thrown error, after
                                // retries, shows the generic network warning instead.
                                Toost.message(response.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            Toost.networkWarning();
                        }
                    });
            addSubscription(subscription);
        } else if (type == 2) {
            // The phone reset sends the same account and code as the email path, plus
            // nationalCode.
            Subscription subscription = Api.getMyApi().phoneResetPassword(mEmail, mCode, nationalCode, pass)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel response) {
                            dialog.dismiss();
                            if (response.isSuccess()) {
                                Toost.message(R.string.repassword_success);
                                if (isForgot) {
                                    performLogin();
                                } else {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            } else {
                                Toost.message(response.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            Toost.networkWarning();
                        }
                    });
            addSubscription(subscription);
        }

        return true;
    }

    /**
     * Examples: nationalCode "853" calls login with "853"; nationalCode "44" with an account that
     * ValidationUtils.isMobile accepts calls login with "86"; any other account calls login with a
     * null code.
     */
    private boolean performLogin() {
        String account = mEmail;
        String password = mPassword.getText().toString();
        // Mainland, Hong Kong and Macau codes are sent as given; other mobile numbers fall back to 86
        if ("852".equals(nationalCode) || "853".equals(nationalCode) || "86".equals(nationalCode)) {
            return login(account, password, nationalCode);
        }
        if (ValidationUtils.isMobile(account)) {
            return login(account, password, "86");
        }
        return login(account, password, null);
    }

    /**
     * Starts a login request and returns true at once; the outcome arrives only through the
     * callbacks.
     */
    boolean login(final String account, final String password, final String nationalCode) {
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscription = Api.getMyApi().login(account, password, nationalCode)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account result) {
                        if (result.isSuccess()) {
                            App.login(result.getData().getAccountInfo().getToken(), result.getData());
                            DBUtils.write(DBKeys.ACCOUNT_TYPE, 1);
                            DBUtils.write(DBKeys.ACCOUNT, account);
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            // Only successful responses reach loginCallback; the others show the
                            // server message and leave the screen open.
                            loginCallback(response, account, password);
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error clears the stored token before the failure toast, whether or
                        // not doOnNext had already logged in.
                        App.clearToken();
                        dialog.dismiss();
                        Toost.message("登录失败");
                    }
                });
        addSubscription(subscription);
        return true;
    }

    /**
     * Ignores its arguments and finishes the activity with RESULT_OK, the same result the phone
     * path sends without logging in.
     */
    private void loginCallback(MyApi.Account result, String account, String password) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Always returns true and shows a two-button dialog. The left button finishes with RESULT_OK
     * and the extra cancelReset=1; the right only dismisses. A caller can tell giving up from a
     * finished reset only by that extra, since both use RESULT_OK.
     */
    @Override
    public boolean onBackPressed() {
        CenterDialog.create(getActivity(),
                null,
                "您还没有设置新的密码",
                "以后再说",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // The activity finishes 200 ms after the dialog is dismissed, not in the
                        // same click.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("cancelReset", 1);
                                getActivity().setResult(Activity.RESULT_OK, mIntent);
                                getActivity().finish();
                            }
                        }, 200);
                    }
                },
                "继续设置",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
        return true;
    }
}
