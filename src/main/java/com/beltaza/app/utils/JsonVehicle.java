/*
 * Loads vehicle brands, each carrying its vehicle models, from vehicleMap.json in the config cache
 * directory, and falls back to the bundled asset when the cache is unreadable or empty. query,
 * getVehicleBrandList and getTesla parse the files again on every call. getBrand and getModel each
 * build their own static index on first use and then keep it. Unknown brand or model ids produce
 * an empty placeholder object rather than null.
 */
package com.beltaza.app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.bean.VehicleModel;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonVehicle {
    /**
     * Evaluated once at class initialization. SocialBrandSearch reads this same file through
     * getCacheConfigFile.
     */
    private static final File sCacheConfigFile = new File(getCacheConfigDir(), "vehicleMap.json");
    /**
     * Both indexes start null and are filled independently on first use. The model index flattens
     * the models of every brand into one map.
     */
    private static Map<String, VehicleBrand> sVehicleBrandMap = null;
    private static Map<String, VehicleModel> sVehicleModelMap = null;

    public static File getCacheConfigDir() {
        return JsonConfig.getCacheConfigDir();
    }

    public static File getCacheConfigFile() {
        return sCacheConfigFile;
    }

    /**
     * The result follows the order of codeList, not file order. Each code adds at most one brand,
     * the first match, and codes with no match are skipped. For example, codes ["B","A","X"]
     * against brands A and B give [B, A]. A code listed twice adds its brand twice.
     */
    public static List<VehicleBrand> query(List<String> codeList) {
        List<VehicleBrand> allBrands = load();
        // The size of codeList is only a capacity hint; the result may end up shorter.
        List<VehicleBrand> vehicleBrands = new ArrayList<>(codeList.size());
        for (String code : codeList) {
            for (VehicleBrand vehicleBrand : allBrands) {
                if (code.equals(vehicleBrand.getCodeBit())) {
                    vehicleBrands.add(vehicleBrand);
                    break;
                }
            }
        }
        return vehicleBrands;
    }
    
    /**
     * Uses the same cache-then-asset order as the other loaders. Cache failures of any kind are
     * logged, while only IOException is caught when reading the asset.
     */
    private static List<VehicleBrand> load(){
        List<VehicleBrand> vehicleBrands = null;
        FileReader fileReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            //读取缓存的文件
            try {
                fileReader = new FileReader(sCacheConfigFile);
                vehicleBrands = new Gson().fromJson(fileReader,
                        new TypeToken<List<VehicleBrand>>() {
                        }.getType());
            } catch (Exception e) {
                Ln.d(e);
            } finally {
                IoUtils.safeClose(fileReader);
            }
            //读取预装在assets中的配置文件
            if (vehicleBrands == null || vehicleBrands.size() == 0) {
                try {
                    inputStreamReader = new InputStreamReader(App.Instance().getAssets().open("vehicleMap.json"));
                    vehicleBrands = new Gson().fromJson(inputStreamReader, new TypeToken<List<VehicleBrand>>() {
                    }.getType());
                } catch (IOException e) {
                    Ln.d(e);
                } finally {
                    IoUtils.safeClose(inputStreamReader);
                }
            }
            return vehicleBrands;
        } finally {
            IoUtils.safeClose(fileReader);
            IoUtils.safeClose(inputStreamReader);
        }
    }

    public static List<VehicleBrand> getVehicleBrandList() {
        return load();
    }

    /**
     * The index is keyed by brand id. If two brands share an id, the one later in the file
     * overwrites the earlier.
     */
    public static VehicleBrand getBrand(String brandId) {
        if (sVehicleBrandMap == null) {
            sVehicleBrandMap = new HashMap<>();
            List<VehicleBrand> vehicleBrands = load();
            for (VehicleBrand vehicleBrand : vehicleBrands) {
                sVehicleBrandMap.put(vehicleBrand.getId(), vehicleBrand);
            }
        }
        VehicleBrand vehicleBrand = sVehicleBrandMap.get(brandId);
        if (vehicleBrand == null) {
            vehicleBrand = new VehicleBrand();
            // The placeholder gets an empty model list, so callers can iterate its models without
            // a null check.
            vehicleBrand.setVehicleModels(new ArrayList<>());
        }
        return vehicleBrand;
    }

    /**
     * If two brands contain a model with the same id, the model from the brand later in the file
     * wins.
     */
    public static VehicleModel getModel(String modelId) {
        if (sVehicleModelMap == null) {
            sVehicleModelMap = new HashMap<>();
            List<VehicleBrand> vehicleBrands = load();
            for (VehicleBrand vehicleBrand : vehicleBrands) {
                for (VehicleModel vehicleModel : vehicleBrand.getVehicleModels()) {
                    sVehicleModelMap.put(vehicleModel.getId(), vehicleModel);
                }
            }
        }
        VehicleModel vehicleModel = sVehicleModelMap.get(modelId);
        if (vehicleModel == null) {
            vehicleModel = new VehicleModel();
        }
        return vehicleModel;
    }

    /**
     * Returns the first brand whose name contains the fixed text, or null. The list is re-read
     * from disk on each call.
     */
    public static VehicleBrand getTesla() {
        List<VehicleBrand> vehicleBrands = load();
        for (VehicleBrand vehicleBrand : vehicleBrands) {
            if (vehicleBrand.getName().contains("特斯拉")) {
                return vehicleBrand;
            }
        }
        return null;
    }
}
