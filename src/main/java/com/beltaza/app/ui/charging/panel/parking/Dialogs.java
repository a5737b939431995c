/*
 * Static helpers that build and show centered dialogs with a footer for the parking panel. One
 * fills a detail layout with spot information. The other three are confirmations for repair,
 * calling and binding: cancel dismisses the dialog, and the positive button runs the caller's
 * listener.
 */
package com.beltaza.app.ui.charging.panel.parking;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;

public class Dialogs {

    /**
     * spot detail dialog
     */
    static void parkingDetail(Activity activity, String info, String payment, String payWay, IDialog.OnClickListener positive) {
        // show() runs before the texts are filled, so the three text views are looked up in the
        // dialog already on screen. A null or empty value is replaced by the placeholder 暂无.
        CenterDialog spotDetailDialog = new CenterDialog.Builder(activity)
                .footer()
                .contentLayoutRes(R.layout.dialog_content_parking_detail)
                .build()
                .setPositive("我要报修", positive).show();
        ((TextView) spotDetailDialog.getDialog().findViewById(R.id.text_info)).setText(String.format("电桩信息：%s", TextUtils.isEmpty(info) ? "暂无" : info));
        ((TextView) spotDetailDialog.getDialog().findViewById(R.id.text_payment)).setText(String.format("收费方式：%s", TextUtils.isEmpty(payment) ? "暂无" : payment));
        ((TextView) spotDetailDialog.getDialog().findViewById(R.id.text_pay_way)).setText(String.format("支付方式：%s", TextUtils.isEmpty(payWay) ? "暂无" : payWay));
    }

    /**
     * plug repair
     */
    static void plugRepair(Activity activity, IDialog.OnClickListener positive) {
        // Confirms a fault report; submitting it is left entirely to the positive listener.
        new CenterDialog.Builder(activity)
                .footer()
                .build()
                .setContent("确认提交电桩故障信息？")
                .setPositive("确定", positive)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The phone string itself is the dialog text; placing the call is up to the positive listener.
     */
    static void phoneCall(Activity activity, String phone, IDialog.OnClickListener positive) {
        new CenterDialog.Builder(activity)
                .footer()
                .build()
                .setContent(phone)
                .setPositive("呼叫", positive)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The caller supplies the full prompt text; binding happens only in the positive listener.
     */
    static void phoneBind(Activity activity, String content, IDialog.OnClickListener positive) {
        new CenterDialog.Builder(activity)
                .footer()
                .build()
                .setContent(content)
                .setPositive("绑定", positive)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
    }

}
