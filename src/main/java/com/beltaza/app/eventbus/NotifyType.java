/*
 * Defines the integer event codes passed over the app's event bus, plus an event object that pairs
 * one code with an optional payload. Codes are grouped by range: system and network 1–4, token
 * 103, messages and orders 204–216, community 301–306, charging spots 401–421, follow 501 and
 * score 600. All values are distinct. Within a group they are not declared in numeric order, so
 * check the whole class before picking a new value.
 */
package com.beltaza.app.eventbus;

import com.obvezo.appbase.eventbus.BaseNotifyType;
import com.obvezo.appbase.eventbus.Notify;

public class NotifyType extends Notify implements BaseNotifyType {

    // 系统的事件
    public final static int TYPE_AIRPLANE_ALIVE = 1;
    public final static int TYPE_AIRPLANE_DEAD = 2;
    // 网络可用
    public final static int TYPE_NETWORK_ALIVE = 3;
    // 网络不可用
    public final static int TYPE_NETWORK_DEAD = 4;

    public final static int TYPE_TOKEN_EXPIRE = 103;

    // 有新消息
    public final static int TYPE_HAS_NEW_MESSAGE = 211;
    // 个人中心的消息更新了
    public final static int TYPE_MESSAGE_CENTER_UPDATE = 213;
    // 更改认证状态
    public final static int TYPE_CAR_ATTESTATION_STATUS = 214;
    // 重新拉取进行中最新的订单数据
    public final static int TYPE_ORDER_CHARGING_REFRESH = 215;
    // 重新拉取已完成的订单数据
    public final static int TYPE_ORDER_FINISH_REFRESH = 216;

    /**
     * These 204–210 codes are declared after the 211–216 group but sit below it in value.
     */
    public final static int TYPE_UPDATE_DYNAMIC_COMMENT = 204;

    public final static int TYPE_REQUEST_ORDER = 205;
    public final static int TYPE_REQUEST_ORDER_DETAIL = 206;
    public final static int TYPE_REQUEST_ORDER_REALTIME_INFO = 207;
    public final static int TYPE_REQUEST_ORDER_STATUS_INFO = 208;
    public final static int TYPE_REQUEST_POLLING_MESSAGE = 209;
    public final static int TYPE_POST_MESSAGE_SUCCESS = 210;

    // 社区相关
    public final static int TYPE_COMMUNITY_BRAND_CHANGED = 301;
    public final static int TYPE_POST_PUBLISH = 302;
    public final static int TYPE_TIMELINE_HIDE = 303;
    public final static int TYPE_POST_ACTION = 304;
    public final static int TYPE_POST_UPDATE = 305;
    // 话题隐藏
    public final static int TYPE_TOPIC_HIDE = 306;

    // 充电桩相关
    // 所有桩的更新
    public final static int TYPE_SPOT_UPDATE = 403;
    // 单个桩状态更新
    public final static int TYPE_SPOT_STATUS_UPDATE = 404;
    // 充电桩地图搜索变化
    public final static int TYPE_SPOT_SEARCH_FILTER_CHANGED = 405;
    public final static int TYPE_CMD_1 = 406;
    public final static int TYPE_CMD_13 = 407;
    /**
     * Declared after 406 and 407 but valued 401, so the spot group runs 401 and 403–407, then
     * 420–421.
     */
    public final static int TYPE_SPOT_CONFIG_UPDATE = 401;
    // 清除桩缓存
    public final static int TYPE_CLEAR_SPOT = 420;
    // 重启应用
    public final static int TYPE_RESTART_APP = 421;
    public final static int TYPE_FOLLOW_STATUS_UPDATE = 501;

    // 刷新我的积分
    public final static int TYPE_REFRESH_MY_SCORE = 600;

    /**
     * Builds an event with no payload: null is handed to Notify as the data.
     */
    public NotifyType(int type) {
        this(type, null);
    }

    public NotifyType(int type, Object data) {
        super(type, data);
    }
}
