/*
 * Builds the non-cancelable centered dialogs used when a charging order ends. One confirms
 * stopping, one warns that charging has been too short to stop, and one reports that the charger
 * did not respond. Each method builds a CenterDialog with a footer, fills in its text and buttons,
 * shows it, and returns the underlying DialogPlus so the caller can keep it or dismiss it.
 */
package com.beltaza.app.ui.my.order;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.beltaza.app.App;
import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.Order;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.utils.JsonVehicle;
import com.orhanobut.dialogplus.DialogPlus;

class OrderDialogs extends BaseBean {

    /**
     * The Tesla hint is added only when a user is logged in, the vehicle data has a Tesla entry,
     * and that brand's code appears in the user's brand list. The positive listener is passed
     * straight through, so the caller decides whether confirming dismisses the dialog.
     */
    static DialogPlus stopCharging(Activity activity, IDialog.OnClickListener positive) {
        String content = "确认结束充电后，订单计费将终止；桩端锁会打开，您可断开枪头。";
        if (App.getAccountUser() != null) {
            VehicleBrand vehicleBrandTesla = JsonVehicle.getTesla();
            if (vehicleBrandTesla != null) {
                // Wrapping the list in commas makes the check match whole codes only: for brands
                // "3,12", ",3,12," contains ",12," but not ",1,".
                String codeBitList = "," + App.getAccountUser().getAccountInfo().getMyCarBrands() + ",";
                if (codeBitList.contains("," + vehicleBrandTesla.getCodeBit() + ",")) {
                    content += "\n\n温馨提示：对于特斯拉车端枪头，请先在车内中控屏幕解锁后再拔出。";
                }
            }
        }
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .build()
                .setContent(content)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确定", positive)
                .show();
        return centerDialog.getDialog();
    }

    static DialogPlus stopChargingNotReady(Activity activity) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .build()
                .setContent("出于对车辆电池的保护，\n充电时间必须大于一分钟")
                .setPositive("我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                });
        // This builder chain stops before show(), so the dialog is shown here directly through
        // DialogPlus.
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    static DialogPlus chargingNoResponse(Activity activity, Order order, final View.OnClickListener listener) {
        String code;
        // The unlock-code line is appended only when the spot's showPinCode flag is non-zero.
        if (order.getOrderSpot().getShowPinCode() == 0) {
            code = "";
        } else {
            code = "\n\n桩端解锁码：" + order.getPinCode();
        }
        String content = "充电桩暂无响应，已为您结束充电订单，充电费用将在充电桩恢复正常后结算";
        SpannableStringBuilder mStyle = new SpannableStringBuilder(content + code);
        // Colors only the appended code text, from the end of the message to the end of the
        // builder, in opaque dark gray.
        mStyle.setSpan(new ForegroundColorSpan(0xFF333333), content.length(), mStyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .build()
                .setContent(mStyle)
                .setPositive("我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The caller's listener runs before the dismiss, and it may be null.
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }
}
