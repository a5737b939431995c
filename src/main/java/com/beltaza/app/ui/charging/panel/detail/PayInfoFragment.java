/*
 * Shows a form for correcting a charging spot's fee description, parking fee and list of payment
 * methods, and sends the edits to the server. onCreate reads the Spot from the arguments.
 * onViewCreated sets up the toolbar and refresh layout, then fills the form through initData,
 * which adds one editable row per payment method into mPayTypeRoot. On submit, OnClick validates
 * the fields, joins the rows back into one string and passes an ErrorCollect to
 * requestErrorCollect. That method shows a blocking dialog while the request runs and finishes the
 * activity on success.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.SwipeRefreshLayout;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 错误收集
 *
 * @ClassName PayInfoFragment
 */
public class PayInfoFragment extends BaseFragment {


    /**
     * Filled in by PayInfoFragment$$ViewBinder and set back to null by its unbind.
     */
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.pay_type_root)
    LinearLayout mPayTypeRoot;

    @Bind(R.id.pay_info_desc)
    EditText mPayInfoDesc;

    @Bind(R.id.park_pay_info)
    EditText mParkPayInfo;

    /**
     * The spot being corrected. initData and the submit path dereference it and its info objects
     * without null checks, so the arguments must carry it.
     */
    private Spot mSpot;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        super.onCreate(savedInstanceState);
        mSpot = (Spot) getArguments().getSerializable(AdviceFragment.NOTICE_SPOT);
    }

    @Override
    protected String getName() {
        return "收费方式/支付方式纠错";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_pay_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pan mode keeps the focused text field visible by shifting the window instead of resizing
        // it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getContentView().setFitsSystemWindows(true);
        // Top padding equal to the toolbar height keeps the form from sitting under the toolbar.
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
        Toolbar mToolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), mToolbar, getName());
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down has nothing to reload, so the spinner is stopped straight away.
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onProgress(float progress) {

            }
        });
        initData();
    }

    private void initData() {
        if (!TextUtils.isEmpty(mSpot.getSimpleInfo().getChargingFeeDesc())) {
            mPayInfoDesc.setText(mSpot.getSimpleInfo().getChargingFeeDesc());
        }

        if (mSpot.getSimpleInfo().getPayTypeDesc() != null) {
            // Splits on the 、 separator. For "A、、B" the array is [A, "", B]; the empty entry is
            // skipped, giving two rows. String.split already drops trailing empty pieces.
            String[] payTypes = mSpot.getSimpleInfo().getPayTypeDesc().split("、");
            for (int i = 0; i < payTypes.length; i++) {
                if (!TextUtils.isEmpty(payTypes[i])) {
                    addItemView(payTypes[i]);
                }
            }
        }
        if (!TextUtils.isEmpty(mSpot.getDetailInfo().getParkingFee())) {
            mParkPayInfo.setText(mSpot.getDetailInfo().getParkingFee());
        }
    }

    private void addItemView(String payType) {

        // Inflated with a null parent, so the row root's XML layout parameters are not applied;
        // addView gives it the container's defaults instead.
        final View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_pay_type, null);
        EditText payTypeText = (EditText) itemView.findViewById(R.id.pay_type_text);
        payTypeText.setText(payType);
        itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting a row also lowers the child count that the add-item limit checks.
                mPayTypeRoot.removeView(itemView);
            }
        });
        mPayTypeRoot.addView(itemView);
    }

    /**
     * Both buttons share this handler, and the view id picks the branch.
     */
    @OnClick({R.id.submit, R.id.add_item})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                ErrorCollect errorCollect = new ErrorCollect();
                errorCollect.setSpotId(mSpot.getId());
                // Sent as the type query parameter; PlugAdviceApi uses the same endpoint path for
                // other kinds of correction.
                errorCollect.setType(1);
                if (TextUtils.isEmpty(mPayInfoDesc.getText().toString().trim())) {
                    Toost.message("请输入该充电点收费方式");
                    return;
                }
                // Limits are measured on the trimmed text. 50 characters pass; 51 show a toast,
                // and nothing is sent.
                if (mPayInfoDesc.getText().toString().trim().length() > 50) {
                    Toost.message("输入长度超过限制");
                    return;
                }
                errorCollect.setChargeDetail(mPayInfoDesc.getText().toString().trim());
                // The parking fee is optional. When it is blank, it is never set on errorCollect.
                if (!TextUtils.isEmpty(mParkPayInfo.getText().toString().trim())) {
                    if (mParkPayInfo.getText().toString().trim().length() > 50) {
                        Toost.message("输入长度超过限制");
                        return;
                    }
                    errorCollect.setParkingCharge(mParkPayInfo.getText().toString().trim());
                }

                StringBuilder strB = new StringBuilder();
                // Rebuilds the payment list from the rows in screen order, appending 、 after each
                // non-blank trimmed entry. Rows "A", " ", "B" give "A、B、", and no rows give an
                // empty string.
                for (int i = 0; i < mPayTypeRoot.getChildCount(); i++) {
                    EditText itemEditText = (EditText) mPayTypeRoot.getChildAt(i).findViewById(R.id.pay_type_text);
                    if (!TextUtils.isEmpty(itemEditText.getText().toString().trim())) {
                        strB.append(itemEditText.getText().toString().trim()).append("、");
                    }
                }
                errorCollect.setPayType(strB.toString());

                requestErrorCollect(errorCollect);
                break;
            case R.id.add_item:
                // Caps the rows at 10, and rows added by initData count toward it.
                if (mPayTypeRoot.getChildCount() >= 10) {
                    Toost.message("支付方式最多只能添加10个");
                    return;
                }
                addItemView("");
                break;
        }
    }

    private void requestErrorCollect(ErrorCollect errorCollect) {
        // The blocking dialog stays up until one of the two callbacks below dismisses it.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        // The request runs on the IO scheduler and is retried as ApiUtils.timeoutRetry decides.
        // Results are delivered through the fragment's handler via PausedHandlerScheduler, so the
        // callbacks run on that handler's thread.
        Subscription subscription = Api.getPlugAdviceApi()
                .getAdvicePay(errorCollect.getSpotId(), String.valueOf(errorCollect.getType()),
                        errorCollect.getCollectUser(), errorCollect.getChargeDetail(),
                        errorCollect.getParkingCharge(), errorCollect.getPayType())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel response) {
                        dialog.dismiss();
                        // On success the whole activity is finished, closing this form. Otherwise
                        // the server's message is shown and the form stays open.
                        if (response.isSuccess()) {
                            Toost.message("感谢您的反馈");
                            getActivity().finish();
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.message("提交失败\n请检查网络连接是否正常");
                    }
                });
        // Registers the subscription through BaseFragment's addSubscription alongside the
        // fragment's other subscriptions.
        addSubscription(subscription);
    }


}
