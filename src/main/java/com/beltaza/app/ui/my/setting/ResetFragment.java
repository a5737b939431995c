/*
 * Runs the first step of a phone password reset: the user picks a dialing area, enters a phone
 * number, asks for an SMS code and types it back. requestVerification calls the code endpoint; on
 * success it stores the code the server returns in mVerifyCode and starts a 60-second countdown on
 * the request button. next checks the typed code against that stored value. If they match, it
 * opens ResetPasswordFragment with the phone, the code and the area digits, then finishes this
 * activity. mVerifyCode stays null until a send succeeds, and it decides both whether next can
 * pass and whether back asks for confirmation. Network and timer results are delivered through a
 * scheduler built on the fragment's handler.
 */
package com.beltaza.app.ui.my.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AppConfig;
import com.beltaza.app.bean.Area;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.login.SelectAreaDialog;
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
 * Fields marked with Bind are filled by the view binder after the content view is inflated, so
 * they are only usable from onViewCreated on. mArea holds the area as text with a leading plus,
 * such as "+86".
 */
public class ResetFragment extends BaseFragment {

    @Bind(R.id.email)
    EditText mNameEdit;
    @Bind(R.id.email_del)
    ImageView emailClear;
    @Bind(R.id.verification_code)
    EditText mCode;
    @Bind(R.id.verification_code_del)
    ImageView codeClear;
    //验证返回码
    private String mVerifyCode;
    @Bind(R.id.get_verification_code)
    TextView mVerification;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.area_layout)
    LinearLayout mAreaLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {

        return "ForgotFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "重置密码");
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Both the phone field and the code field use the phone input type but a key listener that
        // accepts only the ten digits. Characters such as + or - that a phone keypad offers are
        // therefore rejected.
        mCode.setInputType(InputType.TYPE_CLASS_PHONE);
        mCode.setKeyListener(new NumberKeyListener() {
            char[] retChars = "0123456789".toCharArray();

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                return retChars;
            }
        });
        mNameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mNameEdit.setKeyListener(new NumberKeyListener() {
            char[] retChars = "0123456789".toCharArray();

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                return retChars;
            }
        });
        // Returning true consumes the Done action. That only happens when next() fails validation,
        // so the keyboard stays open for correction. A successful next() returns false, which lets
        // the default Done handling run.
        mCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return actionId == EditorInfo.IME_ACTION_DONE && !next();
            }
        });
        UiUtils.renderEditText(mNameEdit, emailClear);
        UiUtils.renderEditText(mCode, codeClear);
    }

    /**
     * Validates in order: phone, then code, then the code match. It shows the first failing
     * message and returns false; only the success branch navigates and returns true. The typed
     * code must equal mVerifyCode exactly, so before any successful send (mVerifyCode null) every
     * attempt fails with the mismatch message.
     */
    private boolean next() {
        boolean next = false;
        String phone = mNameEdit.getText().toString();
        String code = mCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toost.message("请输入手机号");
        } else if (TextUtils.isEmpty(code)) {
            Toost.message(R.string.error_verification_tips);
        } else if (mVerifyCode == null || !mVerifyCode.equals(code)) {
            Toost.message(R.string.error_verification_tipss);
        } else {
            // Stripping "+" from a label like "+86" leaves "86" for nationalCode. An empty label
            // is passed on as an empty string.
            String code_text = mArea.getText().toString();
            if (!TextUtils.isEmpty(code_text)) {
                code_text = code_text.replace("+", "");
            }
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("code", code);
            bundle.putString("nationalCode", code_text);
            // The bundle keys match those read in ResetPasswordFragment.onCreate. No "title" key
            // is set, so that screen takes the phone-reset branch. Finishing this activity
            // afterwards means pressing back on the new screen does not return here.
            Activities.startActivity(this, ResetPasswordFragment.class, bundle);
            getActivity().finish();
            next = true;
        }
        return next;
    }

    @Override
    public void onDestroyView() {
        mCode = null;
        mNameEdit = null;
        mVerification = null;
        super.onDestroyView();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_reset, container, false);
    }

    @Override
    public boolean onBackPressed() {
        // Before any code has been sent, back behaves normally. Once a code has been sent, a
        // two-button dialog asks for confirmation, and only the confirm button finishes the
        // activity. Returning true tells the caller the back press was handled either way.
        if (mVerifyCode == null) return super.onBackPressed();
        CenterDialog.create(getActivity(), null, "验证码下发过程中稍有延迟，是否返回并重新开始？", "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        }).show();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 33 with a non-null Intent is handled. The chosen Area is read from the
        // "data" extra and shown with a leading "+", the same format the area dialog writes.
        if (requestCode == 33 && data != null) {
            Area area = (Area) data.getSerializableExtra("data");
            if (area != null) {
                mArea.setText("+" + area.getCode());
            }
        }
    }

    @OnClick({R.id.area_layout, R.id.get_verification_code, R.id.next})
    public void onClick(View view) {
        // One handler serves the three clickable views wired by the binder; any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.area_layout:
                getAreaList();
                break;
            case R.id.get_verification_code:
                requestVerification();
                break;
            case R.id.next:
                next();
                break;
        }
    }


    /**
     * Builds the area list from the app config's country list each time the row is tapped. Each
     * country code string must parse as an int, so "86" becomes 86; a non-numeric code makes
     * parseInt throw NumberFormatException.
     */
    private void getAreaList() {
        List<AppConfig.Country> countryList = JsonConfig.getAppConfig().getCountryList();
        List<Area> data = new ArrayList<>();
        for (AppConfig.Country country : countryList) {
            Area area = new Area();
            area.setCode(Integer.parseInt(country.getCode()));
            area.setName(country.getName());
            data.add(area);
        }
        // Picking an item writes "+" plus its code into mArea; for example, code 852 shows "+852",
        // which next and requestVerification later strip back to "852".
        SelectAreaDialog.create(this, data, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                Area area = (Area) item;
                mArea.setText("+" + area.getCode());
            }
        });
    }

    private void requestVerification() {
        final String phone = mNameEdit.getText().toString();
        // An empty phone stops here with a toast; otherwise the area digits are derived the same
        // way as in next.
        if (TextUtils.isEmpty(phone)) {
            Toost.message("请输入手机号");
        } else {
            String code = mArea.getText().toString();
            if (!TextUtils.isEmpty(code)) {
                code = code.replace("+", "");
            }
            // The length is checked only for area 86, where the trimmed phone must be exactly 11
            // characters. Any other area, or an empty area label, skips the check.
            if (code.equals("86") && phone.trim().length() != 11) {
                Toost.message("手机号不正确");
            } else {
                // The button is disabled before the request so it cannot be pressed again while
                // the call is in flight. It is enabled again right away on a failed reply or an
                // error, and when the countdown completes after a successful reply.
                mVerification.setEnabled(false);
                mVerification.setTextColor(Color.WHITE);
                // The call runs on the io scheduler and is retried according to
                // ApiUtils.timeoutRetry. Its result is observed through the fragment's handler
                // scheduler, and the subscription is registered with addSubscription.
                Subscription subscription = Api.getMyApi().phoneVerificationCode(phone, code, 3)
                        .subscribeOn(Schedulers.io()).retry(ApiUtils.timeoutRetry())
                        .observeOn(PausedHandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<MyApi.VerifyCode>() {
                            @Override
                            public void call(MyApi.VerifyCode verifyCode) {
                                if (verifyCode.isSuccess()) {
                                    // The code returned by the server is kept so that next can
                                    // compare the typed code against it.
                                    mVerifyCode = verifyCode.getVcode();
                                    countdown(60);
                                } else {
                                    // On a non-success reply, the label goes back to its initial
                                    // text and the server's message is shown.
                                    mVerification.setEnabled(true);
                                    mVerification.setText("获取验证码");
                                    mVerification.setTextColor(getResources().getColor(R.color.main_color_normal));
                                    Toost.message(verifyCode.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A thrown error restores the enabled state and the colour, but
                                // keeps whatever label the button already had.
                                mVerification.setEnabled(true);
                                mVerification.setTextColor(getResources().getColor(R.color.main_color_normal));
                                Toost.message("获取验证码失败");
                            }
                        });
                addSubscription(subscription);
            }
        }
    }

    /**
     * Counts down from time seconds to zero on the button label, then enables the button again.
     * interval starts at 0 and ticks once a second; map turns tick n into countTime - n, and
     * take(countTime + 1) stops after the zero value. So countdown(60) shows 60, 59, ..., 0 over
     * about 60 seconds before the completion handler runs. A negative time is clamped to 0, which
     * gives a single "0" and then completion.
     */
    public void countdown(int time) {
        final int countTime = time < 0 ? 0 : time;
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
                        mVerification.setText(String.format(Locale.getDefault(), "%d秒重新获取", integer));
                        mVerification.setTextColor(Color.WHITE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }, new Action0() {
                    // Completion resets the button to enabled, with the resend label and the
                    // normal colour.
                    @Override
                    public void call() {
                        mVerification.setEnabled(true);
                        mVerification.setText("重发验证码");
                        mVerification.setTextColor(getResources().getColor(R.color.main_color_normal));
                    }
                });
        addSubscription(subscription);
    }
}
