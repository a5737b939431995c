/*
 * Shows the payment breakdown for one order and starts the payment. On creation it reads the order
 * id and amount from its arguments and loads the order detail. onResponse then fills the total, an
 * optional coupon, the wallet balance and the remaining amount. Coupon, wallet and channel taps
 * recompute that split in place and keep mPayWay in step with the chosen channel. confirmPay asks
 * the server to create a charge. If charge data comes back, it opens a payment activity, and
 * onActivityResult marks the order paid and closes the screen. All money fields hold whole
 * hundredths and are divided by 100 only for display.
 */
package com.beltaza.app.ui.my.order;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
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

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ChargeModel;
import com.beltaza.app.bean.Order;
import com.beltaza.app.order.OrderApi;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.wallet.MyCouponsFragment;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.DecimalFormat;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own click listener; the generated view binder forwards the six clickable
 * views to onClick.
 */
public class PayFragment extends NetworkFragment<OrderApi.OrderDetail> implements View.OnClickListener {

    /**
     * Result code for the coupon picker started from onClick. The payment activity uses the
     * literal 100 instead, and onActivityResult checks for both.
     */
    public static final int REQUEST_CODE_SELECT_COUPON = 101;
    /**
     * 付款
     */
    public static final int ZFB = 2;
    /**
     * Pay-way codes held in mPayWay. confirmPay turns WX into "wx" and ZFB into "alipay", and
     * sends BALANCE as "wx" with scanCode 1.
     */
    public static final int WX = 1;
    public static final int BALANCE = 3;
    /**
     * Taken from the arguments; used for the detail request, the status change and the coupon
     * picker bundle.
     */
    private String mOrderId;
    /**
     * Set only by onResponse. confirmPay sends nothing while it is still null.
     */
    private Order mOrder;
    /**
     * Order total in hundredths from the arguments; for example 5000 is shown as ￥50.00.
     */
    private double mAmount;
    /**
     * Only compared with 1 in onResponse, where it adds a text hint to the coupon row when no
     * coupon is attached.
     */
    private int mAmount1;
    /**
     * Comes from the order in onResponse or from the picker result; either source may leave it
     * null.
     */
    private MyApi.MyCouponsBean.DataBean.RecordsBean mCoupon;
    @Bind(R.id.total_money)
    TextView mTotalMoney;
    @Bind(R.id.money_layout)
    RelativeLayout mMoneyLayout;
    @Bind(R.id.coupon_check)
    ImageView mCouponCheck;
    @Bind(R.id.coupon_pay_tips)
    TextView mCouponPayTips;
    @Bind(R.id.coupon_check_layout)
    RelativeLayout mCouponCheckLayout;
    @Bind(R.id.coupon_money)
    TextView mCouponMoney;
    @Bind(R.id.coupon_pay_layout)
    LinearLayout mCouponPayLayout;
    @Bind(R.id.wallet_check)
    ImageView mWalletCheck;
    @Bind(R.id.use_balance)
    TextView mUseBalance;
    @Bind(R.id.balance_tips)
    TextView mBalanceTips;
    @Bind(R.id.balance_pay)
    TextView mBalancePay;
    @Bind(R.id.balance_pay_layout)
    RelativeLayout mBalancePayLayout;
    @Bind(R.id.last_pay)
    TextView mLastPay;
    @Bind(R.id.last_pay_layout)
    RelativeLayout mLastPayLayout;
    @Bind(R.id.pay_way_wx)
    TextView mPayWayWx;
    @Bind(R.id.pay_way_zfb)
    TextView mPayWayZfb;
    @Bind(R.id.third_pay_layout)
    LinearLayout mThirdPayLayout;
    @Bind(R.id.confirm_pay)
    TextView mConfirmPay;

