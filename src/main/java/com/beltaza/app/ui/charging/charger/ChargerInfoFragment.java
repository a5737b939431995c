/*
 * Shows the details of one scanned charging post and guides the user through unlocking its parking
 * lock and starting a charge. When mInfo is present, onCreate starts a poll of the post info every
 * 130 seconds. Each successful response replaces mSpot and mChargingParkingSpot, then renderView
 * shows or hides widgets based on login state, lock id, the charge-support flag and post status.
 * onClick routes taps. Unlock sends a Bluetooth command when isBTSupported() and otherwise calls
 * networkUnlock. Charge checks the balance, then startCharge and subscribeStartCharge, which start
 * a 5-second order poll; status() stops that poll once onNotify reports a final status. The inner
 * DialogHolder keeps one reference per dialog, and most of its show methods dismiss all the others
 * first. Rx results are observed through a paused scheduler on the fragment handler and registered
 * with addSubscription.
 */
package com.beltaza.app.ui.charging.charger;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.ChargingDevice;
import com.beltaza.app.bean.ChargingOperator;
import com.beltaza.app.bean.ChargingParkingSpot;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.order.OrderManager;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.bluetooth.BluetoothModel;
import com.beltaza.app.ui.charging.bluetooth.BluetoothUtils;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.wallet.RechargeFragment;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.HtmlUtil;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.JsonOperator;
import com.beltaza.app.utils.SubscriptionUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * mInfo, getHandler(), addSubscription, the REQUEST_* codes and the bt* helpers are not declared
 * here, so they come from ChargerInfoFragmentBase.
 */
public class ChargerInfoFragment extends ChargerInfoFragmentBase {

