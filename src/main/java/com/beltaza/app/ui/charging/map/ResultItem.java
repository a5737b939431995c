/*
 * Builds a one-shot Observable that loads map marker data for a given marker level and wraps it,
 * with that level, in a ResultItem. Level 3 loads all spots through queryAllSpots, and levels 0
 * and 2 go to dao.query with the level itself. Any other level goes to queryProvince with a
 * coefficient derived from the zoom. The SpotDao is fetched as soon as create is called, but each
 * query runs only when the returned Observable is subscribed.
 */
package com.beltaza.app.ui.charging.map;

import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.SpotDao;
import com.beltaza.app.ui.charging.FilterItem;

import rx.Observable;
import rx.Subscriber;

/**
 * Pairs a query result with the marker level that produced it. The result is typed Object because
 * level 3 holds whatever queryAllSpots returns, while the other levels hold
 * BlockAggregation.Result.Data, so readers check markerLevel before casting.
 */
public class ResultItem {
    private int markerLevel;
    private Object result;

    public ResultItem(int markerLevel, Object result) {
        this.markerLevel = markerLevel;
        this.result = result;
    }

    public static Observable<ResultItem> create(final int targetLevel, final float zoomLevel, final FilterItem filterItem, final boolean hideConfig) {
        final SpotDao dao = DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao();
        if (targetLevel == 3) {
            return Observable.create(new Observable.OnSubscribe<ResultItem>() {
                @Override
                public void call(final Subscriber<? super ResultItem> subscriber) {
                    AndroidUtils.checkNotMain();
                    // Each subscription emits exactly one ResultItem and then completes; the two
                    // other branches follow the same pattern.
                    subscriber.onNext(new ResultItem(targetLevel, dao.queryAllSpots(filterItem, hideConfig)));
                    subscriber.onCompleted();
                }
            });
        } else if (targetLevel != 0 && targetLevel != 2) {
            return Observable.create(new Observable.OnSubscribe<ResultItem>() {
                @Override
                public void call(final Subscriber<? super ResultItem> subscriber) {
                    AndroidUtils.checkNotMain();
                    final BlockAggregation.Result.Data data = dao.queryProvince(getClusterCoefficient(zoomLevel),
                            filterItem, hideConfig);
                    subscriber.onNext(new ResultItem(targetLevel, data));
                    subscriber.onCompleted();
                }
            });
        }
        return Observable.create(new Observable.OnSubscribe<ResultItem>() {
            @Override
            public void call(final Subscriber<? super ResultItem> subscriber) {
                AndroidUtils.checkNotMain();
                final BlockAggregation.Result.Data data = dao.query(targetLevel, filterItem, hideConfig);
                subscriber.onNext(new ResultItem(targetLevel, data));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取聚合系数
     *
     * @param zoomLevel 地图缩放级别
     */
    public static float getClusterCoefficient(float zoomLevel) {
        // Bands are tested from the highest zoom down, so zoom 5.2 fails 6 and 5.5, meets 5 and
        // gives 3. Higher zoom gives a smaller coefficient, and any zoom below 4 keeps 0.
        float coefficient = 0;
        if (zoomLevel >= 6) {
            coefficient = 1.5f;
        } else if (zoomLevel >= 5.5) {
            coefficient = 2f;
        } else if (zoomLevel >= 5) {
            coefficient = 3f;
        } else if (zoomLevel >= 4.5) {
            coefficient = 4f;
        } else if (zoomLevel >= 4) {
            coefficient = 5f;
        }
        return coefficient;
    }

    public int getMarkerLevel() {
        return markerLevel;
    }

    public void setMarkerLevel(int markerLevel) {
        this.markerLevel = markerLevel;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
