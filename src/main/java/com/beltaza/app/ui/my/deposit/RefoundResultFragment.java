/*
 * Shows the outcome of a deposit refund request. onCreate reads an int result code from the "data"
 * argument, and onViewCreated sets up the toolbar before renderView maps that code to a headline,
 * tip text, icon and visibility of the detail entry. Tapping the detail entry, bound by the
 * ButterKnife binder, opens DepositDetailFragment. Three private builders each show a
 * non-cancelable centered prompt whose positive button dismisses it and then opens the order list
 * or dials the service phone.
 */
package com.beltaza.app.ui.my.deposit;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.INeedFinish;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.ui.my.order.MyOrderFragment;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

public class RefoundResultFragment extends BaseFragment implements INeedFinish {

    @Bind(R.id.detail)
    View mDetail;
    @Bind(R.id.description)
    TextView description;
    @Bind(R.id.tips)
    TextView mTips;
    @Bind(R.id.icon)
    ImageView mIcon;
    /**
     * Result code taken from the arguments in onCreate and read once by renderView in
     * onViewCreated.
     */
    private int result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // getArguments must be non-null here; when the "data" key is absent, getInt yields 0,
        // which renderView shows as the success state.
        result = getArguments().getInt("data");
    }

    @Override
    protected String getName() {
        // Also passed to setCenterTitle in onViewCreated as the toolbar title.
        return "退款结果";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false keeps the inflated layout detached; the container only supplies layout
        // parameters.
        return inflater.inflate(R.layout.content_deposit_refound, container, false);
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
                // Back navigation is handed to the host activity's own back handling.
                getActivity().onBackPressed();
            }
        });
        // renderView needs the views of the inflated layout, so it runs here and not in onCreate,
        // where result is read.
        renderView(result);
    }

    @OnClick(R.id.detail) public void onClick(View view) {
        // The switch on the view id only handles the detail entry; other ids do nothing.
        switch (view.getId()) {
            case R.id.detail:
                Activities.startActivity(getActivity(), DepositDetailFragment.class);
                break;
        }
    }

    /**
     * For example, 0 gives the success text with the detail entry visible, 600003 gives the
     * in-progress text with the entry hidden, and 600002 or any other value gives the same failure
     * state with the entry hidden.
     */
    private void renderView(int result) {
        switch (result) {
            case 600002:
                description.setText("申请退款失败");
                mTips.setText("网络异常，请检查网络后重试");
                mIcon.setImageResource(R.drawable.ic_refund_failure);
                mDetail.setVisibility(View.GONE);
                break;
            case 0:
                description.setText("申请退款成功");
                mTips.setText("保证金将直接退回到充值账户\n预计1-7个工作日内到账");
                mIcon.setImageResource(R.drawable.ic_refund_success);
                mDetail.setVisibility(View.VISIBLE);
                break;
            case 600003:
                description.setText("退款中");
                mTips.setText("系统将在3天内处理完成");
                mIcon.setImageResource(R.drawable.ic_refund_failure);
                mDetail.setVisibility(View.GONE);
                break;
            default:
                description.setText("申请退款失败");
                mTips.setText("网络异常，请检查网络后重试");
                mIcon.setImageResource(R.drawable.ic_refund_failure);
                mDetail.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * footer() and noncancelable() make the user leave through one of the two buttons; the
     * positive one opens MyOrderFragment with no arguments.
     */
    private void showCharging() {
        CenterDialog dialog = new CenterDialog.Builder(getContext()).footer().noncancelable().build()
                .setTitle("提示")
                .setContent("您有充电中订单，请结束充电并支付后再进行退还保证金操作。")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("去结束", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        Activities.startActivity(RefoundResultFragment.this, MyOrderFragment.class);
                    }
                });
        // Aligns the longer body text to the start edge.
        dialog.getContent().setGravity(Gravity.START);
        dialog.getDialog().show();
    }

    /**
     * Same dialog shape as showCharging, but the positive button opens MyOrderFragment with 0
     * under the "data" key.
     */
    private void showUnPaid() {
        CenterDialog dialog = new CenterDialog.Builder(getContext()).footer().noncancelable().build()
                .setTitle("提示")
                .setContent("您有未支付订单，请支付后再进行退还保证金操作。")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("去支付", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        Bundle data = new Bundle();
                        data.putInt("data", 0);
                        Activities.startActivity(RefoundResultFragment.this, MyOrderFragment.class,
                                data);
                    }
                });
        dialog.getContent().setGravity(Gravity.START);
        dialog.getDialog().show();
    }

    /**
     * The positive button dials the number in R.string.service_phone, prefixed with "tel:" to form
     * a phone URI.
     */
    private void showException() {
        CenterDialog dialog = new CenterDialog.Builder(getContext()).footer().noncancelable().build()
                .setTitle("提示")
                .setContent("您有异常订单未处理，请联系客服。")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("联系客服", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        AndroidUtils.dial(getActivity(),
                                "tel:" + getString(R.string.service_phone));
                    }
                });
        dialog.getContent().setGravity(Gravity.START);
        dialog.getDialog().show();
    }

    @Subscribe @Override public void onNotify(Notify type) {
        super.onNotify(type);
    }
}
