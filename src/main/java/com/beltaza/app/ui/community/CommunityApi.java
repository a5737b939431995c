/*
 * Declares the community REST endpoints as a Retrofit interface and nests the response wrappers
 * they deserialize into. Each method maps its arguments to query, form or multipart parameters.
 * Each returns an rx Observable of a wrapper that extends BaseModel and carries its payload, most
 * often in a field named data. getTimelineList pages by a timestamp, while the topic, idol and fan
 * lists page by page number. Four methods post to the same publishPost path, each with its own
 * field set, and all of them return PublishResult. uploadVideo yields the VideoUrl type that
 * publishVideo then takes as a field.
 */
package com.beltaza.app.ui.community;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.AtUsers;
import com.beltaza.app.bean.Banner;
import com.beltaza.app.bean.GroupSpecial;
import com.beltaza.app.bean.Pager;
import com.beltaza.app.bean.ProvinceCategory;
import com.beltaza.app.bean.SocialAction;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.bean.VideoUrl;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface CommunityApi {

    /**
     * 获取社区首页列表
     *
     * @param brandId           品牌id
     * @param categoryId        话题类型。传空为全部类型。
     * @param categoryCityCode  本地活动城市时候必传
     * @param topicId           话题id
     * @param filter            是否只显示有价格
     * @param pageTime          分页请求时候尾条时间戳
     * @param pageSize          每页的条数
     * @return TimelineList
     */
    @GET("/timeline/timelineList")
    Observable<SocialTimeline> getTimelineList(@Query("brandId") String brandId, @Query("categoryId") String categoryId,
                                               @Query("categoryCityCode") String categoryCityCode, @Query("topicId") String topicId,
                                               @Query("filter") int filter, @Query("pageTime") long pageTime, @Query("pageSize") int pageSize);

    /**
     * 获取轮播的图
     *
     * @param type    1：社区-品牌页，2：社区-话题详情页顶部广告描述，3：社区-话题详情页底部图片
     * @param brandId 品牌id
     * @return Banner
     */
    @GET("/system/banner")
    Observable<Banners> getBanner(@Query("type") int type, @Query("brandId") String brandId);

    /**
     * 获取Topic列表(Search/Hot-话题和品牌)
     *
     * @param type   1:全部大家正在聊什么(热门话题)，2:车主大咖的话题，3：我参与的话题
     * @return TopicList
     */
    @GET("/topic/list")
    Observable<Topic> getTopicList(@Query("type") int type, @Query("brandId") String brandId,
                                   @Query("userId") String userId, @Query("keyword") String keyword,
                               @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * The city code goes under the key localCategoryCityCode, not the categoryCityCode key that
     * getTimelineList sends.
     */
    @GET("/timeline/getCategoryList")
    Observable<Category> getCategoryList(@Query("brandId") String brandId, @Query("localCategoryCityCode") String cityCode);

    /**
     * Returns one ProvinceCategory object rather than a list, unlike getCategoryList.
     */
    @GET("/timeline/getCityCategoryList")
    Observable<CityCategory> getCityCategoryList(@Query("brandId") String brandId);

    /**
     * Yields a single TimelineModel, the same item type that getTimelineList returns in a list.
     */
    @GET("/timeline/detail")
    Observable<TimelineDetail> getTimelineDetail(@Query("timelineId") String timelineId);

    /**
     * 评论列表
     * @param modelId 互动的id
     * @param modelType 互动的类型
     * @return Comment List
     */
    @GET("/social/getCommentList")
    Observable<SocialComment> getCommentList(@Query("modelId") String modelId, @Query("modelType") int modelType);

    /**
     * 社区评论
     * @param modelId 互动的id
     * @param modelType 互动的类型
     * @param content 评论的内容
     * @return publish result
     */
    @FormUrlEncoded
    @POST("/social/publishComment")
    Observable<PublishResult> publishComment(@Field("modelId") String modelId, @Field("modelType") int modelType,
                                             @Field("content") String content);

    /**
     * Takes no parameters and reuses the SocialTimeline wrapper, so its result has the same
     * TimelineModel list plus Pager shape as getTimelineList.
     */
    @GET("/timeline/checkRefresh")
    Observable<SocialTimeline> checkRefresh();

    /**
     * All three values go in the form body, and a null topicId or timelineId is omitted rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("/timeline/ignore")
    Observable<BaseModel> ignore(@Field("type") int type, @Field("topicId") String topicId, @Field("timelineId") String timelineId);

    /**
     * Keyed on topicId alone and sent under /social/, while ignore sits under /timeline/ and also
     * takes a type and a timelineId.
     */
    @FormUrlEncoded
    @POST("/social/cancelIgnore")
    Observable<BaseModel> cancelIgnore(@Field("topicId") String topicId);

    /**
     * Looks an item up by the same modelId and modelType pair that getCommentList and
     * publishComment use, and returns one SocialModel.
     */
    @GET("/social/detail")
    Observable<SocialDetail> getSocialDetail(@Query("modelId") String modelId, @Query("modelType") int modelType);

    /**
     * 设为精华和取消精华
     * @param modelId 互动的id
     * @param modelType 互动的类型
     * @param action 1, 2, 3
     * @return action result
     */
    @FormUrlEncoded
    @POST("/social/action")
    Observable<ActionResult> action(@Field("modelIds") String modelId, @Field("modelType") int modelType, @Field("action") int action);

    /**
     * 获取@user列表
     * @return Users
     */
    @GET("/social/getAtUserList")
    Observable<Users> getAtUserList(@Query("type") int type, @Query("spotId") String spotId);

    /**
     * 提问发布接口
     * @return publish result
     */
    @FormUrlEncoded
    @POST("/social/publishPost")
    Observable<PublishResult> publishAsk(@Field("type") int type, @Field("content") String content,
                                         @FieldMap Map<String, String> fields, @FieldMap Map<String, String> extraFields,
                                         @Field("spotId") String spotId);

    /**
     * 发布帖子
     * @return publish result
     */
    @FormUrlEncoded
    @POST("/social/publishPost")
    Observable<PublishResult> publishPost(@Field("type") int type, @Field("content") String content,
                                              @Field("brandId") String brandId, @Field("topicId[]") String topicId, @Field("cityCode") String cityCode,
                                              @FieldMap Map<String, String> fields, @FieldMap Map<String, String> extraFields);

    /**
     * 车主点评接口
     * @return publish result
     */
    @FormUrlEncoded
    @POST("/social/publishPost")
    Observable<PublishResult> publishChargerComment(@Field("type") int type, @Field("content") String content,
                                              @FieldMap Map<String, String> fields, @FieldMap Map<String, String> extraFields,
                                              @Field("spotId") String spotId, @Field("score") int score, @Field("scoreEnvironment") int scoreEnvironment,
                                              @Field("scoreService") int scoreService, @Field("scorePrice") int scorePrice, @Field("orderId") String orderId);

    /** 报名 */
    @FormUrlEncoded
    @POST("/social/activityRegistation")
    Observable<BaseModel> joinInActivities(@Field("topicId") String topicId, @Field("addressId") String addressId,
                                           @Field("remark") String remark);

    /**
     * Sends the same three values as joinInActivities, but as query parameters on a GET under
     * /topic/ instead of a form POST under /social/.
     */
    @GET("/topic/applyActivity")
    Observable<BaseModel> applyActivity(@Query("topicId") String topicId, @Query("addressId") String addressId,
                                        @Query("remark") String remark);

    //偶像列表
    @GET("/topic/getIdols")
    Observable<IdolsResult> getIdols(@Query("topicId") String topicId, @Query("page") int page,
                                     @Query("pageSize") int pageSize);

    //粉丝列表
    @GET("/social/getAdorables")
    Observable<AdorablesResult> getAdorables(@Query("modelId") String modelId, @Query("modelType") int modelType,
                                             @Query("page") int page, @Query("pageSize") int pageSize);

    class TimelineDetail extends BaseModel {
        public TimelineModel data;
    }

    class SocialTimeline extends BaseModel {
        public List<TimelineModel> data;
        /**
         * Page information returned beside data, filled for both getTimelineList and checkRefresh.
         */
        public Pager pager;
    }

    /** 获取广告图 */
    class Banners extends BaseModel {
        public List<Banner> data;
    }

    /** 获取普通筛选数据 */
    class Category extends BaseModel {
        public List<TimelineCategory> data;
    }

    /** 获取本地活动城市筛选列表 */
    class CityCategory extends BaseModel {
        public ProvinceCategory data;
    }

    class ActionResult extends BaseModel {
        public SocialAction data;
    }

    class Users extends BaseModel {
        /**
         * AtUsers arrives as a single object, not as a list like most other payloads here.
         */
        public AtUsers data;
    }

    class SocialComment extends BaseModel {
        /**
         * Unlike most wrappers here, data is private, so callers must read it through getData.
         */
        private List<SocialModel> data;

        public List<SocialModel> getData() {
            return data;
        }

        public void setData(List<SocialModel> data) {
            this.data = data;
        }
    }

    /**
     * Shared by publishComment and all four publishPost variants; each gets back one SocialModel.
     */
    class PublishResult extends BaseModel {
        public SocialModel data;
    }

    class SocialDetail extends BaseModel {
        public SocialModel data;
    }

    /**
     * Despite the name, holds SocialModel items, the same type used for comments and posts;
     * getTopicList is its only user here.
     */
    class Topic extends BaseModel {
        public List<SocialModel> data;
    }

    /**
     * Has the same shape as AdorablesResult, a list of AccountUser; the two differ only by type
     * name.
     */
    class IdolsResult extends BaseModel {
        public List<AccountUser> data;
    }

    class AdorablesResult extends BaseModel {
        public List<AccountUser> data;
    }

    /**
     * Its payload is a second BaseModel, so the items sit at data.list and the count at
     * data.total.
     */
    class Data extends BaseModel {

        private ListData data;

        public ListData getData() {
            return data;
        }

        public void setData(ListData data) {
            this.data = data;
        }
    }

    class ListData extends BaseModel {

        private List<GroupSpecial> list;
        private int total;

        public List<GroupSpecial> getList() {
            return list;
        }

        public void setList(List<GroupSpecial> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /** 上传视频 */
    @Multipart
    @POST("/system/uploadVideo")
    Observable<UploadVideo> uploadVideo(@Part MultipartBody.Part filePart, @Part MultipartBody.Part dataPart);

    /**
     * The payload field is named videoURL rather than data, and it holds the VideoUrl type that
     * publishVideo sends as its videoUrl field.
     */
    class UploadVideo extends BaseModel {
        public VideoUrl videoURL;
    }

    /**
     * 发布视频
     *
     * @return publish result
     */
    @FormUrlEncoded
    @POST("/social/publishPost")
    Observable<PublishResult> publishVideo(@Field("type") int type, @Field("content") String content,
                                           @Field("brandId") String brandId, @Field("topicId") String topicId,
                                           @Field("videoUrl") VideoUrl videoUrl, @Field("cityCode") String cityCode,
                                           @FieldMap Map<String, String> fields);

    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("/social/report")
    Observable<BaseModel> report(@Field("modelId") String modelId, @Field("modelType") int modelType, @Field("reason") int reason);

    /**
     * 分享回调
     */
    @FormUrlEncoded
    @POST("/system/shareCallBack")
    Observable<BaseModel> shareCallBack(@Field("shareType") int shareType, @Field("contentType") int contentType,
                                        @Field("shareUrl") String shareUrl, @Field("shareModelId") String shareModelId);
}
