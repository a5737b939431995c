/*
 * Central constants for the app: build-environment flags, server hosts, H5 page URLs, extra keys
 * and small numeric defaults. Hosts marked factory read a JVM system property at class
 * initialization and fall back to a literal default. The public HOST_* values and URL_TERMS pick
 * between the factory and test sets through isF(), which is always true, so the factory set is
 * always the one used. The H5Url strings are built from HOST_H5 or HOST_API when that nested class
 * is first initialized, and Api uses HOST_API and API_JAVAHOST as Retrofit base URLs.
 */
package com.beltaza.app;

/**
 * 常量
 */

public class Constants {

    /**
     * 更新环境
     */
    private static final int ENVIRONMENT_F = 0; // Factory
    private static final int ENVIRONMENT_T = 1; // Test
    private static final int ENVIRONMENT_D = 2; // Debug

    /**
     * 更新环境
     */
    public static boolean isF() {
        // The literal 0 is compared with ENVIRONMENT_F, which is also 0, so this always returns
        // true.
        return (0 == ENVIRONMENT_F);
    }

    public static boolean isT() {
        // ENVIRONMENT_T is 1 and ENVIRONMENT_F is 0, so this returns false.
        return (ENVIRONMENT_T == ENVIRONMENT_F);
    }

    public static boolean isD() {
        // ENVIRONMENT_D is 2 and ENVIRONMENT_F is 0, so this returns false.
        return (ENVIRONMENT_D == ENVIRONMENT_F);
    }

    /**
     * 接口Host地址
     */
    private static final String API_HOST_FACTORY = System.getProperty("app.host.api", "http://app.vendor-a.example");
    /**
     * This is read only when isF() is false. The factory counterpart can be overridden with the
     * app.host.api system property.
     */
    private static final String API_HOST_TEST = "http://app.vendor-a.example";

    /**
     * No environment switch applies here. The value is the app.host.javaapi system property, or
     * the literal default when that property is unset, and it is fixed once the class is
     * initialized. Api.getJavaNormalRetrofit uses it as the base URL.
     */
    public static final String API_JAVAHOST = System.getProperty("app.host.javaapi", "http://charger.vendor-a.example");//java地址

    /*
     * MQTT 配置
     */
    private static final String MQTT_HOST_FACTORY = System.getProperty("app.host.mqtt", "tcp://203.0.113.10:1884");
    /**
     * Unlike the factory MQTT host, the factory username and password are fixed literals with no
     * system-property override.
     */
    private static final String MQTT_USERNAME_FACTORY = "<MQTT_USERNAME>";
    private static final String MQTT_PASSWORD_FACTORY = "<MQTT_PASSWORD>";
    /**
     * The test MQTT host and credentials are selected only when isF() is false.
     */
    private static final String MQTT_HOST_TEST = "tcp://test.mq.vendor-c.example:1884";
    private static final String MQTT_USERNAME_TEST = "test";
    private static final String MQTT_PASSWORD_TEST = "test";

    /*
     * 实际接口的Host地址，根据环境配置自动切换
     */
    public static final String HOST_API = isF() ? API_HOST_FACTORY : API_HOST_TEST;
    /**
     * These values call isF() and read getProperty results, so they are not compile-time
     * constants. They are assigned in textual order during static initialization, so they must
     * stay below the fields they read, or those fields would still be null. With isF() true,
     * HOST_MQTT is app.host.mqtt if set, otherwise the tcp default on port 1884.
     */
    public static final String HOST_MQTT = isF() ? MQTT_HOST_FACTORY : MQTT_HOST_TEST;
    public static final String USERNAME_MQTT = isF() ? MQTT_USERNAME_FACTORY : MQTT_USERNAME_TEST;
    public static final String PASSWORD_MQTT = isF() ? MQTT_PASSWORD_FACTORY : MQTT_PASSWORD_TEST;

    /**
     * H5的Host地址
     */
    private static final String H5_HOST_FACTORY = System.getProperty("app.host.h5", "http://h5.vendor-b.example");
    private static final String H5_HOST_TEST = "http://share.vendor-b.example";
    /**
     * HOST_H5 is the app.host.h5 property, or its default, because isF() is true. Most H5Url
     * entries are prefixed with it.
     */
    public static final String HOST_H5 = isF() ? H5_HOST_FACTORY : H5_HOST_TEST;

