/*
 * Shows the wallet balance, a second line derived from its amount and free-gold fields, and the
 * margin status, and routes taps to the recharge, deposit and detail screens. requestData runs the
 * balance and margin requests together. It keeps the margin result in mMarginInfo inside the zip
 * combiner, then fills the text views and calls renderView on the handler's scheduler. The request
 * starts from onCreate and runs again from onActivityResult when a screen opened with
 * REQUEST_CODE_RECHARGE returns RESULT_OK. onViewCreated sets up the toolbar and adds a header
 * button that opens BalanceDetailFragment.
 */
package com.beltaza.app.ui.my.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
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
import com.obvezo.appbase.app.INeedFinish;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.deposit.DepositFragment;
import com.beltaza.app.ui.my.deposit.Dialogs;
import com.beltaza.app.utils.DoubleUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class MyBalanceFragment extends BaseFragment implements INeedFinish {
	@Bind(R.id.balance)
	TextView mBalance;
	@Bind(R.id.recharge)
	TextView mRecharge;
	@Bind(R.id.what_is_deposit)
	TextView what_is_deposit;
	@Bind(R.id.authentication_layout)
	LinearLayout mAuthenticationLayout;
	@Bind(R.id.balance_detail)
	LinearLayout mBalanceDetail;
	@Bind(R.id.state)
	TextView mState;

	/**
	 * Shared by the recharge and balance-detail taps, so a RESULT_OK from either screen triggers a
	 * reload.
	 */
	private final int REQUEST_CODE_RECHARGE = 101;
	/**
	 * Written by the zip combiner in requestData and read right after in the success callback; it
	 * stays null until the first response pair arrives.
	 */
	private MyApi.MyMarginInfo mMarginInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TranslucentStatusCompat.requestTranslucentStatus(getActivity());
		requestData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected String getName() {
		return "我的余额";
	}

	@Subscribe
	@Override
	public void onNotify(Notify type) {
		super.onNotify(type);
		switch (type.getType()) {
            case NotifyType.TYPE_CAR_ATTESTATION_STATUS: {
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
            }
        }

	}

	private void requestData() {
		// The blocking dialog is dismissed in both the success and the error callback, so each way
		// out of the request closes it.
		final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
		// zip emits only once both requests have produced a value, pairing them; the combiner
		// stores the margin part and passes the balance on.
		Subscription subscription = Observable.zip(Api.getMyApi().getMyBalance(),
				Api.getMyApi().myMargin(), new Func2<MyApi.MyBalance, MyApi.MyMarginInfo, MyApi.MyBalance>() {

					@Override
					public MyApi.MyBalance call(MyApi.MyBalance myBalance, MyApi.MyMarginInfo myMarginInfo) {
						mMarginInfo = myMarginInfo;
						return myBalance;
					}
				}).subscribeOn(Schedulers.io()).retry(ApiUtils.timeoutRetry()).observeOn(PausedHandlerScheduler.from(getHandler()))
				.subscribe(new Action1<MyApi.MyBalance>() {
					@Override
					public void call(MyApi.MyBalance response) {
						dialog.dismiss();
                        // Amounts arrive in hundredths and are divided by 100 before formatting,
                        // e.g. 12345 gives "123.45" and 5 gives "0.05".
                        mBalance.setText("￥"+decimalFormat.format(response.getData().getAmount()/100.0));
                        // The second figure is built from already formatted values: with amount
                        // 12345 and free gold 2000, "123.45" and "20.00" are parsed back to
                        // doubles and passed to DoubleUtil.sub, whose result is formatted again;
                        // the formatted free-gold value follows it.
                        tx_bj.setText("（本金："+decimalFormat.format(DoubleUtil.sub(Double.valueOf(decimalFormat.format(response.getData().getAmount()/100.0)).doubleValue(),Double.valueOf(decimalFormat.format(response.getData().getFreeGold()/100.0)).doubleValue()))+"元    馈赠金："+decimalFormat.format(response.getData().getFreeGold()/100.0)+"元）");
						// Relies on the combiner having set mMarginInfo during the same zip
						// emission.
						renderView(mMarginInfo);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						dialog.dismiss();
						Ln.e(throwable);
						// Failures reach here once the retries set by ApiUtils.timeoutRetry() are
						// used up; the views keep their previous text.
						Toost.networkWarning();
					}
				});
		addSubscription(subscription);
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_my_balance, parentView, false);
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
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		// Inflating with the toolbar as parent but not attached makes it generate
		// Toolbar.LayoutParams, which is what lets the cast and the END gravity below work.
		TextView detail = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_my_setting,
				getToolBar(), false);
		detail.setText("余额明细");
		((Toolbar.LayoutParams) detail.getLayoutParams()).gravity = Gravity.END;
		getToolBar().addView(detail);
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activities.startActivity(getActivity(), BalanceDetailFragment.class);
			}
		});
	}

	private void renderView(MyApi.MyMarginInfo mMarginInfo) {
		// Statuses 0, 1 and 2 set grey text; any other status blanks the text.
		switch (mMarginInfo.getData().getStatus()) {
		case 0:
			mState.setTextColor(getResources().getColor(R.color.dark_999999));
			mState.setText("未缴纳");
			break;
		case 1:
			mState.setTextColor(getResources().getColor(R.color.dark_999999));
			// balanceMargin is in hundredths as well, so 15000 becomes "150.00"; this
			// DecimalFormat uses the default locale's symbols, unlike the Locale.US decimalFormat
			// field.
			mState.setText("已缴纳" + new DecimalFormat("0.00")
					.format((mMarginInfo.getData().getBalanceMargin() / 100f))+"元");
			break;
		case 2:
			mState.setTextColor(getResources().getColor(R.color.dark_999999));
			mState.setText("退款中");
			break;
		default:
			mState.setText("");
			break;
		}
	}

	@OnClick({ R.id.recharge, R.id.what_is_deposit,R.id.balance_detail })
	public void onClick(View view) {
		// Only the three ids in @OnClick reach here; the balance_detail layout opens
		// DepositFragment, while the toolbar header opens BalanceDetailFragment.
		switch (view.getId()) {
		case R.id.what_is_deposit:
			Dialogs.whatIsFreeGold(getActivity());
			break;
		case R.id.recharge:
			Analysis.onEvent(getActivity(), "我要充值-我的");
			Activities.startActivity(this, RechargeFragment.class, REQUEST_CODE_RECHARGE);
			break;
		case R.id.balance_detail:
			Activities.startActivity(this, DepositFragment.class, REQUEST_CODE_RECHARGE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled recharge, leave the shown figures
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_RECHARGE:
				requestData();
				break;
			default:
				break;

			}
		}
	}
	/**
	 * The pattern gives at least one integer digit and exactly two decimals, and Locale.US fixes
	 * the separator to '.', which Double.valueOf needs when requestData parses these strings back.
	 */
	private DecimalFormat decimalFormat=new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
	@Bind(R.id.tx_bj)
	TextView tx_bj;
}
