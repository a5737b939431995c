/*
 * Static helpers that each show a non-cancelable centered dialog with a title, a fixed message and
 * a single confirm button that just dismisses it. Two of them explain the deposit and the gift
 * balance. The other two explain why returning the deposit was refused.
 */
package com.beltaza.app.ui.my.deposit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

public class Dialogs {
    static void whatIsDeposit(Context context) {
        // Explains that the deposit is required for charging, is used only as a charging
        // guarantee, and can be withdrawn when there are no unpaid or in-progress charging orders.
        CenterDialog centerDialog = new CenterDialog.Builder(context).footer().noncancelable().build()
                .setTitle("保证金")
                .setContent("1.即日起，用户使用充电服务需要交纳平台保证金，保证金只作为充电行为的保障，不做其他用途。\n2.您可以在我的-钱包-保证金中进行缴纳。\n3.您可在账户没有未支付及充电中订单的前提下随时提现保证金。")
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                });
        // The multi-line numbered text is aligned to the start edge instead of the dialog's
        // default alignment.
        centerDialog.getContent().setGravity(Gravity.START);
        centerDialog.getDialog().show();
    }

    /**
     * Public, unlike the other helpers, so code outside this package can also show it. It explains
     * that the gift balance pays charges after the principal is used up, cannot be refunded, and
     * is cleared when a refund is chosen.
     */
    public static void whatIsFreeGold(Context context) {
        CenterDialog centerDialog = new CenterDialog.Builder(context).footer().noncancelable().build()
                .setTitle("馈赠金")
                .setContent("1.馈赠金可以用于您支付充电费用。\n2.支付充电费用时先扣本金，本金扣完后再扣馈赠金。\n3.馈赠金不可退款。\n4.您在选择退款后馈赠金会一并清零。")
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                });
        centerDialog.getContent().setGravity(Gravity.START);
        centerDialog.getDialog().show();
    }

    /**
     * Shown when returning the deposit is blocked by an unpaid order.
     */
    static void returnDepositErrorOrderUnpaid(Context context) {
        CenterDialog centerDialog = new CenterDialog.Builder(context).footer().noncancelable().build()
                .setTitle("提示")
                .setContent("您有未支付订单，请支付后再进行退还保证金操作。")
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                });
        centerDialog.getDialog().show();
    }

    /**
     * Shown when returning the deposit is blocked by an order that is still charging.
     */
    static void returnDepositErrorOrderCharging(Context context) {
        CenterDialog centerDialog = new CenterDialog.Builder(context).footer().noncancelable().build()
                .setTitle("提示")
                .setContent("您有充电中订单，请结束充电并支付后再进行退还保证金操作。")
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                });
        centerDialog.getDialog().show();
    }
}
