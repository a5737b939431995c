/*
 * Builds the modal prompts shown around starting, watching and stopping a charge session. Each
 * static factory configures a CenterDialog through its builder, shows it, and returns the
 * underlying DialogPlus so the caller can dismiss or query it. The plain prompts wire their
 * buttons to dismiss the dialog, to navigation helpers in Actions, or to listeners the caller
 * passes in, and several also finish the hosting activity. The progress dialogs run one-second
 * ticks on a PausedHandler owned by the caller and report expiry through TimeoutCallback. Their
 * dismiss listeners remove the pending runnables from that handler, so dismissing a dialog always
 * stops its ticking.
 */
package com.beltaza.app.ui.charging.charger;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.BtOrderBook;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.order.OrderManager;
import com.beltaza.app.ui.my.setting.EditInfoFragment;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;

import java.util.Locale;

/**
 * Holds only static factories and no fields, so nothing is shared between calls. Each call builds
 * and shows a new dialog, and calling one twice stacks two dialogs.
 */
public class ChargingDialogs {

    /**
     * Convenience overload that passes no dismiss listener, so nothing extra runs when the dialog
     * closes.
     */
    public static DialogPlus iGotIt(Activity activity, String content) {
        return iGotIt(activity, content, null);
    }

    public static DialogPlus iGotIt(final Activity activity, String content, OnDismissListener dismiss) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .onDismissListener(dismiss)
                .build()
                .setContent(content)
                .setPositive("我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Offers to bind a phone number. The positive button hands the fragment and requestCode to
     * Actions.bindPhone before dismissing, so the caller must handle that requestCode. The dialog
     * is not marked noncancelable, so it can also be closed without either button.
     */
    public static DialogPlus bindPhone(Activity activity, final Fragment fragment, String content, final int requestCode) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .build()
                .setContent(content)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .setPositive("绑定手机", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        Actions.bindPhone(fragment, requestCode);
                        dialog.dismiss();
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Same two-button shape as bindPhone. The positive button (labelled "deposit") delegates to
     * Actions.payDeposit with the fragment, then dismisses.
     */
    public static DialogPlus payDeposit(final Fragment fragment, String content) {
        CenterDialog centerDialog = new CenterDialog.Builder(fragment.getActivity())
                .footer()
                .build()
                .setContent(content)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .setPositive("保证金", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        Actions.payDeposit(fragment);
                        dialog.dismiss();
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Decides whether the blocking order belongs to the charger being viewed by comparing ids from
     * the OrderManager singleton. Both thisChargerId and the order info are dereferenced, so
     * neither may be null when this is called.
     */
    public static DialogPlus hasOrder(Fragment fragment, String thisChargerId) {
        OrderStatusInfo order = OrderManager.instance().getOrderStatusInfo();
        return hasOrderPrivately(fragment, thisChargerId.equals(order.getChargerId()));
    }

    /**
     * Chooses the text by the pending order count. With more than one order, the message embeds
     * the count: for 3 it reads that there are 3 unpaid charging transactions. The button then
     * says "view transaction list". Otherwise the button says "view transaction details", and the
     * message names this charger only when theSameCharger is true. Both labels open the same
     * Actions.myOrder screen.
     */
    private static DialogPlus hasOrderPrivately(final Fragment fragment, boolean theSameCharger) {
        String content;
        String submitText;
        // getOrderCount is read again inside String.format rather than cached, so both reads must
        // agree for the message to match the branch taken.
        if (OrderManager.instance().getOrderCount() > 1) {
            content = String.format(Locale.CHINA, "您有%d笔待支付的充电交易，需支付完成后才可再次充电", OrderManager.instance().getOrderCount());
            submitText = "查看交易列表";
        } else {
            submitText = "查看交易详情";
            if (theSameCharger) {
                content = "您在该充电桩有一个进行中的充电交易，需结束该交易后才可再次充电";
            } else {
                content = "您有进行中的充电交易，需结束该交易后才可再次充电";
            }
        }
        // Noncancelable, so only the close control or the positive button can end it. Both also
        // finish the activity, because charging cannot continue from this screen while an order is
        // open.
        CenterDialog centerDialog = new CenterDialog.Builder(fragment.getActivity())
                .footer()
                .noncancelable()
                .build()
                .setContent(content)
                .setCloseListener(new IDialog.OnClickListener() {
                    // Dismiss runs before finish so the dialog's window is removed while its
                    // activity still exists.
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                        fragment.getActivity().finish();
                    }
                })
                .setPositive(submitText, new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        Actions.myOrder(fragment);
                        dialog.dismiss();
                        fragment.getActivity().finish();
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Bluetooth variant of the open-order prompt. The positive button reopens the charger screen
     * through Actions.chargerInfoBT with the given BtOrderBook and no charger argument, then
     * finishes the current activity. The close control finishes the activity too. Unlike
     * hasOrderPrivately, this dialog is not marked noncancelable.
     */
    private static DialogPlus btHasOrderPrivately(final Fragment fragment, final BtOrderBook btOrderBook) {
        CenterDialog centerDialog = new CenterDialog.Builder(fragment.getActivity())
                .footer()
                .build()
                .setContent("您当前有一个进行中的蓝牙充电订单")
                .setCloseListener(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                        fragment.getActivity().finish();
                    }
                })
                .setPositive("查看交易详情", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        Actions.chargerInfoBT(fragment, null, btOrderBook);
                        dialog.dismiss();
                        fragment.getActivity().finish();
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Asks the user to log in or register before continuing. Only the positive button calls
     * Actions.login. The cancel button just dismisses and leaves the current screen in place.
     */
    public static DialogPlus loginNotify(Fragment fragment) {
        // The fragment is copied to a final local so the anonymous click listener can capture it.
        final Fragment mFragment = fragment;
        CenterDialog centerDialog = new CenterDialog.Builder(fragment.getActivity())
                .footer()
                .noncancelable()
                .build()
                .setContent("您还没有登录, 是否立即登录或注册, 并完成后续操作?")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        Actions.login(mFragment);
                        dialog.dismiss();
                    }
                })
                .setCloseListener(null)
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Shown when the charger is offline. The message ends with the customer-service number from
     * R.string.service_phone, inserted through %s.
     */
    public static DialogPlus chargerOffline(Activity activity) {
        final Activity callActivity = activity;
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .build()
                .setTitle("无法开启充电")
                .setContent(String.format("当前电桩已经离线，\n请更换电桩再次尝试或\n联系客服：%s", activity.getString(R.string.service_phone)))
                .setNegative("我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .setPositive("联系客服", new IDialog.OnClickListener() {
                    // The offline dialog is dismissed first, then a separate dialConfirm dialog
                    // asks before dialing the same service number.
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                        dialConfirm(callActivity, callActivity.getString(R.string.service_phone));
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Confirms a call to the given number, shown as the content. The positive button prefixes
     * "tel:" for AndroidUtils.dial but does not dismiss, so after dialing the dialog remains until
     * the user cancels.
     */
    public static DialogPlus dialConfirm(final Activity activity, final String phone) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .build()
                .setTitle("拨打电话")
                .setContent(phone)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .setPositive("拨打", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        AndroidUtils.dial(activity, "tel:" + phone);
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Custom-layout prompt asking the user to confirm the cable is connected. Its only button runs
     * the caller's listener, which receives the DialogPlus and decides when to dismiss it.
     */
    public static DialogPlus chargerConnectConfirm(Activity activity, IDialog.OnClickListener confirm) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .contentLayoutRes(R.layout.dialog_content_charge_connect_confirm)
                .build()
                .setPositive("确认已连接", confirm)
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Footer-less status dialog with no buttons. The returned DialogPlus is the caller's handle
     * for closing it once the charge start completes.
     */
    static DialogPlus startCharge(Activity activity) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .contentLayoutRes(R.layout.dialog_content_start_charge)
                .build()
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Waiting dialog for the charger connection. The lightning icon shows and the countdown text
     * is hidden. After roughly 60 seconds it calls timeout but leaves the dialog open, and the
     * dialog can only be closed through the close view.
     */
    public static DialogPlus chargerConnectTime(Activity activity, PausedHandler handler, TimeoutCallback timeout) {
        // Ticks once a second on the caller's handler. The first tick is posted with no delay, so
        // the counts run 1000, 2000, ... and the 60th tick, at about 59 s, reaches 60000. That
        // tick calls timeout instead of reposting, which ends the loop.
        Runnable runnable = new Runnable() {
            // Milliseconds counted so far. It lives in the runnable, so each dialog has its own
            // count.
            private long timeCount = 0;

            @Override
            public void run() {
                timeCount += 1000;
                if (timeCount >= 60000) {
                    if (timeout != null) {
                        timeout.callback();
                    }
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };

        final CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .noncancelable()
                .contentLayoutRes(R.layout.dialog_content_charger_connect_time)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Removing the runnable here stops a pending tick when the dialog closes
                        // early, so timeout is never called after a manual close.
                        handler.removeCallbacks(runnable);
                    }
                })
                .build()
                .show();
        centerDialog.getDialog().findViewById(R.id.lightning).setVisibility(View.VISIBLE);
        // The layout's close view is wired by hand because this dialog has no footer, and
        // noncancelable blocks back-press closing.
        centerDialog.getDialog().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.getDialog().dismiss();
            }
        });
        centerDialog.getDialog().findViewById(R.id.time).setVisibility(View.GONE);
        // Posted only after show() so the first tick runs against a visible dialog. Unlike the
        // other timers here, it starts immediately rather than after one second.
        handler.post(runnable);
        return centerDialog.getDialog();
    }

    /**
     * Shows the caller's timeout text with an underlined service phone that dials
     * R.string.service_phone directly on tap, without the dialConfirm step. It leaves the tx_cs
     * view visible, which is the only difference from the two variants below.
     */
    static DialogPlus chargerConnectTimeoutMessage(final Activity activity, String timeoutTip) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .contentLayoutRes(R.layout.dialog_content_charger_connect_timeout_message)
                .build()
                .show();
        TextView content = (TextView) centerDialog.getDialog().findViewById(R.id.content);
        content.setText(timeoutTip);
        TextView phone = (TextView) centerDialog.getDialog().findViewById(R.id.phone);
        phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.dial(activity, String.format("tel:%s", activity.getString(R.string.service_phone)));
            }
        });
        return centerDialog.getDialog();
    }

    /**
     * Same layout and phone link as chargerConnectTimeoutMessage, but with tx_cs hidden.
     */
    static DialogPlus chargerConnectTimeoutMessage1(final Activity activity, String timeoutTip) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .contentLayoutRes(R.layout.dialog_content_charger_connect_timeout_message)
                .build()
                .show();
        TextView content = (TextView) centerDialog.getDialog().findViewById(R.id.content);
        TextView tx_cs = (TextView) centerDialog.getDialog().findViewById(R.id.tx_cs);
        tx_cs.setVisibility(View.GONE);
        content.setText(timeoutTip);
        TextView phone = (TextView) centerDialog.getDialog().findViewById(R.id.phone);
        phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.dial(activity, String.format("tel:%s", activity.getString(R.string.service_phone)));
            }
        });
        return centerDialog.getDialog();
    }


    /**
     * Same body as chargerConnectTimeoutMessage1 (tx_cs hidden), exposed publicly instead of
     * package-private.
     */
    public static DialogPlus chargerConnectTimeoutMessage11(final Activity activity, String timeoutTip) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .contentLayoutRes(R.layout.dialog_content_charger_connect_timeout_message)
                .build()
                .show();
        TextView content = (TextView) centerDialog.getDialog().findViewById(R.id.content);
        TextView tx_cs = (TextView) centerDialog.getDialog().findViewById(R.id.tx_cs);
        tx_cs.setVisibility(View.GONE);
        content.setText(timeoutTip);
        TextView phone = (TextView) centerDialog.getDialog().findViewById(R.id.phone);
        phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.dial(activity, String.format("tel:%s", activity.getString(R.string.service_phone)));
            }
        });
        return centerDialog.getDialog();
    }

    /**
     * Noncancelable unlocking spinner with a 15 s limit. Two runnables share the handler. One
     * steps the lock image every 500 ms. The other counts down and, on expiry, dismisses the
     * dialog and calls timeoutCallback. Dismissing by any route removes both.
     */
    public static DialogPlus unlocking(Activity activity, final PausedHandler handler, final TimeoutCallback timeoutCallback) {
        final CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .contentLayoutRes(R.layout.dialog_content_unlocking)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .noncancelable()
                .onShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogPlus dialog) {
                        // The image is looked up in onShow, once the content view exists. Its
                        // runnable is stored in the view's tag so onDismiss can find and remove it
                        // later.
                        final ImageView processImage = (ImageView) dialog.findViewById(R.id.charger_lock_process);
                        Runnable processRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Cycles the drawable level 0, 1, 2, 0, ... so it relies on the
                                // drawable in the layout having levels up to 2.
                                int level = processImage.getDrawable().getLevel();
                                if (level == 2) {
                                    level = 0;
                                } else {
                                    level++;
                                }
                                processImage.setImageLevel(level);
                                handler.postDelayed(this, 500);
                            }
                        };
                        processImage.setTag(processRunnable);
                        handler.postDelayed(processRunnable, 500);
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Reads back the animation runnable stored in onShow. It is null-checked
                        // in case the dialog is dismissed before onShow has stored it.
                        final ImageView processImage = (ImageView) dialog.findViewById(R.id.charger_lock_process);
                        Runnable runnable = (Runnable) processImage.getTag();
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                        }
                        // As in btConnecting, a dismiss (e.g. on the unlock reply) also ends the countdown.
                        handler.removeCallbacks((Runnable) dialog.getTag());
                    }
                })
                .build()
                .show();
        // The first tick runs at 1 s with 15000 left. Each tick subtracts 1000, so the value
        // reaches 0 at the 15 s tick. The tick at about 16 s sees <= 0, dismisses, and calls
        // timeoutCallback once.
        Runnable runnable = new Runnable() {
            // Milliseconds left, owned by this runnable instance.
            private long currentDelayTime = 15000L;

            @Override
            public void run() {
                if (currentDelayTime <= 0) {
                    centerDialog.getDialog().dismiss();
                    // Once dismiss has already removed this runnable, this removeCallbacks clears
                    // nothing further, because the branch does not repost.
                    handler.removeCallbacks(this);
                    if (timeoutCallback != null) {
                        timeoutCallback.callback();
                    }
                } else {
                    currentDelayTime -= 1000;
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // The countdown runnable is stored in the dialog's tag after show(). The onDismiss
        // listener reads that tag, so the tag must be set before anything can dismiss the dialog.
        centerDialog.getDialog().setTag(runnable);
        handler.postDelayed(runnable, 1000);
        return centerDialog.getDialog();
    }

    /**
     * Static, noncancelable notice with no buttons or listeners. The caller must keep the returned
     * DialogPlus to dismiss it.
     */
    public static DialogPlus movePhone(Activity activity) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .noncancelable()
                .contentLayoutRes(R.layout.dialog_content_charging_move_phone)
                .build()
                .show();
        return centerDialog.getDialog();
    }


    /**
     * Confirms charging has started. The text depends on isDC: the non-DC text also says the
     * charger-side cable is locked. The dialog offers editing of the move-car phone when the
     * account has one. App.getAccountUser() and its detail info are dereferenced without null
     * checks, so a logged-in user is required.
     */
    public static DialogPlus chargerConnected(final Fragment fragment, boolean isDC) {
        final CenterDialog centerDialog = new CenterDialog.Builder(fragment.getActivity())
                .contentLayoutRes(R.layout.dialog_content_charger_connected_confirm)
                .build()
                .show();
        // The positive view belongs to the custom layout, so it is wired by hand. Like hasOrder,
        // it opens the order list and finishes the activity after dismissing.
        centerDialog.getDialog().findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.myOrder(fragment);
                centerDialog.getDialog().dismiss();
                fragment.getActivity().finish();
            }
        });

        TextView content = ((TextView) centerDialog.getDialog().findViewById(R.id.content));
        final LinearLayout mobileLayout = ((LinearLayout) centerDialog.getDialog().findViewById(R.id.mobile_layout));
        TextView mobile = ((TextView) centerDialog.getDialog().findViewById(R.id.mobile));
        TextView modify = ((TextView) centerDialog.getDialog().findViewById(R.id.modify));
        if (isDC) {
            content.setText("充电正在进行中，您无需在现场等候，充电过程中可通过app随时查看充电进度。");
        } else {
            content.setText("桩端电缆已锁定，充电正在进行中，您无需再现场等候，充电过程中可通过app随时查看充电详情。");
        }

        // The move-car row appears only for a non-empty phone. TextUtils.isEmpty treats both null
        // and "" as empty, so either case hides the row.
        if (!TextUtils.isEmpty(App.getAccountUser().getDetailInfo().getMovePhone())) {
            mobileLayout.setVisibility(View.VISIBLE);
            mobile.setText(App.getAccountUser().getDetailInfo().getMovePhone());

            SpannableString ss = new SpannableString(
                    "（修改挪车电话）");
            // Colours characters 1 through 6 of the link text, the words inside the full-width
            // brackets, and leaves both brackets in the default colour. The end index 7 is
            // exclusive.
            ss.setSpan(new ForegroundColorSpan(0xFF27408B), 1, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            modify.setText(ss);

            // The whole row is clickable, not just the link text. The phone is read again at click
            // time and passed with modifyType 1 to EditInfoFragment.
            mobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerDialog.getDialog().dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("modifyType", 1);
                    bundle.putString("data", App.getAccountUser().getDetailInfo().getMovePhone());
                    Activities.startActivity(fragment, EditInfoFragment.class, bundle);
                }
            });
        } else {
            mobileLayout.setVisibility(View.GONE);
        }

        return centerDialog.getDialog();
    }

    /**
     * Connection-failure dialog offering Bluetooth. The caller supplies both button labels and
     * listeners, so they decide whether those buttons dismiss or finish. Only the close control
     * here dismisses and finishes the activity.
     */
    public static DialogPlus chargerConnectTimeout(Activity activity, String strPositive, IDialog.OnClickListener positive,
                                            String strNegative, IDialog.OnClickListener negative) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .build()
                .setTitle("无法连接充电桩")
                .setContent("本电桩可以通过蓝牙开启充电")
                .setCloseListener(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setPositive(strPositive, positive)
                .setNegative(strNegative, negative)
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Network-timeout prompt for chargers without Bluetooth. Cancel finishes the activity, while
     * "reload" runs the caller's listener, which must handle retrying and dismissing.
     */
    public static DialogPlus chargerConnectTimeoutNotSupportBT(Activity activity, IDialog.OnClickListener positive) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .build()
                .setContent("电桩信息获取超时，请检查网络")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setPositive("重新加载", positive)
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Asks the user to turn on Bluetooth and stay near the charger. Cancel and close only dismiss,
     * leaving the activity running. The caller's submit listener handles enabling Bluetooth.
     */
    public static DialogPlus btOpen(Activity activity, IDialog.OnClickListener submit) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .build()
                .setPositive("开启蓝牙", submit)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .setTitle("无法连接蓝牙")
                .setContent("请打开蓝牙开关，不要离开充电桩太远")
                .setCloseListener(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Bluetooth connection countdown. It shows the remaining time, turns the text to the main
     * colour with a timeout message at zero, and calls timeoutCallback once. The dialog itself
     * stays open, and the close control finishes the activity.
     */
    public static DialogPlus btConnecting(final Activity activity, final PausedHandler handler, final TimeoutCallback timeoutCallback) {
        final CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .noncancelable()
                .contentLayoutRes(R.layout.dialog_content_bt_connect_time)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Cancels the countdown stored in the tag, so closing the dialog stops the
                        // ticks before they can reach timeoutCallback.
                        handler.removeCallbacks((Runnable) dialog.getTag());
                    }
                })
                .build()
                .setCloseListener(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        // Finishes before dismissing. Dismiss still runs the listener above, so
                        // the countdown is removed either way.
                        activity.finish();
                        dialog.dismiss();
                    }
                })
                .show();
        centerDialog.getDialog().findViewById(R.id.lightning).setVisibility(View.GONE);
        final TextView time = (TextView) centerDialog.getDialog().findViewById(R.id.time);
        time.setVisibility(View.VISIBLE);
        final TextView title = (TextView) centerDialog.getDialog().findViewById(R.id.title);
        final TextView content = (TextView) centerDialog.getDialog().findViewById(R.id.content);
        final ProgressBar progressInside = (ProgressBar) centerDialog.getDialog().findViewById(R.id.progress_inside);
        progressInside.setRotationX(0.5f);
        progressInside.setRotationY(0.5f);
        // Each tick reposts itself first and then updates the display. On the timeout tick,
        // removeCallbacks(this) cancels that repost, which ends the loop.
        Runnable runnable = new Runnable() {
            // Milliseconds left. It is displayed before being decremented, so the ticks show
            // 15000, 14000, and so on down to 0, the zero arriving at the sixteenth tick, about 16
            // s in.
            private long currentDelayTime = 15000L;
            // Accumulated rotation step. Each tick subtracts 1 and the view is rotated by 15
            // degrees per step, giving -15, -30 and so on, down to -225 after 15 ticks.
            private float progress = 0;

            @Override
            public void run() {
                handler.postDelayed(this, 1000);
                time.setText(Formatter.formatTimeMS(currentDelayTime));
                if (currentDelayTime <= 0) {
                    time.setTextColor(activity.getResources().getColor(R.color.main_color));
                    title.setTextColor(activity.getResources().getColor(R.color.main_color));
                    content.setTextColor(activity.getResources().getColor(R.color.main_color));
                    title.setText("连接超时");
                    content.setText("请重新尝试蓝牙连接");
                    handler.removeCallbacks(this);
                    if (timeoutCallback != null) {
                        timeoutCallback.callback();
                    }
                } else {
                    currentDelayTime -= 1000;
                    progress -= 1f;
                    progressInside.setRotation(progress * 15);
                }
            }
        };
        // Stored in the dialog's tag after show(), because the dismiss listener reads it from
        // there to remove pending ticks.
        centerDialog.getDialog().setTag(runnable);
        handler.postDelayed(runnable, 1000);
        return centerDialog.getDialog();
    }


    /**
     * Waiting dialog for the charger over Bluetooth, with a 60 s limit. On expiry it dismisses
     * itself and calls timeoutCallback. The close control only dismisses, which also stops the
     * countdown through the dismiss listener.
     */
    public static DialogPlus btChargerConnecting(Activity activity, final PausedHandler handler, final TimeoutCallback timeoutCallback) {
        final CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .noncancelable()
                .contentLayoutRes(R.layout.dialog_content_bt_charger_connect_time)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        handler.removeCallbacks((Runnable) dialog.getTag());
                    }
                })
                .build()
                .setCloseListener(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .show();
        centerDialog.getDialog().findViewById(R.id.lightning).setVisibility(View.VISIBLE);
        centerDialog.getDialog().findViewById(R.id.time).setVisibility(View.GONE);
        final ProgressBar progressInside = (ProgressBar) centerDialog.getDialog().findViewById(R.id.progress_inside);
        progressInside.setRotationX(0.5f);
        progressInside.setRotationY(0.5f);
        Runnable runnable = new Runnable() {
            // Starts at 60000 and loses 1000 per tick. The first tick runs at 1 s, the value
            // reaches 0 at about 60 s, and the tick at about 61 s times out.
            private long currentDelayTime = 60000;

            @Override
            public void run() {
                // Reposting before the check means the expiry branch must remove this repost
                // before dismissing, as it does, or one extra tick would be left pending.
                handler.postDelayed(this, 1000);
                if (currentDelayTime <= 0) {
                    handler.removeCallbacks(this);
                    centerDialog.getDialog().dismiss();
                    if (timeoutCallback != null) {
                        timeoutCallback.callback();
                    }
                } else {
                    currentDelayTime -= 1000;
                }
            }
        };
        centerDialog.getDialog().setTag(runnable);
        handler.postDelayed(runnable, 1000);
        return centerDialog.getDialog();
    }

    /**
     * Acknowledgement shown after the Bluetooth charger connects. Its single button only
     * dismisses, and noncancelable makes that button the only way out.
     */
    public static DialogPlus btChargerConnected(Activity activity) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .contentLayoutRes(R.layout.dialog_content_bt_charger_connected)
                .build()
                .setPositive("我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Asks the user to confirm stopping a Bluetooth charge. The caller's dismiss listener runs on
     * every dismissal, including the close control, so it sees both the confirm and the abandon
     * paths.
     */
    public static DialogPlus btChargerStopConfirm(Activity activity, IDialog.OnClickListener positive, OnDismissListener dismiss) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .contentLayoutRes(R.layout.dialog_content_bt_stop_charging)
                .onDismissListener(dismiss)
                .build()
                .setCloseListener(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确认结束", positive)
                .show();
        // This hint view in the layout is always hidden here before the dialog is returned.
        centerDialog.getDialog().findViewById(R.id.hint_for_tesla).setVisibility(View.GONE);
        if (App.getAccountUser() != null) {
            String[] cbList = App.getAccountUser().getAccountInfo().getCodeBitList().split(",");
            for (int i = 0; i < cbList.length; i++) {
                if (!"149".equals(cbList[i])) {
                    continue;
                }
                break;
            }
        }
        return centerDialog.getDialog();
    }

    /**
     * Bluetooth connection error prompt. "Reconnect" runs the caller's listener. The close control
     * finishes the activity and then dismisses.
     */
    public static DialogPlus btConnectError(Activity activity, IDialog.OnClickListener positive) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .contentLayoutRes(R.layout.dialog_content_bt_connect_error)
                .build()
                .setCloseListener(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View button) {
                        activity.finish();
                        dialog.dismiss();
                    }
                })
                .setPositive("重新连接", positive)
                .show();
        return centerDialog.getDialog();
    }

}
