/*
 * Binds the JPush registration id on the server under the provider name "jpush", requesting on an
 * io thread with the timeout retry policy and ignoring both the response and any error.
 */
package com.beltaza.app.jpush;

import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.api.Api;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JPushUtil {

    public static void updatePushId(String pushId) {
        Api.getMyApi().bindPushInfo(pushId, "jpush")
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel response) {
                    }
                }, ApiUtils.discardError());
    }
}
