/*
 * Shows the user's deposit state and drives paying the deposit or asking for it back. initView
 * renders the status cached on App's account user, then requestProductList fetches the product
 * list and margin info together; the first product becomes mCurProduct, which the recharge tap
 * needs, and the margin result re-renders the screen. Paying goes through requestCharge, which
 * creates a charge for mPayWay and launches an in-app payment activity with request code 100;
 * onActivityResult reads its outcome, refreshes the user on success and finishes the host
 * activity. A refund goes from a confirm dialog to the withdraw call, then to either the result
 * screen (REQUEST_CODE_REFOUND, which refetches the margin on return) or an order dialog. Every
 * request runs on the io scheduler and delivers on a scheduler built from the fragment's handler.
 */
package com.beltaza.app.ui.my.deposit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.INeedFinish;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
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
import com.beltaza.app.bean.PayProduct;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.order.MyOrderFragment;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 保证金
 */
public class DepositFragment extends BaseMVPFragment implements INeedFinish {

    /**
     * Request code for the refund result screen; it must differ from the literal 100 used for the
     * payment activity, since onActivityResult tells the two flows apart only by this number.
     */
    private static final int REQUEST_CODE_REFOUND = 34;
    /**
     * These view fields are filled by DepositFragment$$ViewBinder.bind and set back to null by its
     * unbind, so they may only be touched while the view exists.
     */
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.tips)
    TextView mtips;

    @Bind(R.id.wx_image)
    ImageView mWxImage;
    @Bind(R.id.zfb_image)
    ImageView mZfbImage;
    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.marsk)
    View mMarsk;

    @Bind(R.id.what_is_deposit)
    TextView whatIsDeposit;

    /**
     * Payment channel string passed to chargeCreate; it starts as "wx" and changes only when one
     * of the two pay options is tapped, to "wx" or "alipay".
     */
    private String mPayWay = "wx";
    /**
     * First entry of the fetched product list, set inside the zip combiner of requestProductList;
     * it stays null when the list is empty, the request fails or initView skipped the request, and
     * then tapping recharge does nothing.
     */
    private PayProduct mCurProduct;

    @Bind(R.id.option_pay)
    View mPayLayout;
    @Bind(R.id.option_refound)
    View mRefoundLayout;
    @Bind(R.id.option_refounding)
    View mRefoundingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for a translucent status bar on the host activity before any view is built.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is supplied; every request on this screen is made directly through
        // Api.getMyApi().
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.content_deposit;
    }

    @Override
    protected void initView(View parent) {

        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the activity's own back handling rather than
                // finishing it directly.
                getActivity().onBackPressed();
            }
        });

        // Inflating with the toolbar as root but attachToRoot false makes the toolbar generate the
        // child's layout params, which is why the next line can cast them to Toolbar.LayoutParams
        // and pin the text to the end before addView.
        TextView detail = (TextView) mLayoutInflater.inflate(R.layout.header_my_setting, getToolBar(), false);
        detail.setText("明细");
        ((Toolbar.LayoutParams) detail.getLayoutParams()).gravity = Gravity.END;
        getToolBar().addView(detail);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activities.startActivity(getActivity(), DepositDetailFragment.class);
            }
        });
        // Both the user and its account info must be present; otherwise no status is rendered and
        // no request is made, so the layouts keep their XML visibility and mCurProduct stays null.
        if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo() != null) {
            // The cached status draws the screen at once; requestProductList later overwrites it
            // with the server's status and fills in the amount.
            renderView(App.getAccountUser().getAccountInfo().getMarginStatus());
            requestProductList();
        }

        // setFlags replaces the paint's whole flag set, leaving underline as the only flag on this
        // text.
        whatIsDeposit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including returns from the payment and refund screens, posts a request for
        // message polling on the app event bus.
        EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_POLLING_MESSAGE));
    }

    @Override
    protected String getName() {
        return "保证金";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    /**
     * 0 未缴纳保证金
     * 1 已缴纳保证金
     * 2 管理员正在处理退款申请
     */
    private void renderView(int status) {
        // Each case sets all six widgets, so re-rendering after a status change leaves nothing
        // from the old state; the mask is shown only in status 2, and any other value, such as -1,
        // hides all three option layouts and blanks the tip.
        switch (status) {
            case 0:
                mIcon.setImageResource(R.drawable.ic_margin_null);
                mtips.setText("需缴纳保证金");
                mMarsk.setVisibility(View.GONE);
                mPayLayout.setVisibility(View.VISIBLE);
                mRefoundLayout.setVisibility(View.GONE);
                mRefoundingLayout.setVisibility(View.GONE);
                break;
            case 1:
                mIcon.setImageResource(R.drawable.ic_margin);
                mtips.setText("已缴纳保证金");
                mMarsk.setVisibility(View.GONE);
                mPayLayout.setVisibility(View.GONE);
                mRefoundLayout.setVisibility(View.VISIBLE);
                mRefoundingLayout.setVisibility(View.GONE);
                break;
            case 2:
                mIcon.setImageResource(R.drawable.ic_margin);
                mtips.setText("已缴纳保证金");
                mMarsk.setVisibility(View.VISIBLE);
                mPayLayout.setVisibility(View.GONE);
                mRefoundLayout.setVisibility(View.GONE);
                mRefoundingLayout.setVisibility(View.VISIBLE);
                break;
            default:
                mIcon.setImageResource(R.drawable.ic_margin_null);
                mtips.setText("");
                mMarsk.setVisibility(View.GONE);
                mPayLayout.setVisibility(View.GONE);
                mRefoundLayout.setVisibility(View.GONE);
                mRefoundingLayout.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.wx_pay_layout, R.id.zfb_pay_layout, R.id.recharge, R.id.what_is_deposit, R.id.refound})
    public void onClick(View v) {
        // All five bound click targets arrive here and are told apart by view id.
        switch (v.getId()) {
            case R.id.what_is_deposit:
                Dialogs.whatIsDeposit(getActivity());
                break;
            case R.id.wx_pay_layout:
                mPayWay = "wx";
                // Changing the channel and redrawing the selection marks happen together, so the
                // checked mark matches mPayWay.
                updatePayWayStatus(v.getId());
                break;
            case R.id.zfb_pay_layout:
                mPayWay = "alipay";
                updatePayWayStatus(v.getId());
                break;
            case R.id.recharge:
                // the product is only known once the product list has loaded
                if (mCurProduct != null) {
                    // The charge uses the first product's id and whichever channel was selected
                    // last, "wx" if none was tapped.
                    requestCharge(getActivity(), mCurProduct.getId(), mPayWay);
                }
                break;
            case R.id.refound:
                // A refund is not requested directly; the confirmation dialog calls refound only
                // from its positive button.
                refoundConform();
                break;
        }
    }

    private void refoundConform() {
        // Built noncancelable, so the two footer buttons are the way out of the dialog.
        CenterDialog centerDialog = new CenterDialog.Builder(getContext())
                .footer()
                .noncancelable()
                .build()
                .setTitle("提示")
                .setContent("退还保证金后您将无法充电。是否退还保证金？")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }
                })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // refound shows its own blocking dialog, so this confirm dialog is
                        // dismissed right after starting it.
                        refound();
                        dialog.dismiss();
                    }
                });
        // Content text is aligned to the start edge, as in the other three dialogs of this screen.
        centerDialog.getContent().setGravity(Gravity.START);
        centerDialog.getDialog().show();
    }

    private void refound() {
        // A blocking dialog covers the screen until either callback of the withdraw request
        // dismisses it.
        final DialogPlus dialog
                = BlockDialog.create(getActivity())
                .show()
                .dialog();

        // Timeouts are retried through ApiUtils.timeoutRetry, and results are delivered on a
        // scheduler bound to the fragment's handler, so the callbacks touch views on that
        // handler's thread.
        Subscription subscription = Api.getMyApi().withdraw()
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel response) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        // CODE_SUCCESS, 600002 and 600003 fall through to one branch that opens
                        // the refund result screen with the code under "data", e.g. 600003 gives
                        // data=600003; 600004, 600005 and 600006 each open an order dialog, and
                        // any other code shows the server message.
                        switch (response.getCode()) {
                            case BaseModel.CODE_SUCCESS:
                            case 600002:
                                //  跳转申请成功，撒花页面
                            case 600003:
                                bundle.putInt("data", response.getCode());
                                Activities.startActivity(DepositFragment.this, RefoundResultFragment.class, bundle, REQUEST_CODE_REFOUND);
                                break;
                            case 600004:
                                //  跳转未支付页面
                                showUnPaid();
                                break;
                            case 600005:
                                //  跳转充电中页面
                                showCharging();
                                break;
                            case 600006:
                                //  跳转异常页面
                                showException();
                                break;
                            default:
                                Toost.message(response.getMessage());
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        // A failed request still opens the result screen, with 1000 under "data",
                        // so its return also triggers the margin refetch in onActivityResult.
                        bundle.putInt("data", 1000);
                        Activities.startActivity(DepositFragment.this, RefoundResultFragment.class, bundle, REQUEST_CODE_REFOUND);
                    }
                });
        addSubscription(subscription);
    }

    private void showCharging() {
        CenterDialog centerDialog = new CenterDialog.Builder(getContext())
                .footer()
                .noncancelable()
                .build()
                .setTitle("提示")
                .setContent("您有充电中订单，请结束充电并支付后再进行退还保证金操作。")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }
                })
                .setPositive("去结束", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // The order list is opened without a bundle here, unlike the unpaid case,
                        // which passes data=0.
                        Activities.startActivity(DepositFragment.this, MyOrderFragment.class);
                    }
                });
        centerDialog.getContent().setGravity(Gravity.START);
        centerDialog.getDialog().show();
    }

    private void showUnPaid() {
        CenterDialog centerDialog = new CenterDialog.Builder(getContext())
                .footer()
                .noncancelable()
                .build()
                .setTitle("提示")
                .setContent("您有未支付订单，请支付后再进行退还保证金操作。")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }
                })
                .setPositive("去支付", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        // The value 0 under "data" is read by the order list; its meaning lives
                        // there.
                        bundle.putInt("data", 0);
                        Activities.startActivity(DepositFragment.this, MyOrderFragment.class, bundle);
                    }
                });
        centerDialog.getContent().setGravity(Gravity.START);
        centerDialog.getDialog().show();
    }

    private void showException() {
        CenterDialog centerDialog = new CenterDialog.Builder(getContext())
                .footer()
                .noncancelable()
                .build()
                .setTitle("提示")
                .setContent("您有异常订单未处理，请联系客服。")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }
                })
                .setPositive("联系客服", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then AndroidUtils.dial gets a tel: URI
                        // built from the service_phone resource.
                        AndroidUtils.dial(getActivity(), "tel:" + getString(R.string.service_phone));
                    }
                });
        centerDialog.getContent().setGravity(Gravity.START);
        centerDialog.getDialog().show();
    }

    /**
     * 根据支付方式id更新支付方式的状态
     */
    private void updatePayWayStatus(int id) {
        //微信
        mWxImage.setVisibility(id == R.id.wx_pay_layout ? View.VISIBLE : View.INVISIBLE);
        // One mark ends up visible and on: tapping the zfb option gives mZfbImage VISIBLE with
        // ic_selector_on and mWxImage INVISIBLE with ic_selector_off; INVISIBLE keeps the hidden
        // mark's space so the rows do not shift.
        mWxImage.setImageResource(id == R.id.wx_pay_layout ? R.drawable.ic_selector_on : R.drawable.ic_selector_off);
        //支付宝
        mZfbImage.setVisibility(id == R.id.zfb_pay_layout ? View.VISIBLE : View.INVISIBLE);
        mZfbImage.setImageResource(id == R.id.zfb_pay_layout ? R.drawable.ic_selector_on : R.drawable.ic_selector_off);

    }

    private void requestCharge(final Activity activity, String pId, String channel) {
        final DialogPlus dialog
                = BlockDialog.create(getActivity())
                .show()
                .dialog();

        // Creates a charge for the product id and channel; a successful response's data is turned
        // back into JSON with the app's Gson and handed to the payment activity as a string extra.
        Subscription subscription = Api.getMyApi().chargeCreate(pId, channel)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.ChargeCreateResponse>() {
                    @Override
                    public void call(MyApi.ChargeCreateResponse response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            String data = App.getGson().toJson(response.getData());
                            Intent intent = new Intent();

                            String packageName = activity.getPackageName();
                            // The target activity is resolved inside this app's own package, so a
                            // class with that name must exist under the app's package name for the
                            // launch to succeed.
                            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");

                            intent.setComponent(componentName);
                            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult, where 100 selects the payment branch.
                            startActivityForResult(intent, 100);
                            // The host activity's result is set to OK as soon as the payment
                            // screen is launched, before any payment outcome is known.
                            activity.setResult(Activity.RESULT_OK);
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
    }

    private void requestProductList() {
        final BlockDialog dialog = BlockDialog.create(getActivity()).show();
        // zip emits once, when both the product list (queried with "4") and the margin info have
        // arrived; the combiner stores the first product and passes only the margin info on, and a
        // retry resubscribes the whole zip, repeating both calls.
        Subscription subscription = Observable.zip(Api.getMyApi().getProductList("4"), Api.getMyApi().myMargin(), new Func2<MyApi.ProductList, MyApi.MyMarginInfo, MyApi.MyMarginInfo>() {
            @Override
            public MyApi.MyMarginInfo call(MyApi.ProductList productList, MyApi.MyMarginInfo myMarginInfo) {
                if (productList.getData() != null && productList.getData().size() > 0) {
                    mCurProduct = productList.getData().get(0);
                }
                return myMarginInfo;
            }
        }).subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.MyMarginInfo>() {
                    @Override
                    public void call(MyApi.MyMarginInfo response) {
                        dialog.dismiss();
                        // An unsuccessful response only closes the dialog here, with no message,
                        // unlike requestMyMargin.
                        if (response.isSuccess() && response.getData() != null) {
                            // The server status is written back to the cached account info, so the
                            // next initView renders it straight away.
                            App.getAccountUser().getAccountInfo().setMarginStatus(response.getData().getStatus());
                            // 0 未缴纳保证金
                            if (response.getData().getStatus() == 0) {
                                // Amounts are integers in hundredths: status 0 shows the amount
                                // still due and any other status the margin balance, e.g. 9950 is
                                // cast to float, divided to 99.5 and formatted as "￥99.50"; the
                                // cast keeps the division from truncating.
                                mAmount.setText("￥" + new DecimalFormat("0.00").format(((float) response.getData().getNeedPayAmount()) / 100.0f));
                            } else {
                                mAmount.setText("￥" + new DecimalFormat("0.00").format(((float) response.getData().getBalanceMargin()) / 100.0f));
                            }
                            renderView(response.getData().getStatus());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        // Errors are logged, then reported with the generic network warning.
                        Ln.e(throwable);
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment branch: with RESULT_OK the pay_result extra maps "success", "fail", "cancel",
        // "invalid" to 0 to 3, and each replaces showMsg with its string resource; an unknown
        // result leaves status -1 and a null result skips the mapping, so both keep the error_msg
        // extra as the toast text. On RESULT_OK, data and its extras are read without null checks,
        // so the payment activity must return them.
        if (requestCode == 100) {
            int status = -1;
            if (resultCode == Activity.RESULT_OK) {
                // Any RESULT_OK from the payment screen marks the host result OK, whatever the
                // payment outcome.
                getActivity().setResult(Activity.RESULT_OK);
                String result = data.getExtras().getString("pay_result");
                String showMsg = data.getExtras().getString("error_msg");
                boolean isSuccess = false;
                if (result != null) {
                    switch (result) {
                        case "success":
                            status = 0;
                            break;
                        case "fail":
                            status = 1;
                            break;
                        case "cancel":
                            status = 2;
                            break;
                        case "invalid":
                            status = 3;
                            break;
                    }
                    switch (status) {
                        case 0:
                            isSuccess = true;
                            showMsg = getString(R.string.charge_success);
                            // The cached status is set to paid at once; requestUserInfo then
                            // replaces the whole user with the server's copy.
                            App.getAccountUser().getAccountInfo().setMarginStatus(1);
                            break;
                        case 1:
                            isSuccess = false;
                            showMsg = getString(R.string.charge_fail);
                            break;
                        case 2:
                            isSuccess = false;
                            showMsg = getString(R.string.charge_cancel);
                            break;
                        case 3:
                            isSuccess = false;
                            showMsg = getString(R.string.charge_invalid);
                            break;
                    }
                }
                if (isSuccess) {
                    requestUserInfo();
                }
                Toost.message(showMsg);
            } else {
                // A non-OK result code is reported as a cancelled charge.
                Toost.message(R.string.charge_cancel);
            }
            // Every payment return closes the host activity, so the screen itself is not
            // re-rendered here.
            getActivity().finish();
        } else if (requestCode == REQUEST_CODE_REFOUND) {
            // Returning from the refund result screen, whatever its result code, refetches the
            // margin so renderView shows the new status, and marks the host result OK.
            requestMyMargin();
            getActivity().setResult(Activity.RESULT_OK);
        }

    }

    private void requestUserInfo() {
        final BlockDialog blockDialog
                = BlockDialog.create(getActivity()).show();

        // On success with a user in the body, the app-wide user is replaced and the host result
        // set to OK; an unsuccessful response or an error only closes the blocking dialog.
        Subscription subscription = Api.getMyApi().getUserInfo().subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        blockDialog.dismiss();
                        if (response.isSuccess()) {
                            final AccountUser accountUser = response.getData();
                            if (accountUser != null) {
                                App.setUser(accountUser);
                                getActivity().setResult(Activity.RESULT_OK);
                            }
                        }
                    }

                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                blockDialog.dismiss();
                            }
                        });
        addSubscription(subscription);
    }

    private void requestMyMargin() {
        final DialogPlus dialog
                = BlockDialog.create(getActivity())
                .show()
                .dialog();

        // Renders the same way as requestProductList's subscriber but without the product list,
        // and an unsuccessful response shows the server's message.
        Subscription subscription = Api.getMyApi().myMargin()
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.MyMarginInfo>() {
                    @Override
                    public void call(MyApi.MyMarginInfo response) {
                        dialog.dismiss();
                        if (response.isSuccess() && response.getData() != null) {
                            App.getAccountUser().getAccountInfo().setMarginStatus(response.getData().getStatus());
                            // 0 未缴纳保证金
                            if (response.getData().getStatus() == 0) {
                                mAmount.setText("￥" + new DecimalFormat("0.00").format(((float) response.getData().getNeedPayAmount()) / 100.0f));
                            } else {
                                mAmount.setText("￥" + new DecimalFormat("0.00").format(((float) response.getData().getBalanceMargin()) / 100.0f));
                            }
                            renderView(response.getData().getStatus());
                        } else {
                            Toost.message(response.getMessage());
                        }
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

    @Subscribe
    @Override
    public void onNotify(Notify type) {
        // Only forwards to the base handler; the @Subscribe annotation marks the method as an Otto
        // subscriber.
        super.onNotify(type);
    }
}
