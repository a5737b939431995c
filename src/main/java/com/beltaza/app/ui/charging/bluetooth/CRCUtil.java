package com.beltaza.app.ui.charging.bluetooth;

import java.util.Locale;

/**
 * Checksum of the Bluetooth charger commands: CRC-16 (Modbus: polynomial 0xA001 reflected,
 * initial value 0xFFFF) over the bytes written as hex text, returned as 4 upper-case hex digits.
 */
public class CRCUtil {

    private CRCUtil() {
    }

    public static String gen_crc(String hex) {
        byte[] data = BluetoothUtils.hexStringToBytes(hex);
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ 0xA001;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return String.format(Locale.US, "%04X", crc & 0xFFFF);
    }
}
