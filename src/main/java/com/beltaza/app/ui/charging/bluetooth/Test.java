/*
 * Console driver that prints sample values: the ASCII conversion of a nonce, CRCs for two
 * unlock-command bodies, and a CD QR code built from a charger ID.
 */
package com.beltaza.app.ui.charging.bluetooth;

/**
 * 测试
 */

public class Test {

    public static void main(String[] args) {
        btUnlockCL();

        btQRCodeCD();

    }

    /**
     * CL 蓝牙开锁
     */
    private static void btUnlockCL() {
        String nouce = "6016000078547239" ;
        System.out.println(BluetoothUtils.stringToAsciiString(nouce));

        // 蓝牙开锁命令
        nouce = "030000003836303136303030303738353437323339383000";
        // These bodies start with address 03000000 and action 38, the same layout that
        // getBtUnlockCommand passes to gen_crc.
        System.out.println(CRCUtil.gen_crc(nouce));

        nouce = "030000003800";
        System.out.println(CRCUtil.gen_crc(nouce));
    }

    /**
     * CD 蓝牙生成 QR Code
     */
    private static void btQRCodeCD() {
        String chargerId = "9623123411-2911" ;
        System.out.println(BluetoothModelCDCompat.genQRCode(chargerId));
    }


}
