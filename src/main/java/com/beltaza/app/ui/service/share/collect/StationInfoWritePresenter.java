/*
 * Loads property types, caches a station draft on the device, and submits the draft to the server
 * for the station-info form. Network work and local writes run on the io scheduler. Results are
 * delivered through a PausedHandlerScheduler built from mHandler, and reach mView only while it is
 * non-null. The cache key depends on the plug id. An empty plug id uses CACHE_CREATE_NEW_SPOT_NEW;
 * otherwise the id is appended to CACHE_CREATE_NEW_SPOT_. A successful submit deletes the entry
 * under that same key. Each network subscription is handed to addSubscription.
 */
package com.beltaza.app.ui.service.share.collect;

import android.text.TextUtils;

import com.obvezo.DBUtils;
import com.obvezo.PausedHandler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.StationInfo;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.my.MyApi;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StationInfoWritePresenter extends StationInfoWriteContract.Presenter {

    public StationInfoWritePresenter(PausedHandler handler) {
        super(handler);
    }

    @Override
    public void queryPropertyTypes() {
        // The request runs on the io scheduler. The response is switched to the handler-backed
        // scheduler before it touches mView.
        Subscription subscription = Api.getMyApi().getPropertyTypes().subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<MyApi.PropertyTypes>() {
                    @Override
                    public void call(MyApi.PropertyTypes propertyTypes) {
                        if (mView != null) {
                            // A list is shown only when the success flag is set and data is
                            // non-null. Any other response falls back to the server's message,
                            // even when the success flag is set but data is null.
                            if (propertyTypes.isSuccess() && propertyTypes.getData() != null) {
                                mView.showPropertyTypes(propertyTypes.getData().getPropertyTypes());
                            } else {
                                mView.showTips(propertyTypes.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        if (mView != null) {
                            // Every transport or parsing error ends here: it is logged and a fixed
                            // load-failure text is shown.
                            mView.showErrorTips("物业类型加载失败");
                        }
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void saveStationInfo2Cache(final StationInfo stationInfo) {
        // TextUtils.isEmpty is true for both null and "". A null or empty plug id gives
        // CACHE_CREATE_NEW_SPOT_NEW, while plug id "A1" gives CACHE_CREATE_NEW_SPOT_ followed by
        // "A1". postStationInfo2Server builds the identical key for deletion, so the two
        // expressions must stay in step.
        final String key = TextUtils.isEmpty(stationInfo.getPlugId()) ? DBKeys.CACHE_CREATE_NEW_SPOT_NEW : DBKeys.CACHE_CREATE_NEW_SPOT_ + stationInfo.getPlugId();

        // The write runs on the io thread with no subscriber callbacks and no stored Subscription.
        // Nothing reports whether the write succeeded, and it is not tied to the presenter's
        // lifecycle.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                DBUtils.write(key, stationInfo);
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void postStationInfo2Server(final StationInfo stationInfo) {
        Observable<BaseModel> observable = PlugCollectManager.submitPlugDeviceAndStation(stationInfo, 2);

        // doOnNext sits before the switch to the handler scheduler, so the cache delete runs on
        // the io thread. It runs only on a successful response, so a failed submit keeps the draft
        // for another try.
        Subscription subscription = observable.observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .doOnNext(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            DBUtils.delete(TextUtils.isEmpty(stationInfo.getPlugId()) ? DBKeys.CACHE_CREATE_NEW_SPOT_NEW : DBKeys.CACHE_CREATE_NEW_SPOT_ + stationInfo.getPlugId());
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (mView != null) {
                            if (baseModel.isSuccess()) {
                                mView.onPostStationSucc(stationInfo);
                            } else if (!baseModel.isExpire()) {
                                mView.showTips(baseModel.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        if (mView != null) {
                            mView.showErrorTips("数据提交失败，请重试");
                        }
                    }
                });

        addSubscription(subscription);
    }

    @Override
    protected void onDestroy() {
        // Dropping the handler reference here means any later network subscription that builds a
        // scheduler from mHandler would receive null.
        mHandler = null;
    }
}
