/*
 * Shows one in-progress charging order and keeps it current. setOrder stores the order and starts
 * three loops: a one-second ticker that redraws the elapsed time, a five-second loop that posts a
 * type-209 NotifyType, and a request loop that fetches real-time order info every getRefreshTime()
 * seconds. Each successful real-time response is cached and passed to uiOrderRealtimeInfo. That
 * method fills the fee rows, switches on mOrder's status to pick one of the ui* screens, and
 * starts or stops loops as it goes. Status changes also arrive through onNotify (type 212) and the
 * stop-charge call, and both redraw from the cached response.
 */
package com.beltaza.app.ui.my.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Order;
import com.beltaza.app.bean.OrderChargingInfo;
import com.beltaza.app.bean.OrderFee;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.order.OrderApi;
import com.beltaza.app.order.OrderManager;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.charger.ChargingDialogs;
import com.beltaza.app.ui.view.AlternateChargerAnimatorView;
import com.beltaza.app.ui.view.DirectChargerAnimatorView;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.HtmlUtil;
import com.beltaza.app.utils.SubscriptionUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The fragment must sit under a ChargingOrderFragment that is itself inside a MyOrderFragment,
 * because several handlers cast getParentFragment() and its parent to those types.
 */
public class ChargingOrderItemFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for PayFragment. onActivityResult restarts status polling only when that screen
     * returns RESULT_OK with this code.
     */
    private static final int REQUEST_CODE_CHARGING = 112;

    @Bind(R.id.charge_date)
    TextView mChargeDate;
    @Bind(R.id.charge_time_length)
    TextView mChargeTimeLength;
    @Bind(R.id.charge_time_layout)
    LinearLayout mChargeTimeLayout;
    @Bind(R.id.areaName)
    TextView mAreaName;
    @Bind(R.id.parkNo)
    TextView mParkNo;
    @Bind(R.id.status_icon)
    ImageView mStatusIcon;
    @Bind(R.id.bg_status_icon)
    ImageView mBgStatusIcon;
    @Bind(R.id.status_icon_layout)
    RelativeLayout mStatusIconLayout;
    @Bind(R.id.order_time_text)
    TextView mOrderTimeText;
    @Bind(R.id.status_text)
    TextView mStatusText;
    @Bind(R.id.charging_tips)
    TextView mChargingTips;
    @Bind(R.id.charging_tips2)
    TextView mChargingTips2;
    @Bind(R.id.stopCharging)
    TextView mStopCharging;
    @Bind(R.id.unlockCode_tips)
    TextView mUnlockCodeTips;
    @Bind(R.id.unlockCode_tips_layout)
    LinearLayout mUnlockCodeTipsLayout;
    @Bind(R.id.charging_fee_layout)
    LinearLayout mChargingFeeLayout;
    @Bind(R.id.other_layout)
    LinearLayout mOtherLayout;
    @Bind(R.id.connect_out_icon)
    ImageView mConnectOutIcon;
    @Bind(R.id.guide)
    TextView mGuide;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.connect_out_layout)
    LinearLayout mConnectOutLayout;
    @Bind(R.id.current_type)
    TextView mCurrentType;
    @Bind(R.id.no_wait_pay_layout)
    RelativeLayout mNoWaitPayLayout;
    @Bind(R.id.wait_pay_money)
    TextView mWaitPayMoney;
    @Bind(R.id.wait_pay_layout)
    RelativeLayout mWaitPayLayout;
    @Bind(R.id.wait_pay_tips)
    TextView mWaitPayTips;
    @Bind(R.id.charging_name)
    TextView mChargingName;
    @Bind(R.id.charging_desc)
    TextView mChargingDesc;
    @Bind(R.id.charging_money)
    PriceTag mChargingMoney;
    @Bind(R.id.service_name)
    TextView mServiceName;
    @Bind(R.id.service_desc)
    TextView mServiceDesc;
    @Bind(R.id.service_money)
    PriceTag mServiceMoney;
    /**
     * Shown for alternating current (getIsDC() == 0). The next view, which takes a SOC progress
     * value, is shown for any other value.
     */
    @Bind(R.id.state_icon_charging)
    AlternateChargerAnimatorView mStateIconCharging;
    @Bind(R.id.state_icon_charging_prog)
    DirectChargerAnimatorView mStateIconChargingProg;

    /**
     * Sixty seconds in milliseconds. onClick multiplies the elapsed seconds by 1000 before
     * comparing them with this value.
     */
    private final long DELAY_TIME = 1000 * 60;

    /**
     * Puts the year on one line and the month and day on the next for mChargeDate. The order's
     * ctime is converted from seconds before it is formatted.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年\nMM月dd日", Locale.CHINA);
    private Order mOrder;
    /**
     * Current time in seconds as counted by the ticker. It is seeded from the server's curTime and
     * advanced by one on each tick.
     */
    private long mCurrentTime = 0;
    /**
     * Five-second loop that posts NotifyType 209 with the order id. It is created by
     * subscribePolling and by the status 0/100 branch, and is stopped when a type-212 notification
     * reports a changed status.
     */
    private Subscription mSubscriptionPolling;
    /**
     * The one-second ticker. It is replaced whenever mCurrentTime is resynced from the server.
     */
    private Subscription mSubOrderTiming;
    /**
     * Real-time info request loop. It is stopped for statuses -30, 800, 1000 and 2000 and in
     * onDestroyView.
     */
    private Subscription mSubOrderRealtimeInfo;
    /**
     * Holds at most one dialog per key, so a repeated status replaces its dialog instead of
     * stacking a new one. Only the uiChargingTimeout key is used.
     */
    private Map<String, DialogPlus> mDialogMap = new HashMap<>();
    /**
     * Set to 300 once the 300 screen has been drawn. uiOrderFinished reads it to decide whether to
     * show the charging-completed screen first.
     */
    private int mOrderStatus300;
    /**
     * The last successful real-time response. It is reused to redraw after onNotify, after a
     * successful stop call and on view-state restore, and it is cleared when the order reaches
     * 2000.
     */
    private OrderApi.OrderRealtimeInfo mOrderRealtimeInfo;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, final ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charging_order_item, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service number is shown underlined, and tapping it asks for confirmation before
        // dialing.
        mPhone.setText(HtmlUtil.underline(getString(R.string.service_phone_formatted)));
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargingDialogs.dialConfirm(getActivity(), getString(R.string.service_phone));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Drops pending runnables, including the 1500 ms finished-screen retry and the 100 ms
        // notification post, so none of them runs against a destroyed view.
        getHandler().removeCallbacksAndMessages(null);
        SubscriptionUtils.unsubscribe(mSubOrderRealtimeInfo);
        SubscriptionUtils.unsubscribe(mSubOrderTiming);
        // The animator is stopped only if the field is still bound.
        if (mStateIconCharging != null)
            mStateIconCharging.stopAnim();
        super.onDestroyView();
    }

    @Override
    protected String getName() {
        return "待处理订单";
    }

    @Subscribe
    @Override
    public void onNotify(Notify type) {
        // Acts only when the manager's status info belongs to this order and carries a status
        // different from mOrder's, so repeated notifications with the same status are ignored.
        // mOrder must already be set by setOrder, and its charging info must be non-null.
        switch (type.getType()) {
            case 212:
                OrderStatusInfo orderStatusInfo = OrderManager.instance().getOrderStatusInfo();
                if (orderStatusInfo != null && mOrder.getOrderId().equals(orderStatusInfo.getOrderId()) && mOrder.getStatus() != orderStatusInfo.getStatus()) {
                    // Polling stops once a change is seen. The copied status, mtime and calcFeeIng
                    // then drive a redraw from the cached response, which does nothing if no
                    // response has arrived yet.
                    SubscriptionUtils.unsubscribe(mSubscriptionPolling);
                    mOrder.setStatus(orderStatusInfo.getStatus());
                    mOrder.setMtime(orderStatusInfo.getMtime());
                    mOrder.getChargingInfo().setCalcFeeIng(orderStatusInfo.getCalcFeeIng());
                    getHandler().sendAction(new Runnable() {
                        @Override
                        public void run() {
                            uiOrderRealtimeInfo(mOrderRealtimeInfo);
                        }
                    });
                }
                break;
        }
        super.onNotify(type);
    }

    private void uiOrder(Order order) {
        // Fills in the spot details and assumes the order spot is present. An empty park number
        // shows a placeholder instead.
        mAreaName.setText(order.getOrderSpot().getName());
        mParkNo.setText(String.format("车位：%s", TextUtils.isEmpty(order.getOrderSpot().getParkNo()) ? "暂无车位信息" : order.getOrderSpot().getParkNo()));
        mChargingFeeLayout.setVisibility(View.VISIBLE);
        // The pin-code row appears only when showPinCode is exactly 1; any other value hides it.
        if (1 == order.getOrderSpot().getShowPinCode()) {
            mUnlockCodeTipsLayout.setVisibility(View.VISIBLE);
            mUnlockCodeTips.setText(String.format("桩端解锁码：%s（用于网络异常时解锁桩端充电枪头）", order.getPinCode()));
        } else
            mUnlockCodeTipsLayout.setVisibility(View.GONE);
    }

    public void setOrder(final Order order) {
        // A null order is ignored, which leaves any previous order and its loops running.
        if (order != null) {
            mOrder = order;
            // The ticker is stopped before mCurrentTime is reset, so the old loop never counts on
            // from the new value.
            if (!SubscriptionUtils.isUnsubscribed(mSubOrderTiming)) {
                SubscriptionUtils.unsubscribe(mSubOrderTiming);
            }
            // mOrder is assigned before the loops start because every tick and every request reads
            // it.
            mCurrentTime = (long) order.getCurTime();
            subscribeOrderTiming();
            subscribePolling();
            subscribeOrderRealtimeInfo();
            // uiOrder is posted through the handler so the view changes run on the handler's
            // thread.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    uiOrder(order);
                }
            });
        }
    }

    /*计算时长定时器*/
    private void subscribeOrderTiming() {
        // Each call replaces the previous ticker, so at most one ticker runs through
        // mSubOrderTiming.
        SubscriptionUtils.unsubscribe(mSubOrderTiming);
        // Emits at once and then every second, with each tick delivered on the fragment's handler
        // scheduler.
        mSubOrderTiming = Observable.
                interval(0, 1, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        long startTime = mOrder.getStartTime();
                        // The difference is formatted before the increment. With curTime 1000 and
                        // startTime 940, the first tick shows 60 seconds and leaves mCurrentTime
                        // at 1001.
                        String timeLength = Formatter.formatChargeTime(mCurrentTime++ - startTime).toString();
                        // Nothing is drawn while the clock is at or before the start time. Status
                        // 200 writes the duration into the status text, 300 writes it into the
                        // order-duration line, and other statuses are left alone.
                        if (mCurrentTime > startTime) {
                            switch (mOrder.getStatus()) {
                                case 200:
                                    mStatusText.setText(timeLength);
                                    break;
                                case 300:
                                    mChargeTimeLength.setText(String.format("订单时长\n%s", timeLength));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }, ApiUtils.discardError());
        addSubscription(mSubOrderTiming);
    }

    //轮询
    private void subscribeOrderRealtimeInfo() {
        // Replaces any earlier request loop. The first request fires at once and then repeats
        // every getRefreshTime() seconds.
        SubscriptionUtils.unsubscribe(mSubOrderRealtimeInfo);
        mSubOrderRealtimeInfo = Observable.
                interval(0, mOrder.getRefreshTime(), TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<OrderApi.OrderRealtimeInfo>>() {
                    @Override
                    public Observable<OrderApi.OrderRealtimeInfo> call(Long aLong) {
                        // Errors from a single request are logged and turned into an empty result,
                        // so one failed request skips that tick instead of ending the whole loop.
                        return Api.getOrderApi().orderRealtimeInfo(mOrder.getOrderId())
                                .onErrorResumeNext(new Func1<Throwable, Observable<OrderApi.OrderRealtimeInfo>>() {
                                    @Override
                                    public Observable<OrderApi.OrderRealtimeInfo> call(Throwable throwable) {
                                        Ln.e(throwable);
                                        return Observable.empty();
                                    }
                                });
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<OrderApi.OrderRealtimeInfo>() {
                    @Override
                    public void call(OrderApi.OrderRealtimeInfo response) {
                        // Only successful responses are cached and drawn. Others are logged, and
                        // the previous screen stays as it was.
                        if (response.isSuccess()) {
                            mOrderRealtimeInfo = response;
                            uiOrderRealtimeInfo(response);
                        } else {
                            Ln.e(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached only for errors outside the per-request recovery. The loop then
                        // ends and is not restarted here.
                        Ln.e(throwable);
                        Toost.networkWarning();
                    }
                });
        addSubscription(mSubOrderRealtimeInfo);
    }

    private void uiOrderRealtimeInfo(OrderApi.OrderRealtimeInfo orderRealtimeInfo) {
        // Null input does nothing, which covers view restore and redraws that happen before the
        // first response.
        if (orderRealtimeInfo != null) {
            OrderApi.OrderRealtimeInfo.Data data = orderRealtimeInfo.getData();
            List<OrderFee> orderFeeList = data.getOrderFees();
            // The fee list must hold at least two entries: index 0 is the charging fee and index 1
            // is the service fee.
            OrderFee feeCharging = orderFeeList.get(0);
            mChargingName.setText(feeCharging.getName());
            // Each fee row picks one of three displays. Free orders show the free label, orders
            // with hasCloudDiscount 1 show the original amount with its description, and all
            // others show only the real amount.
            if (mOrder.getIsfree() == 0) {//非免费
                if (1 == mOrder.getHasCloudDiscount())
                    mChargingMoney.set(null, feeCharging.getOriginalAmount(), feeCharging.getNumberDesc());
                else
                    mChargingMoney.setReal(feeCharging.getAmount());
            } else {//免费
                mChargingMoney.setFree();
            }
            mChargingDesc.setText(feeCharging.getNumberDesc());
            OrderFee feeService = orderFeeList.get(1);
            mServiceName.setText(feeService.getName());
            if (mOrder.getIsfree() == 0) {//非免费
                if (1 == mOrder.getHasCloudDiscount())
                    mServiceMoney.set(null, feeService.getOriginalAmount(), feeService.getNumberDesc());
                else
                    mServiceMoney.setReal(feeService.getAmount());
            } else {//免费
                mServiceMoney.setFree();
            }
            mServiceDesc.setText(feeService.getNumberDesc());


            // Phase mode 3 adds the three-phase icon to the right of the tips text. The bounds are
            // set because setCompoundDrawables draws nothing without them.
            if (3 == orderRealtimeInfo.getData().getChargingInfo().getPhaseMode()) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_charging_phase_mode_three);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                mChargingTips.setCompoundDrawables(null, null, drawable, null);
            }
            // Current, voltage and power are shown exactly as the API returns them. The status
            // branch below may overwrite these texts.
            String current = String.format(Locale.CHINA, "实时电流：%s", orderRealtimeInfo.getData().getChargingInfo().getCurrent());
            String voltage = String.format(Locale.CHINA, "实时电压：%s", orderRealtimeInfo.getData().getChargingInfo().getVoltage());
            String power = String.format(Locale.CHINA, "实时功率：%s", orderRealtimeInfo.getData().getChargingInfo().getPower());
            mChargingTips.setText(String.format("%s  %s", current, voltage));
            mChargingTips2.setText(power);

            // The screen follows mOrder's status, not the response's, so local updates from
            // onNotify and the stop call decide which screen is drawn.
            switch (mOrder.getStatus()) {
                case 0://订单未生效
                case 100://订单生效 充电设备开启中
                    // Waiting statuses restart the five-second polling alongside the view change.
                    uiWaitConnect();
                    SubscriptionUtils.unsubscribe(mSubscriptionPolling);
                    mSubscriptionPolling = Observable
                            .interval(0, 5, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(PausedHandlerScheduler.from(getHandler()))
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    EventBus.bus().post(new NotifyType(209, mOrder.getOrderId()));
                                }
                            });
                    addSubscription(mSubscriptionPolling);
                    break;
                case 200://充电中
                    // Each charging refresh resyncs the local clock with the server's curTime and
                    // restarts the ticker, so drift never grows beyond one refresh period.
                    if (!SubscriptionUtils.isUnsubscribed(mSubOrderTiming)) {
                        SubscriptionUtils.unsubscribe(mSubOrderTiming);
                    }
                    mCurrentTime = orderRealtimeInfo.getData().getCurTime();
                    subscribeOrderTiming();
                    uiCharging(orderRealtimeInfo.getData().getChargingInfo());
                    break;
                case -5://网络异常，结束失败
                case -10://充电设备订单关闭失败
                case -20://充电设备订单触发结算失败
                case -500://充电启动失败。系统没有判断出具体原因
                case -900://充电设备不在线
                case -7://停车场异常！
                case -29://由于基础数据有误导致的计算订单费用失败 在APP收到金额为0元
                    // Every failure status fetches the charger info, and the order's timeout tip
                    // is shown only if that call succeeds.
                    subscribeGetChargerInfo(mOrder.getOrderSpot().getChargerId(), mOrder.getTimeoutTip());
                    uiTimeout();
                    break;
                case -40://充电设备订单充电中断，开始触发结算
                    // Shows the no-response dialog, replacing any earlier one, each time this
                    // status is drawn.
                    uiChargingTimeout(mOrder);
                    break;
                case -30://网络异常，开始关闭。充电异常，开始触发关闭
                    // Stops both loops. After this, redraws come only from onNotify, the stop call
                    // or view restore.
                    uiCloseChargerTimeout(mOrder);
                    break;
                case 250://充电设备订单关闭中
                    uiClosing();
                    break;
                case 300://充电设备订单充电结束，开始计算费用
                    // Marks that the 300 screen was reached, which uiOrderFinished checks.
                    mOrderStatus300 = 300;
                    SubscriptionUtils.unsubscribe(mSubOrderTiming);
                    mCurrentTime = orderRealtimeInfo.getData().getCurTime();
                    subscribeOrderTiming();
                    uiChargingCompleted(orderRealtimeInfo.getData().getChargingInfo());
                    break;
                case 800:
                case 1000://停车场生成订单
                    // Both loops stop here. The screen turns into the payment view, and the button
                    // now opens payment.
                    SubscriptionUtils.unsubscribe(mSubOrderRealtimeInfo);
                    SubscriptionUtils.unsubscribe(mSubOrderTiming);
                    uiOrderFinished(mOrder, orderRealtimeInfo.getData().getChargingInfo());
                    break;
                case 2000://订单已完成
                    SubscriptionUtils.unsubscribe(mSubOrderRealtimeInfo);
                    SubscriptionUtils.unsubscribe(mSubOrderTiming);
                    // Draws the payment view, then refreshes the parent ChargingOrderFragment and
                    // switches the MyOrderFragment above it to page 2. Both casts fail if the
                    // fragment is hosted anywhere else.
                    uiOrderFinished(mOrder, orderRealtimeInfo.getData().getChargingInfo());
                    ((ChargingOrderFragment) getParentFragment()).refresh();
                    ((MyOrderFragment) getParentFragment().getParentFragment()).switch2Page(2);
                    // Clearing the cache keeps later redraws, such as on view restore, from
                    // running this branch again.
                    mOrderRealtimeInfo = null;
                    // The two notifications are posted 100 ms later through the handler, so they
                    // are dropped if onDestroyView clears the handler first.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.bus().post(new NotifyType(216));
                            EventBus.bus().post(new NotifyType(215));
                        }
                    }, 100);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the payment screen restarts status polling; any other
        // result changes nothing here.
        if (requestCode == REQUEST_CODE_CHARGING && resultCode == Activity.RESULT_OK) {
            subscribePolling();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Redraws from the cached response after restore, and does nothing before the first
        // response.
        uiOrderRealtimeInfo(mOrderRealtimeInfo);
    }

    /*重新订阅订单状态Pooling*/
    private void subscribePolling() {
        // Runs the same loop as the 0/100 branch: posts NotifyType 209 with the order id at once
        // and then every five seconds. Handling of the status is left to whatever receives that
        // type.
        SubscriptionUtils.unsubscribe(mSubscriptionPolling);
        mSubscriptionPolling = Observable
                .interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        EventBus.bus().post(new NotifyType(209, mOrder.getOrderId()));
                    }
                });
        addSubscription(mSubscriptionPolling);
    }

    private void subscribeGetChargerInfo(String chargerId, final String timeoutTip) {
        // Timeouts are retried through ApiUtils.timeoutRetry and any other error is discarded. The
        // guide text therefore changes only on a successful response, and the response body itself
        // is not read.
        Subscription subscription = Api.getChargingApi()
                .getChargingPostInfo(chargerId, 2)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ChargingApi.ChargingPostInfo>() {
                               @Override
                               public void call(ChargingApi.ChargingPostInfo response) {
                                   if (response.isSuccess()) {
                                       mGuide.setText(timeoutTip);
                                   }
                               }
                           }, ApiUtils.discardError()
                );
        addSubscription(subscription);
    }

    /*连接失败连接*/
    private void uiTimeout() {
        // Swaps the status area for the connect-failure layout and hides the duration and
        // current-type rows.
        mOtherLayout.setVisibility(View.GONE);
        mConnectOutLayout.setVisibility(View.VISIBLE);
        mChargeTimeLayout.setVisibility(View.GONE);
        mCurrentType.setVisibility(View.GONE);
    }

    /*开始充电失败 提示主动关闭*/
    private void uiChargingTimeout(final Order order) {
        // Any dialog stored under this key is dismissed if it is showing and then removed before
        // the new one is stored, so only the latest one stays.
        if (mDialogMap.containsKey("uiChargingTimeout")) {
            DialogPlus dialogPlus = mDialogMap.get("uiChargingTimeout");
            if (dialogPlus != null && dialogPlus.isShowing()) {
                dialogPlus.dismiss();
            }
            mDialogMap.remove("uiChargingTimeout");
        }
        mDialogMap.put(
                "uiChargingTimeout",
                OrderDialogs.chargingNoResponse(getActivity(), order, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the order detail screen with the order id, then the grandparent
                        // MyOrderFragment switches to page 0.
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", order.getOrderId());
                        Activities.startActivity(getActivity(), OrderDetailFragment.class, bundle);
                        ((MyOrderFragment) getParentFragment().getParentFragment()).switch2Page(0);
                    }
                })
        );
    }

    /*充电中无法关闭 提示用户再次关闭*/
    private void uiCloseChargerTimeout(final Order order) {
        SubscriptionUtils.unsubscribe(mSubOrderRealtimeInfo);
        SubscriptionUtils.unsubscribe(mSubOrderTiming);
        // The button's enabled state works as a guard. The dialog appears once, and the button
        // stays disabled until uiCharging or the finished screen enables it again.
        if (mStopCharging.isEnabled()) {
            mStopCharging.setEnabled(false);
            OrderDialogs.chargingNoResponse(getActivity(), order, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", order.getOrderId());
                    Activities.startActivity(getActivity(), OrderDetailFragment.class, bundle);
                    ((ChargingOrderFragment) getParentFragment()).refresh();
                }
            });
        }
    }

    /*开启充电中*/
    private void uiWaitConnect() {
        // Shows the starting state: the static icon over the animated background and tips asking
        // the user to wait. The fees and stop button are set to INVISIBLE, so they keep their
        // space in the layout.
        mOtherLayout.setVisibility(View.VISIBLE);
        mConnectOutLayout.setVisibility(View.GONE);
        mStatusText.setText("开启充电中");
        mChargingTips.setText("请保持充电电缆的连接并耐心等待");
        mChargingTips2.setText("");
        mStatusIcon.setImageResource(R.drawable.bg_mine_order_details_animation4);
        Glide.with(this).load(R.drawable.bg_mine_order_details_animation_gif).into(mBgStatusIcon);
        mStatusIcon.setVisibility(View.VISIBLE);
        mBgStatusIcon.setVisibility(View.VISIBLE);
        mStateIconCharging.setVisibility(View.GONE);
        mStateIconChargingProg.setVisibility(View.GONE);
        mOrderTimeText.setVisibility(View.GONE);
        mChargeTimeLayout.setVisibility(View.GONE);
        mCurrentType.setVisibility(View.GONE);
        mChargingFeeLayout.setVisibility(View.INVISIBLE);
        mStopCharging.setVisibility(View.INVISIBLE);
    }

    /*充电中 实时动图 状态文字 时间更新*/
    private void uiCharging(OrderChargingInfo orderChargingInfo) {
        if (orderChargingInfo != null) {
            mOtherLayout.setVisibility(View.VISIBLE);
            mConnectOutLayout.setVisibility(View.GONE);
            // getIsDC 0 selects the alternating-current animator. Any other value shows the DC
            // view, with the current SOC as its progress.
            if (orderChargingInfo.getIsDC() == 0) {//交流
                mStateIconCharging.setVisibility(View.VISIBLE);
                mStateIconChargingProg.setVisibility(View.GONE);
            } else {//直流
                mStateIconCharging.setVisibility(View.GONE);
                mStateIconChargingProg.setVisibility(View.VISIBLE);
                mStateIconChargingProg.setProgress(orderChargingInfo.getCurrentSoc());
            }
            mStatusIcon.setVisibility(View.GONE);
            mBgStatusIcon.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.bg_mine_order_details_animation_gif).into(mBgStatusIcon);
            mChargeTimeLayout.setVisibility(View.GONE);
            mCurrentType.setVisibility(View.VISIBLE);
            mCurrentType.setText(orderChargingInfo.getIsDC() == 0 ? "交流" : "直流");
            mOrderTimeText.setVisibility(View.VISIBLE);
            mChargingFeeLayout.setVisibility(View.VISIBLE);
            if (3 == orderChargingInfo.getPhaseMode()) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_charging_phase_mode_three);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                mChargingTips.setCompoundDrawables(null, null, drawable, null);
            }
            String current = String.format(Locale.CHINA, "实时电流：%s", orderChargingInfo.getCurrent());
            String voltage = String.format(Locale.CHINA, "实时电压：%s", orderChargingInfo.getVoltage());
            String power = String.format(Locale.CHINA, "实时功率：%s", orderChargingInfo.getPower());
            mChargingTips.setText(String.format("%s  %s", current, voltage));
            mChargingTips2.setText(power);
            // Charging is the state in which stopping is allowed again after the closing or
            // completed screens disabled the button.
            mStopCharging.setEnabled(true);
            mStopCharging.setVisibility(View.VISIBLE);
        }
    }

    /*关闭电闸中*/
    private void uiClosing() {
        mStatusText.setText("正在关闭电闸中...");
        mStatusIcon.setImageResource(R.drawable.bg_mine_order_details_animation);
        mStatusIcon.setVisibility(View.VISIBLE);
        mBgStatusIcon.setVisibility(View.GONE);
        mStateIconCharging.setVisibility(View.GONE);
        mStateIconChargingProg.setVisibility(View.GONE);
        mChargeTimeLayout.setVisibility(View.VISIBLE);
        mCurrentType.setVisibility(View.GONE);
        // The tips are hidden here and become visible again only in uiChargingCompleted.
        mChargingTips.setVisibility(View.GONE);
        mChargingTips2.setVisibility(View.GONE);
        mOrderTimeText.setVisibility(View.GONE);
        mStopCharging.setEnabled(false);
    }

    /*充电已完成*/
    private void uiChargingCompleted(OrderChargingInfo orderChargingInfo) {
        // Restores the tip visibility that uiClosing may have hidden.
        mChargingTips.setVisibility(View.VISIBLE);
        mChargingTips2.setVisibility(View.VISIBLE);
        // calcFeeIng 0 shows the spot as occupied, with a note that payment opens once the car
        // leaves. Any other value shows the bill being generated. Both cases disable the stop
        // button.
        if (orderChargingInfo.getCalcFeeIng() == 0) {//停放中
            mStatusText.setText("车位占用中");
            mStatusIcon.setImageResource(R.drawable.bg_mine_order_details_park);
            mStatusIcon.setVisibility(View.VISIBLE);
            mBgStatusIcon.setVisibility(View.GONE);
            mStateIconCharging.setVisibility(View.GONE);
            mStateIconChargingProg.setVisibility(View.GONE);
            mOrderTimeText.setVisibility(View.GONE);
            mCurrentType.setVisibility(View.GONE);
            mChargingTips.setText("        该充电点服务费按时长计算，");
            mChargingTips2.setText("车辆驶离车位后您就可以支付订单了");
            mStopCharging.setEnabled(false);
        } else {
            mStatusText.setText("账单生成中...");
            mStatusIcon.setImageResource(R.drawable.bg_mine_order_details_animation);
            mStatusIcon.setVisibility(View.VISIBLE);
            mBgStatusIcon.setVisibility(View.GONE);
            mStateIconCharging.setVisibility(View.GONE);
            mStateIconChargingProg.setVisibility(View.GONE);
            mOrderTimeText.setVisibility(View.GONE);
            mChargeTimeLayout.setVisibility(View.GONE);
            mCurrentType.setVisibility(View.GONE);
            mChargingTips.setText("充电已完成，您可拔下电缆离开了");
            mChargingTips2.setText("");
            mStopCharging.setEnabled(false);
        }
    }

    /*订单已完成*/
    private void uiOrderFinished(final Order order, final OrderChargingInfo orderChargingInfo) {


        // If the order is still at 300 and the 300 screen has not been drawn yet, the completed
        // screen is shown first. This method then runs again 1500 ms later with the flag set, and
        // that second call takes the else branch.
        if (300 == order.getStatus() && 300 != mOrderStatus300) {
            uiChargingCompleted(orderChargingInfo);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uiOrderFinished(order, orderChargingInfo);
                    mOrderStatus300 = 300;
                }
            }, 1500);
        } else {
            SubscriptionUtils.unsubscribe(mSubOrderTiming);
            mCurrentType.setVisibility(View.GONE);
            mNoWaitPayLayout.setVisibility(View.GONE);
            mWaitPayLayout.setVisibility(View.VISIBLE);
            // The amount is stored in hundredths, so 1234 is shown as ￥12.34. Free orders show the
            // free label instead.
            mWaitPayMoney.setText(mOrder.getIsfree() == 0 ? "￥" + new DecimalFormat("0.00").format(mOrder.getAmount() / 100f) : "免费");

            if (mOrder.getIsfree() == 0) {//非免费
                // The final fees come from the order's own fee list, again with index 0 for
                // charging and index 1 for service. Discounted orders refresh both the original
                // and the real amounts.
                if (1 == mOrder.getHasCloudDiscount()) {
                    mChargingMoney.refreshOriginal(order.getOrderFees().get(0).getOriginalAmount());
                    mChargingMoney.refreshReal(order.getOrderFees().get(0).getAmount());

                    mServiceMoney.refreshOriginal(order.getOrderFees().get(1).getOriginalAmount());
                    mServiceMoney.refreshReal(order.getOrderFees().get(1).getAmount());
                } else {
                    mChargingMoney.setReal(order.getOrderFees().get(0).getAmount());
                    mServiceMoney.setReal(order.getOrderFees().get(1).getAmount());
                }
            } else//免费
                mServiceMoney.setFree();
            mChargeTimeLayout.setVisibility(View.VISIBLE);
            // ctime is in seconds. The long literal makes the millisecond product a long before
            // the Date is built.
            mChargeDate.setText(mSimpleDateFormat.format(new Date(mOrder.getCtime() * 1000L)));
            mChargeDate.setVisibility(View.VISIBLE);
            mChargeTimeLength.setVisibility(View.GONE);//隐藏 订单时长
            try {
                // Park status 70 shows the extra waiting-payment tip. An exception while reading
                // the spot is printed and leaves the tip's visibility unchanged.
                int parkStatus = order.getOrderSpot().getParkStatus();
                switch (parkStatus) {
                    case 70:
                        mWaitPayTips.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mWaitPayTips.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The same button now becomes the pay button. onClick opens payment only when the
            // status is 800 or 1000.
            mStopCharging.setText("我要支付");
            mStopCharging.setEnabled(true);
        }
    }

    private void subscribeStopCharging() {
        // A blocking dialog is shown before the request and is dismissed on the success,
        // failed-model and error paths.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscription = Api.getChargingApi()
                .stopCharge(mOrder.getOrderId())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(final BaseModel model) {
                        dialog.dismiss();
                        // On success the status is set to 250 locally and redrawn from the cache,
                        // so the closing screen appears at once; a failed model is only logged. In
                        // both cases polling restarts, so the next server status arrives through
                        // notifications.
                        if (!model.isSuccess()) {
                            Ln.e(model.getMessage());
                        } else {
                            mOrder.setStatus(250);
                            getHandler().sendAction(new Runnable() {
                                @Override
                                public void run() {
                                    uiOrderRealtimeInfo(mOrderRealtimeInfo);
                                }
                            });
                        }
                        subscribePolling();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network errors only show a warning; polling is not restarted on this
                        // path.
                        Toost.networkWarning();
                        dialog.dismiss();
                    }
                });
        addSubscription(subscription);
    }

    @OnClick(R.id.stopCharging)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stopCharging:
                // Statuses 800 and 1000 open payment; every other status goes to the stop flow.
                if (800 == mOrder.getStatus() || 1000 == mOrder.getStatus()) {//去支付
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrder.getOrderId());
                    bundle.putDouble("amount", mOrder.getAmount());
                    bundle.putInt("amount1", mOrder.getHasDiscount());
                    Activities.startActivity(this, PayFragment.class, bundle, REQUEST_CODE_CHARGING);
                } else {//去关闭
                    // Uses the device clock in seconds, and falls back to the order's curTime when
                    // the device clock reads earlier than the start time.
                    long startTime = mOrder.getStartTime();
                    long currentTimeT = System.currentTimeMillis() / 1000;
                    if (currentTimeT < startTime)
                        currentTimeT = mOrder.getCurTime();
                    // Stopping is offered only after more than one minute of charging. With start
                    // 1000 and now 1075, the check gives 75000 > 60000 and shows the confirm
                    // dialog; at 1040 it gives 40000 and shows the not-ready notice.
                    if ((currentTimeT - mOrder.getStartTime()) * 1000 > DELAY_TIME) {
                        OrderDialogs.stopCharging(getActivity(), new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                // The confirm dialog is closed before the stop request opens its
                                // own blocking dialog.
                                dialog.dismiss();
                                subscribeStopCharging();
                            }
                        });
                    } else {
                        OrderDialogs.stopChargingNotReady(getActivity());
                    }
                }
                break;
        }
    }
}
