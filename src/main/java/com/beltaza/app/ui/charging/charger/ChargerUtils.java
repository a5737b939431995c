/*
 * Sends a lock-control request for a charging spot. When asked, it first checks that the spot and
 * the current location are known and no more than 1500 apart by MapUtils.calculateLineDistance. A
 * failed check is reported through the callback and returns null. Otherwise the API call runs on
 * the io scheduler, is retried on timeout through ApiUtils, and delivers onNext or onError through
 * the paused handler.
 */
package com.beltaza.app.ui.charging.charger;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.map.MapUtils;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChargerUtils {

    /**
     * 控制充电桩锁
     * @param spot spot
     * @param lockId lockId
     * @param status status
     * @param pausedHandler PausedHandler
     * @param onNext onNext
     * @param onError onError
     * @param callback 不满足距离约束时的回调
     * @param needDistanceConstraint 需要距离约束
     */
    public static Subscription toggleChargerLock(Spot spot, String lockId,
                                                 int status, PausedHandler pausedHandler,
                                                 Action1<BaseModel> onNext,
                                                 Action1<Throwable> onError,
                                                 DistanceConstraintCallback callback,
                                                 boolean needDistanceConstraint) {
        if (needDistanceConstraint) {
            // 检测是否满足一定的距离要求
            if (spot == null || App.getLocation() == null) {
                if (callback != null) {
                    callback.onNullPositionError();
                }
                return null;
            }
            // The boundary is inclusive: a distance of 1500.0 passes, while 1500.1 triggers
            // onOutOfDistance.
            if (MapUtils.calculateLineDistance(App.getLocation().getLatLng(),
                    spot.getLatLng()) > 1500.0) {
                if (callback != null) {
                    callback.onOutOfDistance();
                }
                return null;
            }
        }
        return Api.getChargingApi().lockControl(spot.getId(), lockId, status)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(pausedHandler))
                .subscribe(onNext, onError);
    }

    public interface DistanceConstraintCallback {
        void onNullPositionError();

        void onOutOfDistance();
    }
}
