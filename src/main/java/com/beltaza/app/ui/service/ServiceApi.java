/*
 * Declares Retrofit endpoints returning RxJava Observables for station details, station
 * submission, equipment search and creation, and the service catalogue. It also declares the
 * response wrappers those endpoints return. Each wrapper extends BaseModel and carries its payload
 * in a data field with a getter and setter, so the converter can fill it from the response body.
 * The catalogue payload splits into official and other lists, the same two lists ServiceAdapter
 * takes.
 */
package com.beltaza.app.ui.service;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.DeviceFactory;
import com.beltaza.app.bean.ServiceData;
import com.beltaza.app.bean.StationInfo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ServiceApi {

    /**
     * The station id is sent as the query parameter id, and the plug id as plugId.
     */
    @GET("/plug/collectDetail")
    Observable<BaseStationInfo> getStationInfo(@Query("id") String uuid, @Query("plugId") String plugId);

    class BaseStationInfo extends BaseModel {
        private StationInfo data;

        public StationInfo getData() {
            return data;
        }

        public void setData(StationInfo data) {
            this.data = data;
        }
    }

    /**
     * The caller builds the RequestBody, so the caller chooses its content type and encoding.
     */
    @POST("/api/station/submitStationInfo")
    Observable<BaseModel> submitStationInfo(@Body RequestBody requestBody);

    /**
     * Retrofit leaves a query parameter out of the URL when its argument is null.
     */
    @GET("/api/equipment/search")
    Observable<DeviceFactoryList> searchDeviceFactory(@Query("type") String type, @Query("keyword") String keyword, @Query("developCompany") String developCompany);

    @POST("/api/equipment/addEquipment")
    Observable<DeviceFactoryData> submitDeviceType(@Body RequestBody requestBody);

    class DeviceFactoryList extends BaseModel {
        private List<DeviceFactory> data;

        public List<DeviceFactory> getData() {
            return data;
        }

        public void setData(List<DeviceFactory> data) {
            this.data = data;
        }
    }

    class DeviceFactoryData extends BaseModel {
        private DeviceFactory data;

        public DeviceFactory getData() {
            return data;
        }

        public void setData(DeviceFactory data) {
            this.data = data;
        }
    }

    @GET("/thirdService/serviceList")
    Observable<Service> getServiceData();

    /**
     * Wrapper for the service catalogue; its payload is the nested Data holding the two lists.
     */
    class Service extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * A non-static inner class, so each instance is tied to an enclosing Service.
         */
        class Data extends BaseBean {
            private List<ServiceData> official;
            private List<ServiceData> other;

            public List<ServiceData> getOfficial() {
                return official;
            }

            public void setOfficial(List<ServiceData> official) {
                this.official = official;
            }

            public List<ServiceData> getOther() {
                return other;
            }

            public void setOther(List<ServiceData> other) {
                this.other = other;
            }
        }

    }
}
