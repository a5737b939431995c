/*
 * Declares the Retrofit endpoints for chat sessions and messages, each returning an RxJava
 * Observable of the parsed response, plus the models those responses decode into. Session lists
 * page by listTime and listSize, while message fetches page from a pageMessageId, forward for new
 * messages and backward for history. The nested models extend BaseModel, with the payload held in
 * data.
 */
package com.beltaza.app.ui.my.message;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.UserChatSession;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageApi {

    /**
     * 获取群聊列表
     */
    @POST("/chat/getSessionList")
    Observable<GroupList> groupList(@Query("listTime") long listTime, @Query("listSize") int listSize);

    /**
     * 获取最新群消息
     */
    @POST("/chat/getNewMessage")
    @FormUrlEncoded
    Observable<Chats> getNewChatList(@Field("sessionId") String sessionId, @Field("targetUserId") String targetUserId, @Field("pageMessageId") String pageMessageId);

    /**
     * 获取之前群消息
     */
    @POST("/chat/getHistoryMessage")
    @FormUrlEncoded
    Observable<Chats> getOldChatList(@Field("sessionId") String sessionId, @Field("targetUserId") String targetUserId, @Field("pageMessageId") String pageMessageId, @Field("pageSize") Integer pageSize);


    /**
     * 发送群消息
     */
    @POST("/chat/publishMessage")
    @FormUrlEncoded
    Observable<Chats> postChat(@Field("content") String content, @Field("media") String media, @Field("messageType") int messageType, @Field("targetUserId") String targetUserId, @Field("pageMessageId") String pageMessageId, @Field("localId") String localId);

    /**
     * 删除聊天
     */
    @GET("/chat/hideSession")
   Observable<BaseModel> delGroup(@Query("sessionId") String sessionId);


    class Chats extends BaseModel {

        private List<UserChatMessage> data;

        public List<UserChatMessage> getData() {
            return data;
        }

        public void setData(List<UserChatMessage> data) {
            this.data = data;
        }
    }


    class GroupList extends BaseModel {

        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data extends BaseBean {
            private long listTime;
            private List<UserChatSession> sessionList;

            public List<UserChatSession> getSessionList() {
                return sessionList;
            }

            public void setSessionList(List<UserChatSession> sessionList) {
                this.sessionList = sessionList;
            }

            public long getListTime() {
                return listTime;
            }

            public void setListTime(long listTime) {
                this.listTime = listTime;
            }
        }
}
}
