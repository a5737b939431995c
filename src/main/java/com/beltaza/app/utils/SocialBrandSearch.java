/*
 * Produces the brands to show for social content. It reads every brand from the vehicle cache file
 * or its bundled asset, reads the app config the same way, then keeps the brands whose ids appear
 * in the config's social brand list, in that list's order. getBrandList wraps the work in an
 * RxJava Observable, so the file reads run on whichever scheduler the subscription uses. An empty
 * result is reported as an error. The two path helpers place an icon name under the cache
 * directory or under the asset URL prefix.
 */
package com.beltaza.app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.bean.AppConfig;
import com.beltaza.app.bean.VehicleBrand;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SocialBrandSearch
{
    /**
     * All three files are resolved once at class initialization from JsonConfig and JsonVehicle.
     */
    private static final File sCacheConfigDir = JsonConfig.getCacheConfigDir();
    private static final File sCacheConfigFile = JsonConfig.getCacheConfigFile();
    private static final File sVehicleConfigFile = JsonVehicle.getCacheConfigFile();

    /**
     * The lookup runs anew for each subscriber. A non-empty list is emitted once, followed by
     * completion.
     */
    public static Observable<List<VehicleBrand>> getBrandList()
    {
        return Observable.create(new Observable.OnSubscribe<List<VehicleBrand>>()
        {
            @Override
            public void call(Subscriber<? super List<VehicleBrand>> subscriber)
            {
                List<VehicleBrand> list = getShowBrandList();
                if (list != null && list.size() > 0) {
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } else {
                    // A null or empty list becomes an IOException, so subscribers never receive an
                    // empty list through onNext.
                    subscriber.onError(new IOException("Can't read data!"));
                }
            }
        });
    }

    /**
     * Brands are ordered by the config's id list. The inner loop has no break, so a brand id
     * repeated in the file adds every matching brand. If no config can be read, the result is an
     * empty list.
     */
    private static List<VehicleBrand> getShowBrandList()
    {
        List<VehicleBrand> vehicleBrands = getAllBrand();
        List<VehicleBrand> brands = new ArrayList<>();

        AppConfig config = getAppConfig();
        if (config != null) {
            List<String> brandIds = config.getSocialBrandList();
            for (String brandId : brandIds) {
                for (VehicleBrand vehicleBrand : vehicleBrands) {
                    if (brandId.equals(vehicleBrand.getId())) {
                        brands.add(vehicleBrand);
                    }
                }
            }
        }

        return brands;
    }

    /**
     * The parse target is ArrayList<VehicleBrand>. The cache read uses a new Gson, while the asset
     * read uses App.getGson(), so any settings on that shared instance affect only the asset
     * parse.
     */
    private static List<VehicleBrand> getAllBrand()
    {
        List<VehicleBrand> list = new ArrayList<>();
        FileReader fileReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            //读取缓存的文件
            try {
                fileReader = new FileReader(sVehicleConfigFile);
                Type listType = new TypeToken<ArrayList<VehicleBrand>>(){}.getType();
                list = new Gson().fromJson(fileReader, listType);
            } catch (Exception e) {
                Ln.d(e);
            } finally {
                IoUtils.safeClose(fileReader);
            }
            //读取预装在assets中的配置文件
            if (list == null || list.size() == 0) {
                try {
                    Gson gson = App.getGson();
                    inputStreamReader = new InputStreamReader(App.Instance().getAssets().open("vehicleMap.json"));
                    Type listType = new TypeToken<ArrayList<VehicleBrand>>(){}.getType();
                    list = gson.fromJson(inputStreamReader, listType);
                } catch (IOException e) {
                    Ln.d(e);
                } finally {
                    IoUtils.safeClose(inputStreamReader);
                }
            }
            return list;
        } finally {
            IoUtils.safeClose(fileReader);
            IoUtils.safeClose(inputStreamReader);
        }
    }

    /**
     * Reads config.json from the cache directory first and uses the bundled config.json asset only
     * when the cache gives null. Cache exceptions are logged; asset failures other than
     * IOException propagate.
     */
    public static AppConfig getAppConfig()
    {
        AppConfig appConfig = null;
        FileReader fileReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            //读取缓存的文件
            try {
                fileReader = new FileReader(sCacheConfigFile);
                appConfig = new Gson().fromJson(fileReader, AppConfig.class);
            } catch (Exception e) {
                Ln.d(e);
            } finally {
                IoUtils.safeClose(fileReader);
            }
            //读取预装在assets中的配置文件
            if (appConfig == null) {
                try {
                    Gson gson = App.getGson();
                    inputStreamReader = new InputStreamReader(App.Instance().getAssets().open("config.json"));
                    appConfig = gson.fromJson(inputStreamReader, AppConfig.class);
                } catch (IOException e) {
                    Ln.d(e);
                } finally {
                    IoUtils.safeClose(inputStreamReader);
                }
            }
            return appConfig;
        } finally {
            IoUtils.safeClose(fileReader);
            IoUtils.safeClose(inputStreamReader);
        }
    }

    /**
     * Resolves an icon name against the cache directory, for example "a.png" becomes the absolute
     * path of cacheDir/a.png.
     */
    public static String getBrandIconPath(String icon){
        return new File(sCacheConfigDir, icon).getAbsolutePath();
    }

    public static String getBrandIconAssetsPath(String icon){
        return "file:///android_asset/"+icon;
    }
}
