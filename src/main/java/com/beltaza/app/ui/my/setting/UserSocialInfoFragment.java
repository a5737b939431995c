/*
 * Shows a user's social information screen and keeps the shown AccountUser current. onCreate
 * chooses the user, preferring the App's logged-in account object when the argument is absent or
 * equal to it, and marks the host activity's result as cancelled. Leaving through onBackPressed
 * switches that result to OK. When a result for request code 13 arrives with RESULT_OK,
 * loadUserInfo refetches the user from the API. If it is the logged-in account, the stored account
 * info is copied onto it and it is saved back to App, then it is passed to renderView.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.my.MyApi;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserSocialInfoFragment extends BaseFragment {

    @Bind(R.id.user_weixin_text)
    TextView mUserWeixinText;
    @Bind(R.id.user_weibo_text)
    TextView mUserWeiboText;
    @Bind(R.id.user_qq_text)
    TextView mUserQqText;
    @Bind(R.id.who_can_see_text)
    TextView mWhoCanSeeText;

    /**
     * Stays null when the fragment has no arguments bundle; otherwise it holds the passed user or
     * the App account.
     */
    private AccountUser mUser;

    private final int REQUEST_CODE_USER_INFO = 13;

    @Override
    protected String getName() {
        return "社交资料";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Set before anything else, so any exit that does not go through onBackPressed reports
        // RESULT_CANCELED to whoever started the activity.
        getActivity().setResult(Activity.RESULT_CANCELED);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = (AccountUser) bundle.getSerializable("data");
            AccountUser user = App.getAccountUser();
            // When the two are equal, swapping in the App instance makes the screen use the
            // logged-in account object itself rather than the serialized copy from the arguments.
            if (mUser == null || mUser.equals(user)) {
                mUser = user;
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.content_user_social_info, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        renderView(mUser);
    }

    @Override
    public boolean onBackPressed() {
        getActivity().setResult(Activity.RESULT_OK);
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped without reaching super; OK results with other
        // request codes are passed on.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USER_INFO:
                    loadUserInfo();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @OnClick({R.id.user_weixin_layout, R.id.user_weibo_layout, R.id.user_qq_layout, R
            .id.who_can_see_layout})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
    }

    public void showWhoCanSeeDialog(int select) {
    }

    private void renderView(AccountUser user) {
    }

    private void loadUserInfo() {
        // The request runs on the io scheduler and is retried per ApiUtils.timeoutRetry. Its
        // result is delivered on a scheduler built from the fragment's handler, and the
        // subscription is registered with addSubscription.
        Subscription subScription = Api.getMyApi().getInfo(mUser.getId())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account userInfo) {
                        // A reply with isSuccess false is ignored silently; only a thrown error,
                        // after the retries, shows the network warning.
                        if (userInfo.isSuccess()) {
                            mUser = userInfo.getData();
                            //更新用户数据
                            if (App.isLogin() && App.getAccountUser().equals(mUser)) {
                                AccountUser temp = App.getAccountUser();
                                if (temp != null) {
                                    // The fetched user replaces the App one, so the account info
                                    // held by the current App user is carried over onto it before
                                    // setUser.
                                    mUser.setAccountInfo(temp.getAccountInfo());
                                }
                                App.setUser(mUser);
                            }
                            renderView(mUser);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toost.networkWarning();
                    }
                });
        addSubscription(subScription);
    }

}
