/*
 * Plays the charger's side of a Bluetooth LE session for Robolectric tests. advertise fixes a
 * remote device, hooks its GATT connections and announces it to the LE scans already registered.
 * When the app connects, the charger becomes the link's callback, forwards connection and
 * discovery events to the app's own callback, and reads each write. Writes are joined into frames,
 * checked by CRC and passed to handle, which answers through reply with notifications posted on
 * the main looper. Login (31) must come first, because it stores the card that pay info and start
 * use.
 */
package com.beltaza.app.ui.charging.charger;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.beltaza.app.ui.charging.bluetooth.BluetoothModel;
import com.beltaza.app.ui.charging.bluetooth.BluetoothUtils;
import com.beltaza.app.ui.charging.bluetooth.CRCUtil;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * Test support: a single-gun ("CL") charger on Bluetooth LE, as Robolectric's Bluetooth shadows let
 * it be. It advertises as CL + gun id, offers the write (ffe5/ffe9) and notify (ffe0/ffe4)
 * characteristics, and answers the app's commands (login 31, start 32, stop 33, pay info 36,
 * unlock 38) in the 7E ... CRC 7F frames of BluetoothModel, in notifications of 20 bytes. Its clock
 * and meter (7 kW) run with the main looper's clock.
 */
final class BleCharger extends BluetoothGattCallback {
    /**
     * Suffix of the Bluetooth base UUID: "0000", a 16-bit id and this make the full UUID, so ffe9
     * becomes 0000ffe9-0000-1000-8000-00805f9b34fb.
     */
    private static final String BASE = "-0000-1000-8000-00805f9b34fb";

