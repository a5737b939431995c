/*
 * Retrofit interface for reading and saving the user's charging-spot search filter; both calls
 * return an RxJava Observable of SpotSearchFilter, whose data field carries the UserSearchFilter.
 */
package com.beltaza.app.ui.charging.filter;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.UserSearchFilter;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface FilterApi {

    @GET("/account/getSpotSearchFilter")
    Observable<SpotSearchFilter> getPreferences();

    /**
     * Sent as a form body; Retrofit leaves out any field whose argument is null, so callers can
     * omit unset criteria.
     */
    @FormUrlEncoded
    @POST("/account/submitSpotSearchFilter")
    Observable<SpotSearchFilter> submitSpotSearchFilter(@Field("free") Integer free, @Field("codeBitList") String codeBitList, @Field("operatorKeys") String operatorKeys,
                                                        @Field("spotType") Integer spotType, @Field("operateType") Integer operateType, @Field("tags") String tags);

    class SpotSearchFilter extends BaseModel {
        private UserSearchFilter data;

        public UserSearchFilter getData() {
            return data;
        }

        public void setData(UserSearchFilter data) {
            this.data = data;
        }
    }
}
