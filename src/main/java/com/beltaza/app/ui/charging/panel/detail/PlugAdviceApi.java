/*
 * Declares Retrofit GET requests that return RxJava Observables. Four methods target the same
 * /api/station/SubmitUpdateError path; besides id, type and collectUser, each carries only the
 * query fields for its kind of correction. PayInfoFragment calls getAdvicePay with type 1.
 * getPlugAdvice targets /system/send and returns PlugAdvice, a BaseModel with an extra serviceUid.
 */
package com.beltaza.app.ui.charging.panel.detail;

import com.obvezo.appbase.http.BaseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PlugAdviceApi {
    @GET("/system/send")
    Observable<PlugAdvice> getPlugAdvice(@Query("type") String type,
                                         @Query("classify") String classify,
                                         @Query("content") String content,
                                         @Query("plugId") String plugId);


    /**
     * Latitude and longitude travel as strings, so the caller chooses their formatting.
     */
    @GET("/api/station/SubmitUpdateError")
    Observable<BaseModel> getAdviceAddress(@Query("id") String id,  //充电点id
                                           @Query("type") String type,
                                           @Query("collectUser") String collectUser, //联系人姓名
                                           @Query("address") String address, //地址
                                           @Query("addressSupplement") String addressSupplement, //地址补充描述
                                           @Query("latitude") String latitude, //纬度
                                           @Query("longtitude") String longtitude //经度
    );

    /**
     * Each value goes into the query string, URL-encoded by Retrofit, rather than into a request
     * body.
     */
    @GET("/api/station/SubmitUpdateError")
    Observable<BaseModel> getAdvicePay(@Query("id") String id, //充电点id
                                       @Query("type") String type,
                                       @Query("collectUser") String collectUser, //联系人姓名
                                       @Query("chargeDetail") String chargeDetail, //收费方式描述
                                       @Query("parkingCharge") String parkingCharge, // 停车费用
                                       @Query("payType") String payType //支付方式
    );

    /**
     * Carries only the parking area text besides the shared id, type and collectUser fields.
     */
    @GET("/api/station/SubmitUpdateError")
    Observable<BaseModel> getAdviceArea(@Query("id") String id, //充电点id
                                        @Query("type") String type,
                                        @Query("collectUser") String collectUser, //联系人姓名
                                        @Query("parkingAreas") String parkingAreas); // 车辆停靠区域


    /**
     * isNeedOrder is a String, so the caller decides how the yes or no value is written.
     */
    @GET("/api/station/SubmitUpdateError")
    Observable<BaseModel> getAdviceContact(@Query("id") String id, //充电点id
                                           @Query("type") String type,
                                           @Query("collectUser") String collectUser, //联系人姓名
                                           @Query("isNeedOrder") String isNeedOrder, // 是否需要预约
                                           @Query("serviceCode") String serviceCode, //服务提供方
                                           @Query("serviceSupplement") String serviceSupplement, //更多服务描述
                                           @Query("businessHours") String businessHours, //营业时间
                                           @Query("phone") String phone //电话
    );


    /**
     * Response model for getPlugAdvice, adding serviceUid to the fields inherited from BaseModel.
     */
    class PlugAdvice extends BaseModel {

        private String serviceUid;

        public String getServiceUid() {
            return serviceUid;
        }

        public void setServiceUid(String serviceUid) {
            this.serviceUid = serviceUid;
        }
    }
}