    private final String mGunId;
    private final String mPin;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Wall clock minus uptime at construction, so now() moves only as the test advances the main
     * looper's uptime.
     */
    private final long mClockBase = System.currentTimeMillis() - SystemClock.uptimeMillis();
    private final BluetoothGattCharacteristic mWrite = characteristic("ffe9", BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
    private final BluetoothGattCharacteristic mNotify = characteristic("ffe4", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final StringBuilder mFrame = new StringBuilder();
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mApp;
    private String mCard;
    /**
     * Null while no charge runs. Its hex is 8 + 8 digits of time and meter, 32 for a 16-digit card
     * at two hex digits per ASCII character, then 16 + 16 for transaction and gun: 80 in all, the
     * width login pads with zeros.
     */
    private String mCharge; // start time, start meter, card tag, transaction id, cpid of the running charge
    private long mTransactions = 0x5A00;
    /**
     * Read by the tests: each action code in arrival order, including the app's receipts 34 and
     * 35.
     */
    final ArrayList<String> received = new ArrayList<>();

    BleCharger(String gunId, String pin) {
        mGunId = gunId;
        mPin = pin;
    }

    private static BluetoothGattCharacteristic characteristic(String id, int properties) {
        return new BluetoothGattCharacteristic(UUID.fromString("0000" + id + BASE), properties, 0);
    }

    private static BluetoothGattService service(String id, BluetoothGattCharacteristic characteristic) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000" + id + BASE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        return service;
    }

    /** Shows itself to every LE scan running; a GATT link the app opens to it connects. */
    void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName("CL" + mGunId);
        shadow.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(final BluetoothGatt gatt) {
                ShadowBluetoothGatt link = shadowOf(gatt);
                link.addDiscoverableService(service("ffe5", mWrite));
                link.addDiscoverableService(service("ffe0", mNotify));
                mGatt = gatt;
                // The app's own callback is saved and the link points at this object, so every
                // GATT event passes here first and is then forwarded.
                mApp = link.getGattCallback();
                link.setGattCallback(BleCharger.this);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        gatt.connect();
                    }
                });
            }
        });
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, new byte[0]);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        mApp.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        mApp.onServicesDiscovered(gatt, status);
    }

    /** A packet the app wrote; a frame is complete at 7F. */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The app is told first that its write went through; only then is the packet's hex added
        // to the pending frame.
        mApp.onCharacteristicWrite(gatt, characteristic, status);
        mFrame.append(BluetoothUtils.bytesToHexString(characteristic.getValue()).toUpperCase(Locale.US));
        if (mFrame.toString().endsWith("7F")) {
            String frame = BluetoothModel.decodeResponse(mFrame.toString());
            mFrame.setLength(0);
            // Drops the first byte and the last three (two CRC bytes and the final byte). The CRC
            // is recomputed over what is left, and a frame that fails the check is dropped without
            // a reply.
            String body = frame.substring(2, frame.length() - 6);
            if (CRCUtil.gen_crc(body).equals(frame.substring(frame.length() - 6, frame.length() - 2))) {
                // In the body the action code is the fifth byte, after four leading bytes; the
                // rest is payload.
                handle(body.substring(8, 10), body.substring(10));
            }
        }
    }

    private long now() {
        return (mClockBase + SystemClock.uptimeMillis()) / 1000;
    }

    private long meter() {
        // 120 kWh plus 7 kW over the uptime so far, multiplied before dividing to keep precision;
        // 60000 ms of uptime adds 7000 * 60000 / 3600000 = 116 Wh.
        return 120000 + 7000 * SystemClock.uptimeMillis() / 3600000; // Wh
    }

    private void handle(String action, String payload) {
        received.add(action);
        String pin = BluetoothUtils.stringToAsciiString(mPin);
        // Login needs no PIN. Other commands must end with the PIN's ASCII hex, and for 38 one
        // more byte follows it. A payload shorter than the PIN gives a negative offset, and
        // startsWith then returns false.
        boolean pinOk = action.equals("31") || payload.startsWith(pin, payload.length() - pin.length() - (action.equals("38") ? 2 : 0));
        switch (action) {
            case "31": // login: status, the running charge (or zeros), park number, pin
                mCard = BluetoothUtils.asciiStringToString(payload);
                // With no charge running, the record is 80 zeros, the same width as mCharge.
                reply(0, "31" + (mCharge == null ? "00" + zeros(80) : "01" + mCharge) + "06" + pin);
                break;
            case "36": // pay info: card, 2 items of type + price in fen (electricity, service)
                // The card from index 8 is parsed as decimal and sent as 8 hex digits. 0100C8 is
                // type 1 at 200 fen and 020064 is type 2 at 100 fen, the 2 and 1 yuan per kWh the
                // test expects.
                reply(0, "36" + String.format("%08X", Long.parseLong(mCard.substring(8))) + "02" + "0100C8" + "020064");
                break;
            case "38":
                reply(0, "38" + (pinOk ? "00" : "01"));
                break;
            case "32":
                if (!pinOk || mCharge != null) {
                    reply(0, "3202");
                    break;
                }
                reply(0, "3200");
                mCharge = String.format("%08X%08X", now(), meter()) + BluetoothUtils.stringToAsciiString(mCard)
                        + String.format("%016X%016X", ++mTransactions, Long.parseLong(mGunId));
                // The start report 34 follows the 00 reply two seconds later and carries the new
                // record.
                reply(2000, "34" + mCharge);
                break;
            case "33":
                if (!pinOk || mCharge == null) {
                    reply(0, "3302");
                    break;
                }
                reply(0, "3300");
                // The stop report 35 keeps the start time and meter (the first 16 hex digits),
                // inserts the stop time and meter, then adds card, transaction and gun.
                reply(1000, "3500" + mCharge.substring(0, 16) + String.format("%08X%08X", now(), meter()) + mCharge.substring(16));
                mCharge = null;
                break;
            default: // 34, 35: the app's receipts of the reports
                break;
        }
    }

    private static String zeros(int count) {
        return String.format("%0" + count + "d", 0);
    }

    /** Sends the frame after delay ms, in notifications of at most 20 bytes. */
    private void reply(long delay, String content) {
        content = BluetoothModel.PACKAGE_ADDRESS + content;
        final byte[] frame = BluetoothUtils.hexStringToBytes(BluetoothModel.encodeRequest(
                BluetoothModel.PACKAGE_HEADER + content + CRCUtil.gen_crc(content) + BluetoothModel.PACKAGE_END));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Splits the frame into notifications of 20 bytes, so 45 bytes go as 20, 20 and 5;
                // each chunk is delivered before the next one overwrites mNotify's value.
                for (int i = 0; i < frame.length; i += 20) {
                    mNotify.setValue(BluetoothUtils.subBytes(frame, i, Math.min(20, frame.length - i)));
                    mApp.onCharacteristicChanged(mGatt, mNotify);
                }
            }
        }, delay);
    }
}