    /**
     * 实际文件服务器的Host地址
     */
    private static final String FILE_HOST_FACTORY = System.getProperty("app.host.file", "http://files.vendor-a.example");
    private static final String FILE_HOST_TEST = "http://test.files.vendor-b.example";
    /**
     * The same pattern applies here: the app.host.file property or its default wins over the test
     * host.
     */
    public static final String HOST_FILE = isF() ? FILE_HOST_FACTORY : FILE_HOST_TEST;


    /**
     * H5地址列表
     */
    public static class H5Url {
        /**
         * Each %s is meant to be filled by String.format with one id. For example, formatting
         * URL_POST_SHARE with "42" gives HOST_H5 + "/share/post?postId=42". These strings are
         * concatenated when H5Url is first initialized, which forces Constants to finish
         * initializing first, so HOST_H5 is already set.
         */
        public static final String URL_PERSONAL_QRCODE = HOST_H5 + "/share/userqrcode?userqrcodeId=%s";  // 我的二维码
        public static final String URL_POST_SHARE = HOST_H5 + "/share/post?postId=%s";                   // 帖子
        public static final String URL_SPOT_SHARE = HOST_H5 + "/share/site?id=%s";                       // 站点
        public static final String URL_TOPIC_SHARE = HOST_H5 + "/share/topic?topicId=%s";                // 话题
        public static final String URL_SECOND_CAR = HOST_H5 + "/service/usedcar/";                       // 二手车
        public static final String URL_CHARGING_PRODUCT = HOST_H5 + "/service/mall/mall.html";           // 充电产品
        public static final String URL_DRIVING_BOOKING = HOST_H5 + "/service/testdrive/homePage.html";   // 试驾预约
        /**
         * This is an absolute address, independent of HOST_H5 and the environment flags.
         */
        public static final String URL_MARKET = "https://wx.tuhu.cn/?app=none";                          // 搜车市
        public static final String URL_PINGAN = HOST_H5 + "/service/pingan/index.html";                  // 平安险
        public static final String URL_RENSHOU = HOST_H5 + "/service/carinsure/";                       // 人寿险
        public static final String URL_SELF_DRIVING = HOST_H5 + "/service/self-driving/";                // 自驾车
        public static final String URL_ILLEGAL = HOST_H5 + "/service/chexingyi/chexingyi.html";          // 车行易
        /**
         * This entry is built on HOST_API, the API server, not on HOST_H5.
         */
        public static final String URL_MALL = HOST_API + "/integralMall/index";             // 商城
        public static final String URL_CREDIT = HOST_H5 + "/ucenter/wallet/earn-integral.html";           // 赚积分
        public static final String URL_CREDIT_INTRODUCTION = HOST_H5 + "/ucenter/wallet/integral.html";  // 什么是积分
        public static final String URL_EMERGENCY_CALL = HOST_H5 + "/service/emergency-tel/emergency-tel.html";   // 紧急求助
        /**
         * This entry and the next two are fixed absolute addresses that no environment setting
         * changes.
         */
        public static final String URL_ABOUT = "http://www.vendor-a.example";      // 关于我们
        public static final String URL_PRIVACY = "http://www.vendor-a.example/privacy/index.html";      // 隐私政策
        public static final String URL_PROTOCOL = "http://www.vendor-a.example/protocol/index.html";      // 用户协议
        /**
         * This is the only H5Url entry that switches by environment itself. With isF() true it
         * resolves to the first address.
         */
        public static final String URL_TERMS = isF() ? "http://terms.vendor-a.example/h5/terms_a.html" : "http://charger.vendor-a.example/terms_b.html";       // 服务条款
        public static final String URL_CHARGING_NOTICE = HOST_H5 + "/protocol/chargeNotice.html"; // 充电须知
        /**
         * This is a fixed external address, unaffected by the host properties.
         */
        public static final String URL_CAR_PRICE = "https://www.che300.com/cdw"; // 车价雷达
    }

