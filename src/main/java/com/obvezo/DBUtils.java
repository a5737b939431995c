/*
 * Stores objects in one private SharedPreferences file as JSON records. Each record holds the
 * value under v, its class name under c, and for collections and maps the class of the first
 * non-null element (e) and map key (k), which lets read rebuild a typed object with Gson. An
 * in-memory cache sits in front of the preferences: write and read fill it, delete drops a key,
 * and prefs() clears it whenever the BaseApp instance changes. All public methods are synchronized
 * on the class, so cache and preference updates from different threads do not interleave.
 */
package com.obvezo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obvezo.appbase.app.BaseApp;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Persistent key/value store (SharedPreferences, values as Gson JSON). Each value is stored
 * with its class (and, for collections and maps, the class of their elements), so read gives
 * back an object of the type that was written, also after a restart.
 */
public class DBUtils {

    private static final String PREF_NAME = "obvezo_db";
    /**
     * Holds the objects last written or read. read hands back the same instance, so a caller that
     * changes it changes the cached value without a write.
     */
    private static final Map<String, Object> sCache = new HashMap<>();
    // The cache lives as long as the application instance that filled it.
    private static Object sCacheOwner;

    private DBUtils() {
    }

    private static SharedPreferences prefs() {
        BaseApp app = BaseApp.Instance();
        // An identity check: a new application instance starts with an empty cache.
        if (sCacheOwner != app) {
            sCache.clear();
            sCacheOwner = app;
        }
        return app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static Gson gson() {
        return BaseApp.getGson();
    }

    /**
     * Stores the value (a null value deletes the key); true when something was stored.
     */
    public static synchronized boolean write(String key, Object value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            delete(key);
            // Returns false even though an existing key was removed.
            return false;
        }
        JsonObject record = new JsonObject();
        record.addProperty("c", value.getClass().getName());
        if (value instanceof Collection) {
            Iterator<?> it = ((Collection<?>) value).iterator();
            while (it.hasNext()) {
                Object item = it.next();
                // Only the first non-null element's class is kept. For [null, "a", 1], e is
                // java.lang.String, and every element is then parsed as a String. An empty
                // collection records no e and reads back as its raw class.
                if (item != null) {
                    record.addProperty("e", item.getClass().getName());
                    break;
                }
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // For a map, the first entry whose key and value are both non-null supplies k and
                // e.
                if (entry.getKey() != null && entry.getValue() != null) {
                    record.addProperty("k", entry.getKey().getClass().getName());
                    record.addProperty("e", entry.getValue().getClass().getName());
                    break;
                }
            }
        }
        record.add("v", gson().toJsonTree(value));
        // apply() writes in the background. The cache put right after it makes the new value
        // visible to read at once.
        prefs().edit().putString(key, record.toString()).apply();
        sCache.put(key, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T read(String key) {
        if (key == null) {
            return null;
        }
        // prefs() is called before the cache check, so a cache left over from an earlier
        // application instance is cleared first.
        SharedPreferences prefs = prefs();
        if (sCache.containsKey(key)) {
            return (T) sCache.get(key);
        }
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        Object value = null;
        try {
            JsonObject record = new JsonParser().parse(stored).getAsJsonObject();
            // typeOf turns the stored class names into the Gson target type. A missing c or an
            // unknown class throws and is handled by the catch below.
            value = gson().fromJson(record.get("v"), typeOf(record));
        } catch (Exception e) {
            // A value that can no longer be read (e.g. its class changed) is dropped.
            prefs().edit().remove(key).apply();
        }
        // A null result is not cached, so a stored JSON null is parsed again on every read.
        if (value != null) {
            sCache.put(key, value);
        }
        return (T) value;
    }

    public static synchronized <T> T read(String key, T defaultValue) {
        // defaultValue is also returned for a record that could not be parsed and was therefore
        // removed.
        T value = read(key);
        return value == null ? defaultValue : value;
    }

    public static synchronized void delete(String key) {
        if (key == null) {
            return;
        }
        sCache.remove(key);
        prefs().edit().remove(key).apply();
    }

    public static synchronized boolean contains(String key) {
        if (key == null) {
            return false;
        }
        SharedPreferences prefs = prefs();
        // True even for a record that cannot be parsed, until a read removes it.
        return sCache.containsKey(key) || prefs.contains(key);
    }

    /**
     * Example: c=java.util.ArrayList with e=java.lang.String gives ArrayList<String>. A record
     * without e, or whose class is neither a Collection nor a Map, gives the plain class.
     */
    private static Type typeOf(JsonObject record) throws ClassNotFoundException {
        Class<?> cls = Class.forName(record.get("c").getAsString());
        JsonElement element = record.get("e");
        if (element != null && Collection.class.isAssignableFrom(cls)) {
            return TypeToken.getParameterized(cls, Class.forName(element.getAsString())).getType();
        }
        if (element != null && Map.class.isAssignableFrom(cls)) {
            // The key class falls back to String when k is absent.
            Class<?> keyClass = record.has("k") ? Class.forName(record.get("k").getAsString()) : String.class;
            return TypeToken.getParameterized(cls, keyClass, Class.forName(element.getAsString())).getType();
        }
        return cls;
    }
}