    /**
     * These fields are package-private because ChargerInfoFragment$$ViewBinder assigns them
     * directly from the same package; making them private would break that binder.
     */
    @Bind(R.id.company)
    TextView mCompany;
    @Bind(R.id.text_position)
    TextView mTextPosition;
    @Bind(R.id.text_speed)
    TextView mTextSpeed;
    @Bind(R.id.text_operator)
    TextView mTextOperator;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.text_parking)
    TextView mTextParking;
    @Bind(R.id.text_plug)
    TextView mTextPlug;
    @Bind(R.id.layout_plug)
    LinearLayout mLayoutPlug;
    @Bind(R.id.text_toll)
    TextView mTextToll;
    @Bind(R.id.text_pay)
    TextView mTextPay;
    @Bind(R.id.layout_payment)
    LinearLayout mLayoutPayment;
    @Bind(R.id.btn_login)
    TextView mBtnLogin;
    @Bind(R.id.text_charge_hint)
    TextView mTextChargeHint;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.btn_unlock)
    TextView mBtnUnlock;
    @Bind(R.id.btn_charge)
    TextView mBtnCharge;
    @Bind(R.id.btn_service)
    TextView mBtnService;
    @Bind(R.id.btn_order)
    TextView mBtnOrder;
    @Bind(R.id.btn_call_move)
    TextView mBtnCallMove;
    @Bind(R.id.btn_fixing)
    TextView mBtnFixing;
    @Bind(R.id.bottom)
    LinearLayout mBottom;
    @Bind(R.id.layout_charging_user)
    RelativeLayout mLayoutChargingUser;
    @Bind(R.id.charging_user_avatar)
    ImageView mChargingUserAvatar;

    @Bind(R.id.text_discount_description)
    TextView mTextDiscountDescription;
    /**
     * Held as a plain View because it is only shown or hidden.
     */
    @Bind(R.id.layout_discount)
    View mLayoutDiscount;

    /**
     * mSpot and mChargingParkingSpot are set together from each successful poll response, and
     * hasData() requires both to be non-null.
     */
    private Spot mSpot;
    private ChargingParkingSpot mChargingParkingSpot;
    /**
     * DialogHolder is created in onCreate before the first request, so any response or error
     * callback can already show dialogs.
     */
    private DialogHolder mDialogHolder;
    /**
     * True until the connect-time dialog has been shown for the current attempt; startCharge
     * resets it. whenTimeout uses it to choose between the cancelled-operation notice and the
     * timeout message dialog.
     */
    private boolean mIsFirstConnectTimeout = true;
    private int mIconSize;
    /**
     * Set when btHandleResult sees the connection-success prefix and cleared in btStateOff.
     * btUnlock sends the unlock command only while this is true.
     */
    private boolean mIsBtConnectSuccess = false;
    /**
     * The last non-blank timeout tip read from the order status; the timeout message dialog
     * displays it.
     */
    private String mTimeoutTip;
    /**
     * The order id from the most recent start-charge response that carried one. An empty id in a
     * later response leaves the previous value in place. searchOrder queries with it.
     */
    private String order;
    /**
     * The 5-second order poll from subscribeStartCharge. It is unsubscribed before being replaced
     * and when status() sees a final status, so only one such poll runs at a time.
     */
    private Subscription mSubscriptionOrderStatusInfo;

    /**
     * The user the latest response reports as charging at this post; renderView compares it with
     * the account user.
     */
    private AccountUser mOtherChargingUser;

    /**
     * The pattern always gives two decimals and at least one integer digit. For example, 1234
     * cents becomes 12.34 and formats as "12.34", and 5 cents formats as "0.05".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("######0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogHolder = new DialogHolder();

        // 15dp converted to pixels. setCompoundDrawables draws using each drawable's own bounds,
        // so every icon below is given this size first.
        mIconSize = AndroidUtils.dp2px(getActivity(), 15);

        // Without mInfo there is nothing to query, so the user is warned and the hosting activity
        // is closed.
        if (mInfo != null) {
            requestData(LoadType.New);
        } else {
            Toost.warning("电桩信息不存在");
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The drawable could come back null, so bounds are set and the icon attached only when one
        // exists.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_charger_parking);
        if (drawable != null) {
            drawable.setBounds(0, 0, mIconSize, mIconSize);
            mTextPosition.setCompoundDrawables(drawable, null, null, null);
        }
        drawable = getResources().getDrawable(R.drawable.ic_charger_operator);
        if (drawable != null) {
            drawable.setBounds(0, 0, mIconSize, mIconSize);
            mTextOperator.setCompoundDrawables(drawable, null, null, null);
        }

        // Bluetooth is initialised right away only if the feature checks pass and the phone's
        // Bluetooth is already on. btStateOn() repeats the check when the adapter is switched on
        // later.
        if (isBTSupported() && BluetoothUtils.isPhoneOpenBt()) {
            btInit();
        }

        // An order that already exists takes priority, so the has-order dialog appears as soon as
        // the view is built.
        if (OrderManager.instance().hasOrder()) {
            mDialogHolder.dialogHasOrder();
        }

        // The order button stays hidden until status() sees status 200.
        mBtnOrder.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Closes every dialog before the view goes away. Clearing isRun stops the countdown
        // thread's loop at its next wake-up and makes timeHandler ignore any messages still
        // queued.
        mDialogHolder.dismissAllDialogs();
        isRun = false;
        super.onDestroyView();
    }

    @Override
    protected boolean isDC() {
        // Reads mSpot without a null check, so it relies on a response having been received.
        return Spot.CURRENTTYPE_DC == mSpot.getCurrentType();
    }

    @Override
    protected boolean hasData() {
        return mSpot != null && mChargingParkingSpot != null;
    }

    /**
     * The base class handles the result first. The shared six-byte prefix selects the lock reply:
     * its current dialog is dismissed, one suffix disables the unlock button, and two other
     * suffixes retry through the network without a distance check. Any other suffix only dismisses
     * the dialog. A different prefix marks the Bluetooth connection as ready for btUnlock.
     */
    @Override
    public void btHandleResult(String result) {
        super.btHandleResult(result);
        if (result.startsWith("7E0300000038")) {
            mDialogHolder.dismissCurrent();
            if (result.startsWith("7E030000003800")) {
                mBtnUnlock.setEnabled(false);
            } else if (result.startsWith("7E030000003801")) {
                // 蓝牙开锁失败时改用后台接口
                networkUnlock(false);
            } else if (result.startsWith("7E030000003802")) {
                // 蓝牙开锁失败时改用后台接口
                networkUnlock(false);
            }
        } else if (result.startsWith("7E0300000031")) {
            mIsBtConnectSuccess = true;
        }
    }

    /**
     * Reloads the Spot by id from the local DAO and passes it with the lock id to
     * ChargerUtils.toggleChargerLock. The unlocking dialog has no timeout callback here because
     * this is already the fallback path. On success the unlock button is disabled so a second tap
     * cannot send the request again. On failure the server message is shown as a toast. Both
     * outcomes dismiss the dialog. When needDistanceConstraint is true, the callbacks show a
     * notice if the position is unknown or the user is more than 1.5 km away.
     */
    public void networkUnlock(boolean needDistanceConstraint) {
        Spot spot = DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().getSpotById(mSpot.getId());
        mDialogHolder.dialogUnlocking(null);
        Subscription subscription = ChargerUtils.toggleChargerLock(spot, mChargingParkingSpot.getLockId(), 0, getHandler(), new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    mBtnUnlock.setEnabled(false);
                } else {
                    Toost.message(baseModel.getMessage());
                }
                mDialogHolder.dismissCurrent();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mDialogHolder.dismissCurrent();
                onError(throwable);
            }
        }, new ChargerUtils.DistanceConstraintCallback() {
            @Override
            public void onNullPositionError() {
                mDialogHolder.dialogIGotIt("无法获取您当前的具体位置，请在手机系统设置中打开GPS定位功能！", null);
            }

            @Override
            public void onOutOfDistance() {
                mDialogHolder.dialogIGotIt("请在距离充电点1.5公里内使用该功能！", null);
            }
        }, needDistanceConstraint);
        // Only a non-null subscription is registered with the fragment.
        if (subscription != null) {
            addSubscription(subscription);
        }
    }

    /**
     * With an active order, the has-order dialog appears unless that order's status is 100. With
     * no order, the connect-timeout dialog appears, and its first button leads to the Bluetooth
     * charging screen or asks to turn Bluetooth on.
     */
    private void bluetoothCharger() {
        if (OrderManager.instance().hasOrder()) {
            if (100 != OrderManager.instance().getOrderStatusInfo().getStatus()) {
                mDialogHolder.dialogHasOrder();
            }
        } else {
            mDialogHolder.dialogChargerConnectTimeout();
        }
    }

    private void renderView() {
        // showError() runs unless both beans from the latest response are present; this covers the
        // call from onError before any data arrives.
        if (!hasData()) {
            showError();
        } else {
            mCompany.setText(mSpot.getName());
            mTextSpeed.setText(JsonConfig.getTypeName(mSpot));
            // The type icon comes from JsonConfig as a bitmap and is wrapped so it can be sized
            // like the other compound drawables.
            Drawable drawable = new BitmapDrawable(getResources(), JsonConfig.getIcon(getActivity(), mSpot.getSpotType()));
            drawable.setBounds(0, 0, mIconSize, mIconSize);
            mTextSpeed.setCompoundDrawables(drawable, null, null, null);

            ChargingOperator operator = mChargingParkingSpot.getOperator();
            // Personal posts hide the operator row. Every other operate type shows the operator
            // name looked up by key, or the third-party label when the post has no operator.
            switch (mSpot.getOperateType()) {
                case Spot.OPERATETYPE_PERSONAL:
                    mTextOperator.setVisibility(View.GONE);
                    break;
                default:
                    mTextOperator.setText(operator != null
                            ? JsonOperator.getChargingOperatorDetail(operator.getOperatorKey()).getName() : "第三方");
                    mTextOperator.setVisibility(View.VISIBLE);
                    break;
            }

            mTextPosition.setText(mChargingParkingSpot.getParkingAreaName());
            // Two-line text: a label, then the park number, or a placeholder when the number is
            // empty.
            mTextParking.setText(String.format("车位\n%s", TextUtils.isEmpty(mChargingParkingSpot.getParkNo()) ? "暂无车位信息" : mChargingParkingSpot.getParkNo()));

            // Optional widgets are reset to GONE before the branches below, because renderView
            // runs again on every 130-second poll and after login. Without this, a widget shown
            // for an earlier status would stay visible.
            mTextChargeHint.setVisibility(View.GONE);
            mBtnService.setVisibility(View.GONE);
            mBtnCallMove.setVisibility(View.GONE);
            mBtnFixing.setVisibility(View.GONE);
            mLayoutChargingUser.setVisibility(View.GONE);

            mLayoutDiscount.setVisibility(View.GONE);

            // A logged-in user sees plug, payment and bottom-bar details. The logged-out branch
            // further down shows only the login button.
            if (App.isLogin()) {
                mScrollView.setBackgroundColor(Color.TRANSPARENT);

                mLayoutPlug.setVisibility(View.VISIBLE);
                mTextPlug.setVisibility(View.VISIBLE);
                mLayoutPayment.setVisibility(View.VISIBLE);
                mBtnLogin.setVisibility(View.GONE);
                mBottom.setVisibility(View.VISIBLE);
                mBtnCharge.setVisibility(View.VISIBLE);

                ChargingDevice chargingDevice = mChargingParkingSpot.getChargerModel();
                mTextPlug.setText(HtmlUtil.concat(HtmlUtil.colorString(getActivity(), "电桩信息：", R.color.textColorPrimary), chargingDevice.getPowerDesc()));

                mTextToll.setText(HtmlUtil.concat(HtmlUtil.colorString(getActivity(), "收费详情：", R.color.textColorPrimary), mChargingParkingSpot.getChargingFeeDesc()));
                // Falls back to the no-payment-needed text when there is no operator or its
                // pay-type description is empty.
                mTextPay.setText(HtmlUtil.concat(HtmlUtil.colorString(getActivity(), "支付方式：", R.color.textColorPrimary), operator == null || TextUtils.isEmpty(operator.getPayTypeDesc()) ? "无需支付" : operator.getPayTypeDesc()));

                // The discount row appears only when a description exists. The branches below can
                // still hide it again for some statuses.
                if (!TextUtils.isEmpty(mChargingParkingSpot.getDiscountDesc())) {
                    mLayoutDiscount.setVisibility(View.VISIBLE);
                    mTextDiscountDescription.setText(mChargingParkingSpot.getDiscountDesc());
                }

                // The unlock button exists only for posts that have a lock id, and it is enabled
                // only while the lock status is LOCKSTATUS_LOCKED.
                if (!TextUtils.isEmpty(mChargingParkingSpot.getLockId())) {
                    mBtnUnlock.setVisibility(View.VISIBLE);
                    switch (mChargingParkingSpot.getLockStatus()) {
                        case ChargingParkingSpot.LOCKSTATUS_LOCKED:
                            mBtnUnlock.setEnabled(true);
                            break;
                        default:
                            mBtnUnlock.setEnabled(false);
                            break;
                    }
                } else {
                    mBtnUnlock.setVisibility(View.GONE);
                }

                // A support flag of 0 replaces the charge and move-car actions with the hint text,
                // whatever the post status.
                if (mChargingParkingSpot.getSupportCharge() == 0) {
                    mTextChargeHint.setVisibility(View.VISIBLE);
                    mBtnCharge.setVisibility(View.GONE);
                    mBtnCallMove.setVisibility(View.GONE);
                    mLayoutDiscount.setVisibility(View.GONE);
                } else {
                    switch (mChargingParkingSpot.getStatus()) {
                        // Statuses -3 and 30 change the layout only when a charging user with a
                        // non-empty id is known. Otherwise the charge button stays visible as set
                        // above.
                        case -3:
                        case 30:
                            if (null != mOtherChargingUser && !TextUtils.isEmpty(mOtherChargingUser.getId())) {
                                // If the account user is the one charging, only a disabled unlock
                                // button remains. Anyone else sees the charging user's avatar and
                                // a move-car button instead of charge and unlock.
                                if (App.getAccountUser().getId().equals(mOtherChargingUser.getId())) {
                                    if (!TextUtils.isEmpty(mChargingParkingSpot.getLockId())) {
                                        mBtnUnlock.setVisibility(View.VISIBLE);
                                        mBtnUnlock.setEnabled(false);
                                    }

                                    mBtnCharge.setVisibility(View.GONE);
                                    mBtnCallMove.setVisibility(View.GONE);
                                    mLayoutChargingUser.setVisibility(View.GONE);
                                } else {
                                    mBtnUnlock.setVisibility(View.GONE);
                                    mBtnCharge.setVisibility(View.GONE);
                                    mBtnCallMove.setVisibility(View.VISIBLE);
                                    mLayoutChargingUser.setVisibility(View.VISIBLE);
                                    // Glide loads the avatar cropped to a circle and shows the
                                    // default user image until it arrives.
                                    Glide.with(getActivity())
                                            .load(mOtherChargingUser.getImage())
                                            .placeholder(R.drawable.ic_charging_info_user_default)
                                            .bitmapTransform(new CropCircleTransformation(getActivity()))
                                            .into(mChargingUserAvatar);

                                    // The move-car button is enabled only when the other user has
                                    // detail info with a non-empty move phone. Otherwise its text
                                    // says no contact is available.
                                    if (null == mOtherChargingUser.getDetailInfo() || TextUtils.isEmpty(mOtherChargingUser.getDetailInfo().getMovePhone())) {
                                        mBtnCallMove.setText("暂无当前充电车主联系方式");
                                        mBtnCallMove.setEnabled(false);
                                    } else {
                                        mBtnCallMove.setText("电话联系当前充电车主挪车");
                                        mBtnCallMove.setEnabled(true);
                                    }

                                    mLayoutDiscount.setVisibility(View.GONE);
                                }
                            }
                            break;

                        // Status -2 hides all charge-related actions. It shows the service button
                        // and a disabled fixing button.
                        case -2:
                            mBtnLogin.setVisibility(View.GONE);
                            mBtnUnlock.setVisibility(View.GONE);
                            mBtnCharge.setVisibility(View.GONE);
                            mBtnCallMove.setVisibility(View.GONE);
                            mBtnService.setVisibility(View.VISIBLE);
                            mBtnFixing.setVisibility(View.VISIBLE);
                            mBtnFixing.setEnabled(false);

                            mLayoutDiscount.setVisibility(View.GONE);
                            break;

                        default:
                            break;
                    }
                }

                // Only an isInternal value of 1 uses the start-charging label; any other value
                // uses the use-post label.
                if (1 == mChargingParkingSpot.getIsInternal()) {
                    mBtnCharge.setText("开始充电");
                } else {
                    mBtnCharge.setText("使用电桩");
                }
            } else {
                // Logged out: white background, plug section kept but its text hidden, payment and
                // bottom bar hidden, login button shown.
                mScrollView.setBackgroundColor(Color.WHITE);
                mLayoutPlug.setVisibility(View.VISIBLE);
                mTextPlug.setVisibility(View.GONE);
                mLayoutPayment.setVisibility(View.GONE);
                mBtnLogin.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isBTSupported() {
        // Bluetooth charging needs Android 4.3 or later for BLE, the BLE system feature, a post
        // with a group value, a pin code and the Bluetooth flag, and a logged-in account allowed
        // to charge by Bluetooth. Each check short-circuits, so a missing mInfo stops evaluation
        // before mInfo is read.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 // 4.3
                && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && mInfo != null
                && !TextUtils.isEmpty(mInfo.getGroupZero())
                && !TextUtils.isEmpty(mInfo.getPinCode())
                && mInfo.isHasBT()
                && App.isLogin()
                && App.getAccountUser().getAccountInfo().isSupportBTCharge();
    }

    @Override
    public void btStateOn() {
        // Bluetooth is initialised only when the post and account still qualify.
        if (isBTSupported()) {
            btInit();
        }
    }

    @Override
    public void btStateOff() {
        // Closing the connection also clears the ready flag, so btUnlock stops sending commands
        // until a new connection succeeds.
        btClose();
        mIsBtConnectSuccess = false;
    }

    @Override
    public void btInitFail() {
        Toost.message("蓝牙未初始化");
    }

    @Override
    public void btUnlock() {
        // If the unlocking dialog times out while the unlock button is still enabled, the request
        // falls back to networkUnlock. A successful Bluetooth reply disables the button first,
        // which prevents a second unlock.
        mDialogHolder.dialogUnlocking(new TimeoutCallback() {
            @Override
            public void callback() {
                if (mBtnUnlock.isEnabled()) {
                    networkUnlock(false);
                }
            }
        });

        // Without a confirmed Bluetooth connection no command is sent, and the timeout fallback
        // above is the only path left.
        if (mIsBtConnectSuccess) {
            btSendCommand(BluetoothModel.getBtUnlockCommand(App.getAccountUser().getAccountInfo().getCardId(), mInfo.getPinCode(), getCDQRCode()));
        }
    }

    @Override
    protected void requestData(LoadType type) {
        // A new poll starts only when isLoading() reports false, so repeated calls do not stack
        // pollers.
        if (!isLoading()) {
            super.requestData(type);
            // interval(0, 130, SECONDS) emits at once and then every 130 seconds, and each tick
            // fetches the post info again. An error from the inner request ends the whole interval
            // through flatMap, so polling stops after onError.
            Subscription subscription = Observable.interval(0, 130, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<Long, Observable<ChargingApi.ChargingPostInfo>>() {
                        @Override
                        public Observable<ChargingApi.ChargingPostInfo> call(Long aLong) {
                            return Api.getChargingApi()
                                    .getChargingPostInfo(mInfo.getQrCodeContent(), mInfo.getRequestType());
                        }
                    })
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<ChargingApi.ChargingPostInfo>() {
                        @Override
                        public void call(ChargingApi.ChargingPostInfo chargingPostInfo) {
                            onResponse(chargingPostInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }
                    });
            addSubscription(subscription);
        }
    }

    @Override
    protected void onResponse(ChargingApi.ChargingPostInfo response) {
        if (response.isSuccess()) {
            ChargingApi.ChargingPostInfo.Data data = response.getData();
            // A successful response with null data keeps the previous beans, and the check below
            // then decides.
            if (data != null) {
                mSpot = data.getSpot();
                mChargingParkingSpot = data.getChargingPost();
            }

            // If either bean is missing, the Bluetooth or has-order dialog path runs instead of
            // rendering. This early return also skips super.onResponse.
            if (mSpot == null || mChargingParkingSpot == null) {
                bluetoothCharger();
                return;
            }

            // Stored before renderView because the status branches compare it with the account
            // user.
            mOtherChargingUser = mChargingParkingSpot.getChargingUser();

            renderView();
        } else {
            Toost.message(response.getMessage());
        }

        super.onResponse(response);
    }

    @Override
    protected void onError(Throwable throwable) {
        // Without Bluetooth support, an active order other than status 100 shows the has-order
        // dialog, and no order shows the offline-style timeout dialog. With support,
        // bluetoothCharger picks the dialog.
        if (!isBTSupported()) {
            if (OrderManager.instance().hasOrder()) {
                if (100 != OrderManager.instance().getOrderStatusInfo().getStatus()) {
                    mDialogHolder.dialogHasOrder();
                }
            } else {
                mDialogHolder.dialogChargerConnectTimeoutNotSupportBT();
            }
        } else {
            bluetoothCharger();
        }

        // Re-renders so the view falls back to showError() when no data has arrived yet.
        renderView();
        super.onError(throwable);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charger_info, parent, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 101 is the request code startCharge uses when opening the recharge screen.
            case 101:
                if (Activity.RESULT_OK == resultCode) {
                    Toost.message("恭喜您充值成功！");
                }
                break;
            // Login, register and phone binding can change what renderView shows, so the view is
            // rebuilt from the current data.
            case REQUEST_LOGIN:
            case REQUEST_REGISTER:
            case REQUEST_BIND_PHONE:
                renderView();
                break;
            case REQUEST_BT_ENABLE:
                if (Activity.RESULT_OK == resultCode) {
                    Toost.message("蓝牙已开启");
                    // If a dialog was showing when Bluetooth was enabled, the connect-timeout
                    // dialog is opened again, and its first button now reads as the
                    // Bluetooth-connect action.
                    if (mDialogHolder.dismissCurrent()) {
                        mDialogHolder.dialogChargerConnectTimeout();
                    }
                } else {
                    Toost.message("蓝牙开启失败，请在系统设置中打开蓝牙功能！");
                }
                break;
            // The enable request from unlock() only reports the outcome; the user has to tap
            // unlock again.
            case REQUEST_BT_OPEN:
                if (Activity.RESULT_OK == resultCode) {
                    Toost.message("蓝牙已开启");
                } else {
                    Toost.message("蓝牙开启失败，请在系统设置中打开蓝牙功能！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe
    public void onNotify(Notify type) {
        // Only type 212 is handled. The work is posted to the fragment handler because Otto may
        // deliver events on another thread.
        switch (type.getType()) {
            case 212:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        OrderStatusInfo orderStatusInfo = OrderManager.instance().getOrderStatusInfo();
                        if (orderStatusInfo != null) {
                            // A blank tip leaves the previous mTimeoutTip in place.
                            if (!TextUtils.isEmpty(orderStatusInfo.getTimeoutTip().trim())) {
                                mTimeoutTip = orderStatusInfo.getTimeoutTip();
                            }
                            status(orderStatusInfo.getStatus());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void status(int status) {
        // Statuses -40, -30, -29, -20 and -10 are treated as a timeout. Status 200 means a
        // connection dialog and a switch to the order button. Both stop the 5-second poll. Other
        // values change nothing.
        switch (status) {
            case -40:
            case -30:
            case -29:
            case -20:
            case -10:
                whenTimeout();
                SubscriptionUtils.unsubscribe(mSubscriptionOrderStatusInfo);
                break;

            case 200:
                // A user without a move phone is first asked for one. dialogMovePhone then leads
                // on to the connected dialog.
                if (TextUtils.isEmpty(App.getAccountUser().getDetailInfo().getMovePhone())) {
                    mDialogHolder.dialogMovePhone();
                } else {
                    mDialogHolder.dialogChargerConnected();
                }
                SubscriptionUtils.unsubscribe(mSubscriptionOrderStatusInfo);
                mBtnOrder.setVisibility(View.VISIBLE);
                mBtnCharge.setVisibility(View.GONE);
                mBtnUnlock.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void whenTimeout() {
        // Bluetooth-capable posts go to the Bluetooth or has-order dialogs. Otherwise, a timeout
        // before the connect-time dialog was ever shown gives the cancelled-operation notice, and
        // a later timeout shows the tip message dialog.
        if (isBTSupported()) {
            bluetoothCharger();
        } else if (mIsFirstConnectTimeout) {
            mDialogHolder.dialogIGotIt("由于等待时间过长，本次操作\n已取消", null);
        } else {
            mDialogHolder.dialogChargerConnectTimeoutMessage();
        }
    }

    @OnClick({R.id.btn_login, R.id.btn_unlock, R.id.btn_charge, R.id.btn_service, R.id.btn_order, R.id.btn_call_move})
    public void onClick(View view) {
        // btn_charge calls the no-argument requestData, which checks the balance before charging.
        // It does not call the polling overload.
        switch (view.getId()) {
            case R.id.btn_login:
                Actions.login(this, REQUEST_LOGIN);
                break;
            case R.id.btn_unlock:
                unlock();
                break;
            case R.id.btn_charge:
                requestData();
                break;
            case R.id.btn_service:
                mDialogHolder.dialogDialConfirm(getString(R.string.service_phone));
                break;
            case R.id.btn_order:
                // Opens the orders screen and closes this one.
                Actions.myOrder(this);
                getActivity().finish();
                break;
            case R.id.btn_call_move:
                // Calling the other driver requires the account to have a bound phone; otherwise
                // the bind-phone dialog is offered.
                if (!TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                    mDialogHolder.dialogDialConfirm(mOtherChargingUser.getDetailInfo().getMovePhone());
                } else {
                    mDialogHolder.dialogBindPhone("绑定手机号后才能联系当前车主，是否进行绑定？");
                }
                break;
            default:
                break;
        }
    }

    // 倒计时
    private long mDay = 0;
    /**
     * Countdown state shared by startRun, computeTime and timeHandler. startRun always restarts it
     * at two minutes.
     */
    private long mHour = 0;
    private long mMin = 2;
    private long mSecond = 0;// 天、小时、分钟、秒

    /**
     * volatile because the worker thread in startRun reads it while the main-thread handler and
     * onDestroyView write it.
     */
    private volatile boolean isRun = true;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, which is
     * where mBtnCharge is updated.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isRun) {
                if (msg.what == 1) {
                    // The time is decremented before rendering. The first tick after a reset
                    // therefore shows 01:59, not 02:00.
                    computeTime(); // 计算倒计时剩余时长
                    // 10以内数字补0
                    if (mSecond == 0) {
                        // A zero second value is printed as 0 followed by "0", giving "00". A
                        // single digit gets a leading zero, for example 7 becomes "07". Minutes
                        // always get one leading "0", which is enough because they never go above
                        // 2.
                        mBtnCharge.setText("倒计时00:0" + mMin + ":" + mSecond + "0");
                    } else if (new Long(mSecond).toString().length() == 1) {
                        mBtnCharge.setText("倒计时00:0" + mMin + ":0" + mSecond);
                    } else {
                        mBtnCharge.setText("倒计时00:0" + mMin + ":" + mSecond);
                    }
                    // 倒计时完成逻辑
                    if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {
                        isRun = false;
                        mBtnCharge.setClickable(true);
                        mBtnCharge.setText("开始充电");
                        mBtnCharge.setTextColor(getResources().getColor(R.color.white));
                        mBtnCharge.setBackground(getResources().getDrawable(R.drawable.bg_border_corners5_red));
                    }
                }
            }

        }
    };

    /**
     * The fields are reset before the thread starts, so its first message already counts down from
     * two minutes.
     */
    private void startRun() {
        // 每次从初始时长重新开始倒计时
        isRun = true;
        mDay = 0;
        mHour = 0;
        mMin = 2;
        mSecond = 0;
        // The worker sleeps one second, then sends message 1. It stops once isRun is false, so at
        // most one more message arrives after that; the handler drops it because it checks isRun
        // too. An interrupt is printed and the loop continues.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    try {
                        Thread.sleep(1000);
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message); // 告诉主线程执行任务
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void computeTime() {
        // Borrowing cascades down the units. For example, 2:00 becomes 1:59, and 1:00 becomes
        // 0:59. Hours and days would only move past a zero minute, which this countdown never
        // reaches.
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                }
            }
        }
    }

    private void requestData() {
        // The blocking dialog stays up until the zipped request finishes either way.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        // zip waits for both balance and margin but keeps only the balance, so a failed margin
        // call also fails this step. retry re-subscribes according to ApiUtils.timeoutRetry().
        Subscription subscription = Observable.zip(Api.getMyApi().getMyBalance(),
                Api.getMyApi().myMargin(), new Func2<MyApi.MyBalance, MyApi.MyMarginInfo, MyApi.MyBalance>() {
                    @Override
                    public MyApi.MyBalance call(MyApi.MyBalance myBalance, MyApi.MyMarginInfo myMarginInfo) {
                        return myBalance;
                    }
                })
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.MyBalance>() {
                    @Override
                    public void call(MyApi.MyBalance list) {
                        dialog.dismiss();
                        startCharge(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Ln.e(throwable);
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 立即开启充电
     */
    private void startCharge(MyApi.MyBalance list) {
        // Each new charge attempt starts with the first-timeout notice armed. The checks below run
        // in order: login, bound phone, balance, then any existing order.
        mIsFirstConnectTimeout = true;
        if (!App.isLogin()) {
            Actions.login(this, REQUEST_LOGIN);
        } else if (TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
            mDialogHolder.dialogBindPhone("您需要绑定手机号后才能\n开启充电功能");
        } else {
            // The amount is in cents, so it is divided by 100 and rounded to two decimals. For
            // example, 50 becomes "0.50", which fails the 1.00 check. 250 becomes "2.50", which
            // passes both checks.
            String balance = decimalFormat.format(list.getData().getAmount() / 100d);
            // For non-negative doubles, the raw IEEE bit patterns order the same way as the
            // values, so this acts as a less-than-or-equal comparison. A zero balance opens the
            // recharge screen with request code 101.
            if (Double.doubleToLongBits(Double.parseDouble(balance)) <= Double.doubleToLongBits(0.00)) {
                Toost.message("您的余额不足，请先充值！");
                Analysis.onEvent(getActivity(), "我要充值-我的");
                Activities.startActivity(this, RechargeFragment.class, 101);
            } else if (Double.doubleToLongBits(Double.parseDouble(balance)) <= Double.doubleToLongBits(1.00)) {
                Toost.message("您的余额不足1元，请尽快充值！");
            } else if (OrderManager.instance().hasOrder()) {
                mDialogHolder.dialogHasOrder();
            } else {
                subscribeStartCharge();
            }
        }
    }

    public void subscribeStartCharge() {
        final DialogPlus dialogLoading = BlockDialog.create(getActivity()).show().dialog();
        // Sends the spot id and the post's start code. Retries follow ApiUtils.timeoutRetry(), and
        // the result is handled on the fragment handler.
        Subscription subscription = Api.getChargingApi().startCharge(mSpot.getId(), mChargingParkingSpot.getStartChargingCode())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ChargingApi.StartChargeResponse>() {
                    @Override
                    public void call(final ChargingApi.StartChargeResponse startChargeResponse) {
                        dialogLoading.dismiss();
                        // Keeps the new order id only when it is non-empty, so searchOrder can
                        // still use an earlier id.
                        if (!TextUtils.isEmpty(startChargeResponse.getData().getOrderId()))
                            order = startChargeResponse.getData().getOrderId();
                        switch (startChargeResponse.getCode()) {
                            // Code 0 opens the confirm dialog for internal posts or the plain
                            // start dialog otherwise. Both lead on to the connect-time dialog.
                            case 0:
                                if (1 == mChargingParkingSpot.getIsInternal()) {
                                    mDialogHolder.dialogChargerConnectConfirm();
                                } else {
                                    mDialogHolder.dialogStartCharge();
                                }

                                // Any earlier poll is cancelled before a new one is created, so
                                // only one order poll posts messages.
                                SubscriptionUtils.unsubscribe(mSubscriptionOrderStatusInfo);
                                mSubscriptionOrderStatusInfo = Observable.interval(0, 5, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(PausedHandlerScheduler.from(getHandler()))
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                // Posts a polling request with this response's order
                                                // id every 5 seconds, starting immediately, until
                                                // status() unsubscribes.
                                                EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_POLLING_MESSAGE, startChargeResponse.getData().getOrderId()));
                                            }
                                        });
                                addSubscription(mSubscriptionOrderStatusInfo);
                                break;
                            case 1:
                                Toost.message(startChargeResponse.getMessage());
                                break;
                            // Code 2 is accepted silently.
                            case 2:
                                break;
                            case 6:
                            case 7:
                                // Codes 6 and 7: if the current order has status -7, the user is
                                // asked to rescan; otherwise the has-order dialog opens.
                                if (OrderManager.instance()
                                        .hasOrder() && -7 == OrderManager.instance()
                                        .getOrderStatusInfo().getStatus()) {
                                    Toost.message("开始充电失败，请重新扫码充电");
                                } else {
                                    mDialogHolder.dialogHasOrder();
                                }
                                break;
                            case 400002:
                                Toost.message(startChargeResponse.getMessage());
                                break;
                            // Code 400003 sends the user to pay the deposit.
                            case 400003:
                                Actions.payDeposit(ChargerInfoFragment.this);
                                break;
                            default:
                                // Unrecognised codes on posts without Bluetooth support are
                                // handled by matching the message text. One exact message asks the
                                // user to try again in three minutes. Any message containing the
                                // timeout word disables and greys the charge button and starts the
                                // two-minute countdown. Anything else is shown in a dialog.
                                if (!isBTSupported()) {
                                    if (startChargeResponse.getMessage().equals("开启充电失败:枪头状态不为空闲或占用不能发起充电")) {
                                        Toost.message("系统繁忙，请3分钟后再试！");
                                    } else if (startChargeResponse.getMessage().indexOf("超时") != -1) {
                                        mBtnCharge.setClickable(false);
                                        mBtnCharge.setBackgroundColor(getResources().getColor(R.color.dividerX3));
                                        mBtnCharge.setTextColor(getResources().getColor(R.color.rsbColorThumbDefault));
                                        startRun();
                                    } else {
                                        ChargingDialogs.chargerConnectTimeoutMessage1(getActivity(), startChargeResponse.getMessage());
                                    }
                                    // After any of these outcomes, the stored order id, if
                                    // present, is used to fetch the charger's error bits.
                                    if (!TextUtils.isEmpty(order)) {
                                        searchOrder(order);
                                    }
                                } else {
                                    bluetoothCharger();
                                }
                                break;
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        dialogLoading.dismiss();
                        // A network failure shows the offline dialog, or the Bluetooth path on
                        // supported posts.
                        if (!isBTSupported()) {
                            mDialogHolder.dialogChargerOffline();
                        } else {
                            bluetoothCharger();
                        }
                    }
                });

        addSubscription(subscription);
    }

    private void searchOrder(String orderId) {
        Subscription subscription = Api.getJavaMyApi().getOrderDetils(orderId)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ChargingApi.OrderResponse>() {
                    @Override
                    public void call(ChargingApi.OrderResponse orderResponse) {
                        // Empty data triggers an immediate new query with the order field, not the
                        // orderId argument. It repeats until data arrives or the request fails.
                        if (TextUtils.isEmpty(orderResponse.getData())) {
                            searchOrder(order);
                        } else {
                            // The data is a decimal string read as a bit mask. For example, "512"
                            // becomes "1000000000", which sets bit 9. Bits 9 or 11 show the
                            // breaker and lock advice, and bit 14 shows the BMS advice, so both
                            // dialogs can open.
                            String errors = Long.toBinaryString(Long.parseLong(orderResponse.getData()));
                            if (getBit(errors, 9) || getBit(errors, 11)) {
                                ChargingDialogs.chargerConnectTimeoutMessage1(getActivity(), "断路器，电子锁故障：\n\n1.重新插拔充电枪\n\n2.插入后充电枪稍微用劲往上提顶下");
                            }
                            if (getBit(errors, 14)) {
                                ChargingDialogs.chargerConnectTimeoutMessage1(getActivity(), "BMS通讯故障：\n\n1.检查车子是否熄火，挂p挡\n\n2.重新插拔充电枪\n\n3.上报车型，联系400");
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 地锁
     */
    private void unlock() {
        // Unlocking requires login and no active order. Without a bound phone, the bind dialog
        // opens. Bluetooth-capable posts ask to enable Bluetooth or send the Bluetooth command.
        // Other posts use networkUnlock with the 1.5 km distance check.
        if (!App.isLogin()) {
            Actions.login(this, REQUEST_LOGIN);
        } else if (OrderManager.instance().hasOrder()) {
            mDialogHolder.dialogHasOrder();
        } else {
            if (!TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                if (isBTSupported()) {
                    boolean isOpen = BluetoothUtils.isPhoneOpenBt();
                    if (!isOpen) {
                        btTurnOn(REQUEST_BT_OPEN);
                    } else {
                        btUnlock();
                    }
                } else {
                    networkUnlock(true);
                }
            } else {
                mDialogHolder.dialogBindPhone("您需要绑定手机号后才能\n用App解开地锁");
            }
        }
    }

    /**
     * Only the move phone is sent and every other profile argument is null. Both outcomes close
     * the loading dialog and the passed move-phone dialog. Only a successful account replaces the
     * app user and moves on to the connected dialog. Unlike the other requests here, there is no
     * retry.
     */
    private void subscribeUpdateProfile(String phone, final DialogPlus dialog) {
        final DialogPlus dialogLoading = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscription = Api.getMyApi().updateDetailProfile(null, null, null, null, null, null, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account account) {
                        dialogLoading.dismiss();
                        dialog.dismiss();
                        if (account.isSuccess()) {
                            App.setUser(account.getData());
                            mDialogHolder.dialogChargerConnected();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialogLoading.dismiss();
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Maps bits 2 to 17 and 30 to 50 to descriptions. Other bits are ignored. The result joins the
     * matches in ascending bit order with commas, and is empty when none match. For example, 132
     * is "10000100", which sets bits 2 and 7 and yields those two descriptions separated by one
     * comma.
     */
    private static String getErrorsDesc(long errorsCode) {
        String errors = Long.toBinaryString(errorsCode);

        List<String> errorList = new ArrayList<>();
        if (getBit(errors, 2)) {
            errorList.add("按下急停按钮告警");
        }
        if (getBit(errors, 3)) {
            errorList.add("避雷器故障");
        }
        if (getBit(errors, 4)) {
            errorList.add("烟雾报警故障");
        }
        if (getBit(errors, 5)) {
            errorList.add("充电枪未归位");
        }
        if (getBit(errors, 6)) {
            errorList.add("过温故障");
        }
        if (getBit(errors, 7)) {
            errorList.add("充电中车辆控制导引告警");
        }
        if (getBit(errors, 8)) {
            errorList.add("接触器故障");
        }
        if (getBit(errors, 9)) {
            errorList.add("断路器故障");
        }
        if (getBit(errors, 10)) {
            errorList.add("熔断器故障");
        }
        if (getBit(errors, 11)) {
            errorList.add("电子锁故障");
        }
        if (getBit(errors, 12)) {
            errorList.add("充电机风扇故障");
        }
        if (getBit(errors, 13)) {
            errorList.add("PE断线故障");
        }
        if (getBit(errors, 14)) {
            errorList.add("BMS通信异常");
        }
        if (getBit(errors, 15)) {
            errorList.add("绝缘检测故障");
        }
        if (getBit(errors, 16)) {
            errorList.add("电池反接故障");
        }
        if (getBit(errors, 17)) {
            errorList.add("充电模块故障");
        }
        if (getBit(errors, 30)) {
            errorList.add("输入电压过压");
        }
        if (getBit(errors, 31)) {
            errorList.add("输入电压欠压");
        }
        if (getBit(errors, 32)) {
            errorList.add("输出电压过压");
        }
        if (getBit(errors, 33)) {
            errorList.add("输出电压欠压");
        }
        if (getBit(errors, 34)) {
            errorList.add("输入电流过流");
        }
        if (getBit(errors, 35)) {
            errorList.add("输入电流欠流");
        }
        if (getBit(errors, 36)) {
            errorList.add("输出电流过流");
        }
        if (getBit(errors, 37)) {
            errorList.add("输出电流欠流");
        }
        if (getBit(errors, 38)) {
            errorList.add("输入短路故障");
        }
        if (getBit(errors, 39)) {
            errorList.add("输出短路故障");
        }
        if (getBit(errors, 40)) {
            errorList.add("交流输入缺相告警");
        }
        if (getBit(errors, 41)) {
            errorList.add("交流输出缺相告警");
        }
        if (getBit(errors, 42)) {
            errorList.add("开启充电失败,请求参数不正确");
        }
        if (getBit(errors, 43)) {
            errorList.add("开启充电失败,充电枪正在充电");
        }
        if (getBit(errors, 44)) {
            errorList.add("开启充电失败,充电就处于维护");
        }
        if (getBit(errors, 45)) {
            errorList.add("开启充电失败,pin码错误");
        }
        if (getBit(errors, 46)) {
            errorList.add("开启充电失败,无该枪头");
        }
        if (getBit(errors, 47)) {
            errorList.add("开启充电失败,桩内存不足");
        }
        if (getBit(errors, 48)) {
            errorList.add("开启充电失败,电池已充满");
        }
        if (getBit(errors, 49)) {
            errorList.add("开启充电失败,账户余额不足");
        }
        if (getBit(errors, 50)) {
            errorList.add("开启充电失败,充电枪未连接");
        }
        StringBuffer errorsDesc = new StringBuffer();
        for (int i = 0 ; i < errorList.size(); i++) {
            errorsDesc.append(errorList.get(i));
            if(i < (errorList.size() - 1)) {
                errorsDesc.append(",");
            }
        }
        return errorsDesc.toString();
    }

    /**
     * Bit i is counted from the right end of the binary string. For "1000000000" with i = 9, the
     * length 10 is greater than 9, and charAt(0) is '1', so the result is true. An index at or
     * beyond the string's length gives false.
     */
    private static boolean getBit(String errors, int i) {
        return errors.length() > i && errors.charAt(errors.length() - 1 - i) == '1';
    }

    /**
     * Each show method stores the new dialog in both its own field and mDialogCurrent, which
     * dismissCurrent() acts on. A new dialog field must also be added to dismissAllDialogs, or it
     * will survive onDestroyView.
     */
    class DialogHolder extends BaseDialogHolder {
        // 登录通知
        private DialogPlus mDialogLoginNotify;
        // 我知道了
        private DialogPlus mDialogIGotIt;
        // 已有订单
        private DialogPlus mDialogHasOrder;
        // 连接充电桩超时
        private DialogPlus mDialogChargerConnectTimeout;
        // 连接充电桩超时（不支持蓝牙）
        private DialogPlus mDialogChargerConnectTimeoutNotSupportBT;
        // 连接充电桩超时提示
        private DialogPlus mDialogChargerConnectTimeoutMessage;
        // 开锁中
        private DialogPlus mDialogUnlocking;
        // 开启充电
        private DialogPlus mDialogStartCharge;
        /**
         * Set by dialogChargerConnectConfirm for internal posts after a successful start.
         */
        private DialogPlus mDialogChargerConnectConfirm;
        /**
         * The timed waiting dialog whose timeout runs whenTimeout.
         */
        private DialogPlus mDialogChargerConnectTime;
        // 已连接充电桩
        private DialogPlus mDialogChargerConnected;
        // 绑定手机号
        private DialogPlus mDialogBindPhone;
        // 挪车联系
        private DialogPlus mDialogMovePhone;
        // 拨号确认
        private DialogPlus mDialogDialConfirm;
        // 支付缴纳押金
        private DialogPlus mDialogPayDeposit;
        // 离线
        private DialogPlus mDialogChargerOffline;

        /**
         * Replaces any open dialog with a single-button notice. The optional listener runs when it
         * closes.
         */
        public void dialogIGotIt(String message, OnDismissListener dismiss) {
            dismissAllDialogs();
            mDialogCurrent = mDialogIGotIt = ChargingDialogs.iGotIt(getActivity(), message, dismiss);
        }

        @Override
        public void dismissAllDialogs() {
            // Base-class dialogs are closed first, then every dialog this holder tracks.
            super.dismissAllDialogs();
            dismiss(mDialogLoginNotify);
            dismiss(mDialogIGotIt);
            dismiss(mDialogHasOrder);
            dismiss(mDialogChargerConnectTimeout);
            dismiss(mDialogChargerConnectTimeoutMessage);
            dismiss(mDialogChargerConnectTimeoutNotSupportBT);
            dismiss(mDialogUnlocking);
            dismiss(mDialogStartCharge);
            dismiss(mDialogChargerConnectConfirm);
            dismiss(mDialogChargerConnectTime);
            dismiss(mDialogChargerConnected);
            dismiss(mDialogMovePhone);
            dismiss(mDialogDialConfirm);
            dismiss(mDialogBindPhone);
            dismiss(mDialogPayDeposit);
            dismiss(mDialogChargerOffline);
        }

        public void dialogHasOrder() {
            dismissAllDialogs();
            // Passes the fragment and charger id so the dialog can act on the existing order.
            mDialogCurrent = mDialogHasOrder = ChargingDialogs.hasOrder(ChargerInfoFragment.this,
                    mInfo.getChargerId());
        }

        public void dialogChargerConnectTimeout() {
            dismissAllDialogs();
            // The first button's label is chosen once, when the dialog is built, from whether
            // Bluetooth is on at that moment.
            mDialogCurrent = mDialogChargerConnectTimeout = ChargingDialogs.chargerConnectTimeout(getActivity(),
                    BluetoothUtils.isPhoneOpenBt() ? "蓝牙连接" : "开启蓝牙",
                    new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            // With Bluetooth on, a logged-in user is sent to the Bluetooth
                            // charging screen and this screen is closed; a logged-out user is
                            // asked to log in. With Bluetooth off, the system enable request is
                            // started, and onActivityResult reopens this dialog when it succeeds.
                            if (BluetoothUtils.isPhoneOpenBt()) {
                                if (!App.isLogin()) {
                                    dialogLoginNotify();
                                } else {
                                    dialog.dismiss();
                                    Actions.chargerInfoBT(ChargerInfoFragment.this, mInfo.getChargerId(), null);
                                    getActivity().finish();
                                }
                            } else {
                                // 开启蓝牙
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableIntent, REQUEST_BT_ENABLE);
                            }
                        }
                    }, "重试",
                    new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            // Retry runs the balance check and start-charge flow again, not the
                            // info poll.
                            dialog.dismiss();
                            requestData();
                        }
                    });
        }

        // 登录通知
        public void dialogLoginNotify() {
            dismissAllDialogs();
            mDialogCurrent = mDialogLoginNotify = ChargingDialogs.loginNotify(ChargerInfoFragment.this);
        }

        /**
         * Shows mTimeoutTip as it is at this moment.
         */
        void dialogChargerConnectTimeoutMessage() {
            dismissAllDialogs();
            mDialogCurrent = mDialogChargerConnectTimeoutMessage = ChargingDialogs.chargerConnectTimeoutMessage(getActivity(),
                    mTimeoutTip);
        }

        public void dialogChargerConnectTimeoutNotSupportBT() {
            // Unlike the other show methods, this does not dismiss the open dialogs first. Its
            // button restarts the post-info poll through requestData(LoadType.Refresh).
            mDialogCurrent = mDialogChargerConnectTimeoutNotSupportBT = ChargingDialogs.chargerConnectTimeoutNotSupportBT(getActivity(),
                    new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            requestData(LoadType.Refresh);
                        }
                    });
        }

        public void dialogUnlocking(TimeoutCallback timeoutCallback) {
            dismissAllDialogs();
            // A null timeoutCallback means nothing runs when the unlocking dialog times out.
            mDialogCurrent = mDialogUnlocking = ChargingDialogs.unlocking(getActivity(), getHandler(),
                    timeoutCallback);
        }

        void dialogStartCharge() {
            dismissAllDialogs();
            mDialogCurrent = mDialogStartCharge = ChargingDialogs.startCharge(getActivity());
            // Submit moves straight to the timed connect dialog; the start dialog is closed by the
            // dismissAllDialogs in that method.
            mDialogStartCharge.findViewById(R.id.submit)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialogChargerConnectTime();
                        }
                    });
        }

        public void dialogChargerConnectTime() {
            dismissAllDialogs();
            mDialogCurrent = mDialogChargerConnectTime = ChargingDialogs.chargerConnectTime(getActivity(),
                    getHandler(), new TimeoutCallback() {
                        @Override
                        public void callback() {
                            whenTimeout();
                        }
                    });
            // Cleared after the timed dialog opens, so its timeout, and any later status timeout,
            // shows the tip message instead of the cancelled-operation notice.
            mIsFirstConnectTimeout = false;
        }

        public void dialogChargerConnectConfirm() {
            dismissAllDialogs();
            // Confirming closes this dialog and starts the timed connect wait.
            mDialogCurrent = mDialogChargerConnectConfirm = ChargingDialogs.chargerConnectConfirm(getActivity(), new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    dialogChargerConnectTime();
                }
            });
        }

        public void dialogMovePhone() {
            dismissAllDialogs();
            mDialogCurrent = mDialogMovePhone = ChargingDialogs.movePhone(getActivity());
            final EditText edit = (EditText) mDialogMovePhone.findViewById(R.id.move_phone_edit);
            // Pre-filled with the account's bound phone. Skip goes straight to the connected
            // dialog. Confirm saves a non-empty trimmed number through subscribeUpdateProfile, and
            // an empty one only shows a warning.
            edit.setText(App.getAccountUser().getAccountInfo().getBindingPhone());
            mDialogMovePhone.findViewById(R.id.move_phone_skip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogMovePhone.dismiss();
                    dialogChargerConnected();
                }
            });
            mDialogMovePhone.findViewById(R.id.move_phone_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = edit.getText().toString().trim();
                    if (!TextUtils.isEmpty(phone)) {
                        subscribeUpdateProfile(phone, mDialogMovePhone);
                    } else {
                        Toost.warning("输入不能为空");
                    }
                }
            });
        }

        public void dialogChargerConnected() {
            dismissAllDialogs();
            // isDC() is passed so the connected dialog can vary for DC posts.
            mDialogCurrent = mDialogChargerConnected = ChargingDialogs.chargerConnected(ChargerInfoFragment.this,
                    isDC());
        }

        public void dialogDialConfirm(String phone) {
            dismissAllDialogs();
            mDialogCurrent = mDialogDialConfirm = ChargingDialogs.dialConfirm(getActivity(), phone);
        }

        public void dialogBindPhone(String message) {
            dismissAllDialogs();
            // The bind flow returns with REQUEST_BIND_PHONE, which onActivityResult answers by
            // re-rendering.
            mDialogCurrent = mDialogBindPhone = ChargingDialogs.bindPhone(getActivity(), ChargerInfoFragment.this, message, REQUEST_BIND_PHONE);
        }

        public void dialogPayDeposit(String message) {
            dismissAllDialogs();
            // The message is passed through to the deposit dialog.
            mDialogCurrent = mDialogPayDeposit = ChargingDialogs.payDeposit(ChargerInfoFragment.this, message);
        }

        public void dialogChargerOffline() {
            dismissAllDialogs();
            // Shown when the start-charge request fails on posts without Bluetooth support.
            mDialogCurrent = mDialogChargerOffline = ChargingDialogs.chargerOffline(getActivity());
        }
    }
}
