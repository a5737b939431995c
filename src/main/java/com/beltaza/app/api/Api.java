/*
 * Hands out Retrofit-backed service interfaces for the app's backends. Most getters reuse one
 * lazily built Retrofit bound to Constants.HOST_API, and getJavaMyApi reuses a second one bound to
 * Constants.API_JAVAHOST. Both use the shared App Gson, RxJava call adapters and HttpClient's
 * default client. The WeChat, config, plug-zip and route getters instead build a fresh Retrofit on
 * every call, either for a different host or for a different converter. Each getter returns a new
 * interface proxy, so callers may keep the result or ask again.
 */
package com.beltaza.app.api;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.beltaza.app.App;
import com.beltaza.app.Constants;
import com.beltaza.app.api.json.GsonConverterFactory;
import com.beltaza.app.api.plug.ConfigConverterFactory;
import com.beltaza.app.api.plug.ZipConverterFactory;
import com.beltaza.app.order.OrderApi;
import com.beltaza.app.ui.browse.H5Api;
import com.beltaza.app.ui.charging.AppConfigApi;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.PlugZipApi;
import com.beltaza.app.ui.charging.filter.FilterApi;
import com.beltaza.app.ui.charging.panel.comment.CommentApi;
import com.beltaza.app.ui.charging.panel.detail.PlugAdviceApi;
import com.beltaza.app.ui.charging.panel.parking.ParkingApi;
import com.beltaza.app.ui.common.CommonApi;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.WechatApi;
import com.beltaza.app.ui.my.collect.MyCollectApi;
import com.beltaza.app.ui.my.followandfans.FollowAndFansApi;
import com.beltaza.app.ui.my.mainpage.MainPageApi;
import com.beltaza.app.ui.my.message.MessageApi;
import com.beltaza.app.ui.my.search.SearchApi;
import com.beltaza.app.ui.route.RouteApi;
import com.beltaza.app.ui.service.ServiceApi;
import com.beltaza.app.ui.service.ZzApi;
import com.beltaza.app.ui.welcome.WelcomeApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 请求接口
 */
public class Api {
    /**
     * This is taken from App once, when Api is initialized, and every Gson converter built here
     * shares it.
     */
    private static final Gson sGson = App.getGson();
    /**
     * Starts null and is assigned on the first getNormalRetrofit call, then reused; it is bound to
     * HOST_API.
     */
    private static Retrofit sRetrofit;
    /**
     * This is the counterpart cache for getJavaNormalRetrofit, bound to API_JAVAHOST.
     */
    private static Retrofit sRetrofit1;

    /**
     * 获得用户信息
     */
    public static WelcomeApi getWelcomeApi() {
        // Retrofit.create builds a new proxy on each call, but every proxy shares the cached
        // Retrofit and its HTTP client.
        return getNormalRetrofit().create(WelcomeApi.class);
    }

