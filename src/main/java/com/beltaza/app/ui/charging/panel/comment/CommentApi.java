/*
 * Declares a Retrofit GET endpoint that fetches a spot's comments by spot id and page size as an
 * RxJava Observable, mapping the body into SpotCommentList, a BaseModel that carries a list of
 * SocialModel entries.
 */
package com.beltaza.app.ui.charging.panel.comment;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.SocialModel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CommentApi {

    @GET("/spot/getSpotCommentList")
    Observable<SpotCommentList> getSpotCommentList(@Query("spotId") String spotId, @Query("pageSize") int pageSize);

    class SpotCommentList extends BaseModel {
        private List<SocialModel> data;

        public List<SocialModel> getData() {
            return data;
        }

        public void setData(List<SocialModel> data) {
            this.data = data;
        }
    }
}
