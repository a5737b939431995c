/*
 * Holds the keys for cached values. Most keys are built by prefixing VERSION and an underscore, so
 * changing VERSION gives every prefixed key a new name and values stored under the old names are
 * no longer read through them. CATEGORY and TOKEN_OLD keep fixed unprefixed names.
 */
package com.beltaza.app.ui;

import com.obvezo.appbase.app.BaseDBKeys;

public interface DBKeys extends BaseDBKeys {

    String CATEGORY = "category";
    /**
     * Plain "token" stays distinct from TOKEN, which resolves to "v2_token".
     */
    String TOKEN_OLD = "token";
    // 缓存识别标识 version
    String VERSION = "v2";

    /**
     * For example, USER resolves to "v2_user". String.format makes these fields non-constant, so
     * they are set when the interface initializes and cannot serve as switch case labels.
     */
    String USER = String.format("%s_user", VERSION);
    String TOKEN = String.format("%s_token", VERSION);
    String LOCATION = String.format("%s_location", VERSION);
    String CAR_BRAND = String.format("%s_car_brand", VERSION);
    String ACCOUNT = String.format("%s_account", VERSION);
    String ACCOUNT_TYPE = String.format("%s_account_type", VERSION);
    String LOGIN_GUIDE = String.format("%s_login_guide", VERSION);

    String SPOTS_TIME = String.format("%s_spots_time", VERSION);
    String SPOTS_PACKAGES = String.format("%s_spots_packages", VERSION);
    String SERVICE_DATAS = String.format("%s_service_datas", VERSION);
    String LATEST_APP_RESTART_TIMESTAMP = String.format("%s_latest_app_restart_timestamp", VERSION);
    String KEY_DRAFT = String.format("%s_key_draft", VERSION);
    String CACHE_CREATE_NEW_SPOT_NEW = String.format("%s_cache_create_new_spot_new", VERSION);
    /**
     * Its value "v2_cache_create_new_spot_" is a leading substring of CACHE_CREATE_NEW_SPOT_NEW's
     * value, so any prefix match on it also matches that key.
     */
    String CACHE_CREATE_NEW_SPOT_ = String.format("%s_cache_create_new_spot_", VERSION);
    String BANNER = String.format("%s_banner", VERSION);
    String NOTIFY = String.format("%s_notify", VERSION);
    String GUIDE_SHOW = String.format("%s_guide_show", VERSION);
    String MAP_MODE_TIPS = String.format("%s_map_mode_tips", VERSION);
    String LIST_MODE_TIPS = String.format("%s_list_mode_tips", VERSION);
    String SPOT_REPAIR_TIPS = String.format("%s_spot_repair_tips", VERSION);
    String SPOT_INTERNAL_TIPS = String.format("%s_spot_internal_tips", VERSION);
    String ROUTE_TIPS = String.format("%s_route_tips", VERSION);
    String ROUTE_INFO_LIST = String.format("%s_route_info_list", VERSION);
    String ROUTE_INFO = String.format("%s_route_info", VERSION);
    String UPDATE_APK_ID = String.format("%s_update_apk_id", VERSION);
    String DEVICE_ID = String.format("%s_device_id", VERSION);
    String PERMISSION_CHECK_FLAG = String.format("%s_permission_check_flag", VERSION);

    String ENROLL_STATUS = String.format("%s_enroll_status", VERSION);
}
