// Stand-in for AMap's com.amap.api.navi.AMapNavi (navigation is a device; the AMap SDK does not run on a
// JVM): one shared engine per process. A drive route is planned as straight stretches from the start (the
// device position when no start is given) through the way points to the end, its length the haversine
// distance and its time that length at an average 40 km/h; success is reported to the listeners on the
// main thread. Guidance only reports that it started.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DeviceLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static final double SPEED = 40.0 / 3.6;
    private static final int STEP_POINTS = 10;
    private static AMapNavi sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> mListeners = new ArrayList<>();
    private AMapNaviPath mPath;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi();
        }
        return sInstance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** The older name of addAMapNaviListener. */
    public void setAMapNaviListener(AMapNaviListener listener) {
        addAMapNaviListener(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        mListeners.remove(listener);
    }

    /** The strategy number for the preferences: the callers only read it back into calculateDriveRoute. */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean highway,
                               boolean multipleRoute) {
        int strategy = 0;
        strategy |= congestion ? 1 : 0;
        strategy |= avoidSpeed ? 2 : 0;
        strategy |= cost ? 4 : 0;
        strategy |= highway ? 8 : 0;
        strategy |= multipleRoute ? 16 : 0;
        return strategy;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        if (to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> stops = new ArrayList<>();
        if (from != null && !from.isEmpty()) {
            stops.add(from.get(0));
        } else {
            LatLng here = DeviceLocation.latLng();
            stops.add(new NaviLatLng(here.latitude, here.longitude));
        }
        if (wayPoints != null) {
            stops.addAll(wayPoints);
        }
        stops.add(to.get(0));
        List<AMapNaviStep> steps = new ArrayList<>();
        for (int i = 1; i < stops.size(); i++) {
            NaviLatLng a = stops.get(i - 1);
            NaviLatLng b = stops.get(i);
            List<NaviLatLng> coords = new ArrayList<>(STEP_POINTS + 1);
            for (int k = 0; k <= STEP_POINTS; k++) {
                double t = (double) k / STEP_POINTS;
                coords.add(new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t));
            }
            float length = AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                    new LatLng(b.getLatitude(), b.getLongitude()));
            steps.add(new AMapNaviStep(coords, Math.round(length), (int) Math.round(length / SPEED)));
        }
        final AMapNaviPath path = new AMapNaviPath(steps,
                wayPoints == null ? new ArrayList<NaviLatLng>() : new ArrayList<>(wayPoints), strategy);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPath = path;
                for (AMapNaviListener listener : new ArrayList<>(mListeners)) {
                    listener.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return mPath;
    }

    public boolean startNavi(int naviType) {
        if (mPath == null) {
            return false;
        }
        for (AMapNaviListener listener : new ArrayList<>(mListeners)) {
            listener.onStartNavi(naviType);
        }
        return true;
    }

    public void stopNavi() {
    }

    public void destroy() {
        mListeners.clear();
        mPath = null;
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
