/*
 * Declares the Retrofit endpoints for route planning, each returning an RxJava Observable that
 * runs the call when subscribed: planning a route, saving a chosen or manually picked plan,
 * reading the user's vehicle, paging saved plan records and deleting one. Form-encoded POST
 * methods send their arguments as form fields, and the GET methods send theirs as query
 * parameters. The nested response types extend BaseModel and carry their payload in a data field.
 */
package com.beltaza.app.ui.route;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.UserVehicleRecord;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RouteApi {
    /**
     * 方案设计 传origin和destination  传condition指定路线(router)  返回plan
     */
    @FormUrlEncoded
    @POST("/pathPlanning/plan")
    Observable<PlanRecord> plan(@Field("origin") String origin, @Field("destination") String destination,
                                @Field("condition") String condition);

    /**
     * 选择方案
     */
    @FormUrlEncoded
    @POST("/pathPlanning/savePlanRecord")
    Observable<PlanRecordData> savePlanRecord(@Field("planRecord") String pathPlan);

    /**
     * 获取用户车辆
     */
    @GET("/pathPlanning/getUserVehicle")
    Observable<UserVehicle> getUserVehicle();

    /**
     * 保存用户手动选择的路线
     */
    @FormUrlEncoded
    @POST("pathPlanning/saveManualPlanRecord")
    Observable<BaseModel> saveManualRoute(
            @Field("planRecords") String planRecords
    );

    /**
     * Pages through the user's saved plan records, with page and pageSize sent in the query
     * string. The result reuses PlanRecord, so each page arrives as a list of PathPlan.
     */
    @GET("/pathPlanning/getUserPlanRecord")
    Observable<PlanRecord> getRouteRecord(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * 删除历史记录
     */
    @FormUrlEncoded
    @POST("/pathPlanning/removePlanRecord")
    Observable<BaseModel> delete(@Field("planRecordId") String id);


    /**
     * Response holding a list of plans, which both plan and getRouteRecord parse into.
     */
    class PlanRecord extends BaseModel {
        private ArrayList<PathPlan> data;

        public ArrayList<PathPlan> getData() {
            return data;
        }

        public void setData(ArrayList<PathPlan> data) {
            this.data = data;
        }
    }

    class UserVehicle extends BaseModel {

        private UserVehicleRecord data;

        public UserVehicleRecord getData() {
            return data;
        }

        public void setData(UserVehicleRecord data) {
            this.data = data;
        }
    }

    /**
     * Response holding the single plan returned by savePlanRecord.
     */
    class PlanRecordData extends BaseModel {
        private PathPlan data;

        public PathPlan getData() {
            return data;
        }

        public void setData(PathPlan data) {
            this.data = data;
        }
    }
}
