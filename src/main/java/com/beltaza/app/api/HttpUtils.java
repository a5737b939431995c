package com.beltaza.app.api;

import android.provider.Settings;
import android.text.TextUtils;

import com.beltaza.app.App;
import com.beltaza.app.ui.DBKeys;
import com.obvezo.DBUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The headers every request to the app's servers carries, and the device id they use.
 */
public class HttpUtils {

    public static final String HEADER_TOKEN = "token";
    public static final String HEADER_DEVICE_ID = "deviceId";
    public static final String HEADER_PLATFORM = "platform";
    public static final String HEADER_DEVICE_INFO = "deviceInfo";

    private static String sAndroidId;

    /**
     * The ANDROID_ID of the device. When the system has none, a random id is made once and kept
     * under DBKeys.DEVICE_ID.
     */
    public static synchronized String getAndroidId() {
        if (TextUtils.isEmpty(sAndroidId)) {
            String id = Settings.Secure.getString(App.Instance().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = DBUtils.read(DBKeys.DEVICE_ID, null);
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                    DBUtils.write(DBKeys.DEVICE_ID, id);
                }
            }
            sAndroidId = id;
        }
        return sAndroidId;
    }

    /**
     * The token of the signed-in user; before the migration at launch it is the one kept under
     * the old "token" key.
     */
    public static String getToken() {
        String token = App.getToken();
        if (TextUtils.isEmpty(token)) {
            token = DBUtils.read(DBKeys.TOKEN_OLD, null);
        }
        return token;
    }

    /**
     * A new map each call, so callers may add their own entries. The token is left out when there
     * is none.
     */
    public static Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            header.put(HEADER_TOKEN, token);
        }
        header.put(HEADER_DEVICE_ID, getAndroidId());
        header.put(HEADER_PLATFORM, "android");
        header.put(HEADER_DEVICE_INFO, App.Instance().getAppAndDeviceInfo());
        return header;
    }
}
