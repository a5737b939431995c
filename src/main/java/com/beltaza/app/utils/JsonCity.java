package com.beltaza.app.utils;

import com.beltaza.app.App;
import com.beltaza.app.bean.ConfigCityInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvezo.utils.Ln;

import de.greenrobot.common.io.IoUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The administrative divisions of the bundled assets file city.json: a JSON array of provinces,
 * each {"code": "110000", "name": "北京市", "sub": [cities]}, each city {"code": "110100",
 * "name": ..., "sub": [districts]} and each district {"code": "110101", "name": ...}. Codes are
 * the six-digit division codes: a province ends in "0000", a city in "00".
 */
public class JsonCity {

    private static final String ASSET_FILE = "city.json";
    private static List<ConfigCityInfo> sCityList;
    private static Map<String, ConfigCityInfo> sCityMap;

    /**
     * The provinces with their cities and districts. Read once; an unreadable file gives an
     * empty list.
     */
    public static synchronized List<ConfigCityInfo> loadList() {
        if (sCityList == null) {
            List<ConfigCityInfo> list = null;
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(App.Instance().getAssets().open(ASSET_FILE), "UTF-8");
                list = new Gson().fromJson(reader, new TypeToken<List<ConfigCityInfo>>() {
                }.getType());
            } catch (IOException e) {
                Ln.e(e);
            } finally {
                IoUtils.safeClose(reader);
            }
            sCityList = list == null ? new ArrayList<ConfigCityInfo>() : list;
        }
        return sCityList;
    }

    /**
     * Every province, city and district by its code.
     */
    public static synchronized Map<String, ConfigCityInfo> loadMap() {
        if (sCityMap == null) {
            Map<String, ConfigCityInfo> map = new HashMap<>();
            put(map, loadList());
            sCityMap = map;
        }
        return sCityMap;
    }

    private static void put(Map<String, ConfigCityInfo> map, List<ConfigCityInfo> list) {
        if (list == null) {
            return;
        }
        for (ConfigCityInfo info : list) {
            map.put(info.getCode(), info);
            put(map, info.getSub());
        }
    }

    public static Observable<Map<String, ConfigCityInfo>> getConfigCityInfoMap() {
        return Observable.fromCallable(new Callable<Map<String, ConfigCityInfo>>() {
            @Override
            public Map<String, ConfigCityInfo> call() throws Exception {
                return loadMap();
            }
        });
    }

    /**
     * The entries of the given codes, in their order; unknown codes are left out.
     */
    public static Observable<List<ConfigCityInfo>> query(final List<String> codes) {
        return Observable.fromCallable(new Callable<List<ConfigCityInfo>>() {
            @Override
            public List<ConfigCityInfo> call() throws Exception {
                Map<String, ConfigCityInfo> map = loadMap();
                List<ConfigCityInfo> result = new ArrayList<>();
                if (codes != null) {
                    for (String code : codes) {
                        ConfigCityInfo info = map.get(code);
                        if (info != null) {
                            result.add(info);
                        }
                    }
                }
                return result;
            }
        });
    }

    /**
     * "110105" gives "110000".
     */
    public static String getProvinceCode(String code) {
        return code.substring(0, 2) + "0000";
    }

    /**
     * "110105" gives "110100".
     */
    public static String getCityCode(String code) {
        return code.substring(0, 4) + "00";
    }

    /**
     * The district code is the code itself.
     */
    public static String getDistrictCode(String code) {
        return code;
    }

    /**
     * True for the code of a province-level division (ends in "0000"), e.g. "110000".
     */
    public static boolean isProvinceCity(String code) {
        return code != null && code.length() == 6 && code.endsWith("0000");
    }
}
