/*
 * Loads the list of charging operator details from operatorMap.json in the shared config cache
 * directory, and falls back to the bundled asset of the same name when the cache cannot be read or
 * holds an empty list. getChargingOperatorDetailList and getTesla re-read and re-parse the files
 * on every call. getChargingOperatorDetail builds a static map on its first call and keeps using
 * it afterwards, even if the cache file later changes.
 */
package com.beltaza.app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.bean.ChargingOperatorDetail;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonOperator {
    /**
     * Resolved once when the class initializes, so it keeps whatever directory JsonConfig reported
     * at that moment.
     */
    private static final File sCacheConfigFile = new File(getCacheConfigDir(), "operatorMap.json");
    /**
     * Index keyed by the operator key converted to a string. It stays null until the first
     * getChargingOperatorDetail call fills it.
     */
    private static Map<String, ChargingOperatorDetail> sChargingOperatorDetailMap;

    public static File getCacheConfigDir() {
        return JsonConfig.getCacheConfigDir();
    }

    public static File getCacheConfigFile() {
        return sCacheConfigFile;
    }


    /**
     * No caching happens here; each call parses the JSON again through load().
     */
    public static List<ChargingOperatorDetail> getChargingOperatorDetailList() {
        return load();
    }

    /**
     * Reads the cache file first and the asset only as a fallback. Any exception from the cache
     * read, such as a missing file or malformed JSON, is logged and swallowed. The asset step
     * catches only IOException, so a parse error from the asset propagates to the caller.
     */
    private static List<ChargingOperatorDetail> load() {
        List<ChargingOperatorDetail> chargingOperatorDetails = null;
        FileReader fileReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            //读取缓存的文件
            try {
                fileReader = new FileReader(sCacheConfigFile);
                // The anonymous TypeToken subclass captures the generic List type, so Gson builds
                // ChargingOperatorDetail elements.
                chargingOperatorDetails = new Gson().fromJson(fileReader,
                        new TypeToken<List<ChargingOperatorDetail>>() {
                        }.getType());
            } catch (Exception e) {
                Ln.d(e);
            } finally {
                IoUtils.safeClose(fileReader);
            }
            //读取预装在assets中的配置文件
            if (chargingOperatorDetails == null || chargingOperatorDetails.size() == 0) {
                try {
                    inputStreamReader = new InputStreamReader(App.Instance().getAssets().open("operatorMap.json"));
                    chargingOperatorDetails = new Gson().fromJson(inputStreamReader, new TypeToken<List<ChargingOperatorDetail>>() {
                    }.getType());
                } catch (IOException e) {
                    Ln.d(e);
                } finally {
                    IoUtils.safeClose(inputStreamReader);
                }
            }
            return chargingOperatorDetails;
        } finally {
            // Runs on every exit path, including an exception thrown while parsing the asset, and
            // closes both readers again.
            IoUtils.safeClose(fileReader);
            IoUtils.safeClose(inputStreamReader);
        }
    }

    /**
     * String.valueOf normalizes the operator key, so a key of 3 is stored and looked up as "3".
     * With duplicate keys, HashMap.put lets the later entry in the list win.
     */
    public static ChargingOperatorDetail getChargingOperatorDetail(String key) {
        if (sChargingOperatorDetailMap == null) {
            sChargingOperatorDetailMap = new HashMap<>();
            List<ChargingOperatorDetail> chargingOperatorDetails = load();
            for (ChargingOperatorDetail detail : chargingOperatorDetails) {
                sChargingOperatorDetailMap.put(String.valueOf(detail.getOperatorKey()), detail);
            }
        }
        ChargingOperatorDetail chargingOperatorDetail = sChargingOperatorDetailMap.get(key);
        // An unknown key yields a new default object instead of null.
        if (chargingOperatorDetail == null) {
            chargingOperatorDetail = new ChargingOperatorDetail();
        }
        return chargingOperatorDetail;
    }

    /**
     * Scans a freshly loaded list and returns the first entry whose name contains the fixed text,
     * or null when none does.
     */
    public static ChargingOperatorDetail getTesla() {
        List<ChargingOperatorDetail> chargingOperatorDetails = load();
        for (ChargingOperatorDetail detail : chargingOperatorDetails) {
            if (detail.getName().contains("特斯拉")) {
                return detail;
            }
        }
        return null;
    }
}
