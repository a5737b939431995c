// Replacement of AMap's geocoding (com.amap.api.services.geocoder.GeocodeSearch; AMap's search is its
// server and the SDK does not run on a JVM): reverse geocoding answers with the district of the nearest
// place of places.csv and the places within the query radius.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException", 1101);
        }
        Places.Place nearest = Places.nearest(query.getPoint());
        if (nearest == null) {
            throw new AMapException("无结果", 1901);
        }
        List<Places.Place> around = Places.search("", null, query.getPoint(), (int) query.getRadius());
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place place : around) {
            pois.add(place.toPoiItem(query.getPoint()));
        }
        String street = around.isEmpty() ? nearest.district : around.get(0).address;
        String cityPart = nearest.city.equals(nearest.province) ? "" : nearest.city;
        String formatAddress = nearest.province + cityPart + (street.startsWith(nearest.district) ? "" : nearest.district) + street;
        return new RegeocodeAddress(formatAddress, nearest.province, nearest.city, nearest.cityCode,
                nearest.district, nearest.adCode, pois);
    }

    /** Answers on the main thread with code 1000 (success) or the error code. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // Unlike AMap, which does the lookup off the main thread and only reports on it, the whole
        // lookup here runs on the main thread inside the posted task. The listener is read when
        // the task runs, so if none is set by then, no answer is given.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                try {
                    RegeocodeAddress address = getFromLocation(query);
                    mListener.onRegeocodeSearched(new RegeocodeResult(address), AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    mListener.onRegeocodeSearched(null, e.getErrorCode());
                }
            }
        });
    }
}
