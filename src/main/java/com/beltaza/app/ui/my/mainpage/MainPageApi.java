package com.beltaza.app.ui.my.mainpage;

import com.obvezo.appbase.http.BaseModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit service. Each call is a form-encoded POST whose Observable emits a BaseModel. Paths
 * that start with "/" resolve from the host root. "social/action" resolves against the base URL.
 */
public interface MainPageApi {
    /**
     * 取消点赞
     *
     * @param pid
     * @param type
     */
    @FormUrlEncoded
    @POST("/api/delAdorable")
    Observable<BaseModel> deleteLike(@Field("pid") String pid, @Field("type") String type);

    /**
     * 点赞
     *
     * @param pid
     * @param type
     */
    @FormUrlEncoded
    @POST("/api/pubAdorable")
    Observable<BaseModel> postLike(@Field("pid") String pid, @Field("type") String type);

    /**
     * 删除信息
     *
     * @param pid
     */
    @FormUrlEncoded
    @POST("/api/delPost")
    Observable<BaseModel> deletePost(@Field("pid") String pid);

    /**
     * 删除评论与回复
     *
     * @param id
     */
    @FormUrlEncoded
    @POST("/api/delComment")
    Observable<BaseModel> deleteComment(@Field("id") String id);

    /**
     * 针对社交实体进行操作
     *
     * @param modelIds   模型ID
     * @param modelType  模型类型
     * @param actionType 操作类型
     */
    @FormUrlEncoded
    @POST("social/action")
    Observable<BaseModel> actions(@Field("modelIds") String modelIds, @Field("modelType") int modelType, @Field("action") int actionType);
}
