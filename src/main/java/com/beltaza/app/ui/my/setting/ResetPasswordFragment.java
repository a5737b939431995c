/*
 * Runs the second step of a password change: the user enters a new password twice and the fragment
 * sends it to the server. Its inputs arrive as arguments and are read once in onCreate. An empty
 * title selects the phone-reset endpoint, called with the phone, code and area digits; a non-empty
 * title selects the edit-password endpoint, called with only the code and the password. next
 * validates the two fields, shows a blocking dialog while the request runs, and finishes the
 * activity on success. The next button and the keyboard's Done action both lead to next.
 */
package com.beltaza.app.ui.my.setting;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.my.ChineseFilter;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ResetPasswordFragment extends BaseFragment {
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.password_del)
    ImageView mPasswordDel;
    @Bind(R.id.new_password)
    EditText mNewPassword;
    @Bind(R.id.repassword_del)
    ImageView mRepasswordDel;
    @Bind(R.id.next)
    TextView mNext;

    /**
     * These default to empty strings. But when arguments exist and a key is missing,
     * Bundle.getString returns null and replaces the default; only the title read uses a ""
     * fallback.
     */
    private String phone = "";
    private String mCode = "";
    private String nationalCode = "";
    private String mTitle = "";

    /**
     * Packs the three values under the same keys that onCreate reads and that ResetFragment uses.
     * No title is set, so a fragment made this way takes the phone-reset path.
     */
    public static ResetPasswordFragment newInstance(String phone, String code, String nationalCode) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        bundle.putString("nationalCode", nationalCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // ADJUST_PAN makes the window pan instead of resize when the keyboard opens, so the
        // focused field stays in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            mCode = bundle.getString("code");
            nationalCode = bundle.getString("nationalCode");
            mTitle = bundle.getString("title", "");
        }
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_reset_passwrod, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        // The toolbar shows the passed title if there is one, otherwise the default new-password
        // title.
        if (!TextUtils.isEmpty(mTitle)) {
            UiUtils.setCenterTitle(getActivity(), getToolBar(), mTitle);
        } else {
            UiUtils.setCenterTitle(getActivity(), getToolBar(), "设置新密码");
        }
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the second field consumes the action only when next() rejects the input,
                // which leaves the keyboard up for correction.
                return actionId == EditorInfo.IME_ACTION_DONE && !next();
            }
        });
        UiUtils.renderEditText(mNewPassword, mRepasswordDel);
        UiUtils.renderEditText(mPassword, mPasswordDel);
        // Both fields cap input at 16 characters and also apply ChineseFilter. The 16 cap matches
        // the upper bound that next checks.
        mPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new ChineseFilter()});
        mNewPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new ChineseFilter()});

        // The keyboard is opened on the first password field 200 ms after the view is created,
        // posted through the fragment's handler.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showInputMethod(mPassword.getContext(), mPassword);
            }
        }, 200);
    }

    @Override
    protected String getName() {
        return "ResetPasswordFragment";
    }

    @OnClick(R.id.next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                next();
                break;
        }
    }

    /**
     * 下一步
     * 未传标题时按手机验证码重置密码，否则调用修改密码接口
     */
    private boolean next() {
        boolean next = false;
        String password = mPassword.getText().toString();
        String repassword = mNewPassword.getText().toString();
        // Checks run in order: the first field's length must be 6 to 16, the second field must be
        // non-empty, and the two must be exactly equal. For example, "abc12" (5 characters) fails
        // the length check, and "abcdef" against "abcdeg" fails the equality check.
        if (password.length() < 6 || password.length() > 16) {
            Toost.message(R.string.pass_length_tips);
        } else if (TextUtils.isEmpty(repassword)) {
            Toost.message(R.string.empty_new_repassword_tips);
        } else if (!password.equals(repassword)) {
            Toost.message(R.string.error_diff_reset_password_tips);
        } else {
            // The blocking dialog is dismissed in both the success and the error callbacks, so
            // every finished request releases it.
            final BlockDialog dialog = BlockDialog.create(getContext()).show();
            Observable<BaseModel> observable;
            // An empty title means the phone-reset flow; otherwise mCode and the new password go
            // to editPassword.
            if (TextUtils.isEmpty(mTitle)) {
                observable = Api.getMyApi().phoneResetPassword(phone, mCode, nationalCode, password);
            } else {
                observable = Api.getMyApi().editPassword(mCode, password);
            }
            observable.subscribeOn(Schedulers.io()).retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel baseModel) {
                            dialog.dialog().dismiss();
                            if (baseModel.isSuccess()) {
                                AccountUser user = App.getAccountUser();
                                if (user != null && user.getAccountInfo() == null) {
                                    AccountUser temp = App.getAccountUser();
                                    if (temp != null) {
                                        user.setAccountInfo(temp.getAccountInfo());
                                    }
                                    App.setUser(user);
                                }
                                // On success, any current account info has its coupon-user flag
                                // cleared before the success toast and the activity finish.
                                if (user != null && user.getAccountInfo() != null) {
                                    user.getAccountInfo().setCouponUser(false);
                                }
                                Toost.message(R.string.repassword_success);
                                getActivity().finish();
                            } else {
                                // A non-success reply leaves the screen open and shows the
                                // server's message so the user can try again.
                                Toost.message(baseModel.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dialog().dismiss();
                            // An error that still comes through once the retry policy stops
                            // retrying shows the generic network warning.
                            Toost.networkWarning();
                        }
                    });
            // next reports true as soon as the request has been sent, whatever its later outcome.
            next = true;
        }
        return next;
    }
}
