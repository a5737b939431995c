/*
 * Wraps the Android Bluetooth LE API for one remote device at a time. A caller first calls
 * initialize to get the adapter, may scan, and then calls connect, which opens a GATT link. The
 * link's callback starts service discovery as soon as the link is up and passes discovery, data
 * and disconnect events on to the three listeners. Reads, writes, notification setup and the
 * service list all go through the one stored BluetoothGatt, and do nothing or return null until
 * connect has created it. close releases that GATT and forgets the address, so the next connect
 * builds a fresh link.
 */
package com.beltaza.app.ui.charging.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.obvezo.utils.Ln;

import java.util.List;
import java.util.UUID;

/**
 * Bluetooth LE link to one charger: scanning, one GATT connection, service discovery, reads,
 * writes and notifications. The listeners receive the GATT events (on the Bluetooth thread).
 */
@TargetApi(18)
public class BluetoothLeClass {

    /**
     * Standard GATT descriptor that a device checks to decide whether it pushes notifications for
     * a characteristic; setCharacteristicNotification writes it.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Called only after discovery succeeded, when the gatt holds the device's services.
     */
    public interface OnServiceDiscoverListener {
        void onServiceDiscover(BluetoothGatt gatt);
    }

    /**
     * Receives the results of readCharacteristic and writeCharacteristic and every notification
     * pushed by the device, with status codes passed through unchanged.
     */
    public interface OnDataAvailableListener {
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    }

    public interface OnDisconnectListener {
        void onDisconnect(BluetoothGatt gatt);
    }

    private final Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set only by connect and cleared only by close; null means no link is open, and every GATT
     * method then returns without acting.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Address of the device mBluetoothGatt belongs to; connect compares it to decide whether to
     * reuse the existing link.
     */
    private String mBluetoothDeviceAddress;

    private OnServiceDiscoverListener mOnServiceDiscoverListener;
    private OnDataAvailableListener mOnDataAvailableListener;
    private OnDisconnectListener mOnDisconnectListener;

    public BluetoothLeClass(Context context) {
        // The application context is kept because it is also the context passed to connectGatt.
        mContext = context.getApplicationContext();
    }

    public void setOnServiceDiscoverListener(OnServiceDiscoverListener listener) {
        mOnServiceDiscoverListener = listener;
    }

    public void setOnDataAvailableListener(OnDataAvailableListener listener) {
        mOnDataAvailableListener = listener;
    }

    public void setOnDisconnectListener(OnDisconnectListener listener) {
        mOnDisconnectListener = listener;
    }

    /**
     * One callback instance serves every link this object opens; it only forwards events, and a
     * missing listener drops them.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts automatically on every connection, so callers wait for
                // onServiceDiscover instead of requesting it themselves.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (mOnDisconnectListener != null) {
                    mOnDisconnectListener.onDisconnect(gatt);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is dropped silently, and no listener hears of it.
            if (status == BluetoothGatt.GATT_SUCCESS && mOnServiceDiscoverListener != null) {
                mOnServiceDiscoverListener.onServiceDiscover(gatt);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicWrite(gatt, characteristic, status);
            }
        }
    };

    /**
     * False when the phone has no Bluetooth adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return false;
        }
        mBluetoothAdapter = manager.getAdapter();
        // Until this succeeds, startLeScan, stopLeScan and connect do nothing or return false.
        return mBluetoothAdapter != null;
    }

    @SuppressWarnings("deprecation")
    public void startLeScan(BluetoothAdapter.LeScanCallback callback) {
        if (mBluetoothAdapter != null && callback != null) {
            mBluetoothAdapter.startLeScan(callback);
        }
    }

    @SuppressWarnings("deprecation")
    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        if (mBluetoothAdapter != null && callback != null) {
            mBluetoothAdapter.stopLeScan(callback);
        }
    }

    /**
     * Connects to the device at address; a second call for the same device reconnects the
     * existing link.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // Same address and a GATT object still held: BluetoothGatt.connect re-establishes the old
        // link, and its boolean becomes the result.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Ln.w("Bluetooth device not found: " + address);
            return false;
        }
        // A link to a different device is closed first, so at most one GATT object is held.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // autoConnect false asks for a direct connection; the outcome arrives later through
        // onConnectionStateChange, so true here only means the attempt started.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    /**
     * Keeps the GATT object, so a later connect to the same address can reuse it; only close
     * releases it.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mBluetoothDeviceAddress = null;
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Turns notifications of characteristic on or off, locally and on the device.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null || characteristic == null) {
            return;
        }
        // The local switch only lets Android deliver notifications, while the descriptor write
        // tells the device to send them, so both steps are needed.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // A characteristic without that descriptor gets only the local switch.
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Meaningful once onServiceDiscover has fired; null before connect and after close.
        return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
    }
}
