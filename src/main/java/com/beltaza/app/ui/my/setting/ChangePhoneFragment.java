/*
 * Shows the account's bound phone number in masked form, with two switches for account settings
 * and a way to rebind the phone. The change button opens BindPhoneFragment for a result, and an OK
 * result is passed up to the hosting activity, which then finishes. Each switch change sends 1 or
 * 0 through MyApi. On a successful reply, the stored user is replaced with the returned profile.
 * The help icon shows or hides a tip and scrolls so the tip can be seen.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.post.PostBody;
import com.obvezo.appbase.post.PostManager;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.login.BindPhoneFragment;

import rx.Observable;
import rx.functions.Action1;

public class ChangePhoneFragment extends BaseFragment {
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.change_phone)
    Button mChangePhone;
    @Bind(R.id.select_move_phone)
    SwitchButton mSelectMovePhone;
    @Bind(R.id.select_operator_access)
    SwitchButton mSelectOperatorAccess;
    @Bind(R.id.operator_help)
    ImageView mOperatorHelp;
    @Bind(R.id.operator_layout)
    LinearLayout mOperatorLayout;
    @Bind(R.id.operator_help_tip)
    TextView mOperatorHelpTip;
    @Bind(R.id.srcollview)
    ScrollView mSrcollview;
    /**
     * Request code for launching BindPhoneFragment. onActivityResult checks only the result code
     * and never compares against this value.
     */
    private final int REQUEST_CODE_BINDPHONE = 22;

    public ChangePhoneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a translucent status bar in onCreate, before the content view exists.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {
        return "手机号绑定";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflates without attaching, leaving the attachment to the base fragment that asked for
        // the view.
        return inflater.inflate(R.layout.content_change_phone, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "手机号绑定");
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mPhone.setText(getPhone());
        mChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activities.startActivity(ChangePhoneFragment.this, BindPhoneFragment.class, REQUEST_CODE_BINDPHONE);
            }
        });
        // Each switch gets its stored state before its listener is set. That way this first
        // setChecked does not send an update request.
        mSelectMovePhone.setChecked(App.getAccountUser().getAccountInfo().isSetToMovePhone());
        mSelectMovePhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateMovePhone(isChecked);
            }
        });
        mSelectOperatorAccess.setChecked(App.getAccountUser().getAccountInfo().isAllowOperator());
        mSelectOperatorAccess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateOperator(isChecked);
            }
        });
    }

    /**
     * Masks the bound phone number for display. With four or more characters it keeps the first
     * three and the last four, so 13812345678 becomes 138****5678. With fewer than four, the mask
     * and the value are appended to it, so 123 becomes 123****123.
     */
    private String getPhone() {
        String phone = App.getAccountUser().getAccountInfo().getBindingPhone();
        if (phone.length() < 4) {
            phone += "****" + phone;
        } else {
            phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
        }
        return phone;
    }

    private void updateMovePhone(boolean flag) {
        Observable<MyApi.UserProfile> observable = null;
        // Maps the switch state to 1 when on and 0 when off for the request.
        if (flag) {
            observable = Api.getMyApi().updateMovePhone(1);
        } else {
            observable = Api.getMyApi().updateMovePhone(0);
        }
        // On success, the returned profile replaces the stored user via App.setUser. Otherwise the
        // server's message is shown as a toast. The error handler does nothing.
        observable.subscribe(new Action1<MyApi.UserProfile>() {
            @Override
            public void call(MyApi.UserProfile response) {
                if (response.isSuccess()) {
                    App.setUser(response.getData());
                } else {
                    Toost.message(response.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
        // The same observable is then wrapped in a PostBody and handed to PostManager.
        PostBody postBody = new PostBody.Builder().setObservable(observable).build();
        PostManager.Instance().post(postBody);
    }

    /**
     * Follows the same flow as updateMovePhone, but for the operator access setting through
     * updateAllowOperator.
     */
    private void updateOperator(boolean flag) {
        Observable<MyApi.UserProfile> observable = null;
        if (flag) {
            observable = Api.getMyApi().updateAllowOperator(1);
        } else {
            observable = Api.getMyApi().updateAllowOperator(0);
        }
        observable.subscribe(new Action1<MyApi.UserProfile>() {
            @Override
            public void call(MyApi.UserProfile response) {
                if (response.isSuccess()) {
                    App.setUser(response.getData());
                } else {
                    Toost.message(response.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
        PostBody postBody = new PostBody.Builder().setObservable(observable).build();
        PostManager.Instance().post(postBody);

    }

    /**
     * Handler bound to the thread that creates the fragment. It is used to run the scroll after
     * the tip's visibility changes.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, is passed on to the hosting activity, which
        // then finishes. Other results leave the screen open.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @OnClick({R.id.operator_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.operator_help:
                // Toggles the tip between GONE and VISIBLE. A tip that is INVISIBLE matches
                // neither branch and stays unchanged.
                if (mOperatorHelpTip.getVisibility() == View.GONE) {
                    mOperatorHelpTip.setVisibility(View.VISIBLE);
                    // The scroll is posted instead of run right away so it happens after the newly
                    // visible tip is laid out. Then FOCUS_DOWN scrolls across the full height, tip
                    // included.
                    mHandler.post(new Runnable() {
                        public void run() {
                            mSrcollview.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if (mOperatorHelpTip.getVisibility() == View.VISIBLE) {
                    mOperatorHelpTip.setVisibility(View.GONE);
                }
                break;
        }
    }
}
