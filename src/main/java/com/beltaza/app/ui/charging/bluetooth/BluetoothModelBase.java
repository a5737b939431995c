package com.beltaza.app.ui.charging.bluetooth;

/**
 * 蓝牙协议封装(基类)
 */

public class BluetoothModelBase {
    // 包头
    public static final String PACKAGE_HEADER = "7E";
    // 包尾
    public static final String PACKAGE_END = "7F";
    // 地址
    public static final String PACKAGE_ADDRESS = "03000000";
    // 命令包头
    public static final String HEADER_COMMAND = PACKAGE_HEADER + PACKAGE_ADDRESS;
    // 登录
    public static final String ACTION_LOGIN = "31";
    // 充电启动
    public static final String ACTION_CHARGE_START = "32";
    // 充电停止
    public static final String ACTION_CHARGE_END = "33";
    // 充电启动回复成功
    public static final String ACTION_CHARGE_START_SUCCESS = "34";
    // 充电停止回复成功
    public static final String ACTION_CHARGE_END_SUCCESS = "35";
    // 获取付费信息
    public static final String ACTION_GET_INFO = "36";
    // 蓝牙开锁
    public static final String ACTION_BT_UNLOCK = "38";
    // 返回充电开启指令成功
    public static final String RESPONSE_CHARGER_SUCCESS = "00";
    // 返回充电关闭指令失败
    public static final String RESPONSE_END_CHARGER_FAIL = "01";
    // 返回充电开启指令不成功( 密码错误 充电桩故障)
    public static final String RESPONSE_CHARGER_PIN_CODE_ERROR_OR_REPAIR = "02";
    // 返回充电开启指令不成功( 前台未登录)
    public static final String RESPONSE_CHARGER_NOT_LOGIN = "03";
    // 返回充电开启指令失败
    public static final String RESPONSE_CHARGER_FAIL = "01";
    // 返回充电关闭指令成功
    public static final String RESPONSE_END_CHARGER_SUCCESS = "00";
    // 返回充电关闭指令不成功( 密码错误)
    public static final String RESPONSE_END_CHARGER_PIN_CODE_ERROR = "02";
    // 充电桩状态空闲
    public static final String CHARGER_STATUS_FREE = "00";
    // 充电桩状态充电中
    public static final String CHARGER_STATUS_CHARGING = "01";
    // 充电桩状态维修中
    public static final String CHARGER_STATUS_REPAIR = "02";
    // 充电桩状态硬件故障
    public static final String CHARGER_STATUS_HARDWARE_ERROR = "03";
    // 充电桩状态未知
    public static final String CHARGER_STATUS_UNKNOWN = "04";
    // 返回开锁成功
    public static final String UNLOCK_STATUS_SUCCESS = "00";
    // 返回开锁密码错误
    public static final String UNLOCK_STATUS_PIN_CODE_ERROR = "01";
    // 返回开锁车位号为空
    public static final String UNLOCK_STATUS_PARKNO_NULL = "02";
    // 充电桩类型 CL
    public static final String CHARGER_TYPE_CL = "CL";
    // 充电桩类型 CD
    public static final String CHARGER_TYPE_CD = "CD";
}
