/*
 * Retrofit endpoints that post a prepared request body for an order application and emit the raw
 * response as a String.
 */
package com.beltaza.app.ui.browse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface H5Api {
    @POST("/order/savesuper")
    Observable<String> superApply(@Body RequestBody h5Apply);
    @POST("/order/h5")
    Observable<String> publicApply(@Body RequestBody h5Apply);
}
