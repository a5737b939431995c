/*
 * Builds outgoing command frames for CD chargers as hex strings. Each builder joins
 * PACKAGE_ADDRESS, a one-byte action code and a payload made of the ASCII-converted user ID and
 * PIN, where used, plus the QR code field that genQRCode produces. CRCUtil.gen_crc then runs over
 * that body, and the result is wrapped in 7E…7F. No escaping is done here.
 */
package com.beltaza.app.ui.charging.bluetooth;

/**
 * 蓝牙协议封装(CD兼容)
 */

public class BluetoothModelCDCompat extends BluetoothModelBase {
    /**
     * 设备端生成二维码
     */
    public static String genQRCode(String qrCode) {
        // Only the text before the first "-" is kept; for example, "9623123411-2911" becomes
        // "9623123411".
        String code = qrCode.split("-")[0];
        code = BluetoothUtils.stringToAsciiString(code);
        // The code is right-padded with "0" up to 32 characters, so a 20-character result gets 12
        // zeros; a code that is already 32 or longer is left as it is, not cut.
        int qrLength = 32 - code.length();
        if (qrLength > 0) {
            for (int i = 0; i < qrLength; i++) {
                code += "0";
            }
        }
        return code;
    }

    /**
     * 获取登录充电桩指令
     */
    public static String getLoginCommand(String userId, String qrCode) {
        String command = PACKAGE_ADDRESS + ACTION_LOGIN + BluetoothUtils.stringToAsciiString(userId) + qrCode;
        // The CRC covers only the address, action and payload, not the 7E/7F markers, and it is
        // placed just before the trailer.
        String crc = CRCUtil.gen_crc(command);
        return PACKAGE_HEADER + command + crc + PACKAGE_END;
    }

    /**
     * 获取启动充电桩指令
     */
    public static String getStartChargerCommand(String userId, String pinCode, String qrCode) {
        String command = PACKAGE_ADDRESS + ACTION_CHARGE_START + BluetoothUtils.stringToAsciiString(userId)
                + BluetoothUtils.stringToAsciiString(pinCode) + qrCode;
        String crc = CRCUtil.gen_crc(command);
        return PACKAGE_HEADER + command + crc + PACKAGE_END;
    }

    /**
     * 获取停止充电桩指令
     */
    public static String getStopChargerCommand(String userId, String pinCode, String qrCode) {
        String command = PACKAGE_ADDRESS + ACTION_CHARGE_END + BluetoothUtils.stringToAsciiString(userId)
                + BluetoothUtils.stringToAsciiString(pinCode) + qrCode;
        String crc = CRCUtil.gen_crc(command);
        return PACKAGE_HEADER + command + crc + PACKAGE_END;
    }

    /**
     * 获取付费信息指令
     */
    public static String getPayInfoCommand(String userId, String pinCode, String qrCode) {
        String command = PACKAGE_ADDRESS + ACTION_GET_INFO + BluetoothUtils.stringToAsciiString(userId)
                + BluetoothUtils.stringToAsciiString(pinCode) + qrCode;
        String crc = CRCUtil.gen_crc(command);
        return PACKAGE_HEADER + command + crc + PACKAGE_END;
    }

    /**
     * 获取蓝牙开锁指令
     */
    public static String getBtUnlockCommand(String userId, String pinCode, String qrCode) {
        String command = PACKAGE_ADDRESS + ACTION_BT_UNLOCK + BluetoothUtils.stringToAsciiString(userId)
                + BluetoothUtils.stringToAsciiString(pinCode) + "00" + qrCode;
        String crc = CRCUtil.gen_crc(command);
        return PACKAGE_HEADER + command + crc + PACKAGE_END;
    }

    /**
     * 获取应答启动充电桩指令
     */
    public static String getReplyStartChargerCommand(String qrCode) {
        // Reply frames carry only the QR code after the action, with no user ID or PIN.
        String command = PACKAGE_ADDRESS + ACTION_CHARGE_START_SUCCESS + qrCode;
        String crc = CRCUtil.gen_crc(command);
        return PACKAGE_HEADER + command + crc + PACKAGE_END;
    }

    /**
     * 获取应答停止充电桩指令
     */
    public static String getReplyStopChargerCommand(String qrCode) {
        String command = PACKAGE_ADDRESS + ACTION_CHARGE_END_SUCCESS + qrCode;
        String crc = CRCUtil.gen_crc(command);
        return PACKAGE_HEADER + command + crc + PACKAGE_END;
    }
}
