/*
 * Screen that drives one charger over Bluetooth: it sends unlock, start, stop and pay-info
 * commands, and reacts to the hex replies passed to btHandleResult. Each reply is parsed by fixed
 * offsets into mBtOrderBook, and it switches the unlock, charge and stop buttons and the dialogs.
 * onCreate takes mBtOrderBook from the arguments or builds it from mInfo. After a stop reply the
 * order goes to BluetoothUtils.submitBtCharger. A one-second countdown in mCurrentTimer keeps the
 * stop button on a notice until a minute after the charger's start time. Every DialogHolder method
 * closes all dialogs before opening its own.
 */
package com.beltaza.app.ui.charging.charger;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.BtOrderBook;
import com.beltaza.app.bean.Price;
import com.beltaza.app.ui.charging.bluetooth.BluetoothModel;
import com.beltaza.app.ui.charging.bluetooth.BluetoothUtils;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.HtmlUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Button visibility and enabled state come from charger replies. The exception is stop, which is
 * disabled when tapped and re-enabled by the dialog that follows.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ChargerInfoFragmentBT extends ChargerInfoFragmentBase {

    /**
     * Minimum charging time in milliseconds (60 000, one minute) before tapping stop opens the
     * stop confirmation.
     */
    private final static long TIMER_DEFAULT = 60 * 1000;

    @Bind(R.id.text_toll)
    TextView mTextToll;
    @Bind(R.id.layout_payment)
    LinearLayout mLayoutPayment;
    @Bind(R.id.text_extra)
    TextView mTextExtra;
    @Bind(R.id.layout_extra)
    LinearLayout mLayoutExtra;
    @Bind(R.id.text_unlock_hint)
    TextView mTextUnlockHint;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.btn_unlock)
    TextView mBtnUnlock;
    @Bind(R.id.btn_charge)
    TextView mBtnCharge;
    @Bind(R.id.btn_stop)
    TextView mBtnStop;
    @Bind(R.id.bottom)
    LinearLayout mBottom;


    private DialogHolder mDialogHolder;
    /**
     * Order record for the session. It gains times, meter readings and ids as start and stop
     * replies arrive.
     */
    private BtOrderBook mBtOrderBook;

    /**
     * Milliseconds left before stopping is allowed; zero or less means the confirm dialog opens on
     * tap.
     */
    private long mCurrentTimer = 0;
    /**
     * Shows the remaining time, reposts itself for one second later, then subtracts 1000. Starting
     * from 3000 it shows 3000, 2000 and 1000. At 0 it switches to the red style with the plain
     * label and stops reposting. Callers remove pending copies before posting, so two chains never
     * halve the interval.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mBtnStop.setText(String.format("结束充电（%s）", Formatter.formatTimeSS(mCurrentTimer)));
            if (mCurrentTimer <= 0) {
                mBtnStop.setBackgroundResource(R.drawable.bg_border_corners5_red);
                mBtnStop.setTextColor(getResources().getColor(R.color.white));
                mBtnStop.setEnabled(true);
                // Dropping any queued copy ends the countdown here.
                getHandler().removeCallbacks(this);
                mBtnStop.setText("结束充电");
            } else {
                mBtnStop.setBackgroundResource(R.drawable.bg_border_corners5_gray);
                mBtnStop.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                mBtnStop.setEnabled(true);
                getHandler().postDelayed(this, 1000);
                // The post only schedules the next run, so that run displays the value after this
                // decrement.
                mCurrentTimer -= 1000;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogHolder = new DialogHolder();
        // getSerializable returns null when no order was passed. With an order, mInfo is rebuilt
        // from it. Without one, a fresh order is seeded from mInfo and the signed-in account. With
        // neither, mBtOrderBook stays null.
        mBtOrderBook = (BtOrderBook) getArguments().getSerializable(BtOrderBook.class.getName());
        if (mBtOrderBook == null) {
            if (mInfo != null) {
                mBtOrderBook = new BtOrderBook();
                mBtOrderBook.setConnectorId(mInfo.getGroupZero());
                mBtOrderBook.setPin_code(mInfo.getPinCode());
                mBtOrderBook.setCardId(App.getAccountUser().getAccountInfo().getCardId());
                mBtOrderBook.setUser_id(App.getAccountUser().getId());
            }
        } else {
            mInfo = new Info(mBtOrderBook);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // btInit runs before the connecting dialog appears; that dialog's timeout callback leads
        // to onBTConnectError.
        btInit();
        mDialogHolder.dialogBTConnecting();
        refreshView();
    }

    @Override
    protected boolean isDC() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Closes every DialogHolder dialog before the base class tears down the view.
        mDialogHolder.dismissAllDialogs();
        super.onDestroyView();
    }

    /**
     * Becomes true when a reply with the ...31 prefix is handled, in any of its three outcomes,
     * and never goes back to false.
     */
    private boolean mHasData = false;

    @Override
    protected boolean hasData() {
        return mHasData;
    }

    /**
     * Dispatches on the first twelve hex characters after the base class has seen the reply; in
     * several branches the next two characters pick an outcome. Fields are cut out with substring
     * at fixed offsets, so a reply shorter than the offsets used throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    public void btHandleResult(String result) {
        super.btHandleResult(result);
        if (result.startsWith("7E0300000032")) {
            // A ...3200 reply leaves the current dialog open, while any other ...32 reply closes
            // it.
            if (result.startsWith("7E030000003200")) {
            } else if (result.startsWith("7E030000003201")) {
                mDialogHolder.dismissCurrent();
            } else if (result.startsWith("7E030000003202")) {
                mDialogHolder.dismissCurrent();
            } else if (result.startsWith("7E030000003203")) {
                mDialogHolder.dismissCurrent();
            } else {
                mDialogHolder.dismissCurrent();
            }
        } else if (result.startsWith("7E0300000034")) {
            // Answers with the reply command, then puts the screen into charging mode: charge
            // hidden, stop and pin hint shown, unlock disabled.
            btSendCommand(BluetoothModel.getReplyStartChargerCommand(getCDQRCode()));
            mDialogHolder.dismissCurrent();
            mDialogHolder.dialogBTChargerConnected();
            mBtnCharge.setVisibility(View.GONE);
            mBtnStop.setVisibility(View.VISIBLE);
            mTextUnlockHint.setVisibility(View.VISIBLE);
            mTextUnlockHint.setText(String.format("解锁码：%s", mInfo.getPinCode()));
            mBtnUnlock.setEnabled(false);
            // temp drops the 12-character prefix. Its hex fields are start time [0,8), start
            // electricity [8,16), tag text [16,48), transaction id [48,64) and cpid [64,80). The
            // timer math below treats start time as seconds since the epoch.
            String temp = result.substring(12, result.length());
            Ln.e("bluetooth temp: " + temp);
            long startTime = BluetoothUtils.hexStringToBigInteger(temp.substring(0, 8)).longValue();
            mBtOrderBook.setStartTime(startTime);
            long startElectricity = BluetoothUtils.hexStringToBigInteger(temp.substring(8, 16)).longValue();
            mBtOrderBook.setStartElectricity(startElectricity);
            String transactionIdtag = BluetoothUtils.asciiStringToString(temp.substring(16, 48));
            mBtOrderBook.setTransaction_idtag(transactionIdtag);
            String transactionId = BluetoothUtils.hexStringToBigInteger(temp.substring(48, 64)).toString();
            mBtOrderBook.setTransactionId(transactionId);
            String cpid = BluetoothUtils.hexStringToBigInteger(temp.substring(64, 80)).toString();
            mBtOrderBook.setCpid(cpid);
            Ln.e("bluetooth start charger: startTime = " + startTime + ";startElectricity = " + startElectricity +
                    ";transactionIdtag = " + transactionIdtag + ";transactionId = " + transactionId + ";cpid = " + cpid);
            // Example: a start 20 s ago gives 60000 - 20000 = 40000 ms left. A start over a minute
            // ago gives a negative value, which the runnable's first run turns into the final stop
            // state.
            mCurrentTimer = TIMER_DEFAULT - (System.currentTimeMillis() - 1000 * startTime);
            Ln.e("timer --> " + mCurrentTimer);
            // Removing first keeps one countdown chain if a start reply arrives twice.
            getHandler().removeCallbacks(mTimeRunnable);
            getHandler().post(mTimeRunnable);
            mBtOrderBook.setStatus(BtOrderBook.CHARGER_STATUS_CHARGING);
            mBtOrderBook.setSubmitStatus(0);
        } else if (result.startsWith("7E0300000035")) {
            // Same field order as the start reply, shifted by two characters because temp[0,2) is
            // skipped. The fields are start time [2,10), start electricity [10,18), end time
            // [18,26), end electricity [26,34), tag [34,66), transaction id [66,82) and cpid
            // [82,98).
            btSendCommand(BluetoothModel.getReplyStopChargerCommand(getCDQRCode()));
            String temp = result.substring(12, result.length());
            long startTime = BluetoothUtils.hexStringToBigInteger(temp.substring(2, 10)).longValue();
            mBtOrderBook.setStartTime(startTime);
            long startElectricity = BluetoothUtils.hexStringToBigInteger(temp.substring(10, 18)).longValue();
            mBtOrderBook.setStartElectricity(startElectricity);
            long endTime = BluetoothUtils.hexStringToBigInteger(temp.substring(18, 26)).longValue();
            mBtOrderBook.setEndTime(endTime);
            long endElectricity = BluetoothUtils.hexStringToBigInteger(temp.substring(26, 34)).longValue();
            mBtOrderBook.setEndElectricity(endElectricity);
            String transactionIdtag = BluetoothUtils.asciiStringToString(temp.substring(34, 66));
            mBtOrderBook.setTransaction_idtag(transactionIdtag);
            String transactionId = BluetoothUtils.hexStringToBigInteger(temp.substring(66, 82)).toString();
            mBtOrderBook.setTransactionId(transactionId);
            String cpid = BluetoothUtils.hexStringToBigInteger(temp.substring(82, 98)).toString();
            mBtOrderBook.setCpid(cpid);
            mBtOrderBook.setStatus(BtOrderBook.CHARGER_STATUS_END);
            mBtOrderBook.setSubmitStatus(0);
            Ln.e("bluetooth end charger: startTime = " + startTime + ";startElectricity = " + startElectricity +
                    ";endTime = " + endTime + ";endElectricity = " + endElectricity + ";transactionIdtag = " +
                    transactionIdtag + ";transactionId = " + transactionId + ";cpid = " + cpid);

            // After a stop, charge, stop and the pin hint are hidden; unlock keeps its current
            // state.
            mBtnCharge.setVisibility(View.GONE);
            mBtnStop.setVisibility(View.GONE);
            mBtnStop.setEnabled(false);
            mTextUnlockHint.setVisibility(View.GONE);

            // The order is handed over already marked END with submitStatus 0.
            BluetoothUtils.submitBtCharger(getActivity(), mBtOrderBook);

        } else if (result.startsWith("7E0300000033")) {
            // ...3300 is ignored; ...3301 and ...3302 both open the stop-failed dialog.
            if (result.startsWith("7E030000003300")) {
            } else if (result.startsWith("7E030000003301")) {
                mDialogHolder.dialogBTChargerStop();
            } else if (result.startsWith("7E030000003302")) {
                mDialogHolder.dialogBTChargerStop();
            }
        } else if (result.startsWith("7E0300000031")) {
            // Closes the connecting dialog and at once sends the pay-info command; the ...36
            // branch, marked payinfo, fills mTextToll.
            mDialogHolder.dismissCurrent();
            btSendCommand(BluetoothModel.getPayInfoCommand(App.getAccountUser().getAccountInfo().getCardId(),
                    mInfo.getPinCode(), getCDQRCode()));
            // Offsets here are into the whole reply: status [12,14), start time [14,22) used
            // below, park number [94,96), and pin code [96,100) decoded as ASCII text.
            String status = result.substring(12, 14);
            String parkNo = result.substring(94, 96);
            String pinCode = BluetoothUtils.asciiStringToString(result.substring(96, 100));
            Ln.e("bluetooth status = " + status + ";parkNo = " + parkNo);
            mBtOrderBook.setPark_no(parkNo);
            // Status 00 with a matching pin shows the charge button. Status 01 disables unlock,
            // and with a matching pin it shows stop and resumes the countdown. Anything else,
            // including 00 with a different pin, hides all buttons.
            if (status.equals("00") && pinCode.equals(mInfo.getPinCode())) {
                mBtnCharge.setVisibility(View.VISIBLE);
                mBtnStop.setVisibility(View.GONE);
                mTextUnlockHint.setVisibility(View.GONE);
                mHasData = true;
                onStatusUpdate();
            } else if (status.equals("01")) {
                mBtnCharge.setVisibility(View.GONE);
                mBtnUnlock.setEnabled(false);
                mBtnUnlock.setTextColor(getResources().getColor(R.color.textColor));
                if (pinCode.equals(mInfo.getPinCode())) {
                    mBtnStop.setEnabled(true);
                    mBtnStop.setVisibility(View.VISIBLE);
                    mTextUnlockHint.setVisibility(View.VISIBLE);
                    mTextUnlockHint.setText(String.format("解锁码：%s", mInfo.getPinCode()));
                    long startTime = BluetoothUtils.hexStringToBigInteger(result.substring(14, 22)).longValue();
                    // Same math as the start reply. A start 75 s ago gives 60000 - 75000 = -15000,
                    // so the red final style is set directly and the runnable is not posted.
                    mCurrentTimer = TIMER_DEFAULT - (System.currentTimeMillis() - 1000 * startTime);
                    Ln.e("timer --> " + mCurrentTimer);
                    if (mCurrentTimer > 0) {
                        mBtnStop.setBackgroundResource(R.drawable.bg_border_corners5_gray);
                        mBtnStop.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                        mBtnStop.setEnabled(true);
                        getHandler().removeCallbacks(mTimeRunnable);
                        getHandler().post(mTimeRunnable);

                    } else {
                        mBtnStop.setBackgroundResource(R.drawable.bg_border_corners5_red);
                        mBtnStop.setTextColor(getResources().getColor(R.color.white));
                        mBtnStop.setEnabled(true);
                        mBtnStop.setText("结束充电");
                    }
                } else {
                    mBtnStop.setVisibility(View.GONE);
                    mTextUnlockHint.setVisibility(View.GONE);
                }

                mHasData = true;
                onStatusUpdate();
            } else {
                mBtnCharge.setVisibility(View.GONE);
                mBtnStop.setVisibility(View.GONE);
                mTextUnlockHint.setVisibility(View.GONE);
                mBtnUnlock.setVisibility(View.GONE);
                // An order held as CHARGING with a transaction id is marked END with submitStatus
                // 0; any other order is left as it is.
                if (!TextUtils.isEmpty(mBtOrderBook.getTransactionId()) && mBtOrderBook.getStatus() == BtOrderBook.CHARGER_STATUS_CHARGING) {
                    mBtOrderBook.setStatus(BtOrderBook.CHARGER_STATUS_END);
                    mBtOrderBook.setSubmitStatus(0);
                }
                mHasData = true;
                onStatusUpdate();
            }
        } else if (result.startsWith("7E0300000036")) {//payinfo
            // startIndex = 12 + 8 = 20. The card id is at [12,20) and the item count is the hex
            // byte at [20,22).
            int startIndex = ("7E0300000036").length();
            startIndex += 8;
            long cardId = BluetoothUtils.hexStringToBigInteger(result.substring(12, startIndex)).longValue();
            int paymethodinfolen = Integer.parseInt(result.substring(startIndex, startIndex + 2), 16);
            // Each item is 3 bytes, written as 6 hex characters, so a count of 2 takes the 12
            // characters after the count byte.
            String payInfos = result.substring(startIndex + 2, startIndex + 2 + paymethodinfolen * 3 * 2);
            StringBuilder payInfoBuilder = new StringBuilder();
            List<Price> priceList = new ArrayList<>();
            // Example item 0101F4: type 0x01 = 1, price 0x01F4 = 500, and 500 / 100 = 5. Integer
            // division drops the remainder, so 0x0096 = 150 becomes 1. payInfoTypes gives a
            // template whose %s receives that price.
            for (int i = 0; i < paymethodinfolen * 3 * 2; i += 6) {
                Price price = new Price();
                String infoItem = payInfos.substring(i, i + 6);
                int infoItemMenu = Integer.parseInt(infoItem.substring(0, 2), 16);
                String infoStr = BluetoothUtils.payInfoTypes.get(infoItemMenu);
                int priceValue = Integer.parseInt(infoItem.substring(2, 6), 16) / 100;
                infoStr = infoStr.replace("%s", priceValue + "");
                payInfoBuilder.append(infoStr + ";");
                price.setId(infoItemMenu);
                price.setPrice(priceValue);
                priceList.add(price);
            }
            // The parsed list replaces the order's prices. Each text entry ends with ';' and is
            // shown after a colored label.
            mBtOrderBook.setPrice(priceList);
            mTextToll.setText(HtmlUtil.concat(HtmlUtil.colorString(getActivity(), "收费详情：", R.color.textColorPrimary), payInfoBuilder.toString()));
            mDialogHolder.dismissCurrent();
        } else if (result.startsWith("7E0300000038")) {
            // Every ...38 reply closes the current dialog; only ...3800 disables the unlock
            // button.
            mDialogHolder.dismissCurrent();
            if (result.startsWith("7E030000003800")) {
                mBtnUnlock.setEnabled(false);
            } else if (result.startsWith("7E030000003801")) {
            } else if (result.startsWith("7E030000003802")) {

            }
        }
    }

    /**
     * Sets the fixed explanatory text and disables stop until a status reply or the countdown
     * enables it. Runs again after a phone-binding result.
     */
    private void refreshView() {
        mTextExtra.setText(HtmlUtil.concat(HtmlUtil.colorString(getActivity(), "补充说明：", R.color.textColorPrimary),
                "确认资费标准后，请先连接专用充电电缆再点击“开始充电”，请保持过程中蓝牙的连接状态，不要离开电桩太远"));
        mBtnStop.setEnabled(false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charger_info_bt, parent, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The bind-phone request from dialogBindPhone comes back here and reruns refreshView;
            // other request codes do nothing in this method.
            case REQUEST_BIND_PHONE:
                refreshView();
                break;
        }

    }

    @Override
    public boolean isBTSupported() {
        // Depends on mInfo, which onCreate rebuilds from the order when the arguments carry one.
        return mInfo.isHasBT();
    }

    @Override
    public void btStateOn() {
        // When Bluetooth turns on, the connecting dialog reopens and LE scanning restarts.
        mDialogHolder.dialogBTConnecting();
        toggleLeScan(true);
    }

    @Override
    public void btStateOff() {
        btClose();
        mDialogHolder.dismissCurrent();
    }

    @Override
    public void btInitFail() {
        Ln.e("bluetooth Unable to initialize Bluetooth");
        // A Bluetooth setup failure finishes the whole activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void btUnlock() {
        // The unlocking dialog opens before the command goes out, so its timeout runs while the
        // app waits. The command carries card id, pin code and getCDQRCode().
        mDialogHolder.dialogUnlocking();
        btSendCommand(
                BluetoothModel.getBtUnlockCommand(App.getAccountUser().getAccountInfo().getCardId(),
                        mInfo.getPinCode(), getCDQRCode()));
    }

    /**
     * Unlock and charge share one gate. Without a bound phone, the bind-phone dialog opens. With
     * Bluetooth off, the app asks to turn it on via REQUEST_BT_OPEN and sends nothing. Only with
     * both in place does the command go out.
     */
    @OnClick({R.id.btn_unlock, R.id.btn_charge, R.id.btn_stop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_unlock:
                if (!TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                    if (!BluetoothUtils.isPhoneOpenBt()) {
                        btTurnOn(REQUEST_BT_OPEN);
                    } else {
                        btUnlock();

                    }
                } else {
                    mDialogHolder.dialogBindPhone();
                }
                break;
            case R.id.btn_charge:
                if (!TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                    if (!BluetoothUtils.isPhoneOpenBt()) {
                        btTurnOn(REQUEST_BT_OPEN);
                    } else {
                        btCharging();
                    }
                } else {
                    mDialogHolder.dialogBindPhone();
                }
                break;
            case R.id.btn_stop:
                // Stop is disabled at once to block repeat taps, and the dialog that follows
                // re-enables it. With mCurrentTimer at 40000 the minimum-time notice shows, and
                // its dismissal re-enables stop. At 0 or below the confirm dialog opens.
                mBtnStop.setEnabled(false);
                if (mCurrentTimer <= 0) {
                    mDialogHolder.dialogBTChargerStopConfirm();
                } else {
                    mDialogHolder.dialogIGotIt("出于对车辆电池的保护，\n充电时间必须大于一分钟", new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            mBtnStop.setEnabled(true);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Sends the start command, schedules an unlock command one second later, and opens the
     * charger-connecting dialog, whose timeout calls onBTConnectError.
     */
    private void btCharging() {
        btSendCommand(
                BluetoothModel.getStartChargerCommand(App.getAccountUser().getAccountInfo().getCardId(),
                        mInfo.getPinCode(), getCDQRCode()));
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btSendCommand(BluetoothModel.getBtUnlockCommand(App.getAccountUser().getAccountInfo().getCardId(),
                        mInfo.getPinCode(), getCDQRCode()));
            }
        }, 1000);
        mDialogHolder.dialogBTChargerConnecting();
    }

    /**
     * Common timeout path for every waiting dialog: it closes the connection and opens an error
     * dialog with a retry.
     */
    private void onBTConnectError() {
        btClose();
        mDialogHolder.dialogBTConnectError();
    }


    /**
     * Each dialog method first calls dismissAllDialogs, then stores the new dialog in both its own
     * field and mDialogCurrent. That way dismissCurrent in btHandleResult closes whichever dialog
     * opened last.
     */
    class DialogHolder extends BaseDialogHolder {

        private DialogPlus mDialogIGotIt;
        private DialogPlus mDialogBTConnecting;
        private DialogPlus mDialogBTConnectError;
        private DialogPlus mDialogBTChargerConnecting;
        private DialogPlus mDialogBTChargerStop;
        private DialogPlus mDialogUnlocking;
        private DialogPlus mDialogBTChargerConnected;
        private DialogPlus mDialogBindPhone;
        private DialogPlus mDialogBTChargerStopConfirm;


        public void dialogIGotIt(String message, OnDismissListener dismiss) {
            dismissAllDialogs();
            mDialogCurrent = mDialogIGotIt = ChargingDialogs.iGotIt(getActivity(), message, dismiss);
        }

        @Override
        public void dismissAllDialogs() {
            // The base class closes whatever it tracks, and then each of the nine dialog fields of
            // this holder is closed.
            super.dismissAllDialogs();
            dismiss(mDialogIGotIt);
            dismiss(mDialogBTConnecting);
            dismiss(mDialogBTConnectError);
            dismiss(mDialogBTChargerConnecting);
            dismiss(mDialogBTChargerStop);
            dismiss(mDialogUnlocking);
            dismiss(mDialogBTChargerConnected);
            dismiss(mDialogBindPhone);
            dismiss(mDialogBTChargerStopConfirm);
        }

        public void dialogBTConnectError() {
            dismissAllDialogs();
            // Retry closes this dialog, reopens the connecting dialog and restarts LE scanning, so
            // the timeout and error cycle can repeat.
            mDialogCurrent = mDialogBTConnectError = ChargingDialogs.btConnectError(getActivity(), new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    dialogBTConnecting();
                    toggleLeScan(true);
                }
            });
        }

        public void dialogBTConnecting() {
            dismissAllDialogs();
            // A connecting timeout leads to onBTConnectError, which closes the link and opens the
            // error dialog.
            mDialogCurrent = mDialogBTConnecting = ChargingDialogs.btConnecting(getActivity(), getHandler(), new TimeoutCallback() {
                @Override
                public void callback() {
                    onBTConnectError();
                }
            });
        }

        public void dialogBTChargerConnecting() {
            dismissAllDialogs();
            mDialogCurrent = mDialogBTChargerConnecting = ChargingDialogs.btChargerConnecting(getActivity(), getHandler(),
                    new TimeoutCallback() {
                        @Override
                        public void callback() {
                            onBTConnectError();
                        }
                    });
        }

        public void dialogBTChargerStop() {
            dismissAllDialogs();
            mDialogCurrent = mDialogBTChargerStop = ChargingDialogs.iGotIt(getActivity(), "结束充电失败！请使用解锁码结束充电");
        }

        public void dialogUnlocking() {
            dismissAllDialogs();
            mDialogCurrent = mDialogUnlocking = ChargingDialogs.unlocking(getActivity(), getHandler(), new TimeoutCallback() {
                @Override
                public void callback() {
                    onBTConnectError();
                }
            });
        }

        public void dialogBTChargerConnected() {
            dismissAllDialogs();
            mDialogCurrent = mDialogBTChargerConnected = ChargingDialogs.btChargerConnected(getActivity());
        }

        public void dialogBindPhone() {
            dismissAllDialogs();
            // Passing the fragment and REQUEST_BIND_PHONE brings the result back to
            // onActivityResult, which reruns refreshView.
            mDialogCurrent = mDialogBindPhone = ChargingDialogs.bindPhone(getActivity(), ChargerInfoFragmentBT.this,
                    "您需要绑定手机号后才能\n用App解开地锁", REQUEST_BIND_PHONE);
        }

        public void dialogBTChargerStopConfirm() {
            dismissAllDialogs();
            // Confirming re-enables stop, closes the dialog and sends the stop command with card
            // id, pin code and getCDQRCode(). Dismissing without confirming also re-enables stop.
            mDialogCurrent = mDialogBTChargerStopConfirm = ChargingDialogs.btChargerStopConfirm(getActivity(), new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    mBtnStop.setEnabled(true);
                    dialog.dismiss();
                    //结束充电
                    btSendCommand(
                            BluetoothModel.getStopChargerCommand(App.getAccountUser().getAccountInfo().getCardId(),
                                    mInfo.getPinCode(), getCDQRCode()));
                }
            }, new OnDismissListener() {
                @Override
                public void onDismiss(DialogPlus dialog) {
                    mBtnStop.setEnabled(true);
                }
            });
        }
    }
}
