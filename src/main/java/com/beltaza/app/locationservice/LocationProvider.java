/*
 * Shares one AMap location client among many listeners. Listeners register through the singleton
 * and are held weakly in a SparseArray keyed by their hashCode. The first registration starts the
 * client, and removing the last one stops and destroys it. The client reports back to
 * onLocationChanged, which caches the fix and forwards it to live listeners only when latitude or
 * longitude changed, dropping listeners that have been garbage-collected. Map changes in register
 * and unregister lock on the class object.
 */
package com.beltaza.app.locationservice;

import android.content.Context;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obvezo.utils.Ln;

import java.lang.ref.WeakReference;

import permissions.dispatcher.OnPermissionDenied;

/**
 * 位置提供者.
 * 该类依赖于{@link AMapLocationClient}，并为其增添了多个位置回调功能.
 * 通过{@link #register(AMapLocationListener)}注册回调，当位置发生改变时，会调用各个回调的onLocationChanged来通知位置变化.
 * 当不再需要获取位置信息时，调用{@link #unregister(AMapLocationListener)} 来销毁位置获取功能，最大限度节约资源.
 */
public class LocationProvider implements AMapLocationListener {

    /**
     * Lazily created single instance returned by getInstance.
     */
    private static LocationProvider sProvider;

    /**
     * Holds the application context, so the singleton does not keep a caller's Activity alive.
     */
    private Context mContext;
    /**
     * Most recent successful fix, replayed to each new listener and compared against to filter
     * repeated positions.
     */
    private AMapLocation mLastLocation;

    /**
     * Keyed by listener hashCode, so a listener with an equal hashCode replaces the earlier entry.
     * Weak values let listeners be collected without being unregistered.
     */
    private SparseArray<WeakReference<AMapLocationListener>> mListenerMap;

    /**
     * Created in activate and set back to null in deactivate.
     */
    private AMapLocationClient mAMapLocationManager;

    private LocationProvider(Context context) {
        mContext = context.getApplicationContext();
        mListenerMap = new SparseArray<>();
    }

    public static LocationProvider getInstance(Context context) {
        // The outer test skips locking after the first call. The inner test stops two threads that
        // both passed the outer one from each creating an instance.
        if (sProvider == null) {
            synchronized (LocationProvider.class) {
                if (sProvider == null) {
                    sProvider = new LocationProvider(context);
                }
            }
        }
        return sProvider;
    }

    @OnPermissionDenied("android.permission.ACCESS_COARSE_LOCATION")
    public void register(AMapLocationListener locationListener) {
        if (locationListener == null) {
            throw new RuntimeException("OnLocatedListener cannot be null");
        }
        synchronized (LocationProvider.class) {
            mListenerMap.put(locationListener.hashCode(), new WeakReference<>(locationListener));
            // A size of 1 means this is the first listener, so location updates start now; later
            // registrations reuse the running client.
            if (mListenerMap.size() == 1) {
                activate(mContext);
            }
            // A new listener gets the cached fix at once instead of waiting for the next change.
            if (mLastLocation != null) {
                locationListener.onLocationChanged(mLastLocation);
            }
        }
    }

    public void unregister(AMapLocationListener locationListener) {
        if (locationListener == null) {
            throw new RuntimeException("OnLocatedListener cannot be null");
        }
        unregister(Integer.valueOf(locationListener.hashCode()));
    }

    private void unregister(Integer hashCode) {
        synchronized (LocationProvider.class) {
            mListenerMap.remove(hashCode);
            // Once no listeners remain, the client is stopped and released; a later register
            // creates a new one.
            if (mListenerMap.size() == 0) {
                deactivate();
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Non-zero error codes are logged and neither cached nor delivered.
        if (location.getErrorCode() == 0) {
            // Only a change in latitude or longitude counts; a fix with identical coordinates is
            // dropped even if its other fields differ.
            if (mLastLocation == null || mLastLocation.getLatitude() != location.getLatitude() || mLastLocation.getLongitude() != location.getLongitude()) {
                mLastLocation = location;
                Ln.i("当前位置改变: lat = " + location.getLatitude() + " ,lon = " + location.getLongitude());
                int size = mListenerMap.size();
                int key;
                WeakReference<AMapLocationListener> locationListener;
                // 倒序遍历，移除已回收的回调时不影响后续下标
                for (int i = size - 1; i >= 0; i--) {
                    key = mListenerMap.keyAt(i);
                    locationListener = mListenerMap.valueAt(i);
                    AMapLocationListener l = locationListener.get();
                    if (l != null) {
                        l.onLocationChanged(location);
                    } else {
                        // This can trigger deactivate if it removes the last entry, which stops
                        // updates.
                        unregister(Integer.valueOf(key));
                    }
                }
            }
        } else {
            Ln.e(location.getErrorInfo());
        }
    }

    /**
     * 激活高德地图定位模块
     *
     * @param context 上下文
     */
    protected void activate(Context context) {
        if (mAMapLocationManager == null) {
            // Uses the application context so the client holds no short-lived context.
            mAMapLocationManager = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            //设置定位回调监听
            mAMapLocationManager.setLocationListener(this);
            //设置为高精度定位模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mAMapLocationManager.setLocationOption(option);
            // Starts continuous updates, which arrive through this object's onLocationChanged.
            mAMapLocationManager.startLocation();
        }
    }

    /**
     * 停止高德地图定位模块
     */
    protected void deactivate() {
        if (mAMapLocationManager != null) {
            mAMapLocationManager.stopLocation();
            mAMapLocationManager.unRegisterLocationListener(this);
            mAMapLocationManager.onDestroy();
        }
        // Clearing the field lets the next activate build a fresh client.
        mAMapLocationManager = null;
    }

}
