/*
 * Retrofit declarations returning RxJava Observables for charging spots: lookup by scan code or
 * spot ID, a filtered and paged nearby search, verification submission and listing, start/stop
 * charging, and lock control. Each call's JSON lands in one of the nested response classes, which
 * extend BaseModel and add a data field or a list. startCharge answers with an orderId inside
 * StartChargeResponse, and stopCharge is addressed by an orderId.
 */
package com.beltaza.app.ui.charging;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.ChargingParkingSpot;
import com.beltaza.app.bean.Pager;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.SpotVerification;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface ChargingApi {
    //根据二维码获取插座详细信息
    @GET("/spot/getChargingPostInfo")
    Observable<ChargingPostInfo> getChargingPostInfo(@Query("scanCode") String scanCode, @Query("requestType") int requestType);

    //获取插座详细信息
    @GET("/spot/getSpotSimple")
    Observable<Spot> getSpotSimple(@Query("spotId") String id);

    //获取插座详细信息
    @GET("/spot/getSpot")
    Observable<SpotDetail> getSpot(@Query("spotId") String id);

    //同上
    @GET("/spot/getSpotDetail")
    Observable<SpotDetail> getSpotDetail(@Query("spotId") String id);

    /**
     * 搜索站点
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    @POST("/spot/searchSpot")
    Observable<Spots> searchSpot(@Query("latitude") Double latitude, // 纬度
                                      @Query("longitude") Double longitude, // 经度
                                      @Query("userFilter[maintain]") Integer userFilterMaintain,
                                      @Query("userFilter[link]") Integer userFilterLink,
                                      @Query("userFilter[free]") Integer userFilterFree,
                                      @Query("userFilter[certifiedCharger]") Integer userFilterCert,
                                      @Query("userFilter[currentType]") Integer userFilterCurre,
                                      @Query("userFilter[operatorKeys]") String userFilterOpera,
                                      @Query("userFilter[codeBitList]") String userFilterCodeB,

                                      @Query("userFilter[spotType]") Integer userFilterSpotT,

                                      @Query("userFilter[operateType]") Integer userFilterOperateT,

                                      @Query("userFilter[tags]") String userFilterTags,

                                          @Query("cityCode") Integer cityCode,

                                          @Query("sort") int sort,

                                          @Query("keyword") String keyword,

                                          @Query("distance") Integer distance,

            @Query("page") int page, // 获取第几页
                                      @Query("limit") int limit // 一页包含的数量
    );

    //审核插座接口
    @FormUrlEncoded
    @POST("/spot/submitSpotVerification")
    Observable<RespSpotVerification> submitSpotVerification(@Field("spotId") String spotId, @Field("brand") String brand,
                                                            @Field("model") String model, @Field("status") int status);

    //获取插座审核列表（by spotId）
    @GET("/spot/getSpotVerificationList")
    Observable<CheckInList> getSpotVerificationList(@Query("type") Integer type,
                                                    @Query("spotId") String spotId,
                                                    @Query("brandId") String brandId,
                                                    @Query("pageTime") Long pageTime,
                                                    @Query("pageSize") Integer pageSize);

    //开启充电接口
    @FormUrlEncoded
    @POST("/charging/startCharge")
    Observable<StartChargeResponse> startCharge(@Field("spotId") String spotId,
                                                @Field("startChargingCode") String startChargingCode);

    //控制桩锁
    @FormUrlEncoded
    @POST("/charging/lockControl")
    Observable<BaseModel> lockControl(@Field("spotId") String spotId, @Field("lockId") String lockId, @Field("status") int status);

    //关闭充电接口
    @FormUrlEncoded
    @POST("/charging/stopCharge")
    Observable<BaseModel> stopCharge(@Field("orderId") String orderId);

    /**
     * Multipart upload with two text parts and nine picture parts; Retrofit omits any part passed
     * as null, so fewer pictures can be sent.
     */
    @Deprecated
    @Multipart
    @POST("/plug/collectparkfee")
    Observable<BaseModel> collectParkfee(@Part("plugId") RequestBody plugId,
                                         @Part("input") RequestBody input,
                                         @Part MultipartBody.Part picture1,
                                         @Part MultipartBody.Part picture2,
                                         @Part MultipartBody.Part picture3,
                                         @Part MultipartBody.Part picture4,
                                         @Part MultipartBody.Part picture5,
                                         @Part MultipartBody.Part picture6,
                                         @Part MultipartBody.Part picture7,
                                         @Part MultipartBody.Part picture8,
                                         @Part MultipartBody.Part picture9);

    /**
     * Result of searchSpot: spots may arrive under either list or data, with paging details in
     * pager.
     */
    class Spots extends BaseModel {
        private List<Spot> list;
        private List<Spot> data;
        private Pager pager;

        public List<Spot> getList() {
            return list;
        }

        public void setList(List<Spot> list) {
            this.list = list;
        }

        public List<Spot> getData() { return data; }

        public void setData(List<Spot> data) { this.data = data; }

        public Pager getPager() {
            return pager;
        }

        public void setPager(Pager pager) {
            this.pager = pager;
        }
    }

    /**
     * Wraps one Spot for getSpot and getSpotDetail, while getSpotSimple returns a bare Spot.
     */
    class SpotDetail extends BaseModel {
        private Spot data;

        public Spot getData() {
            return data;
        }

        public void setData(Spot plug) {
            this.data = plug;
        }
    }

    /**
     * Answer to getChargingPostInfo for a scanned code; its data pairs the spot with the charging
     * post.
     */
    class ChargingPostInfo extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data extends BaseBean {
            private Spot spot;
            private ChargingParkingSpot chargingPost;

            public Spot getSpot() {
                return spot;
            }

            public void setSpot(Spot spot) {
                this.spot = spot;
            }

            public ChargingParkingSpot getChargingPost() {
                return chargingPost;
            }

            public void setChargingPost(ChargingParkingSpot chargingPost) {
                this.chargingPost = chargingPost;
            }
        }
    }

    /**
     * Holds the orderId that startCharge creates.
     */
    class StartChargeResponse extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data extends BaseBean {
            private String orderId;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }
        }
    }


    class OrderResponse extends BaseModel {
        /**
         * The payload is a plain string rather than an object.
         */
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * Page of verification records from getSpotVerificationList, paged by pageTime and pageSize.
     */
    class CheckInList extends BaseModel {
        private List<SpotVerification> data;
        /**
         * A count sent alongside the records.
         */
        private int nums;

        public List<SpotVerification> getData() {
            return data;
        }

        public void setData(List<SpotVerification> data) {
            this.data = data;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }
    }

    /**
     * Adds no fields, so submitSpotVerification exposes only what BaseModel holds.
     */
    class RespSpotVerification extends BaseModel {
    }
}
