// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (ShareSDK/MobSDK is not served): the stored
// sign-in of a platform. Sign-in through the stand-in is always cancelled, so it stays empty.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> mValues = new HashMap<>();

    public String get(String key) {
        return mValues.get(key);
    }

    public String getToken() {
        return get("token");
    }

    public long getExpiresIn() {
        String value = get("expiresIn");
        return value == null ? 0 : Long.parseLong(value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public boolean isValid() {
        return getToken() != null && !getToken().isEmpty();
    }

    public void removeAccount() {
        mValues.clear();
    }
}
