/*
 * Declares Retrofit endpoints that return RxJava Observables. One fetches a share list by limit
 * and time, and two form posts go to the same apply-for-charger path, differing in how many fields
 * they send.
 */
package com.beltaza.app.ui.service;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.CollectAndShareData;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ZzApi {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL; limit and time are sent as query parameters.
     */
    @GET("/plug/myShare")
    Observable<CollectAndShareDataList> myShare(@Query("limit") int limit, @Query("time") long
            time);

    /**
     * The applyid argument is sent under the field name id. Retrofit leaves out any field whose
     * value is null, so unset fields are simply not posted.
     */
    @FormUrlEncoded
    @POST("/api/applyForCharger")
    Observable<BaseModel> applyForCharger1(@Field("id") String applyid, @Field("lat") String lat,
                                           @Field("lng") String lng, @Field("province") String province,
                                           @Field("city") String city, @Field("district") String district,
                                           @Field("address") String address, @Field("addressExt") String
                                                   addressExt, @Field("quantity") String quantity,
                                           @Field("carType") String carType, @Field("uid") String uid,
                                           @Field("username") String username, @Field("areaOtherRequirement") String
                                                   areaOtherRequirement, @Field("email") String email, @Field("phone")
                                           String phone);

    /**
     * Sends only id, username, email, phone and uid, to the same path as applyForCharger1.
     */
    @FormUrlEncoded
    @POST("/api/applyForCharger")
    Observable<BaseModel> applyForCharger2(@Field("id") String id, @Field("username") String username,
                                           @Field("email") String email, @Field("phone") String phone,
                                           @Field("uid") String uid);

    /**
     * Holds the myShare reply, the BaseModel fields plus the item list, which starts out null.
     */
    class CollectAndShareDataList extends BaseModel {

        private List<CollectAndShareData> list;

        public List<CollectAndShareData> getList() {
            return list;
        }

        public void setList(List<CollectAndShareData> list) {
            this.list = list;
        }
    }
}