    /**
     * 获得主Retrofit对象，默认服务器地址，json格式
     */
    @NonNull
    public static Retrofit getNormalRetrofit() {
        // Only the first call builds the Retrofit; later calls return the same object. HOST_API is
        // fixed when Constants is initialized, so this base URL never changes for the life of the
        // process.
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(Constants.HOST_API)
                    .addConverterFactory(GsonConverterFactory.create(sGson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sRetrofit;
    }

    /**
     * 获得Java服务器的Retrofit对象，json格式
     */
    @NonNull
    public static Retrofit getJavaNormalRetrofit() {
        // This uses the same lazy pattern as getNormalRetrofit but stores into sRetrofit1, so the
        // two hosts never share an instance.
        if (sRetrofit1 == null) {
            sRetrofit1 = new Retrofit.Builder()
                    .baseUrl(Constants.API_JAVAHOST)
                    .addConverterFactory(GsonConverterFactory.create(sGson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient())
                    .build();
        }
        return sRetrofit1;
    }

    /**
     * 获得筛选相关数据
     */
    public static FilterApi getFilterApi() {
        return getNormalRetrofit().create(FilterApi.class);
    }

    /**
     * 获得社区相关数据
     */
    public static CommunityApi getCommunityApi() {
        return getNormalRetrofit().create(CommunityApi.class);
    }

    /**
     * 获得充电相关数据
     */
    public static ChargingApi getChargingApi() {
        return getNormalRetrofit().create(ChargingApi.class);
    }


    public static ParkingApi getParkingApi() {
        return getNormalRetrofit().create(ParkingApi.class);
    }

    /**
     * 获得评论相关数据
     */
    public static CommentApi getCommentApi() {
        return getNormalRetrofit().create(CommentApi.class);
    }


    /**
     * 获得服务相关数据
     */
    public static ServiceApi getServiceApi() {
        return getNormalRetrofit().create(ServiceApi.class);
    }

    /**
     * 我的相关数据
     */
    public static MyApi getMyApi() {
        return getNormalRetrofit().create(MyApi.class);
    }

    /**
     * This uses the same MyApi interface as getMyApi, but its requests go to API_JAVAHOST instead
     * of HOST_API.
     */
    public static MyApi getJavaMyApi() {
        return getJavaNormalRetrofit().create(MyApi.class);
    }

    /**
     * 发现模块相关数据
     */

    public static CommonApi getCommonApi() {
        return getNormalRetrofit().create(CommonApi.class);
    }

    public static WechatApi getWechatApi() {
        // A new Retrofit is built on every call with the fixed WeChat API host; it is never
        // cached.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com")
                .addConverterFactory(GsonConverterFactory.create(sGson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClient.getDefaultHttpClient())
                .build();
        return retrofit.create(WechatApi.class);
    }

    /**
     * 获得订单相关数据
     */
    public static OrderApi getOrderApi() {
        return getNormalRetrofit().create(OrderApi.class);
    }

    /**
     * 我的收藏
     */
    public static MyCollectApi getMyCollectApi() {
        return getNormalRetrofit().create(MyCollectApi.class);
    }

    public static MainPageApi getMainPageApi() {
        return getNormalRetrofit().create(MainPageApi.class);
    }

    public static FollowAndFansApi getFollowAndFansApi() {
        return getNormalRetrofit().create(FollowAndFansApi.class);
    }

    public static ZzApi getZzApi() {
        return getNormalRetrofit().create(ZzApi.class);
    }

    public static AppConfigApi getAppConfigApi() {
        // ConfigConverterFactory replaces the Gson converter, so responses for this interface are
        // decoded by that converter. A new Retrofit is built per call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST_API)
                .addConverterFactory(ConfigConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClient.getDefaultHttpClient())
                .build();
        return retrofit.create(AppConfigApi.class);
    }

    public static PlugZipApi getPlugZipApi() {
        // ZipConverterFactory replaces the Gson converter, which is why this interface cannot
        // reuse the normal Retrofit. A new Retrofit is built on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST_API)
                .addConverterFactory(ZipConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClient.getDefaultHttpClient())
                .build();
        return retrofit.create(PlugZipApi.class);
    }

    public static MessageApi getMessageApi() {
        return getNormalRetrofit().create(MessageApi.class);
    }

    public static SearchApi getSearchApi() {
        return getNormalRetrofit().create(SearchApi.class);
    }

    /**
     * 充电建议服务
     */
    public static PlugAdviceApi getPlugAdviceApi() {
        return getNormalRetrofit().create(PlugAdviceApi.class);
    }

    /**
     * 规划路线服务
     */
    public static RouteApi getRouteApi() {
        // The settings match getNormalRetrofit (HOST_API, Gson, RxJava, default client), but a
        // separate Retrofit is built on each call instead of reusing sRetrofit.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST_API)
                .addConverterFactory(GsonConverterFactory.create(sGson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClient.getDefaultHttpClient())
                .build();
        return retrofit.create(RouteApi.class);
    }

    /**
     * H5接口
     */
    public static H5Api getH5Api() {
        return getNormalRetrofit().create(H5Api.class);
    }
}
