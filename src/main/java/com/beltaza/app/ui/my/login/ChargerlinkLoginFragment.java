/*
 * Shows the account login screen and sends its credentials to the login API. onViewCreated wires
 * text-change and focus listeners so the login button is enabled only while both fields hold text
 * and the shared protocol flag in RegisteFragment is set. Tapping login goes through performLogin,
 * which picks a national code, asking the user via CheckAreaDialog for certain eight-digit
 * numbers. It then calls login, which calls the API behind a blocking dialog, stores the account
 * on success and closes the host activity with RESULT_OK through loginCallback. A successful
 * result from the forgot-password screen also closes the activity with RESULT_OK.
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
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.ValidationUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.setting.ResetPasswordFragment;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChargerlinkLoginFragment extends BaseFragment implements View.OnFocusChangeListener {

    /**
     * Request code for the forgot-password screen started from onClick; onActivityResult matches
     * on it.
     */
    private static final int REQUEST_CODE_REGISTE = 111;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.area_layout)
    LinearLayout mAreaLayout;
    @Bind(R.id.userName)
    EditText mUserName;
    @Bind(R.id.user_name_del)
    ImageView mUserNameDel;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.password_del)
    ImageView mPasswordDel;
    @Bind(R.id.forget)
    TextView mForget;
    @Bind(R.id.content)
    LinearLayout mContent;
    @Bind(R.id.login)
    TextView mLogin;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.protocol_radio)
    RadioButton mProtocolRadio;
    @Bind(R.id.protocol)
    TextView mProtocol;


    // 账号是否已输入
    private boolean AccountLength = false;
    // 密码是否已输入
    private boolean PwdLength = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        // The hidden state set here is replaced by STATE_VISIBLE in onViewCreated once the fields
        // exist.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_chargerlink_login, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        getToolBarShadow().setVisibility(View.GONE);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "");
        getToolBar().setNavigationIcon(R.drawable.ic_back_red);

        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiUtils.renderEditText(mUserName, mUserNameDel);
        UiUtils.renderEditText(mPassword, mPasswordDel);
        mUserName.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so
        // enableLoginBtn runs here with the initial contents and sets the starting state of the
        // login button. Each listener reads the other field directly so both inputs are always
        // checked together.
        RxTextView.textChanges(mUserName).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                enableLoginBtn(charSequence.toString().trim(), mPassword.getText().toString().trim());
            }
        });
        RxTextView.textChanges(mPassword).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                enableLoginBtn(mUserName.getText().toString().trim(), charSequence.toString().trim());
            }
        });
        AndroidUtils.showInputMethod(getContext(), mUserName);

        // RegisteFragment.ProtocolSelected is a static flag shared with that class, so the choice
        // made there carries over to this screen and back.
        if (RegisteFragment.ProtocolSelected) {
            mProtocolRadio.setChecked(true);
        } else {
            mProtocolRadio.setChecked(false);
        }
        mProtocolRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The radio state is set from the flag rather than left to the widget, because
                // tapping a checked RadioButton does not uncheck it. Setting it explicitly lets
                // each tap toggle in both directions and keeps the widget and flag in step.
                mProtocolRadio.setChecked(!RegisteFragment.ProtocolSelected);
                RegisteFragment.ProtocolSelected = !RegisteFragment.ProtocolSelected;

                // Uses AccountLength and PwdLength cached by the last enableLoginBtn call, so the
                // rule matches enableLoginBtn without re-reading the fields.
                if (AccountLength && PwdLength && RegisteFragment.ProtocolSelected) {
                    mLogin.setEnabled(true);
                } else {
                    mLogin.setEnabled(false);
                }

            }
        });

    }

    @OnClick({R.id.bg_view, R.id.forget, R.id.protocol, R.id.login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_view:
                AndroidUtils.hideInputMethod(getContext(), mUserName);
                break;
            case R.id.login:
                // The boolean returned by performLogin is not used here.
                performLogin();
                break;
            case R.id.forget:
                Bundle bundle = new Bundle();
                // The isForgot flag travels in the arguments of ForgotFragment; its result returns
                // to onActivityResult under REQUEST_CODE_REGISTE.
                bundle.putBoolean("isForgot", true);
                Activities.startActivity(this, ForgotFragment.class, bundle,REQUEST_CODE_REGISTE);

                break;

            case R.id.protocol:
                Actions.goProtocol(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves this screen open. Success from the
        // forgot-password screen closes the host activity with RESULT_OK, the same way a direct
        // login does.
        if (requestCode == REQUEST_CODE_REGISTE && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Chooses the national code from the shape of the trimmed user name before calling login. An
     * all-numeric eight-digit name starting with 66 or 68, such as 66123456, opens CheckAreaDialog
     * offering +852 and +853. login then runs later with the code of the tapped row, and this
     * method returns true before any request is made. A name that ValidationUtils.isMobile accepts
     * is sent with 86, and anything else with a null code.
     */
    private boolean performLogin() {
        final String name = mUserName.getText().toString().trim();
        final String pass = mPassword.getText().toString().trim();
        String reg = "^\\d+$";// 所有数字字符匹配
        if (name.matches(reg) && name.length() == 8 && (name.startsWith("66") || name.startsWith("68"))) {
            CheckAreaDialog.create(this, name, new OnItemClickListener() {
                @Override
                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                    // 852 香港 853 澳门
                    login(name, pass, (String) item);
                }
            });
            return true;
        } else if (ValidationUtils.isMobile(name)) {
            return login(name, pass, "86");
        } else {
            return login(name, pass, null);
        }
    }

    /**
     * Shows a blocking dialog, then runs the request on the io scheduler, retrying as
     * ApiUtils.timeoutRetry decides. Always returns true; failures are reported through toasts,
     * not the return value.
     */
    boolean login(final String name, final String pass, String nationalCode) {
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscription = Api.getMyApi().login(name, pass, nationalCode)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account account) {
                        // Runs on the background thread before the subscriber below. On success it
                        // saves the token and account data through App.login, account type 1 and
                        // the typed user name.
                        if (account.isSuccess()) {
                            App.login(account.getData().getAccountInfo().getToken(), account.getData());
                            DBUtils.write(DBKeys.ACCOUNT_TYPE, 1);
                            DBUtils.write(DBKeys.ACCOUNT, name);
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        // The dialog is dismissed before either branch so it does not stay up
                        // after a response. An unsuccessful response shows the server's message.
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            loginCallback(response, name, pass);
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On an error the stored token is cleared through App.clearToken, then the
                        // dialog closes and a generic failure toast is shown.
                        Ln.e(throwable);
                        App.clearToken();
                        dialog.dismiss();
                        Toost.message("登录失败");
                    }
                });
        addSubscription(subscription);
        return true;
    }

    /**
     * A coupon user is sent to ResetPasswordFragment with the user name as phone, the typed
     * password as code and an empty national code. In every case the host activity is then
     * finished with RESULT_OK, with the reset screen started just before.
     */
    private void loginCallback(MyApi.Account result, String name, String pass) {
        if (result.getData().getAccountInfo().isCouponUser()) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", name);
            bundle.putString("code",pass);
            bundle.putString("nationalCode","");
            bundle.putString("title", "更改初始密码");
            Activities.startActivity(this, ResetPasswordFragment.class, bundle);
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    protected String getName() {
        return "享充电账号登录";
    }

    /**
     * The focused field gets the pressed-colour divider and the other divider is reset, and the
     * focused field's delete icon shows only if the field already holds text. Losing focus resets
     * both dividers and hides both icons, but only when isViewCreated returns true. When focus
     * moves between the fields, the gain on the second field follows and overrides that reset.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.userName:
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                    if (TextUtils.isEmpty(mUserName.getText().toString())) {
                        mUserNameDel.setVisibility(View.INVISIBLE);
                    } else {
                        mUserNameDel.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.password:
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                    if (TextUtils.isEmpty(mPassword.getText().toString())) {
                        mPasswordDel.setVisibility(View.INVISIBLE);
                    } else {
                        mPasswordDel.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        } else if (isViewCreated()) {
            mDivider1.setBackgroundResource(R.color.dividerX1);
            mDivider2.setBackgroundResource(R.color.dividerX1);
            mUserNameDel.setVisibility(View.INVISIBLE);
            mPasswordDel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Caches whether each trimmed field is non-empty in AccountLength and PwdLength, then enables
     * login only if both are set and the protocol flag is true. For example, user "abc" with
     * password "   " trims to an empty password, so the button stays disabled.
     */
    private void enableLoginBtn(String username, String password) {
        if (!TextUtils.isEmpty(username)) {
            AccountLength = true;
        } else {
            AccountLength = false;
        }
        if (!TextUtils.isEmpty(password)) {
            PwdLength = true;
        } else {
            PwdLength = false;
        }
        if (AccountLength && PwdLength && RegisteFragment.ProtocolSelected) {
            mLogin.setEnabled(true);
        } else {
            mLogin.setEnabled(false);
        }
    }
}
