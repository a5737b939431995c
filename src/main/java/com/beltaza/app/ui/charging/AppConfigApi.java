/*
 * Declares a Retrofit GET endpoint that returns AppConfig as an RxJava Observable, sending a time
 * query parameter.
 */
package com.beltaza.app.ui.charging;

import com.beltaza.app.bean.AppConfig;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AppConfigApi {
    @GET("/app/getAppConfig")
    Observable<AppConfig> getAppConfig(@Query("time") Long time);
}