    /**
     * Wallet balance in hundredths, copied from the order in onResponse.
     */
    private double mTotalBalance;
    /**
     * Starts as WX, so a channel is set even if no branch has assigned one yet.
     */
    private int mPayWay = 1;
    /**
     * Pattern "0.00" gives two decimals. Several branches parse this output back into a double to
     * get an amount rounded to the hundredth.
     */
    private DecimalFormat mDecimalFormat=new DecimalFormat("0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 沉浸式状态栏
         */
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        Bundle bundle = getArguments();
        mOrderId = bundle.getString("orderId");
        mAmount = bundle.getDouble("amount");
        mAmount1= bundle.getInt("amount1");
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "支付订单";

    }

    /**
     * Sets the first state of the screen from the loaded order. With a coupon there are three
     * cases: the coupon exceeds the total, the balance covers the coupon's end amount, or the
     * balance falls short. Without a coupon the balance is compared with the full total. In the
     * first case mPayWay keeps its previous value.
     */
    private void onResponse(final Order order) {
        mOrder = order;
        // mAmount is from the arguments, not the order. mOrder is used here for its balance and
        // coupon.
        mTotalMoney.setText(String.format("￥%s", mDecimalFormat.format(mAmount/100.0)));
        /**
         * 总余额
         */
        mTotalBalance = mOrder.getBalance();
        mBalanceTips.setText(getString(R.string.balance_pay, mDecimalFormat.format(mTotalBalance/100.0)));
        // A non-null coupon is applied and marked selected straight away.
        mCoupon = mOrder.getCoupon();
        //存在优惠券
        if (mCoupon != null) {
            mCouponPayLayout.setVisibility(View.VISIBLE);
            mCouponCheck.setSelected(true);
            mCouponPayTips.setText(String.format("%s%s元", mCoupon.getCouponName(),
                    mDecimalFormat.format(mCoupon.getPrice()/100.0f)));
            mCouponMoney.setText(String.format("-￥%s", mDecimalFormat.format(mCoupon.getPrice()/100.0f)));
            mCouponMoney.setTextColor(getActivity().getResources().getColor(R.color.textColor));
            //优惠券值>订单价格
            if ((mCoupon.getPrice() / 100.0f) > (mAmount/ 100.0)) {
                /**
                 * 不使用微判定
                 */
                mWalletCheck.setSelected(false);
                //balance_pay也置为空
                mBalancePay.setText("");
                // The coupon covers everything, so the wallet is deselected and nothing is left to
                // pay.
                mLastPay.setText("￥0.00");
                /**
                 * 使用微判定
                 * 判定是否够钱
                 * 获取优惠券使用金额
                 */
            } else {
                // The coupon is not larger than the total. From here on the order's getEndAmount,
                // in hundredths, is taken as the amount still due after the coupon.
                mBalancePayLayout.setEnabled(true);
                mWalletCheck.setSelected(true);
                //余额>实际消费金额
                if (mTotalBalance >= mCoupon.getEndAmount()) {
                    // The balance covers the end amount, so the whole end amount comes from the
                    // wallet and the third-party section is hidden.
                    mBalancePay.setText(String.format("-￥%s",
                            mDecimalFormat.format(mCoupon.getEndAmount()/100.0f)));
                    mLastPay.setText("￥0.00");
                    mPayWay = BALANCE;
                    mThirdPayLayout.setVisibility(View.GONE);
                } else {
                    /**
                     * 使用微
                     * 余额小于需要支付的金额
                     * 使用完自己所有的余额
                     * 然后微信支付
                     * 余额变为0.00
                     * 最后需要支付的金额为需要支付-这个余额
                     * 最后显示余额的显示默认微信支付
                     */
                    mBalancePay.setText(String.format("-￥%s", mDecimalFormat.format(mTotalBalance/100.0)));
                    // The whole balance is used and the rest goes to a third party. For example,
                    // end amount 4000 and balance 3000 show -￥30.00 and ￥10.00, with WX
                    // preselected.
                    mLastPay.setText(String.format("￥%s",
                            mDecimalFormat.format((mCoupon.getEndAmount() - mTotalBalance)/100.0)));
                    mThirdPayLayout.setVisibility(View.VISIBLE);
                    mPayWayWx.setSelected(true);
                    mPayWayZfb.setSelected(false);
                    mPayWay = WX;
                }
            }
            //不存在优惠券
        } else {
            // Both branches show the coupon row; only when mAmount1 is 1 does the amount text get
            // a hint.
            if(mAmount1==1){
                mCouponPayLayout.setVisibility(View.VISIBLE);
                mCouponMoney.setText("有可用优惠券");
            }else {
                mCouponPayLayout.setVisibility(View.VISIBLE);
            }
            mWalletCheck.setSelected(true);
            // For example, total 5000 and balance 6000 give -￥50.00 from the wallet and ￥0.00
            // left. With balance 3000 they give -￥30.00 and ￥20.00 by WX.
            if (mTotalBalance >= mAmount) {
                mThirdPayLayout.setVisibility(View.GONE);
                mLastPay.setText("￥0.00");
                mBalancePay.setText(String.format("-￥%s", mDecimalFormat.format(mAmount/100.0)));
                mPayWay = BALANCE;
            } else {
                mBalancePay.setText(String.format("-￥%s", mDecimalFormat.format(mTotalBalance/100.0)));
                mLastPay.setText(String.format("￥%s", mDecimalFormat.format((mAmount - mTotalBalance)/100.0)));
                mThirdPayLayout.setVisibility(View.VISIBLE);
                mPayWayWx.setSelected(true);
                mPayWayZfb.setSelected(false);
                mPayWay = WX;
                // With an empty wallet the balance row is disabled and greyed. The wallet check
                // still stays selected.
                if(mTotalBalance==0){
                    mWalletCheck.setEnabled(false);
                    mUseBalance.setTextColor(0xffbcbcbc);
                    mBalanceTips.setTextColor(0xffbcbcbc);
                    mBalancePayLayout.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id the view binder looks up.
        return inflater.inflate(R.layout.content_pay, container, false);
    }

    @Override
    public void showEmpty(boolean show) {
        // Replaces the base class's empty icon and tip text after the base has toggled the empty
        // container.
        super.showEmpty(show);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无相关内容");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Light status bar and a centered title from getName. The back arrow delegates to the
        // activity's back handling.
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected boolean hasData() {
        // Constant true, so the base class is told that data is present no matter how far loading
        // has got.
        return true;
    }

    @Override
    public void requestData(LoadType loadType) {
        // Shows a blocking dialog for the length of the request. Both the success path and the
        // error path dismiss it.
        super.requestData(loadType);
        final BlockDialog dialog = BlockDialog.create(getActivity()).show();
        // The request runs on the io scheduler and is retried per ApiUtils.timeoutRetry. Results
        // are delivered through a scheduler built on the fragment's handler. The subscription is
        // registered with addSubscription.
        Subscription subscription = Api.getOrderApi().orderDetail(mOrderId)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<OrderApi.OrderDetail>() {
                    @Override
                    public void call(OrderApi.OrderDetail orderDetail) {
                        dialog.dismiss();
                        if (orderDetail.isSuccess()) {
                            onResponse(orderDetail.getData());
                            // The wallet check becomes clickable only after a successful load.
                            mWalletCheck.setClickable(true);
                        } else {
                            // A server-side failure shows the server message and leaves the views
                            // unfilled.
                            Toost.message(orderDetail.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two results: 100 from the payment activity started in confirmPay, and
        // REQUEST_CODE_SELECT_COUPON from the coupon picker.
        super.onActivityResult(requestCode, resultCode, data);
        /*
         * 处理返回值
         * "success" - payment succeed
         * "cancel"  - user canceld
         * "fail"    - payment failed
         * "invalid" - payment plugin not installed
         */
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // "pay_result" decides the outcome. "error_msg" is the fallback text when the result
            // is null or not one of the four known values.
            String result = data.getExtras().getString("pay_result");
            // 处理返回值
            String msg = data.getExtras().getString("error_msg");
            // Only "success" leads to the order-status call; every other outcome just shows its
            // message.
            boolean success = false;
            if (result != null) {
                switch (result) {
                    case "success":
                        msg = getString(R.string.charge_success);
                        success = true;
                        break;
                    case "fail":
                        msg = getString(R.string.charge_fail);
                        break;
                    case "cancel":
                        msg = getString(R.string.charge_cancel);
                        break;
                    case "invalid":
                        msg = getString(R.string.charge_invalid);
                        break;
                }
            }
            if (success) {
                // On success the order status is updated and the screen closes from inside
                // changeOrderStatus.
                changeOrderStatus();
            }
            Toost.message(msg);
        }
        if (requestCode == REQUEST_CODE_SELECT_COUPON && resultCode == Activity.RESULT_OK) {
            // The picked coupon replaces the current one. If the extra is null, the field becomes
            // null and the callback changes no views.
            mCoupon = (MyApi.MyCouponsBean.DataBean.RecordsBean ) data.getSerializableExtra("couponData");

            onSelectCouponCallback();
        }
    }

    private void changeOrderStatus() {
        // Both the success handler and the error handler dismiss the dialog, set RESULT_OK and
        // finish, so the screen closes even if the status change fails.
        BlockDialog dialog = BlockDialog.create(getActivity()).show();
        Subscription subscription = Api.getOrderApi().changeStatus(mOrderId).subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dialog.dismiss();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });
        addSubscription(subscription);
    }

    private void onSelectCouponCallback() {
        // Recomputes the split for a newly picked coupon. Unlike onResponse, the amount due after
        // the coupon is derived here as total minus price rather than taken from getEndAmount.
        if (mCoupon != null) {
            mCouponCheck.setSelected(true);
            mCouponPayTips.setText(String.format("%s%s元", mCoupon.getCouponName(),
                    mDecimalFormat.format(mCoupon.getPrice()/100.0f)));
            mCouponMoney.setText(String.format("-￥%s",
                    mDecimalFormat.format(mCoupon.getPrice()/100.0f)));
            mCouponMoney.setTextColor(getActivity().getResources().getColor(R.color.textColor));
            // A coupon above the total leaves nothing to pay and hides the third-party section;
            // mPayWay is left as it was.
            if ((mCoupon.getPrice() / 100.0f) > (mAmount/ 100.0)) {
                mWalletCheck.setSelected(false);
                //balance_pay也置为空
                mBalancePay.setText("");
                mLastPay.setText("￥0.00");
                mThirdPayLayout.setVisibility(View.GONE);
            } else {
                mBalancePayLayout.setEnabled(true);
                mWalletCheck.setSelected(true);
                //判断余额是否足够
                double yhqje1=Double.parseDouble(mDecimalFormat.format((mAmount/100.0) - (mCoupon.getPrice() /100.0f)));
                // The balance is divided by 100 so that it uses the same unit as yhqje1. With
                // balance 3000, 30.0 < 40.0 shows -￥30.00 and ￥10.00 still to pay.
                if ((mTotalBalance/100.0) >= yhqje1) {
                    //余额足够付账
                    mBalancePay.setText(String.format("-￥%s",
                            mDecimalFormat.format(yhqje1)));
                    mLastPay.setText("￥0.00");
                    mPayWay = BALANCE;
                    mThirdPayLayout.setVisibility(View.GONE);
                } else {
                    /**
                     * 余额不够
                     */
                    mBalancePay.setText(String.format("-￥%s", mDecimalFormat.format(mTotalBalance/100.0)));
                    mLastPay.setText(String.format("￥%s",
                            mDecimalFormat.format( (yhqje1) -  (mTotalBalance/100.0))));
                    mThirdPayLayout.setVisibility(View.VISIBLE);
                    // An existing channel choice is kept; WX is picked only when neither channel
                    // is selected.
                    if(!mPayWayWx.isSelected()&&!mPayWayZfb.isSelected()){
                        mPayWayWx.setSelected(true);
                        mPayWayZfb.setSelected(false);
                        mPayWay = WX;
                    }
                }
            }
        }
    }

    @Override
    @OnClick({R.id.coupon_money, R.id.coupon_check, R.id.wallet_check, R.id.confirm_pay,R.id.pay_way_wx,R.id.pay_way_zfb})
    public void onClick(View v) {
        // Dispatches by view id. Ids that are not listed here are ignored.
        switch (v.getId()) {
            case R.id.pay_way_wx:
                mPayWayWx.setSelected(true);
                mPayWayZfb.setSelected(false);
                mPayWay = WX;
                break;
            case R.id.pay_way_zfb:
                mPayWayWx.setSelected(false);
                mPayWayZfb.setSelected(true);
                mPayWay = ZFB;
                break;
            case R.id.coupon_money:
                Bundle bundle = new Bundle();
                // The picker receives the order id and is started for REQUEST_CODE_SELECT_COUPON;
                // its choice comes back through onActivityResult.
                bundle.putString("orderId", mOrderId);
                //activity回传
                Activities.startActivity(this, MyCouponsFragment.class, bundle, REQUEST_CODE_SELECT_COUPON);

                break;
            case R.id.coupon_check:
                onClickCoupon();
                break;
            case R.id.wallet_check:
                onClickWallet();
                break;
            case R.id.confirm_pay:
                confirmPay();
                break;
        }
    }

    private void onClickCoupon() {
        // Toggles the coupon. Turning it off recomputes the split against the full total, with or
        // without the wallet; turning it on recomputes it with mCoupon's price taken off.
        if (mCouponCheck.isSelected()) {
            //取消使用优惠券
            mCouponCheck.setSelected(false);
            //判断是否使用余额
            if (mWalletCheck.isSelected()) {
                // Both values are in hundredths here, so no scaling is needed before the
                // comparison.
                if (mTotalBalance >= mAmount) {
                    mThirdPayLayout.setVisibility(View.GONE);
                    //余额足够 无需第三方支付
                    mLastPay.setText("￥0.00");
                    mBalancePay.setText(String.format("-￥%s",mDecimalFormat.format(mAmount / 100.0)));
                    mPayWay = BALANCE;
                } else {
                    /**
                     * 余额不足
                     * 判定是否选中第三方支付
                     */
                    //默认余额支付
                    //还需支付
                    mBalancePay.setText(String.format("-￥%s",mDecimalFormat.format(mTotalBalance /100.0)));
                    mLastPay.setText(String.format("￥%s",mDecimalFormat.format((mAmount - mTotalBalance)/100.0)));
                    mThirdPayLayout.setVisibility(View.VISIBLE);
                    // The user's earlier channel choice survives; WX is the default only when
                    // neither channel is selected.
                    if(!mPayWayWx.isSelected()&&!mPayWayZfb.isSelected()){
                        //默认选中微信
                        mPayWayWx.setSelected(true);
                        mPayWayZfb.setSelected(false);
                        mPayWay = WX;
                    }
                }
                //没有使用余额支付
            } else {
                // Without wallet or coupon the full total goes to the third-party channel. mPayWay
                // is left unchanged if a channel was already selected.
                mLastPay.setText(String.format("￥%s",mDecimalFormat.format(mAmount / 100.0)));
                mThirdPayLayout.setVisibility(View.VISIBLE);
                if(!mPayWayWx.isSelected()&&!mPayWayZfb.isSelected()){
                    mPayWayWx.setSelected(true);
                    mPayWayZfb.setSelected(false);
                    mPayWay = WX;
                }
            }
        } else {
            //准备使用优惠券
            mCouponCheck.setSelected(true);
            if (mCoupon != null) {
                // With the coupon on and larger than the total, the wallet is deselected and
                // nothing is left to pay. When mCoupon is null, only the check state changes.
                if ((mCoupon.getPrice() / 100.0f) > (mAmount/ 100.0)) {
                    //不使用微判定
                    mWalletCheck.setSelected(false);
                    //balance_pay也置为空
                    mBalancePay.setText("");
                    mLastPay.setText("￥0.00");
                    mThirdPayLayout.setVisibility(View.GONE);
                } else {
                    if (mWalletCheck.isSelected()) {
                        //判断余额是否大于 订单金额
                        double yhqje = Double.parseDouble(mDecimalFormat.format((mAmount/100.0) - (mCoupon.getPrice() /100.0f)));
                        // The balance is scaled to whole units so that it matches yhqje.
                        if(mTotalBalance/100.0>=yhqje){
                            //余额足够使用
                            if (String.valueOf(yhqje).substring(0, 1).equals("-")) {
                                mBalancePay.setText("￥0.00");
                            } else {
                                mBalancePay.setText(String.format("-￥%s",mDecimalFormat.format(yhqje)));
                            }
                            mBalancePay.setText(String.format("-￥%s",mDecimalFormat.format(yhqje)));
                            mLastPay.setText("￥0.00");
                            mPayWay=BALANCE;
                            mThirdPayLayout.setVisibility(View.GONE);
                        }else{
                            //余额不足
                            /**
                             * 判定需要第三方补齐
                             */
                            //余额
                            mBalancePay.setText(String.format("-￥%s",mDecimalFormat.format(mTotalBalance/100.0)));
                            //需要额外的补齐
                            if(!mCouponCheck.isSelected()){
                                mLastPay.setText(String.format("￥%s",mDecimalFormat.format((mAmount/100.0) - (mTotalBalance/100.0))));
                            }else{
                                // Whole-unit arithmetic: total minus coupon minus balance gives
                                // the third-party share.
                                mLastPay.setText(String.format("￥%s",mDecimalFormat.format((mAmount/100.0)-(mCoupon.getPrice()/100.0f) - (mTotalBalance /100.0))));
                            }
                            mThirdPayLayout.setVisibility(View.VISIBLE);
                            if(!mPayWayWx.isSelected()&&!mPayWayZfb.isSelected()){
                                mPayWayWx.setSelected(true);
                                mPayWayZfb.setSelected(false);
                                mPayWay = WX;
                            }
                        }
                    } else {
                        //没有使用余额支付
                        mLastPay.setText(String.format("￥%s",mDecimalFormat.format(((mAmount / 100.0)) - (mCoupon.getPrice() / 100.0f))));
                        mThirdPayLayout.setVisibility(View.VISIBLE);
                        if(!mPayWayWx.isSelected()&&!mPayWayZfb.isSelected()){
                            mPayWayWx.setSelected(true);
                            mPayWayZfb.setSelected(false);
                            mPayWay = WX;
                        }
                    }
                }
            }
        }
    }

    private void onClickWallet() {
        // Toggles the wallet. Turning it off moves the whole remaining amount, after any selected
        // coupon, to a third-party channel. Turning it on takes as much as possible from the
        // balance.
        if (mWalletCheck.isSelected()) {
            //取消使用余额支付
            mWalletCheck.setSelected(false);
            mBalancePay.setText("");
            if (mCoupon != null && mCouponCheck.isSelected()) {
                //使用优惠券处理返回信息
                mCouponPayLayout.setVisibility(View.VISIBLE);
                mCouponPayTips.setText(String.format("%s%s元", mCoupon.getCouponName(),
                        mDecimalFormat.format(mCoupon.getPrice()/100.0f)));
                mCouponMoney.setText(String.format("-￥%s", mDecimalFormat.format(mCoupon.getPrice()/100.0f)));
                mCouponMoney.setTextColor(getActivity().getResources().getColor(R.color.textColor));
                // Computed before the coupon-size check. It is only used in the branch where the
                // coupon does not exceed the total.
                double yhqje = Double.parseDouble(mDecimalFormat.format((mAmount/100.0) - (mCoupon.getPrice() /100.0f)));
                if ((mCoupon.getPrice() / 100.0f) > (mAmount/ 100.0)) {
                    mBalancePay.setText("");
                    mLastPay.setText("￥0.00");
                    mThirdPayLayout.setVisibility(View.GONE);
                } else {
                    //不需要余额支付
                    mBalancePayLayout.setEnabled(false);
                    mBalancePay.setText("");
                    mLastPay.setText(String.format("￥%s",mDecimalFormat.format(yhqje)));
                    mThirdPayLayout.setVisibility(View.VISIBLE);
                    if(!mPayWayWx.isSelected()&&!mPayWayZfb.isSelected()){
                        mPayWayWx.setSelected(true);
                        mPayWayZfb.setSelected(false);
                        mPayWay = WX;
                    }
                    // mPayWay is taken again from the channel views, so it can no longer stay
                    // BALANCE once the wallet is off.
                    mPayWay = mPayWayZfb.isSelected() ? ZFB : WX;
                }
                /**
                 * 没有
                 * 优惠券
                 */
            } else {
                mLastPay.setText(String.format("￥%s",mDecimalFormat.format((mAmount / 100.0))));
                mThirdPayLayout.setVisibility(View.VISIBLE);
                if(!mPayWayWx.isSelected()&&!mPayWayZfb.isSelected()){
                    mPayWayWx.setSelected(true);
                    mPayWayZfb.setSelected(false);
                    mPayWay = WX;
                }
                mPayWay = mPayWayZfb.isSelected() ? ZFB : WX;
            }
        } else {
            mWalletCheck.setSelected(true);
            //优惠券后金额
            if (mCoupon != null && mCouponCheck.isSelected()) {
                mCouponPayTips.setText(String.format("%s%s元", mCoupon.getCouponName(),
                        mDecimalFormat.format(mCoupon.getPrice()/100.0f)));
                mCouponMoney.setText(String.format("-￥%s", mDecimalFormat.format(mCoupon.getPrice()/100.0f)));
                mCouponMoney.setTextColor(getActivity().getResources().getColor(R.color.textColor));
                double yhqje = Double.parseDouble(mDecimalFormat.format((mAmount/100.0) - (mCoupon.getPrice() /100.0f)));
                // yhqje can be negative here, because this branch does not first check whether the
                // coupon exceeds the total.
                if (mTotalBalance/100.0 >= yhqje) {
                    //足够
                    if (String.valueOf(yhqje).substring(0, 1).equals("-")) {
                        mBalancePay.setText("￥0.00");
                    } else {
                        mBalancePay.setText(String.format("-￥%s", mDecimalFormat.format(yhqje)));
                    }
                    mLastPay.setText("￥0.00");
                    mPayWay = BALANCE;
                    mThirdPayLayout.setVisibility(View.GONE);
                } else {
                    /**
                     * 余额不足
                     * 先扣完
                     * 余额
                     */
                    mBalancePay.setText(String.format("-￥%s", mDecimalFormat.format(mTotalBalance/100.0)));
                    mLastPay.setText(String.format("￥%s", mDecimalFormat.format((mAmount/100.0)-(mCoupon.getPrice()/100.0f) - (mTotalBalance/100.0))));
                    mThirdPayLayout.setVisibility(View.VISIBLE);
                    if(!mPayWayWx.isSelected()&&!mPayWayZfb.isSelected()){
                        mPayWayWx.setSelected(true);
                        mPayWayZfb.setSelected(false);
                        mPayWay = WX;
                    }
                }
                /**
                 * 没有优惠券
                 */
            } else {
                // No coupon applies: both values are in hundredths. For example, balance 3000
                // against total 5000 shows -￥30.00 and ￥20.00 still to pay.
                if (mTotalBalance >= mAmount) {
                    mLastPay.setText("￥0.00");
                    mBalancePay.setText(String.format("-￥%s",mDecimalFormat.format(mAmount / 100.0)));
                    mThirdPayLayout.setVisibility(View.GONE);
                    mPayWay = BALANCE;
                } else {
                    mBalancePay.setText(String.format("-￥%s", mDecimalFormat.format(mTotalBalance/100.0)));
                    mLastPay.setText(String.format("￥%s", mDecimalFormat.format((mAmount-mTotalBalance)/100.0)));
                    mThirdPayLayout.setVisibility(View.VISIBLE);
                    if(!mPayWayWx.isSelected()&&!mPayWayZfb.isSelected()){
                        mPayWayWx.setSelected(true);
                        mPayWayZfb.setSelected(false);
                        mPayWay = WX;
                    }

                }
            }
        }
    }

    /**
     * Sends the charge request using the current screen state: mPayWay picks the channel, the
     * wallet check sets scanCode, and a selected coupon supplies couponId.
     */
    private void confirmPay() {
        String channel = "";
        int scanCode=0;
        // scanCode 1 asks for the wallet to be used. It is also forced to 1 for BALANCE below.
        if(mWalletCheck.isSelected()){
            scanCode=1;
        }
        String couponId=null;
        if (mPayWay == WX) {
            channel = "wx";
        } else if (mPayWay == ZFB) {
            channel = "alipay";
        }else if(mPayWay == BALANCE){
            // A balance-only payment still sends the "wx" channel together with scanCode 1.
            channel="wx";
            scanCode=1;
        }
        // couponId stays null unless a coupon is both present and checked.
        if(mCouponCheck.isSelected()&&mCoupon!=null){
            couponId=String.valueOf(mCoupon.getId());
        }
        // Before the order detail has loaded there is nothing to submit, and the tap does nothing.
        if (mOrder != null) {
            final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
            final Subscription subscription = Api.getMyApi().paymentChargeCreate(
                    mOrder.getOrderId(),channel,scanCode,couponId)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.PaymentChargeCreateResponse>() {
                        @Override
                        public void call(MyApi.PaymentChargeCreateResponse paymentChargeCreateResponse) {
                            dialog.dismiss();
                            if (paymentChargeCreateResponse.isSuccess()) {
                                final MyApi.PaymentChargeCreate paymentChargeCreate = paymentChargeCreateResponse.getData();
                                if (paymentChargeCreate != null) {
                                    ChargeModel chargeModel =paymentChargeCreate.getPayInfo();
                                    // 没有支付信息时表示已支付完成
                                    if (chargeModel == null) {
                                        // Uses the server message when it has one, otherwise a
                                        // default success text, and closes the screen with
                                        // RESULT_OK.
                                        Toost.message(TextUtils.isEmpty(paymentChargeCreateResponse.getMessage()) ? "支付成功" : paymentChargeCreateResponse.getMessage());
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    } else {
                                        // The charge data is serialized with the app's Gson and
                                        // passed to WXPayEntryActivity in this app's own package.
                                        // Request code 100 sends the outcome back to
                                        // onActivityResult.
                                        String charge = App.getGson().toJson(chargeModel);
                                        Intent intent = new Intent();
                                        String packageName = getActivity().getPackageName();
                                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                                        intent.setComponent(componentName);
                                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                                        startActivityForResult(intent, 100);
                                    }
                                }
                            } else {
                                // A failed creation shows the server message and keeps the screen
                                // open so the user can try again.
                                Toost.message(paymentChargeCreateResponse.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Network errors only dismiss the dialog and warn; the order and the
                            // selections stay unchanged.
                            dialog.dismiss();
                            Toost.networkWarning();
                        }
                    });
            addSubscription(subscription);
        }
    }
}