    /**
     * KEY常量列表
     * 也包括key对应的Bundle json
     */
    public static class ExtraKey {
        /**
         * These are string keys for values passed between screens, such as Intent extras and
         * Bundle entries. The writer and the reader must use the same constant. Changing a value
         * silently breaks any lookup that still uses the old string.
         */
        public static final String KEY_POI = "poi";
        public static final String KEY_USER = "user";
        public static final String KEY_DATA = "data";
        public static final String KEY_TOPIC = "topic";
        public static final String KEY_SPOT = "spot";
        public static final String KEY_POSITION = "position";
        public static final String KEY_TITLE = "title";
        public static final String KEY_VCODE = "vcode";
        public static final String KEY_CODE = "code";
        public static final String KEY_PHONE = "phone";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_LAT = "lat";
        public static final String KEY_LNG = "lng";
        public static final String KEY_ADDRESS = "address";
        public static final String KEY_URL = "url";
        public static final String KEY_TAGS = "tags";
        public static final String KEY_ADORABLES = "adorables";
        public static final String KEY_SELECT_MODE = "selectMode";
        public static final String KEY_POST_TYPE = "postType";

        // 选择地点 Activity 传递参数
        public static final String KEY_SELECT_LOCATION_PURPOSE = "selectLocationPurpose";

        // 选择用户 Activity 传递参数
        public static final String KEY_SELECT_USER_PURPOSE = "selectUserPurpose";

        // Bundle Data
        public static final String KEY_DATA_STATION_INFO_WRITTEN = "stationInfoWritten";
        /**
         * These Bundle data keys name station or plug payloads. The two Written keys are separate
         * from KEY_DATA_STATION_INFO.
         */
        public static final String KEY_DATA_PLUG_INFO_WRITTEN = "plugInfoWritten";
        public static final String KEY_DATA_STATION_INFO = "stationInfo";

        /**
         * 发现模块
         */
        public static final String KEY_FROM = "from";


        /**
         * 消息聊天模块
         */
        public static final String KEY_CHAT_DATA = "chatData";
        /**
         * Draft, last-chat and share data for the chat module each get their own key, distinct
         * from KEY_CHAT_DATA.
         */
        public static final String KEY_CHAT_DRAFT = "chatDraft";
        public static final String KEY_CHAT_LAST_CHAT = "chatLastChat";
        public static final String KEY_CHAT_SHARE_DATA = "chatShareData";

        /**
         * Search Activity 模块
         */
        // 搜索类型
        public static final String KEY_SEARCH_TYPE = "searchType";

        // 是否带上位置
        public static final String KEY_SEARCH_WITH_LOCATION = "searchWithLocation";

        // 带上开始值
        public static final String KEY_SEARCH_WITH_START = "searchWithStart";

        // 搜索关键词
        public static final String KEY_SEARCH_KEYWORD = "searchKeyword";

        /**
         * UserInfo Activity 模块
         */
        public static final String KEY_IS_FROM_MY = "isFromMy";//来源是否是"我"界面

        /**
         * Search Activity 模块
         */
        public static final String KEY_SHOW_FLAG = "showFlag";

        /**
         * forgotPW Activity
         */
        public static final String KEY_IS_FORGOT = "isForgot";
        /**
         * This key is "cancelReset", which is shorter than the constant name suggests.
         */
        public static final String KEY_CANCEL_RESET_PASSWORD = "cancelReset";
        public static final String KEY_HIDE_SHARE_VIEW = "hideShareView"; //不显示下方分享界面

        /**
         * Login Activity 跳转Fragment
         */
        public static final String KEY_TARGET_FRAGMENT = "targetFragment";
        /**
         * These keys carry which fragment, action or fragment type the login screen should open.
         */
        public static final String KEY_TARGET_ACTION = "targetAction";
        public static final String KEY_FRAGMENT_TYPE = "fragmentType";

