package com.beltaza.app.ui.my;

import com.obvezo.appbase.http.BaseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * WeChat's own API (https://api.weixin.qq.com), used to learn the unionid of a WeChat sign-in.
 */
public interface WechatApi {

    @GET("/sns/userinfo")
    Observable<WechatUserInfo> getWechatUnionId(@Query("access_token") String accessToken, @Query("openid") String openid);

    /**
     * WeChat answers without the app's envelope; an error answer has an errcode and no unionid.
     */
    class WechatUserInfo extends BaseModel {
        private String unionid;

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }
}
