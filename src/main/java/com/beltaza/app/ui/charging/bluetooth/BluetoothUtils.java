package com.beltaza.app.ui.charging.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.BtOrderBook;
import com.beltaza.app.dao.DaoHelper;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Helpers of the Bluetooth charger protocol: hex text and bytes, ASCII text as hex, the
 * charger's fee item names, and handing a finished offline (Bluetooth) order to the server.
 */
public class BluetoothUtils {

    /**
     * Fee items of the charger's pay info reply, by item type; %s takes the price in yuan.
     */
    public static final Map<Integer, String> payInfoTypes;

    static {
        Map<Integer, String> types = new HashMap<>();
        types.put(1, "电费%s元/度");
        types.put(2, "服务费%s元/度");
        types.put(3, "停车费%s元/小时");
        types.put(4, "占位费%s元/小时");
        types.put(5, "预约费%s元/次");
        payInfoTypes = Collections.unmodifiableMap(types);
    }

    private BluetoothUtils() {
    }

    /**
     * True when the phone has Bluetooth and it is switched on.
     */
    public static boolean isPhoneOpenBt() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * "7E03" gives {0x7E, 0x03}. An odd last digit is ignored.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Lower-case hex text, two digits per byte.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * count bytes of bytes from begin.
     */
    public static byte[] subBytes(byte[] bytes, int begin, int count) {
        byte[] sub = new byte[count];
        System.arraycopy(bytes, begin, sub, 0, count);
        return sub;
    }

    /**
     * Unsigned value of hex text, e.g. "000001F4" gives 500.
     */
    public static BigInteger hexStringToBigInteger(String hex) {
        return new BigInteger(hex, 16);
    }

    /**
     * Each character as the two hex digits of its ASCII code: "60" gives "3630".
     */
    public static String stringToAsciiString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            String hex = Integer.toHexString(text.charAt(i) & 0xFF).toUpperCase();
            if (hex.length() < 2) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Reverse of stringToAsciiString; "00" padding is dropped: "363000" gives "60".
     */
    public static String asciiStringToString(String hex) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            int c = Integer.parseInt(hex.substring(i, i + 2), 16);
            if (c != 0) {
                builder.append((char) c);
            }
        }
        return builder.toString();
    }

    /**
     * Stores the finished Bluetooth order in the local order book and sends it to the server
     * (OrderApi.btOrder, the order as JSON). Once the server accepts it, it is marked submitted
     * (submitStatus 1); otherwise it stays unsubmitted (0) for a later try.
     */
    public static void submitBtCharger(Context context, final BtOrderBook order) {
        if (order == null) {
            return;
        }
        final DaoHelper daoHelper = DaoHelper.Instance(context.getApplicationContext());
        if (order.getSubmitStatus() == null) {
            order.setSubmitStatus(0);
        }
        daoHelper.getDaoSession().getBtOrderBookDao().insertOrReplace(order);
        Api.getOrderApi().btOrder(App.getGson().toJson(order))
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel result) {
                        if (result.isSuccess()) {
                            order.setSubmitStatus(1);
                            daoHelper.getDaoSession().getBtOrderBookDao().insertOrReplace(order);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                    }
                });
    }
}
