/*
 * Contract for a charging screen's Bluetooth lifecycle: support check, turn-on request, init and
 * failure, unlock, state callbacks, sending commands, handling replies, and the CD QR code.
 */
package com.beltaza.app.ui.charging.charger;

public interface BTHelper {
    long SEND_COMMAND_DELAY_TIME = 300;

    boolean isBTSupported();
    void btTurnOn(int requestCode);
    void btInit();
    void btInitFail();
    // 蓝牙开锁
    void btUnlock();
    void btClose();
    // 蓝牙已打开
    void btStateOn();
    // 蓝牙已关闭
    void btStateOff();
    void btSendCommand(String command);  // 发送指令
    void btHandleResult(String data);  // 处理返回结果
    String getCDQRCode();
}
