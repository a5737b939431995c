/*
 * Escapes and unescapes hex-string frames for the Bluetooth link. encodeRequest turns each 7D, 7E
 * or 7F byte between the frame markers into a 7D-prefixed pair, and decodeResponse turns those
 * pairs back. Both methods first remove PACKAGE_HEADER and PACKAGE_END, which come from
 * BluetoothModelBase, so the markers are never escaped, and then add them back.
 */
package com.beltaza.app.ui.charging.bluetooth;

/**
 * 蓝牙协议封装
 */

public class BluetoothModel extends BluetoothModelCDCompat {

    /**
     * 蓝牙发送的指令需要转义
     */
    public static String encodeRequest(String request) {
        request = request.toUpperCase();
        StringBuilder temp = new StringBuilder(request);

        // The input must start with the 7E header and end with the 7F trailer, because these
        // deletes remove them by length alone; input shorter than four characters throws.
        temp.delete(0, PACKAGE_HEADER.length());
        temp.delete(temp.length() - PACKAGE_END.length(), temp.length());

        String str;
        // The loop moves two characters at a time so only whole bytes match; in "D7E0", the "7E"
        // straddles two bytes and stays unescaped.
        for (int i = 0; i < temp.length(); i += 2) {
            if (temp.length() >= (i + 2)) {
                str = temp.substring(i, i + 2);
                if (str.equals("7D")) {
                    temp.replace(i, i + 2, "7D0D");
                    // This skips the inserted 0D so it is not checked again; for example, "7D31"
                    // becomes "7D0D31" and the next check is at "31".
                    i += 2;
                } else if (str.equals("7E")) {
                    temp.replace(i, i + 2, "7D0E");
                    i += 2;
                } else if (str.equals("7F")) {
                    temp.replace(i, i + 2, "7D0F");
                    i += 2;
                }
            }
        }
        return temp.insert(0, PACKAGE_HEADER).append(PACKAGE_END).toString();
    }

    /**
     * 蓝牙返回的数据需要反转义
     */
    public static String decodeResponse(String response) {
        StringBuilder temp = new StringBuilder(response.toUpperCase());

        temp.delete(0, PACKAGE_HEADER.length());
        temp.delete(temp.length() - PACKAGE_END.length(), temp.length());

        String str;
        // Each replacement shrinks the string by two characters, so i += 2 lands on the next byte;
        // for example, "7D0E31" becomes "7E31" and then "31" is checked.
        for (int i = 0; i < temp.length(); i += 2) {
            if (temp.length() >= (i + 4)) {
                str = temp.substring(i, i + 4);
                if (str.equals("7D0D")) {
                    temp.replace(i, i + 4, "7D");
                } else if (str.equals("7D0E")) {
                    temp.replace(i, i + 4, "7E");
                } else if (str.equals("7D0F")) {
                    temp.replace(i, i + 4, "7F");
                }
            }
        }

        return temp.insert(0, PACKAGE_HEADER).append(PACKAGE_END).toString();
    }

}
