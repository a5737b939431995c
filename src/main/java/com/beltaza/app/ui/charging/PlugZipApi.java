/*
 * Retrofit interface that fetches a spot list as an Observable from a URL passed on each call.
 */
package com.beltaza.app.ui.charging;

import com.beltaza.app.bean.Spot;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface PlugZipApi {
  @GET Observable<List<Spot>> getPlugZip(@Url String url);
}
