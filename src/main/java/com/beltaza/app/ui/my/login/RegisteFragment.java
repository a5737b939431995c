/*
 * Drives the phone-number step of sign-up. The user picks an area code, types a number and accepts
 * the protocol, and only then is the next button enabled and the number handed on to
 * RegisteNextFragment. A text-change observer and the protocol radio listener share the
 * PhoneLength and ProtocolSelected flags, and both flags must be true to enable the button.
 * registerType switches the screen between a normal mode and a fast-register mode, which also
 * changes what the back key does. A successful child screen or social sign-in through snsLogin
 * closes the hosting activity with RESULT_OK.
 */
package com.beltaza.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AppConfig;
import com.beltaza.app.bean.Area;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.welcome.PrivacyProtocolFragment;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.JsonConfig;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisteFragment extends BindFragment {

    private static final String TAG = "112";

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.userphone)
    EditText mUserPhone;
    @Bind(R.id.username_del)
    ImageView mUsernameDel;
    @Bind(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @Bind(R.id.registe)
    TextView mRegiste;
    @Bind(R.id.fast_register)
    TextView mFastRegister;
    @Bind(R.id.use_password)
    TextView mUsePassword;
    @Bind(R.id.wechat_login)
    TextView mWechatLogin;
    @Bind(R.id.qq_login)
    TextView mQqLogin;
    @Bind(R.id.weibo_login)
    TextView mWeiboLogin;
    @Bind(R.id.order_login_layout)
    LinearLayout mOrderLoginLayout;

    /**
     * Holds 0 for the normal mode and 1 after setFastRegister; onBackPressed and the bundle built
     * in nextRegist both read it.
     */
    private int registerType = 0;//0：正常注册

    private static final int REQUEST_CODE_REGISTE = 111;
    private static final int REQUEST_CODE_NEXT = 112;
    /**
     * Read from the fromTypeLogin argument in onCreate. When it is true the screen opens in
     * fast-register mode, and abandoning that mode closes the activity.
     */
    private boolean isFromLoginFragment = false;
    /**
     * True only while the typed number has the exact length the current area code expects: 11, 8
     * or 9 characters.
     */
    private boolean PhoneLength = false;
    /**
     * Static, so every instance shares it; onCreate resets it to false so each new screen starts
     * with the protocol unaccepted.
     */
    public static boolean ProtocolSelected = false;
    /**
     * Numeric area code, starting at 86 and replaced by the area dialog; the length check in the
     * text observer switches on it.
     */
    private int mAreaCode = 86;

    @Bind(R.id.protocol_radio)
    RadioButton mProtocolRadio;
    @Bind(R.id.protocol_desc)
    TextView mProtocolDesc;
    @Bind(R.id.protocol_link)
    TextView mProtocolLink;
    @Bind(R.id.protocol_and)
    TextView mProtocolAnd;
    @Bind(R.id.protocol)
    TextView mProtocol;

    /**
     * getArguments must not be null here, because the fromTypeLogin flag is read straight from it.
     * The adjust-pan input mode pans the window so the focused field stays visible when the
     * keyboard opens, instead of resizing the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ProtocolSelected = false;
        isFromLoginFragment = getArguments().getBoolean("fromTypeLogin");
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_register, container, false);
    }

    /**
     * In fast-register mode the back key is consumed and a dialog offers two choices. Abandoning
     * either closes the activity, when the screen was opened from login, or falls back to the
     * normal mode through setVcode. Staying reopens the keyboard on the phone field after 200 ms.
     * Any other mode uses the default back handling.
     */
    @Override
    public boolean onBackPressed() {
        if (registerType == 1) {
            //快速注册
            LoginDialogs.registeNextBackThird(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {//放弃
                    if (isFromLoginFragment) getActivity().finish();
                    else setVcode();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //手机填写
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtils.showInputMethod(getContext(), mUserPhone);
                        }
                    }, 200);
                }
            });
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Clearing the phone text also fires the text observer, which disables the button for the
     * empty string.
     */
    private void setVcode() {
        registerType = 0;
        mUserPhone.setText("");
        mTitle.setText("验证码登录");
        mFastRegister.setVisibility(View.VISIBLE);
        mUsePassword.setVisibility(View.VISIBLE);
        mOrderLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        getToolBarShadow().setVisibility(View.GONE);
        getToolBar().setNavigationIcon(R.drawable.ic_back_red);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        UiUtils.renderEditText(mUserPhone, mUsernameDel);
        // Re-validates on every change of the phone text, including text set from code. An empty
        // field always disables the button. Otherwise the expected length depends on mAreaCode.
        // For example, under 86 ten typed digits leave PhoneLength false and the button disabled.
        // The eleventh digit sets it true and, if the protocol is accepted, enables the button. An
        // area code that matches no case leaves the button and divider as they were.
        RxTextView.textChanges(mUserPhone).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String edit = charSequence.toString();
                if (TextUtils.isEmpty(edit)) {
                    PhoneLength = false;
                    //登录、注册按钮
                    mRegiste.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    return;
                } else {
                    switch (mAreaCode) {
                        case 86:
                            if (edit.length() == 11) {
                                PhoneLength = true;
                            } else {
                                PhoneLength = false;
                            }
                            if (PhoneLength && ProtocolSelected) {
                                mRegiste.setEnabled(true);
                                mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            } else {
                                //登录、注册按钮
                                mRegiste.setEnabled(false);
                                mDivider1.setBackgroundResource(R.color.dividerX1);
                            }
                            break;
                        case 852:
                        case 853:
                            if (edit.length() == 8) {
                                PhoneLength = true;
                            } else {
                                PhoneLength = false;
                            }
                            if (PhoneLength && ProtocolSelected) {
                                mRegiste.setEnabled(true);
                                mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            } else {
                                //登录、注册按钮
                                mRegiste.setEnabled(false);
                                mDivider1.setBackgroundResource(R.color.dividerX1);
                            }
                            break;
                        case 886:
                            if (edit.length() == 9) {
                                PhoneLength = true;
                            } else {
                                PhoneLength = false;
                            }
                            if (PhoneLength && ProtocolSelected) {
                                mRegiste.setEnabled(true);
                                mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            } else {
                                //登录、注册按钮
                                mRegiste.setEnabled(false);
                                mDivider1.setBackgroundResource(R.color.dividerX1);
                            }
                            break;
                    }
                }
            }
        });
        // Syncs the rebuilt radio with the shared flag, which keeps its value across view
        // recreation.
        if (ProtocolSelected) {
            mProtocolRadio.setChecked(true);
        } else {
            mProtocolRadio.setChecked(false);
        }
        // The checked state is driven from the flag rather than left to the widget. Each tap flips
        // ProtocolSelected and sets the radio to match, then applies the same enable rule as the
        // text observer using the last PhoneLength.
        mProtocolRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, String.valueOf(ProtocolSelected));
                mProtocolRadio.setChecked(!ProtocolSelected);
                ProtocolSelected = !ProtocolSelected;
                if (PhoneLength && ProtocolSelected) {
                    mRegiste.setEnabled(true);
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                } else {
                    //登录、注册按钮
                    mRegiste.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                }
            }
        });
        if (isFromLoginFragment) {
            //快速注册
            setFastRegister();
        } else {
            if (registerType == 0) {
                //正常注册，输入框获取焦点
                mUserPhone.requestFocus();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtils.showInputMethod(mUserPhone.getContext(), mUserPhone);
                    }
                }, 200);
            }
        }
    }

    /**
     * Hides the alternative entry points and clears the phone text, which disables the button
     * through the text observer. It then focuses the field and opens the keyboard after 200 ms.
     */
    private void setFastRegister() {
        registerType = 1;
        mTitle.setText("快速注册");
        mFastRegister.setVisibility(View.GONE);
        mUsePassword.setVisibility(View.GONE);
        mOrderLoginLayout.setVisibility(View.GONE);
        mUserPhone.setText("");
        mUserPhone.requestFocus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showInputMethod(mUserPhone.getContext(), mUserPhone);
            }
        }, 200);
    }

    /**
     * Shared handler for the clickable views, reached through the binder's listeners and
     * dispatching on the view id. The protocol radio has no branch, so a click routed here for it
     * does nothing; its toggling is done by the listener set in onViewCreated.
     */
    @OnClick({R.id.registe, R.id.fast_register, R.id.use_password, R.id.wechat_login, R.id.qq_login,
            R.id.weibo_login, R.id.bg_view, R.id.protocol_radio, R.id.protocol, R.id.protocol_link, R.id.area})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.registe:
                nextRegist();
                break;
            case R.id.fast_register:
                setFastRegister();
                break;
            case R.id.use_password:
                // Password login is started for a result, and a RESULT_OK from it also closes this
                // activity in onActivityResult.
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
            case R.id.protocol_link:
                Activities.startActivity(this, PrivacyProtocolFragment.class, new Bundle());
                break;
            case R.id.protocol:
                Actions.goProtocol(getActivity());
                break;
            case R.id.bg_view:
                AndroidUtils.hideInputMethod(getContext(), mUserPhone);
                break;
            case R.id.area:
                getAreaList();
                break;
        }
    }

    /**
     * Builds the dialog entries from the country list in the app config. Each code string must
     * parse as an integer, or Integer.parseInt throws before the dialog opens.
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
                // Setting the text to its own value fires the text observer again, so the typed
                // number is re-checked against the new code. For example, eight digits entered
                // under 86 become valid after picking 852. The selection then moves the cursor
                // back to the end.
                mAreaCode = ((Area) item).getCode();
                mArea.setText("+" + mAreaCode);
                mUserPhone.setText(mUserPhone.getText().toString());
                mUserPhone.setSelection(mUserPhone.length());
            }
        });
    }

    private void nextRegist() {
        String phone = mUserPhone.getText().toString();

        // The code is read from the label rather than from mAreaCode, so "+852" becomes "852" once
        // the plus sign is removed; an empty label leaves an empty code.
        String nationalCode = mArea.getText().toString();
        if (!TextUtils.isEmpty(nationalCode)) {
            nationalCode = nationalCode.replace("+", "");
        }

        // Because && binds tighter than ||, this is three separate checks, one per code group. 86
        // needs a trimmed length of 11, while 852/853 and 886 use the BindPhoneFragment helpers. A
        // code outside these groups fails none of them and goes through.
        if (nationalCode.equals("86") && phone.trim().length() != 11 ||
                (nationalCode.equals("852") || nationalCode.equals("853")) && !BindPhoneFragment.isHKmobile(phone) ||
                nationalCode.equals("886") && !BindPhoneFragment.isTWmobile(phone)) {
            Toost.message("请输入正确的手机号码");
            return;
        }

        // The next screen receives the raw phone text, the bare code and the current mode, and it
        // is started for a result under REQUEST_CODE_NEXT.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("nationalCode", nationalCode);
        bundle.putInt("registerType", registerType);
        Activities.startActivity(this, RegisteNextFragment.class, bundle, REQUEST_CODE_NEXT);
    }

    /**
     * Either request code ends this activity with RESULT_OK when its child reports success. If the
     * next screen returns anything other than RESULT_FINISH, the keyboard is reopened after 200 ms
     * only when data is not null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REGISTE) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
        if (requestCode == REQUEST_CODE_NEXT) {
            if (resultCode == RegisteNextFragment.RESULT_FINISH) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                if (data != null)
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtils.showInputMethod(getContext(), mUserPhone);
                        }
                    }, 200);
            }
        }
    }


    /**
     * Sends the social sign-in details to the server on the io scheduler and retries as
     * ApiUtils.timeoutRetry allows.
     */
    @Override
    protected void snsLogin(String unionid, String usid, final String platform, String expires, String token,
                            String nickname, String avatar) {
        Subscription subscription = Api.getMyApi().snsLogin(unionid, usid, platform, expires, token, nickname, avatar)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account account) {
                        if (account.isSuccess()) {
                            App.login(account.getData().getAccountInfo().getToken(), account.getData());

                            // Stores how the account signed in: the three platform checks give 31,
                            // 32 or 33, and 1 is kept when none of them match.
                            int type = 1;
                            if ("qq".equals(platform)) {
                                type = 31;//qq注册
                            } else if ("wechat".endsWith(platform)) {
                                type = 32;//微信注册
                            } else if ("sina".endsWith(platform)) {
                                type = 33;//新浪注册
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
                                       // By this point loginCallback has already asked the
                                       // activity to finish when a first-time login starts
                                       // RegisteFinishFragment.
                                       if (response.getData().getAccountInfo().isFirstLogin()) {
                                           Activities.startActivity(RegisteFragment.this, RegisteFinishFragment.class);
                                       }
                                   } else {
                                       Toost.message(response.getMessage());
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Runs on any error, including one left after the retries are used
                                // up, and clears the token set during login.
                                App.clearToken();
                                dismissDialog();
                                Toost.message("登录失败");
                            }
                        });
        addSubscription(subscription);
    }

    @Override
    protected String getName() {
        return "手机注册";
    }

    /**
     * Shared success exit: the caller receives RESULT_OK and the activity closes.
     */
    private void loginCallback() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
