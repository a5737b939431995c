/*
 * Maps the integer order status codes to their meanings. Negative codes are failures and timeouts;
 * codes 0 through 2000 follow the order lifecycle in ascending order. getStatusDescByCode turns a
 * code into display text, and needShow picks which statuses are displayed. OrderManager relies on
 * this ordering, both in hasOrder's range check and in refusing status decreases.
 */
package com.beltaza.app.order;

/**
 * mqtt 推送的订单状态与 UI 展示的对应枚举
 */

public class OrderUtils {
    /**
     * sCantUse and sBTOrder are the two lowest int values and differ by one, so neither can
     * collide with the other codes.
     */
    public static final int sCantUse = Integer.MIN_VALUE;
    public static final int sRejectCharging = -7;
    public static final int sSystemBusy = -5;

    public static final int sBTOrder = -2147483647;

    public static final int sUnknown = -900;
    public static final int sOrderCancel = -800;
    public static final int sHardwareProblem = -500;
    public static final int sChargingTimeout = -40;
    public static final int sCloseChargerTimeout = -30;
    public static final int sCloseChargerFail = -29;
    public static final int sConnectTimeout = -20;
    public static final int sOpenTimeout = -10;

    // 此订单还不是有效订单
    public static final int sChargingPre = 0;
    public static final int sWaitConnect = 100;
    public static final int sCharging = 200;
    public static final int sClosing = 250;
    public static final int sChargingCompleted = 300;
    public static final int sOrderFinished = 800;
    public static final int sPaying = 1000;
    public static final int sPaid = 2000;
    /**
     * Positive and above sPaid, so any range check such as status >= sPaying also includes it.
     */
    public static final int sOrderNotFound = 10000001;
    public static final int sDeviceNoResponse = -2000;

    //根据code返回对应状态
    public static String getStatusDescByCode(int statusCode) {
        // Codes without a case, such as sCantUse and sBTOrder, fall through with this default
        // text, the same as sUnknown.
        String msg = "未知";
        switch (statusCode) {
            case sUnknown:
                msg = "未知";
                break;
            case sOrderCancel:
                msg = "订单已取消";
                break;

            case sHardwareProblem:
                msg = "硬件故障";
                break;

            case sChargingTimeout:
                msg = "上报充电数据超时";
                break;

            case sCloseChargerTimeout:
                msg = "电闸关闭超时";
                break;

            case sCloseChargerFail:
                msg = "关电闸失败";
                break;

            case sConnectTimeout:
                msg = "连接超时";
                break;

            case sOpenTimeout:
                msg = "开电闸超时";
                break;

            case sChargingPre:
                msg = "订单已经生成，但未激活";
                break;

            case sWaitConnect:
                msg = "等待连接";
                break;

            case sCharging:
                msg = "充电中";
                break;

            case sClosing:
                msg = "关闭电闸";
                break;

            case sChargingCompleted:
                msg = "充电完成";
                break;

            case sOrderFinished:
                msg = "等待支付";
                break;

            case sPaying:
                msg = "支付确认中";
                break;

            case sPaid:
                msg = "已成功支付";
                break;

            case sOrderNotFound:
                msg = "订单不存在";
                break;

            case sDeviceNoResponse:
                msg = "硬件无反应";
                break;

            case sRejectCharging:
                msg = "拒绝充电";
                break;
            case sSystemBusy:
                msg = "系统繁忙";
                break;
        }
        return msg;
    }

    // 根据订单状态 status, 判断是否需要显示此订单
    public static boolean needShow(int status) {
		// True for sCantUse, sBTOrder, and the lifecycle states from sChargingPre through
		// sOrderFinished. False for sPaying, sPaid, sOrderNotFound and every negative failure
		// code. Example: 800 → true, 1000 → false.
		return status == OrderUtils.sCantUse
			|| status == OrderUtils.sOrderFinished
			|| status == OrderUtils.sBTOrder
			|| status == OrderUtils.sChargingPre
			|| status == OrderUtils.sWaitConnect
			|| status == sCharging
			|| status == sClosing
			|| status == sChargingCompleted;
    }
}