        /**
         * route
         */
        public static final String KEY_MODIFY_TYPE = "modifyType";
        /**
         * Like Comment Fragment
         */
        public static final String KEY_TOPIC_MODEL_TYPE = "topicModelType";
        /**
         * These keys are paired: the model type and the model id are read together on the
         * receiving side.
         */
        public static final String KEY_TOPIC_MODEL_ID = "topicModelId";

        /***
         * 登录模块，openID,处理第三方等登录
         */
        public static final String KEY_ID = "id";
        /**
         * KEY_ID and KEY_ACTION use the generic strings "id" and "action", so they would collide
         * with any other entry in the same Bundle that uses those names.
         */
        public static final String KEY_ACTION = "action";
        public static final String KEY_NATIONAL_CODE = "nationalCode";
        public static final String KEY_REGISTER_TYPE = "registerType";
        public static final String KEY_FROM_TYPE_LOGIN = "fromTypeLogin";
        public static final String KEY_FROM_CHOOSE_VIEW = "fromChooseView";

        /**
         * 我的 相关
         * 主页模块
         */
        public static final String KEY_CITY = "city"; //我 -> 我的爱车 -> 选择城市
        public static final String KEY_PROVINCE = "province";
        public static final String KEY_DISTRICT = "district";
        public static final String KEY_BRAND = "brand";
        public static final String KEY_IS_MALL_HOME_PAGE = "isMallHomePage";
        public static final String KEY_ORDER_ID = "orderId";

        /**
         * 车辆认证提示 tips
         **/
        public static final String KEY_CERTIFICATION_TIPS = "certificationTips";
        public static final String KEY_CAR_BRAND_ID = "carBrandId";
        public static final String KEY_CAR_BRAND = "carBrand";
        public static final String KEY_IS_CAR_AUTH_FAILURE = "isCarAuthFailure";

        //主页
        public static final String KEY_CITY_CODE = "cityCode";
        public static final String KEY_CITY_NAME = "cityName";
        public static final String KEY_TARGET_PAGE = "targetPage";
        public static final String KEY_BG_ID = "bgId";


        /**
         * This key holds a tab index, presumably the tab to select on the target screen.
         */
        public static final String KEY_TAB_INDEX = "tabIndex";//tab index

        /**
         * 信息提醒
         */
        public static final String KEY_DELETE = "delete";

        /**
         * 订单模块
         */
        public static final String KEY_DEVICE_INFO = "deviceInfo";
        public static final String KEY_DEVICE_FACTORY = "deviceFactory";
        public static final String KEY_AMOUNT = "amount";
        /**
         * KEY_AMOUNT1 maps to "amount1", a separate entry from KEY_AMOUNT's "amount", so both can
         * coexist in one Bundle.
         */
        public static final String KEY_AMOUNT1 = "amount1";
        public static final String KEY_RESOURCE = "resource";
        public static final String KEY_PID = "pid";
        public static final String KEY_SPOT_ID = "spotId";
        public static final String KEY_FACTORY = "factory";
        public static final String KEY_COUPON_DATA = "couponData";

        /**
         * 话题模块
         */
        public static final String KEY_TIMELINE_CATEGORY = "timelineCategory";
        public static final String KEY_TOPIC_IN_DYNAMIC_FRAGMENT = "topicInDynamicFragment";
        /**
         * The string value here is "keyHint", not "hint".
         */
        public static final String KEY_HINT = "keyHint";
        /**
         * "type" is a generic key, distinct from "postType" and "topicModelType".
         */
        public static final String KEY_TYPE = "type";
        public static final String KEY_TOPIC_NEED_RETURN = "topicNeedReturn";
        public static final String KEY_WORD = "word";
    }

    /**
     * 其余常量值
     */
    public static class NormalCons {
        /**
         * 常用的Limit值
         */
        public static final int LIMIT_10 = 10;
        /**
         * These are fixed counts of 10 and 20, commonly used as limit values.
         */
        public static final int LIMIT_20 = 20;

        /**
         * 网格视图的排列数目
         */
        public static final int GRID_COLUMN_3 = 3;
        /**
         * These are column counts for grid layouts: 3, 4 or 5 columns.
         */
        public static final int GRID_COLUMN_4 = 4;
        public static final int GRID_COLUMN_5 = 5;
    }
}
