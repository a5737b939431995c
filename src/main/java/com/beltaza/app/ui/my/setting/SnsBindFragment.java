/*
 * Shows which of three social accounts (QQ, WeChat, Weibo) are linked to the user's account, and
 * lets the user link one that is not yet linked. The linked state lives in a single int bitmask,
 * mSnsStatus. The myBindSns request started in onCreate fills it first, and each successful
 * snsBind call widens it. Every change is followed by renderView, which redraws the three status
 * rows from the bits. Tapping an unlinked row starts that platform's login, and snsLogin sends the
 * resulting credentials to the server; both requests run on the io scheduler, deliver results
 * through the fragment's handler, and are registered with addSubscription.
 */
package com.beltaza.app.ui.my.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.login.BindFragment;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 绑定账号
 */
public class SnsBindFragment extends BindFragment {

    /**
     * Bitmask of linked platforms: 1 is QQ, 2 is Weibo ("sina") and 4 is WeChat. It stays 0 until
     * the server answers, so every row first renders as unlinked.
     */
    private int mSnsStatus = 0;

    @Bind(R.id.sns_bind_qq_status)
    TextView mSnsBindQqStatus;
    @Bind(R.id.sns_bind_wechat_status)
    TextView mSnsBindWechatStatus;
    @Bind(R.id.sns_bind_weibo_status)
    TextView mSnsBindWeiboStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status fetch starts at creation, so it can already be in flight while the view is
        // being built.
        getBindStatus();
    }

    private void getBindStatus() {
        showDialog();
        Subscription subscription = Api.getMyApi().myBindSns()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Bind>() {
                    @Override
                    public void call(MyApi.Bind data) {
                        dismissDialog();
                        // A server-reported failure shows its message and closes the whole screen.
                        // A network error, handled below, only warns and leaves the screen open
                        // with the mask unchanged.
                        if (data.isSuccess()) {
                            mSnsStatus = data.getBind();
                            renderView();
                        } else {
                            Toost.message(data.getMessage());
                            getActivity().finish();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        Toost.networkWarning();
                        Ln.e(throwable);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_sns_bind, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "绑定账号");
        // Renders from whatever mask is held now, which is 0 on a first show, so every row shows
        // the arrow until the status response arrives.
        renderView();
    }

    private void renderView() {
        // Each row tests only its own bit. For a mask of 5 (1|4), QQ and WeChat show the bound
        // text with no icon, while Weibo shows empty text with the ic_my_next arrow on the right.
        boolean isQQBind = (mSnsStatus & 1) != 0;
        if (isQQBind) {
            mSnsBindQqStatus.setText(R.string.sns_bound);
            mSnsBindQqStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mSnsBindQqStatus.setText(null);
            mSnsBindQqStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_my_next, 0);
        }

        boolean isWXBind = (mSnsStatus & 4) != 0;
        if (isWXBind) {
            mSnsBindWechatStatus.setText(R.string.sns_bound);
            mSnsBindWechatStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mSnsBindWechatStatus.setText(null);
            mSnsBindWechatStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_my_next, 0);
        }

        boolean isSINA = (mSnsStatus & 2) != 0;
        if (isSINA) {
            mSnsBindWeiboStatus.setText(R.string.sns_bound);
            mSnsBindWeiboStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mSnsBindWeiboStatus.setText(null);
            mSnsBindWeiboStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_my_next, 0);
        }
    }

    /**
     * Maps the platform name, ignoring case, to its mask bit. Any other name gives 0, so OR-ing
     * the result into the mask leaves it unchanged. platform must be non-null, because
     * equalsIgnoreCase is called on it.
     */
    private int getPlatformStatus(String platform) {
        int status = 0;
        if (platform.equalsIgnoreCase("qq")) {
            status = 1;
        } else if (platform.equalsIgnoreCase("sina")) {
            status = 2;
        } else if (platform.equalsIgnoreCase("wechat")) {
            status = 4;
        }
        return status;
    }

    @OnClick({R.id.sns_bind_qq, R.id.sns_bind_wechat, R.id.sns_bind_weibo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sns_bind_qq:
                // Only an unlinked platform starts a login; tapping a row already marked bound
                // does nothing. The bit tested here matches the one renderView uses for the same
                // row.
                if ((mSnsStatus & 1) == 0) {
                    tencentLogin();
                }
                break;
            case R.id.sns_bind_wechat:
                if ((mSnsStatus & 4) == 0) {
                    wechatLogin();
                }
                break;
            case R.id.sns_bind_weibo:
                if ((mSnsStatus & 2) == 0) {
                    weiboLogin();
                }
                break;
        }
    }

    @Override
    protected void snsLogin(String unionid, String usid, String platform, String expires, String token,
                            String nickname, String avatar) {
        showDialog();
        // The bit is computed up front so the success callback can OR it in. For example, a mask
        // of 1 after binding "wechat" becomes 1|4 = 5.
        final int platformStatus = getPlatformStatus(platform);
        Subscription subscription = Api.getMyApi().snsBind(usid, platform, expires, token, nickname, avatar)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissDialog();
                        if (baseModel.isSuccess()) {
                            // Only the newly bound platform's bit is added locally; the full
                            // status is not fetched again.
                            mSnsStatus = mSnsStatus | platformStatus;
                            renderView();
                        } else {
                            // On a refused bind the screen stays open and the mask is unchanged,
                            // so the row stays tappable for another try.
                            Toost.message(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        Toost.networkWarning();
                        Ln.e(throwable);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected String getName() {
        return "第三方绑定";
    }
}
