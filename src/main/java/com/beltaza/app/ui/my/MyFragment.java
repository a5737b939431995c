/*
 * Renders the account page and routes its entries to other screens. initViewData draws either the
 * logged-out prompt or the logged-in block from App's stored user: avatar, nickname, certification
 * label, masked phone and message badges. onViewCreated draws once from cached state. onResume
 * fetches fresh account data through requestUserInfo, stores it in App and redraws. Bus
 * notifications trigger redraws or badge updates through the fragment's handler. onClick, reached
 * through the listeners from MyFragment$$ViewBinder, sends logged-out users to login and otherwise
 * opens the screen that matches the tapped id.
 */
package com.beltaza.app.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.Message;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.my.login.BindPhoneFragment;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.my.message.MyMessageFragment;
import com.beltaza.app.ui.my.message.center.MessageCenterFragment;
import com.beltaza.app.ui.my.setting.AddCarAttestationFragment;
import com.beltaza.app.ui.my.setting.CarAttestationFragment;
import com.beltaza.app.ui.my.setting.ChangePhoneFragment;
import com.beltaza.app.ui.my.setting.ChargerCodeFragment;
import com.beltaza.app.ui.my.setting.SettingFragment;
import com.beltaza.app.ui.my.setting.UserBaseInfoFragment;
import com.beltaza.app.ui.my.site.MyChargerCollectFragment;
import com.beltaza.app.ui.my.wallet.MyBalanceFragment;
import com.beltaza.app.ui.my.wallet.MyCouponsFragment;
import com.beltaza.app.utils.Actions;
import com.squareup.otto.Subscribe;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyFragment extends BaseFragment {

    public static final int REQUEST_CODE_MYSELF = 0x66;
    /**
     * Request code passed to the login screen when any entry is tapped while logged out.
     * onActivityResult here ignores the result, and the onResume refresh picks up the new login.
     */
    private final int REQUEST_CODE_LOGIN = 100;
    /**
     * Shared request code for the phone binding, phone changing and settings screens. As with
     * login, the page refreshes through onResume rather than through the returned result.
     */
    private final int REQUEST_CODE_USERINFO = 13;

    /**
     * These fields are filled by MyFragment$$ViewBinder and cleared again by its unbind, so they
     * are usable only while the view exists.
     */
    @Bind(R.id.login)
    FrameLayout mLogin;
    @Bind(R.id.unlogin_layout)
    RelativeLayout mUnloginLayout;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.car_certify)
    TextView mCarCertify;
    @Bind(R.id.binding_phone)
    TextView mBindingPhone;
    @Bind(R.id.logined_layout)
    RelativeLayout mLoginedLayout;
    @Bind(R.id.balance)
    View mBalance;
    @Bind(R.id.order)
    View mOrder;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.main_pager)
    View mMainPager;
    @Bind(R.id.collect)
    View mCollect;
    @Bind(R.id.message_center)
    ImageView mMessageCenter;
    @Bind(R.id.message)
    ImageView mMessage;
    @Bind(R.id.charging_code)
    ImageView mChargingCode;
    @Bind(R.id.coupons)
    LinearLayout coupons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a translucent status bar on the host activity as soon as the fragment is
        // created, before any view is built.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any screen opened by onClick re-fetches the
        // account and redraws the page.
        requestUserInfo();
    }

    @Override
    protected String getName() {
        return "我的";
    }

    @Override
    @Subscribe
    public void onNotify(final Notify notify) {
        // Types not listed are ignored. Login, logout and certification-status changes all redraw
        // from App's stored state. The message update only flips the two badge icons.
        switch (notify.getType()) {
            case NotifyType.TYPE_LOGIN:
            case NotifyType.TYPE_LOGOUT:
                // The redraw is queued through the fragment's handler instead of touching views
                // inside the bus callback.
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        initViewData();
                    }
                });
                break;
            case NotifyType.TYPE_MESSAGE_CENTER_UPDATE:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        // For this type the extra must be a Message. Its two flags set the
                        // selected state of the message-center icon and the letter icon.
                        Message appNotify = (Message) notify.getExtra();
                        mMessageCenter.setSelected(appNotify.hasNewMessage());
                        mMessage.setSelected(appNotify.hasLetter());
                    }
                });
                break;
            case NotifyType.TYPE_CAR_ATTESTATION_STATUS:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        initViewData();
                    }
                });
                break;
        }
    }

    /**
     * Does nothing when logged out. Otherwise it fetches the account on an io thread, retries as
     * ApiUtils.timeoutRetry allows, and delivers the result on a scheduler built from the
     * fragment's handler, which is where views are updated.
     */
    private void requestUserInfo() {
        if (App.isLogin()) {
            Subscription subscription = Api.getMyApi().getUserInfo()
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.Account>() {
                        @Override
                        public void call(MyApi.Account response) {
                            // Only a successful response with a non-null user replaces the stored
                            // user and redraws. A failure flag or empty data leaves both the
                            // stored user and the page as they were.
                            if (response.isSuccess()) {
                                AccountUser user = response.getData();
                                if (user != null) {
                                    App.setUser(user);
                                    initViewData();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Errors are swallowed, so the page keeps its last rendered state.
                        // Supplying this action also stops RxJava from raising
                        // OnErrorNotImplementedException for an unhandled error.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
            addSubscription(subscription);
        }
    }


    /**
     * Renders the page from App's login flag and stored user, so it must run after the views are
     * bound. When logged out, only the login prompt shows. When logged in, the prompt is hidden
     * and the user block, balance, order and divider rows are shown.
     */
    private void initViewData() {

        if (!App.isLogin()) {
            //未登录
            mUnloginLayout.setVisibility(View.VISIBLE);
            mLoginedLayout.setVisibility(View.GONE);
            mBalance.setVisibility(View.GONE);
            mOrder.setVisibility(View.GONE);
            mDivider1.setVisibility(View.GONE);

        } else {
            //已经登录
            mUnloginLayout.setVisibility(View.GONE);
            mLoginedLayout.setVisibility(View.VISIBLE);
            mBalance.setVisibility(View.VISIBLE);
            mOrder.setVisibility(View.VISIBLE);
            mDivider1.setVisibility(View.VISIBLE);

            // Expects a stored user with account info whenever App reports a login.
            AccountUser user = App.getAccountUser();
            // Loads the avatar cropped to a circle, showing the default head drawable until the
            // image arrives.
            Glide.with(getActivity()).load(user.getImage()).bitmapTransform(new CropCircleTransformation(getActivity())).placeholder(R.drawable.ic_head_default).into(mIcon);
            mName.setText(user.getNickname());
            // The defaults match the case 0 branch, so any certified value outside -2 to 1 renders
            // like 0.
            int drawable = R.drawable.ic_mine_home_not_certified;
            String itemStr = "未认证";
            int color = Color.parseColor("#F5644c");
            // -2 and 0 use the #F5644c color, while -1 and 1 use textColorPrimary. Each value also
            // picks its own label and left icon.
            switch (user.getAccountInfo().getCertified()) {
                case -2:
                    itemStr = "认证失败";
                    color = Color.parseColor("#F5644c");
                    drawable = R.drawable.ic_mine_home_authentication_failure;
                    break;
                case -1:
                    itemStr = "认证审核中";
                    color = getActivity().getResources().getColor(R.color.textColorPrimary);
                    drawable = R.drawable.ic_mine_home_audit;
                    break;
                case 0:
                    itemStr = "未认证";
                    color = Color.parseColor("#F5644c");
                    drawable = R.drawable.ic_mine_home_not_certified;
                    break;
                case 1:
                    itemStr = "已认证";
                    color = getActivity().getResources().getColor(R.color.textColorPrimary);
                    drawable = R.drawable.ic_mine_home_authentication;
                    break;
            }
            mCarCertify.setText(itemStr);
            mCarCertify.setTextColor(color);
            // The icon is set at the left of the text with its intrinsic bounds, replacing any
            // icon a previous render set.
            Drawable d = getResources().getDrawable(drawable);
            mCarCertify.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

            // Badges are updated only when a message state is stored; otherwise they keep their
            // current selection.
            Message notify = App.getUserNotify();
            if (notify != null) {
                mMessageCenter.setSelected(notify.hasNewMessage());
                mMessage.setSelected(notify.hasLetter());
            }

            String bindingPhone = user.getAccountInfo().getBindingPhone();
            if (!TextUtils.isEmpty(bindingPhone)) {
                mBindingPhone.setTextColor(getActivity().getResources().getColor(R.color.textColorPrimary));
                // Keeps the first three characters and everything from index 7 on, with four
                // asterisks between them: 12345678901 becomes 123****8901.
                mBindingPhone.setText(bindingPhone.substring(0, 3) + "****" + bindingPhone.substring(7, bindingPhone.length()));
                mBindingPhone.setSelected(true);
            } else {
                // Without a bound phone, the prompt text uses the same #F5644c color as an
                // uncertified status. Selected is cleared so the view's selected state tells bound
                // and unbound apart.
                mBindingPhone.setTextColor(0xffF5644c);
                mBindingPhone.setText("手机绑定");
                mBindingPhone.setSelected(false);
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        // Draws once from cached state as soon as the view exists. The network refresh from
        // onResume follows.
        initViewData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A message-polling request is posted only when the user is logged in and the stored
        // coupon count is zero or negative.
        if (App.isLogin() && App.getUserNotify().getCoupon() <= 0) {
            EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_POLLING_MESSAGE));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @OnClick({R.id.login, R.id.icon, R.id.name, R.id.charging_code, R.id.car_certify, R.id.binding_phone, R.id.layout_message_center,
            R.id.layout_my_message, R.id.balance, R.id.order, R.id.collect, R.id.setting, R.id.coupons, R.id.main_pager})
    public void onClick(View view) {
        // Every bound entry, including the profile and settings entries, first sends a logged-out
        // user to login and does nothing else.
        if (!App.isLogin()) {
            Actions.login(this, REQUEST_CODE_LOGIN);
            return;
        }
        switch (view.getId()) {
            case R.id.name:
            case R.id.icon:
                Analysis.onEvent(getActivity(), "头像-我的");
                Activities.startActivity(this, UserBaseInfoFragment.class);
                break;
            case R.id.charging_code:
                Bundle bundle = new Bundle();
                // Passes the stored user as a serializable extra under the key data.
                bundle.putSerializable("data", App.getAccountUser());
                Activities.startActivity(this, ChargerCodeFragment.class, bundle);
                break;
            case R.id.car_certify:
                Analysis.onEvent(getActivity(), "车主认证-我的");
                // With at least one car on record, the existing certification screen opens. Zero
                // cars, or no stored user, leads to adding a certification.
                if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getMyCarsNum() > 0) {
                    Activities.startActivity(this, CarAttestationFragment.class);
                } else {
                    Activities.startActivity(this, AddCarAttestationFragment.class);
                }
                break;
            case R.id.binding_phone:
                //手机绑定
                Analysis.onEvent(getActivity(), "手机号码-我的");
                // Nothing opens if the user or account info is missing. An existing number leads
                // to changing it and no number leads to binding one, both under
                // REQUEST_CODE_USERINFO.
                if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo() != null) {
                    String bindingPhone = App.getAccountUser().getAccountInfo().getBindingPhone();
                    if (!TextUtils.isEmpty(bindingPhone)) {
                        Activities.startActivity(this, ChangePhoneFragment.class, REQUEST_CODE_USERINFO);
                    } else {
                        Activities.startActivity(this, BindPhoneFragment.class, REQUEST_CODE_USERINFO);
                    }
                }
                break;
            case R.id.layout_message_center:
                // 消息中心
                Activities.startActivity(this, MessageCenterFragment.class);
                break;
            case R.id.layout_my_message:
                Activities.startActivity(this, MyMessageFragment.class);
                break;
            case R.id.balance:
                Analysis.onEvent(getActivity(), "余额-我的");
                Activities.startActivity(this, MyBalanceFragment.class);
                break;
            case R.id.order:
                Analysis.onEvent(getActivity(), "订单-我的");
                Actions.myOrder(this);
                break;
            case R.id.collect:
                Analysis.onEvent(getActivity(), "收藏-我的");
                // This screen is started from the activity rather than the fragment, as is
                // main_pager below.
                Activities.startActivity(getActivity(), MyChargerCollectFragment.class);
                break;
            case R.id.coupons:
                Analysis.onEvent(getActivity(), "我的优惠券");
                Activities.startActivity(this, MyCouponsFragment.class);
                break;
            case R.id.main_pager:
                Activities.startActivity(getActivity(), UserPageFragment.class);
                break;
            case R.id.setting:
                Activities.startActivity(this, SettingFragment.class, REQUEST_CODE_USERINFO);
                break;
        }

    }
}
