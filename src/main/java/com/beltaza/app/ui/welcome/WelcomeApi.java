/*
 * Retrofit declarations for the two launch-screen requests, the advertisement list used for the
 * welcome banner and the notice list. Each returns an Rx Observable of a BaseModel subclass whose
 * data field carries the list.
 */
package com.beltaza.app.ui.welcome;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.Advertisement;
import com.beltaza.app.bean.AppNotify;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface WelcomeApi {

    /**
     * Screen width and height from AndroidUtils are sent as query parameters; WelcomeActivity
     * passes 8 as the type.
     */
    @GET("/system/getAdvertisementList")
    Observable<BannerInfo> getBanner(@Query("type") int type, @Query("screenWidth") int screenWidth, @Query("screenHeight") int screenHeight);

    @GET("/system/notice")
    Observable<NoticeInfo> getNotice(@Query("screenWidth") int screenWidth, @Query("screenHeight") int screenHeight);

    /**
     * data may be null or empty; WelcomeActivity checks for both, and also for a null first entry.
     */
    class BannerInfo extends BaseModel {

        private List<Advertisement> data;

        public List<Advertisement> getData() {
            return data;
        }

        public void setData(List<Advertisement> banners) {
            this.data = banners;
        }
    }

    class NoticeInfo extends BaseModel {

        private List<AppNotify> data;

        public List<AppNotify> getData() {
            return data;
        }

        public void setData(List<AppNotify> data) {
            this.data = data;
        }
    }

}
