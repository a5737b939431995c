/*
 * Retrofit service for the favorites screens. Each method maps to one HTTP call and returns an
 * RxJava Observable, so nothing is sent until a caller subscribes. The two list endpoints page by
 * a pageTime cursor plus a page size. The other calls post form fields and return a plain
 * BaseModel. SocialTopicModel and DynamicNewsOrPosts are the response bodies of the two list calls
 * and carry their data on top of BaseModel.
 */
package com.beltaza.app.ui.my.collect;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.Pager;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.TimelineModel;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * pageTime is a cursor, not a page index. MyCollectArticleFragment sends 0 for the first page and
 * the favorite time of its last loaded item for each following page.
 */
public interface MyCollectApi {
    //获取收藏的动态
    @GET("/account/getFavoriteTimelineList")
    Observable<DynamicNewsOrPosts> getFavoriteTimelineList(@Query("pageTime") long page_time, @Query("pageSize") int page_size);

    //获取收藏的活动或帖子
    @GET("/account/getFavoriteTopicList")
    Observable<SocialTopicModel> getSocialTopic(@Query("type") int type, @Query("pageTime") long page_time, @Query("pageSize") int page_size);

    //取消收藏某个活动或帖子
    @FormUrlEncoded
    @POST("/api/delCollect")
    Observable<BaseModel> delCollect(@Field("pid") String pid, @Field("type") Long type);

    /**
     * 社交-活动报名
     */
    @FormUrlEncoded
    @POST("/social/activityRegistation")
    Observable<BaseModel> doApply(@Field("topicId") String id, @Field("addressId") String addressId, @Field("remark") String remark);

    /**
     * 收藏文章
     */
    @POST("/forumAuthor/favoriteSpecial")
    @FormUrlEncoded
    Observable<BaseModel> collect(@Field("id") String id);

    /**
     * 取消收藏文章
     * @param ids 收藏文章id
     */
    @POST("/forumAuthor/delFavoriteSpecial")
    @FormUrlEncoded
    Observable<BaseModel> uncollect(@Field("pid") String ids);


    /**
     * Response body of getSocialTopic: a BaseModel plus the list of social models.
     */
    class SocialTopicModel extends BaseModel {
        private List<SocialModel> data;

        public List<SocialModel> getData() {
            return data;
        }

        public void setData(List<SocialModel> data) {
            this.data = data;
        }
    }

    /**
     * Response body of getFavoriteTimelineList: the timeline items plus a Pager.
     */
    class DynamicNewsOrPosts extends BaseModel {
        private Pager pager;
        private List<TimelineModel> data;

        public Pager getPager() {
            return pager;
        }

        public void setPager(Pager pager) {
            this.pager = pager;
        }

        public List<TimelineModel> getData() {
            return data;
        }

        public void setData(List<TimelineModel> data) {
            this.data = data;
        }
    }


}
