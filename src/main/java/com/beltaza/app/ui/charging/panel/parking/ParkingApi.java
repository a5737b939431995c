/*
 * Declares the Retrofit calls for parking spots, each returning an RxJava Observable. One is a GET
 * of a site's parking list, filtered by spot id and parking area id. The other is a form-encoded
 * POST that reports a charger for repair.
 */
package com.beltaza.app.ui.charging.panel.parking;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.ChargingParkingArea;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ParkingApi {
    @GET("/spot/getChargingParkList")
    Observable<ParkingApi.ChargingParkList> getChargingParkList(@Query("spotId") String spotId, @Query("parkingAreaId") String parkingAreaId);

    @POST("/spot/submitRepairRequest")
    @FormUrlEncoded
    Observable<BaseModel> submitRepairRequest(@Field("chargerId") String chargerId);

    /**
     * Response body whose data field holds the requested parking area.
     */
    class ChargingParkList extends BaseModel {
        private ChargingParkingArea data;

        public ChargingParkingArea getData() {
            return data;
        }

        public void setData(ChargingParkingArea data) {
            this.data = data;
        }
    }
}
