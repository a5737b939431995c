/*
 * Wraps a database lookup of one spot by id in an RxJava Observable. The DAO query runs on every
 * subscription, on the subscribing scheduler. It emits whatever getSpotById returns exactly once
 * and then completes.
 */
package com.beltaza.app.utils;

import com.beltaza.app.App;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;

import rx.Observable;
import rx.Subscriber;

public class SpotSearch
{
    public static Observable<Spot> querySpot(final String spotId)
    {
        return Observable.create(new Observable.OnSubscribe<Spot>()
        {
            @Override
            public void call(Subscriber<? super Spot> subscriber)
            {
                Spot spot = DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().getSpotById(spotId);
                subscriber.onNext(spot);
                subscriber.onCompleted();
            }
        });
    }
}
