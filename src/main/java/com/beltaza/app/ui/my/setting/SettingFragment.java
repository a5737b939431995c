/*
 * Settings screen that turns row taps into navigation and handles logout. onCreate asks for a
 * translucent status bar, and onCreateContentView inflates the settings layout. onViewCreated sets
 * a light status bar, a centered title from getName and a back arrow that calls the activity's
 * onBackPressed. OnClick, reached through the bound click listeners, opens the detail screens. For
 * logout it asks for confirmation, blocks the screen with a BlockDialog while the logout request
 * runs, and finishes the activity on success.
 */
package com.beltaza.app.ui.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.my.BlackListFragment;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingFragment extends BaseFragment {

    public static final int REQUEST_CODE_USER_INFO = 13;
    /**
     * These fields are filled by the view binder from the content_settings layout.
     */
    @Bind(R.id.base_info)
    LinearLayout mBaseInfo;
    @Bind(R.id.my_block)
    LinearLayout mMyBlock;
    @Bind(R.id.account_safe)
    LinearLayout mAccountSafe;
    @Bind(R.id.common_setting)
    LinearLayout mCommonSetting;
    @Bind(R.id.system_block)
    LinearLayout mSystemBlock;
    @Bind(R.id.contact_us)
    LinearLayout mContactUs;
    @Bind(R.id.call_us_layout)
    LinearLayout mCallUsLayout;
    @Bind(R.id.logout)
    TextView mLogout;

    @Override
    protected String getName() {
        // Also used as the centered toolbar title in onViewCreated.
        return "设置";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested in onCreate, before the content view exists.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_settings, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getToolBar must return a toolbar by now, since it is dereferenced at once below.
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.black_list_layout, R.id.base_info, R.id.account_safe, R.id.common_setting, R.id.contact_us,R.id.logout})
    public void OnClick(View view) {
        // Each id listed in @OnClick has a case; any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.base_info:
                // Only the base info row records an analytics event before navigating.
                Analysis.onEvent(getActivity(), "基本资料-我的");
                // Base info, common settings and contact are started from the fragment, while
                // account safety and the black list are started from the hosting activity.
                Activities.startActivity(this, UserBaseInfoFragment.class);
                break;
            case R.id.account_safe:
                Activities.startActivity(getActivity(), AccountSafeFragment.class);
                break;
            case R.id.common_setting:
                Activities.startActivity(this, SettingCommonFragment.class);
                break;
            case R.id.black_list_layout:
                Activities.startActivity(getActivity(), BlackListFragment.class);
                break;
            case R.id.contact_us:
                Activities.startActivity(this, ContactUsFragment.class);
                break;
            case R.id.logout:
                // Confirmation first: cancel only dismisses, confirm runs the logout request.
                CenterDialog.create(getActivity(), null, "是否退出登录?", "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The confirmation closes before the BlockDialog appears, so only one
                        // dialog is up during the request.
                        dialog.dismiss();
                        final DialogPlus dialogPlus = BlockDialog.create(getActivity()).show().dialog();
                        // The request runs on the IO scheduler, is retried as
                        // ApiUtils.timeoutRetry decides, and its result is delivered through a
                        // scheduler built on this fragment's handler.
                        Subscription subScription = Api.getMyApi().logout()
                                .subscribeOn(Schedulers.io())
                                .retry(ApiUtils.timeoutRetry())
                                .observeOn(PausedHandlerScheduler.from(getHandler()))
                                .subscribe(new Action1<BaseModel>() {
                                    @Override
                                    public void call(BaseModel response) {
                                        dialogPlus.dismiss();
                                        // A response can arrive with isSuccess false; then the
                                        // server message is toasted and the user stays logged in.
                                        if (response.isSuccess()) {
                                            // Local logout runs through App.logout before the
                                            // hosting activity is finished.
                                            App.logout();
                                            getActivity().finish();
                                        }else {
                                            Toost.message(response.getMessage());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Errors left after the retries are logged, unblock the
                                        // screen and show the generic network warning.
                                        Ln.e(throwable);
                                        dialogPlus.dismiss();
                                        Toost.networkWarning();
                                    }
                                });
                        // Registered with the base fragment through addSubscription.
                        addSubscription(subScription);
                    }
                }).show();

                break;
        }
    }

}
