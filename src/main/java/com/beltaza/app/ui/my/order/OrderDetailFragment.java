/*
 * Shows the details of one charging order. The order ID and a serialized Order arrive as fragment
 * arguments, onCreate fires the detail request, and onViewCreated shows a progress state until a
 * result comes back. The request runs on the IO scheduler and its response is delivered on the
 * fragment's handler to setData. setData fills the status, notice banner, spot, per-fee rows,
 * totals, discount, log text and comment button, and the fragment then switches to content or
 * empty. The comment button opens the comment screen for a result, and an OK result re-runs the
 * request so the comment state is refreshed.
 */
package com.beltaza.app.ui.my.order;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Order;
import com.beltaza.app.bean.OrderFee;
import com.beltaza.app.order.OrderApi;
import com.beltaza.app.order.OrderUtils;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.JsonConfig;

import java.text.DecimalFormat;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the comment screen; onActivityResult reloads only when this code comes back
     * together with RESULT_OK.
     */
    public static final int REQUEST_CODE_REGISTER = 111;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.record_name)
    TextView mRecordName;
    @Bind(R.id.pay_name)
    TextView mPayName;
    @Bind(R.id.icon2)
    ImageView mIcon2;
    @Bind(R.id.area_name)
    TextView mAreaName;
    @Bind(R.id.park_no)
    TextView mParkNo;
    @Bind(R.id.icon3)
    ImageView mIcon3;
    @Bind(R.id.cost_name)
    TextView mCostName;
    @Bind(R.id.cost_charger)
    TextView mCostCharger;
    @Bind(R.id.cost_server)
    TextView mCostServer;
    @Bind(R.id.order_detail_cost)
    LinearLayout mOrderDetailCost;
    @Bind(R.id.total_money)
    TextView mTotalMoney;
    @Bind(R.id.coupon_money)
    TextView mCouponMoney;
    @Bind(R.id.actual_money)
    TextView mActualMoney;
    @Bind(R.id.detail)
    TextView mTextDetail;
    @Bind(R.id.coupon_tip)
    TextView mCouponTip;
    @Bind(R.id.coupon_tip_close)
    ImageView mCouponTipClose;
    @Bind(R.id.coupon_tip_layout)
    RelativeLayout mCouponTipLayout;
    @Bind(R.id.order_status)
    TextView mOrderStatus;
    @Bind(R.id.order_status_icon)
    ImageView mOrderStatusIcon;

    /**
     * ID sent with the detail request; it is read once from the "orderId" argument.
     */
    private String mOrderId;
    /**
     * Order taken from the arguments. setData never replaces it, so both click targets work from
     * the caller's copy rather than from the freshly fetched data.
     */
    private Order mOrder;
    @Bind(R.id.coupon_money_layout)
    RelativeLayout mCouponMoneyLayout;
    @Bind(R.id.actual_money_layout)
    RelativeLayout mActualMoneyLayout;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.plug_layout)
    RelativeLayout mPlugLayout;

    // 评价
    @Bind(R.id.post_comment_layout)
    FrameLayout mPostCommentLayout;
    @Bind(R.id.post_comment)
    LinearLayout mPostComment;
    @Bind(R.id.post_comment_icon)
    ImageView mPostCommentIcon;
    @Bind(R.id.post_comment_text)
    TextView mPostCommentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        mOrderId = getArguments().getString("orderId");
        // Stored under the class's simple name, the same key onClick uses when it passes the order
        // on to the comment screen.
        mOrder = (Order) getArguments().getSerializable(Order.class.getSimpleName());
        // Fired before the view exists; the result reaches setData through the handler scheduler
        // set in requestData.
        requestData();
    }

    @Override
    protected String getName() {
        return "充电订单详情";
    }

    public void requestData() {
        // retry(ApiUtils.timeoutRetry()) resubscribes to the request as far as that predicate
        // allows, so only errors it gives up on reach the error action below.
        Subscription subscription = Api.getOrderApi().orderDetail(mOrderId)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<OrderApi.OrderDetail>() {
                    @Override
                    public void call(OrderApi.OrderDetail list) {
                        // Only a success that carries data shows content and returns early. A
                        // failure toasts the server's message first, and a success with null data
                        // skips the toast, but both fall through to showEmpty.
                        if (list.isSuccess()) {
                            if (list.getData() != null) {
                                setData(list.getData());
                                showContent();
                                return;
                            }
                        } else {
                            Toost.message(list.getMessage());
                        }
                        showEmpty();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error left after the retries ends in this fixed toast and the empty
                        // state.
                        Toost.message("此站点不存在或数据有延迟，请稍尝试！");
                        showEmpty();
                    }
                });
        // Handed to the base fragment rather than kept here, so each reload from onActivityResult
        // adds its own subscription.
        addSubscription(subscription);
    }

    /**
     * Fills every section from one Order and can run again on reload, since the fee rows are
     * cleared before they are rebuilt. It reads data.getOrderSpot() without a null check, so the
     * response must include the spot.
     */
    private void setData(Order data) {
        if (data != null) {
            // Amounts arrive in cents. Dividing by 100f and formatting with "0.00" turns 1234 into
            // "12.34" and 5 into "0.05".
            DecimalFormat df = new DecimalFormat("0.00");
            mOrderStatus.setText(OrderUtils.getStatusDescByCode(data.getStatus()));
            // Any status of zero or below counts as abnormal and gets the abnormal icon; see
            // isExceptionOrder.
            if (isExceptionOrder(data.getStatus())) {
                mOrderStatusIcon.setImageResource(R.drawable.ic_order_abnormal);
            } else {
                mOrderStatusIcon.setImageResource(R.drawable.ic_order_successful_payment);
            }
            if (!TextUtils.isEmpty(data.getNoticeString())) {
                mCouponTipLayout.setVisibility(View.VISIBLE);
                mCouponTip.setText(data.getNoticeString());
                // Closing only hides the banner on screen, so the next setData shows it again
                // while the notice string is still non-empty.
                mCouponTipClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCouponTipLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                mCouponTipLayout.setVisibility(View.GONE);
            }
            mRecordName.setText(data.getOrderSpot().getName());
            mIcon.setImageBitmap(JsonConfig.getIcon(getActivity(), data.getOrderSpot().getSpotType()));
            mPayName.setText(String.format("%s充电点", JsonConfig.getTypeName(data.getOrderSpot().getSpotType())));
            mAreaName.setText(String.format("位置：%s", data.getOrderSpot().getAreaName()));
            // An empty or null park number is replaced by placeholder text.
            mParkNo.setText(String.format("车位：%s", TextUtils.isEmpty(data.getOrderSpot().getParkNo()) ? "暂无车位信息" : data.getOrderSpot().getParkNo()));
            mCostCharger.setText(data.getOrderSpot().getChargeTempDesc());

            // 收费详情
            List<OrderFee> orderFeeList = data.getOrderFees();
            // Fee rows are built only when the list has exactly two entries. With any other size,
            // or a null list, mOrderDetailCost keeps whatever children it already has.
            if (orderFeeList != null && 2 == orderFeeList.size()) {
                // Cleared first, so a reload after commenting does not append a second set of
                // rows.
                mOrderDetailCost.removeAllViews();
                for (OrderFee orderFee : orderFeeList) {
                    View view = View.inflate(getActivity(), R.layout.item_order_detail_cost, null);
                    TextView name = (TextView) view.findViewById(R.id.cost_name);
                    TextView numberDesc = (TextView) view.findViewById(R.id.cost_name_tip);
                    PriceTag total_money = (PriceTag) view.findViewById(R.id.cost);
                    name.setText(orderFee.getName());
                    numberDesc.setText(orderFee.getNumberDesc());
                    // Abnormal orders show a dash placeholder for the price. Paid orders (isfree
                    // 0) show the original and the charged amount only when the cloud discount
                    // flag is 1, and otherwise the charged amount alone. Any other isfree value
                    // marks the row as free.
                    if (isExceptionOrder(data.getStatus())) {
                        // 异常订单
                        total_money.setReal("￥--");
                    } else if (data.getIsfree() == 0) {
                        if (1 == data.getHasCloudDiscount()) {
                            total_money.set(orderFee.getOriginalAmount(), orderFee.getAmount(), orderFee.getNumberDesc());
                        } else {
                            total_money.set(null, orderFee.getAmount(), null);
                        }
                    } else {
                        total_money.setFree();
                    }
                    mOrderDetailCost.addView(view);
                }
            }

            // The total and the actual paid amount both show data.getAmount(). For an abnormal
            // order the total becomes a dash in a muted color and the actual row is hidden.
            if (isExceptionOrder(data.getStatus())) {
                mTotalMoney.setText("￥--");
                mTotalMoney.setTextColor(getResources().getColor(R.color.nearby_text));
                mActualMoneyLayout.setVisibility(View.GONE);
            } else {
                mTotalMoney.setText(String.format("￥%s", df.format(data.getAmount() / 100f)));
                mActualMoney.setText(String.format("￥%s", df.format(data.getAmount() / 100f)));
                mActualMoneyLayout.setVisibility(View.VISIBLE);
            }

            // 优惠信息
            if (data.getHasDiscount() == 1) {
                // Shown only when the discount flag is exactly 1. The discount is in cents and
                // gets a leading minus, so 300 becomes "-￥3.00".
                mCouponMoneyLayout.setVisibility(View.VISIBLE);
                mCouponMoney.setText(String.format("-￥%s", df.format(data.getDiscount() / 100f)));
            } else {
                mCouponMoneyLayout.setVisibility(View.GONE);
            }

            // With no log description, the text and its divider are hidden together.
            if (!TextUtils.isEmpty(data.getChargelogDesc())) {
                mTextDetail.setText(data.getChargelogDesc());
            } else {
                mDivider.setVisibility(View.GONE);
                mTextDetail.setVisibility(View.GONE);
            }

            // The comment section appears only for status 2000. An already-reviewed order gets a
            // disabled, unselected button without its icon. Any other order gets an enabled,
            // selected button with the icon.
            if (2000 == data.getStatus()) {
                if (data.getIsCommented() == 1) {
                    mPostCommentIcon.setVisibility(View.GONE);
                    mPostCommentText.setSelected(false);
                    mPostCommentText.setText("已点评");
                    mPostComment.setEnabled(false);
                } else {
                    mPostCommentIcon.setVisibility(View.VISIBLE);
                    mPostCommentText.setSelected(true);
                    mPostCommentText.setText("发表点评");
                    mPostComment.setEnabled(true);
                }
                mPostCommentLayout.setVisibility(View.VISIBLE);
            } else {
                mPostCommentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Zero and negative statuses are the abnormal ones: -1 and 0 count as abnormal, while 2000
     * does not.
     */
    private boolean isExceptionOrder(int status) {
        return status <= 0;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the view is returned unattached for the base fragment
        // to place.
        return inflater.inflate(R.layout.content_my_order_detail, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // The progress state stays until requestData's callbacks switch to content or empty. After
        // that, any notification posted with tag "orderDetail" and ID 10000 is cancelled; both the
        // tag and the ID must match for it to be removed.
        showProgress();
        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel("orderDetail", 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match; backing out of the comment screen leaves
        // the current data as it is.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == Activity.RESULT_OK) {
            requestData();
        }
    }

    /**
     * The view binder also wires both of these IDs with debounced listeners that call this method.
     */
    @OnClick({R.id.post_comment, R.id.plug_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_comment:
                Bundle bundle = new Bundle();
                bundle.putSerializable(Order.class.getSimpleName(), mOrder);
                // Started for a result with REQUEST_CODE_REGISTER, so a posted comment triggers
                // the reload in onActivityResult.
                Activities.startActivity(this, OrderPostCommentFragment.class, bundle, REQUEST_CODE_REGISTER);
                break;
            case R.id.plug_layout:
                // Uses the spot ID from the Order passed in the arguments.
                Actions.spotInfo(this, mOrder.getOrderSpot().getSpotId());
                break;
        }
    }

}
