/*
 * Base fragment for a charging-post details screen that talks to the charger over Bluetooth Low
 * Energy. The QR string from the arguments is parsed into Info. btInit then scans for a device
 * whose name matches the gun id, connects, picks write and notify characteristics after service
 * discovery, and sends a login command. Notifications arrive as hex fragments that are joined into
 * 7E…7F frames, decoded, and posted to the fragment handler, so btHandleResult runs on the
 * handler's thread. Outgoing commands go out as 20-byte packets 300 ms apart, and onDestroyView
 * drops pending handler work, unregisters the adapter-state receiver and closes the link.
 */
package com.beltaza.app.ui.charging.charger;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.Constants;
import com.beltaza.app.R;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.bluetooth.BluetoothLeClass;
import com.beltaza.app.ui.charging.bluetooth.BluetoothModel;
import com.beltaza.app.ui.charging.bluetooth.BluetoothModelCDCompat;
import com.beltaza.app.ui.charging.bluetooth.BluetoothUtils;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

public abstract class ChargerInfoFragmentBase extends NetworkFragment<ChargingApi.ChargingPostInfo> implements
        BTHelper {

    /**
     * Argument keys read in onCreate: mInfo is built only when the QR string is present, and the
     * request type is stored inside it.
     */
    public static final String KEY_QR_CODE_CONTENT = "qr_code_content";
    public static final String KEY_REQUEST_TYPE = "request_type";

    protected static final int REQUEST_LOGIN = 0;
    protected static final int REQUEST_REGISTER = 1;
    protected static final int REQUEST_BIND_PHONE = 2;

    /**
     * btTurnOn starts the system enable-Bluetooth activity with REQUEST_BT_OPEN.
     */
    protected static final int REQUEST_BT_ENABLE = 100;
    protected static final int REQUEST_BT_OPEN = 200;

    // 收到蓝牙完整响应的消息
    private static final int WHAT_BLUETOOTH_RECEIVE_RESPONSE = 1;

    /**
     * Parsed QR data, or null when the arguments carry no QR string. The scan callback reads it to
     * match device names.
     */
    protected Info mInfo;
    /**
     * Set by the scan callback at the moment of connecting, and old-style devices are recorded as
     * "CL". getCDQRCode switches on this value.
     */
    protected String mChargerType;// 标识扫描到的充电桩是：单枪"CL"、双枪"CD"
    /**
     * 标识充电桩是否为新设备，旧的为false，新的为true
     */
    protected boolean mNewDevice = false;
    /**
     * Created in btInit and null until then, which btClose checks before touching it.
     */
    protected BluetoothLeClass mBLE;

    /**
     * Both are filled by displayGattServices; btSendCommand writes through the first, and
     * notifications are enabled on the second.
     */
    protected BluetoothGattCharacteristic mBluetoothWriteCharacteristic;
    protected BluetoothGattCharacteristic mBluetoothNotifyCharacteristic;

    /**
     * Created lazily and cached so that starting and stopping a scan pass the same instance, since
     * stopLeScan only ends the scan registered with that callback.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = null;

    /**
     * Returns null below API 18; otherwise builds the callback once and reuses it.
     */
    private BluetoothAdapter.LeScanCallback getLeScanCallback() {
        if (Build.VERSION.SDK_INT < 18) return null;
        if (mLeScanCallback == null) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Devices that advertise no name are ignored.
                    final String deviceName = device.getName();
                    if (TextUtils.isEmpty(deviceName)) return;
                    String name = "";
                    // "CL" anywhere in the name marks a single-gun charger: every "CL" is removed
                    // and the rest must equal groupZero, so "CL1234" matches groupZero "1234".
                    // This is the only branch that sets mNewDevice, which selects the UUID set in
                    // displayGattServices.
                    if (deviceName.contains("CL")) {
                        name = deviceName.replace("CL", "");
                        if (name.equals(mInfo.getGroupZero())) {
                            // 如果是单枪CL的扫描逻辑
                            Ln.e(String.format("蓝牙单枪：%s", name));
                            // Scanning stops before connecting so that later scan results cannot
                            // start a second connect.
                            toggleLeScan(false);
                            mBLE.connect(device.getAddress());
                            mChargerType = "CL";
                            mNewDevice = true;
                        }
                    } else if (deviceName.contains("CD")) {
                        // Matches when the advertised name is a prefix of "CD" plus groupZero:
                        // with groupZero "1234", both "CD12" and "CD1234" connect, while "CD9"
                        // does not.
                        if (String.format("CD%s", mInfo.getGroupZero()).startsWith(deviceName)) {
                            // 如果是双枪CD的扫描逻辑
                            Ln.e(String.format("蓝牙双枪：%s", deviceName));
                            toggleLeScan(false);
                            mBLE.connect(device.getAddress());
                            mChargerType = "CD";
                        }
                    } else if (deviceName.equals(mInfo.getGroupZero())) {
                        // 如果是旧版本充电桩设备的扫描逻辑
                        // 旧版本充电桩没有单枪双枪之分
                        toggleLeScan(false);
                        mBLE.connect(device.getAddress());
                        mChargerType = "CL";
                    }
                }
            };
        }
        return mLeScanCallback;
    }

    /**
     * Holds the hex fragments of a frame that is split across several notifications. It is empty
     * between frames.
     */
    private StringBuilder mResponseData = new StringBuilder();

    /**
     * Both directions pass the cached callback. mBLE must already exist, so this can only run
     * after btInit.
     */
    protected void toggleLeScan(boolean on) {
        if (on) {
            mBLE.startLeScan(getLeScanCallback());
        } else {
            mBLE.stopLeScan(getLeScanCallback());
        }
    }

    protected abstract boolean isDC();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 开启侵入式状态栏
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());

        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle.
        String qrCodeContent = getArguments().getString(KEY_QR_CODE_CONTENT);
        int requestType = getArguments().getInt(KEY_REQUEST_TYPE);
        if (qrCodeContent != null) {
            mInfo = new Info(qrCodeContent, requestType);
        } else {
            mInfo = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Kept true only while the fragment is resumed and set back to false in onPause.
        App.setShowTimeOut0(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.setShowTimeOut0(false);
    }

    @Override
    protected String getName() {
        return "充电桩详情";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        getToolBarShadow().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The help button is inflated against the toolbar so it receives Toolbar.LayoutParams. It
        // is then aligned to the end and opens the charging notice page when clicked.
        final View rightView = getLayoutInflater(savedInstanceState).
                inflate(R.layout.header_charger_plug_help, toolbar, false);
        final Toolbar.LayoutParams params = (Toolbar.LayoutParams) rightView.getLayoutParams();
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbar.addView(rightView);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.goLink(getActivity(), Constants.H5Url.URL_CHARGING_NOTICE);
            }
        });

        // Listens for adapter state changes. It is paired with the unregister in onDestroyView, so
        // the receiver lives as long as the view does.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(mBTReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        // Pending messages and delayed runnables, such as queued packet writes and the delayed
        // login, are dropped first so that none of them run after the link is closed below.
        getHandler().removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(mBTReceiver);
        btClose();
        super.onDestroyView();
    }

    @Override
    protected void processMessage(Message message) {
        super.processMessage(message);
        switch (message.what) {
            // Posted by onCharacteristicChanged with a decoded frame. Handling it here moves
            // btHandleResult off the Bluetooth callback thread and onto the handler.
            case WHAT_BLUETOOTH_RECEIVE_RESPONSE:
                btHandleResult(message.obj.toString());
                break;
        }
    }

    @Override
    protected boolean hasData() {
        return false;
    }

    @Override
    public String getCDQRCode() {
        String qrCode = "";
        // Only CD chargers get a QR value generated from the charger id. CL and any other type
        // yield an empty string, which is then placed in the login command.
        switch (mChargerType) {
            case "CD":
                qrCode = BluetoothModelCDCompat.genQRCode(mInfo.getChargerId());
                break;
            case "CL":
            default:
                break;
        }
        return qrCode;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public final void btTurnOn(int requestCode) {
        // The dialog button launches the system enable-Bluetooth request, and its result returns
        // under REQUEST_BT_OPEN.
        ChargingDialogs.btOpen(getActivity(), new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_BT_OPEN);
                dialog.dismiss();
            }
        });
    }

    @TargetApi(18)
    @Override
    public void btInit() {
        mBLE = new BluetoothLeClass(getActivity());
        // If initialize fails, btInitFail is called and no listeners or scan are set up.
        if (!mBLE.initialize()) {
            btInitFail();
        } else {
            mBLE.setOnDisconnectListener(new BluetoothLeClass.OnDisconnectListener() {
                @TargetApi(18)
                @Override
                public void onDisconnect(BluetoothGatt gatt) {
                    // After a drop, the same GATT object reconnects, but only while the view
                    // exists, so a closed screen stops retrying.
                    if (isViewCreated() && Build.VERSION.SDK_INT >= 18) {
                        gatt.connect();
                    }
                }
            });
            mBLE.setOnServiceDiscoverListener(new BluetoothLeClass.OnServiceDiscoverListener() {
                @Override
                public void onServiceDiscover(BluetoothGatt gatt) {
                    Ln.i("discover charger client");
                    // Service discovery leads straight to characteristic selection and the login
                    // command.
                    displayGattServices(mBLE.getSupportedGattServices());
                }
            });
            mBLE.setOnDataAvailableListener(new BluetoothLeClass.OnDataAvailableListener() {

                @TargetApi(18)
                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    //  设置读取
                    mBLE.setCharacteristicNotification(characteristic, true);
                    // A read only turns on notification for that characteristic and logs the value
                    // on success; nothing is passed on to the handler.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // 读取成功
                        if (Build.VERSION.SDK_INT >= 18) {
                            Ln.e("BluetoothLeClass onCharRead " + gatt.getDevice().getName()
                                    + " read "
                                    + characteristic.getUuid().toString() + " -> "
                                    + BluetoothUtils.bytesToHexString(characteristic.getValue()).toUpperCase());
                        }
                    }
                }

                @TargetApi(18)
                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    if (Build.VERSION.SDK_INT >= 18) {
                        // Each notification becomes an uppercase hex string. Frames start with 7E
                        // and end with 7F and may be split across notifications. A fragment that
                        // does not start with 7E while the buffer is empty matches no branch and
                        // is dropped.
                        String responseStr = BluetoothUtils.bytesToHexString(characteristic.getValue()).toUpperCase();
                        Ln.e("BluetoothLeClass onCharChanged " + gatt.getDevice().getName()
                                + " write "
                                + characteristic.getUuid().toString() + " -> " + responseStr);
                        if (!TextUtils.isEmpty(responseStr)) {
                            // A whole frame in one notification is decoded at once, and the buffer
                            // is cleared, which discards any partial frame it held.
                            if (responseStr.startsWith("7E")
                                    && responseStr.endsWith("7F")) {
                                // 如果首部是7E,尾部是7F
                                final String responseData = BluetoothModel.decodeResponse(responseStr);
                                Ln.d("bluetooth responseData = " + responseData);
                                final Message msg = Message.obtain();
                                msg.what = WHAT_BLUETOOTH_RECEIVE_RESPONSE;
                                msg.obj = responseData;
                                getHandler().sendMessage(msg);
                                mResponseData.delete(0, mResponseData.length());
                            } else if (mResponseData.length() == 0
                                    && responseStr.startsWith("7E")) {
                                // 首部为7E，尾部不是7F
                                mResponseData.delete(0, mResponseData.length());
                                // A starting fragment is kept only when no frame is pending. For
                                // example, "7EAB" then "CD" then "EF7F" builds "7EABCDEF7F", which
                                // the next branch decodes.
                                mResponseData.append(responseStr);
                            } else if (mResponseData.toString().startsWith("7E")
                                    && responseStr.endsWith("7F")) {
                                // 有首部，也有尾部
                                mResponseData.append(responseStr);
                                // The buffer holds a started frame and this piece closes it, so
                                // the joined string is decoded and dispatched the same way as a
                                // single-piece frame.
                                final String responseData = BluetoothModel.decodeResponse(mResponseData.toString());
                                Ln.d("bluetooth responseData = " + responseData);
                                final Message msg = Message.obtain();
                                msg.what = WHAT_BLUETOOTH_RECEIVE_RESPONSE;
                                msg.obj = responseData;
                                getHandler().sendMessage(msg);
                                mResponseData.delete(0, mResponseData.length());
                            } else if (mResponseData.toString().startsWith("7E")) {
                                // 有首部无尾部
                                mResponseData.append(responseStr);
                            }
                        }
                    }
                }

                @TargetApi(18)
                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    if (Build.VERSION.SDK_INT >= 18) {
                        Ln.e("BluetoothLeClass onCharWrite " + gatt.getDevice().getName()
                                + " write "
                                + characteristic.getUuid().toString() + " -> "
                                + BluetoothUtils.bytesToHexString(characteristic.getValue()));
                    }
                }
            });
            // The scan starts only after every listener is set, so a quick connection finds them
            // ready.
            toggleLeScan(true);
        }
    }

    @TargetApi(18)
    @Override
    public final void btSendCommand(String request) {
        Ln.e(String.format("蓝牙命令：%s", request));
        // The request is wrapped by encodeRequest and converted to bytes before it is split.
        final String command = BluetoothModel.encodeRequest(request);
        final byte[] bytes = BluetoothUtils.hexStringToBytes(command);

        // 按每包20字节分包，每包间隔300毫秒发送
        int x;
        int index = 0;
        int leftLength = bytes.length;
        final int pageLength = 20;
        // The bytes are split into packets of at most 20 bytes, each written 300 ms after the
        // previous one. For example, 45 bytes become 20, 20 and 5 bytes at 300, 600 and 900 ms.
        // mBluetoothWriteCharacteristic must be set by the time each runnable fires.
        while (leftLength > 0) {
            final int beginLocation = bytes.length - leftLength;
            x = Math.min(leftLength, pageLength);
            final byte[] subData = BluetoothUtils.subBytes(bytes, beginLocation, x);
            leftLength -= x;
            index++;
            getHandler().postDelayed(new Runnable() {
                @TargetApi(18)
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 18) {
                        mBluetoothWriteCharacteristic.setValue(subData);
                        // Writes are sent without response, so the only pacing between packets is
                        // the fixed delay.
                        mBluetoothWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        mBLE.writeCharacteristic(mBluetoothWriteCharacteristic);
                    }
                }
            }, 300 * index);
        }
    }

    @Override
    public void btHandleResult(String result) {
        // The default only logs. The frame decoded from notifications arrives here on the handler
        // thread.
        Ln.e(String.format("蓝牙回调结果：\n%s", result));
    }

    @Override
    public final void btClose() {
        // Does nothing when btInit never ran; otherwise it stops the scan, disconnects and closes.
        if (mBLE != null) {
            toggleLeScan(false);
            mBLE.disconnect();
            // A NullPointerException thrown by close is swallowed so teardown can continue.
            try {
                mBLE.close();
            } catch (NullPointerException e) {
                // 忽略关闭时的空指针异常
            }
        }
    }

    private void displayGattServices(List<BluetoothGattService> gattServices) {
        // A null service list or an API level below 18 leaves both characteristics as they were.
        if (gattServices == null) return;
        if (Build.VERSION.SDK_INT < 18) return;

        // Devices with mNewDevice false, which includes CD matches, expose write and notify in one
        // service. The outer loop stops after that service.
        if (!mNewDevice) {
            for (BluetoothGattService gattService : gattServices) {
                final String gattServiceUUID = gattService.getUuid().toString();
                if (gattServiceUUID.equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
                    final List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        final String gattCharacteristicUUID = gattCharacteristic.getUuid().toString();
                        if (gattCharacteristicUUID.equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                            mBluetoothWriteCharacteristic = gattCharacteristic;
                        } else if (gattCharacteristicUUID.equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
                            mBluetoothNotifyCharacteristic = gattCharacteristic;
                        }
                    }
                    break;
                }
            }
        } else {
            // Devices matched through the CL branch use two services, one for write and one for
            // notify. Each inner loop stops at its match.
            for (BluetoothGattService gattService : gattServices) {
                final String gattServiceUUID = gattService.getUuid().toString();
                if (gattServiceUUID.equals("0000ffe5-0000-1000-8000-00805f9b34fb")) {
                    final List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        final String gattCharacteristicUUID = gattCharacteristic.getUuid().toString();
                        if (gattCharacteristicUUID.equals("0000ffe9-0000-1000-8000-00805f9b34fb")) {
                            mBluetoothWriteCharacteristic = gattCharacteristic;
                            break;
                        }
                    }
                } else if (gattServiceUUID.equals("0000ffe0-0000-1000-8000-00805f9b34fb")) {
                    final List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        final String gattCharacteristicUUID = gattCharacteristic.getUuid().toString();
                        if (gattCharacteristicUUID.equals("0000ffe4-0000-1000-8000-00805f9b34fb")) {
                            mBluetoothNotifyCharacteristic = gattCharacteristic;
                            break;
                        }
                    }
                }
            }
        }

        // Both characteristics must be found; otherwise no notification is enabled and no login is
        // sent.
        if (mBluetoothWriteCharacteristic == null || mBluetoothNotifyCharacteristic == null) return;
        //  获取特征
        mBLE.setCharacteristicNotification(mBluetoothNotifyCharacteristic, true);
        // The login command, built from the account card id and getCDQRCode, is sent 300 ms after
        // notifications are enabled and goes through btSendCommand's paced packets.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btSendCommand(BluetoothModel.getLoginCommand(
                        App.getAccountUser().getAccountInfo().getCardId(),
                        getCDQRCode()));
            }
        }, 300);
    }

    private BroadcastReceiver mBTReceiver = new BroadcastReceiver() {
        @TargetApi(18)
        @Override
        public void onReceive(Context context, Intent intent) {
            // 处理蓝牙状态改变的逻辑
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            // Transitional states and the -1 default for a missing extra are ignored. Only the
            // final on and off states reach btStateOn and btStateOff.
            switch (blueState) {
                case BluetoothAdapter.STATE_TURNING_ON:
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                // 蓝牙已经开启
                case BluetoothAdapter.STATE_ON:
                    btStateOn();
                    break;
                // 蓝牙已经关闭
                case BluetoothAdapter.STATE_OFF:
                    btStateOff();
                    break;
            }
        }
    };
}
