/*
 * Loads one spot for the comment detail screen, trying the local spot query first and the charging
 * API after it. The work runs on the io scheduler, and the result is delivered through the
 * fragment's paused handler. There it calls showSpotInfo with a spot, or showSpotInfoFailure with
 * a message.
 */
package com.beltaza.app.ui.charging.panel.comment;

import com.obvezo.PausedHandler;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.utils.SpotSearch;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class SpotCommentDetailPresenter extends SpotCommentDetailContract.ISpotCommentDetailPresenter {

    SpotCommentDetailPresenter(PausedHandler handler) {
        super(handler);
    }

    @Override
    public void getSpot(String spotId) {
       // Source order matters. concat only subscribes to the network request if the local query
       // ends without emitting an element that passes the filter. firstOrDefault() then takes the first
       // element that does, or null if none does.
       addSubscription(Observable.concat(SpotSearch.querySpot(spotId), Api.getChargingApi().getSpot(spotId).map(new Func1<ChargingApi.SpotDetail, Spot>() {
           @Override
           public Spot call(ChargingApi.SpotDetail spotDetail) {
               // A successful reply with data is written to the local spot table, so the local
               // query can find it next time. An unsuccessful reply maps to null.
               if(spotDetail.isSuccess()){
                   if(spotDetail.getData()!=null){
                       DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotDetail.getData());
                   }
                   return spotDetail.getData();
               }else{
                   return null;
               }
           }
       })).filter(ApiUtils.<Spot>filterNon()).firstOrDefault(null).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler)).subscribe(new Action1<Spot>() {
           @Override
           public void call(Spot spot) {
                // Null here means no element passed the filter, so firstOrDefault supplied its
                // default. Errors from either source skip this and reach the error action below.
                if(spot!=null){
                    mView.showSpotInfo(spot);
                }else{
                    mView.showSpotInfoFailure("请求站点失败");
                }
           }
       }, new Action1<Throwable>() {
           @Override
           public void call(Throwable throwable) {
               // Any error is logged and reported with the network-error message, whichever source
               // raised it.
               Ln.e(throwable);
               mView.showSpotInfoFailure("网络异常");
           }
       }));
    }
}
