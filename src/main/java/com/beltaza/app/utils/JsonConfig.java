/*
 * Holds the app's spot configuration and renders map marker bitmaps for charging spots and for
 * spot clusters. The configuration is read lazily from a cached JSON file under the app's files
 * directory, or from a bundled asset when that fails. It is kept in a static field that the
 * type-name and operator-name lookups read. Spot markers are built from a background and an icon
 * drawable, chosen by the spot's activity flag, online state, status, operation type, service
 * code, repair flag and spot type. Cluster bitmaps are cached by count until the next config load.
 * It also writes batches of spots to the database, clears them, and posts an event-bus notice
 * after each.
 */
package com.beltaza.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvezo.DBUtils;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.Constants;
import com.beltaza.app.R;
import com.beltaza.app.bean.AppConfig;
import com.beltaza.app.bean.CollectAndShareData;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.SpotOperationTypeInfo;
import com.beltaza.app.bean.SpotTypeInfo;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.Cluster;

import de.greenrobot.common.ObjectCache;
import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JsonConfig {
    /**
     * These static fields call App.Instance() while the class initializes, so nothing may touch
     * this class before the application instance is available.
     */
    private static final File sCacheConfigDir = new File(App.Instance().getFilesDir(), "appConfig");
    private static final File sCacheConfigIconDir = new File(sCacheConfigDir, "icon");
    private static final File sCacheConfigFile = new File(sCacheConfigDir, "config.json");
    /**
     * Cluster bitmaps are keyed by "cluster" plus the count and held through soft references, with
     * room for ten entries; loadPlugConfig clears this cache.
     */
    private static final ObjectCache<String, Bitmap> mMarkerCache = new ObjectCache<>(ObjectCache.ReferenceType.SOFT,
            10, 0);
    private static final ObjectCache<String, Bitmap> mIconCache = new ObjectCache<>(ObjectCache.ReferenceType.SOFT,
            10, 0);
    /**
     * These sizes are for the larger marker that combine draws for activity spots and for free
     * public spots with service code 1; the unsuffixed sizes below are for the standard marker
     * drawn by imagePt.
     */
    private static final int sMarkerWidth1 = AndroidUtils.dp2px(App.Instance(), 54);
     private static final int sMarkerHeight1 = AndroidUtils.dp2px(App.Instance(), 50);

    private static final int sMarkerWidth = AndroidUtils.dp2px(App.Instance(), 44);
    private static final int sInfoOffset = AndroidUtils.dp2px(App.Instance(), 30);
    private static final int sMarkerSpace = 3;
    private static final int sMarkerHeight = AndroidUtils.dp2px(App.Instance(), 40);
    private static final int sIconSize = AndroidUtils.dp2px(App.Instance(), 20);
    private static final int sIconSmallSize = AndroidUtils.dp2px(App.Instance(), 10);
    private static final int sBackgroundWidth = AndroidUtils.dp2px(App.Instance(), 31);
    private static final int sIconSize1 = AndroidUtils.dp2px(App.Instance(), 20);
    private static final int sBackgroundWidth1 = AndroidUtils.dp2px(App.Instance(), 31);
    /**
     * Stays null until a load succeeds; getAppConfig triggers the load on first use.
     */
    private static AppConfig sAppConfig;

    public static int getInfoHeight() {
        return sInfoOffset;
    }

    public static void reloadPlugConfig() {
        loadPlugConfig();
    }

    // Reads the cached config file first and falls back to the bundled asset.
    private static void loadPlugConfig() {
        Reader reader = null;
        try {
            reader = new FileReader(sCacheConfigFile);
            // A missing file throws FileNotFoundException and an empty file makes Gson return
            // null; both cases reach the asset fallback below.
            sAppConfig = new Gson().fromJson(reader, AppConfig.class);
        } catch (Exception e) {
            Ln.d(e);
        } finally {
            IoUtils.safeClose(reader);
        }
        reader = null;
        // sAppConfig is not cleared before the file read, so on a reload whose file read fails the
        // previous config stays and the asset is not read.
        if (sAppConfig == null) {
            try {
                Gson gson = App.getGson();
                // Constants.isF() selects config.json or configTest.json from the assets.
                reader = new InputStreamReader(App.Instance().getAssets().open(Constants.isF() ? "config.json"
                        : "configTest.json"));
                sAppConfig = gson.fromJson(reader, AppConfig.class);
            } catch (IOException e1) {
                Ln.d(e1);
            } finally {
                IoUtils.safeClose(reader);
            }
        }
        // Cached cluster bitmaps are dropped so they are rebuilt after a config change.
        mMarkerCache.clear();
        mIconCache.clear();
    }

    public static File getCacheConfigFile() {
        return sCacheConfigFile;
    }

    public static Bitmap getMarkerIcon(Context context, Spot spot) {
        // Must run on the main thread; both bitmaps are decoded from resources on every call, and
        // nothing here is cached.
        AndroidUtils.checkMain();
        Bitmap background = getBackground(context, spot);
        Bitmap icon = getIcon(context, spot);
        return combine(background, icon, spot);
    }

    private static Bitmap combine(Bitmap background, Bitmap icon, Spot spot) {
        Bitmap markerBim;
        Rect rect;
        Rect icRect;
        // Activity spots take the larger marker whatever their other state. Example with
        // sMarkerWidth1 54, sMarkerHeight1 50, sIconSize1 20, sBackgroundWidth1 31 px and a
        // 100x120 background: b = 50/120, w = 41, l = 6, so the background fills x 6..47; the icon
        // goes to l1 = (int)(34/2.2) = 15 and t = (int)(11/0.8) = 13.
        if (spot.getIsActivity()==1){
            markerBim = Bitmap.createBitmap(sMarkerWidth1, sMarkerHeight1, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(markerBim);
            rect = new Rect(0, 0, background.getWidth(), background.getHeight());
            float b = sMarkerHeight1 * 1f / background.getHeight();
            int w = (int) (background.getWidth() * b);
            int l = (sMarkerWidth1 - w) / 2;
            Rect backgroundRect = new Rect(l, 0, l + w, sMarkerHeight1);
            canvas.drawBitmap(background, rect, backgroundRect, null);
            icRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            float b1 = sIconSize1 * 1f / icon.getHeight();
            // Scaling the icon height by b1 gives about sIconSize1, though float truncation can
            // make it one pixel less.
            int r = (int) (icon.getHeight() * b1);
            int l1 = (int) ((sMarkerWidth1 - sIconSize1) / 2.2);
            int t = (int) ((sBackgroundWidth1 - sIconSize1) / 0.8);
            Rect iconRect = new Rect(l1, t, sIconSize1 + l1, r + t);
            canvas.drawBitmap(icon, icRect, iconRect, null);
        }else {
            // Only an online, free, public spot with service code 1 gets the larger marker here;
            // every other case falls to imagePt. These tests mirror getDefaultBackground, which
            // picks the matching background drawable.
            if (spot.isOnline()) {
                if (spot.getStatus() == Spot.STATUS_FREE) {
                    if (spot.getOperateType() == Spot.OPERATETYPE_PUBLIC) {
                        if (spot.getServiceCode() == 1) {
                            markerBim = Bitmap.createBitmap(sMarkerWidth1, sMarkerHeight1, Bitmap.Config.ARGB_4444);
                            Canvas canvas = new Canvas(markerBim);
                            rect = new Rect(0, 0, background.getWidth(), background.getHeight());
                            float b = sMarkerHeight1 * 1f / background.getHeight();
                            int w = (int) (background.getWidth() * b);
                            int l = (sMarkerWidth1 - w) / 2;
                            Rect backgroundRect = new Rect(l, 0, l + w, sMarkerHeight1);
                            canvas.drawBitmap(background, rect, backgroundRect, null);
                            icRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                            float b1 = sIconSize1 * 1f / icon.getHeight();
                            int r = (int) (icon.getHeight() * b1);
                            // These divisors differ from the activity branch and shift the icon:
                            // with the sizes above, l1 = (int)(34/1.75) = 19 and t = (int)(11/0.7)
                            // = 15.
                            int l1 = (int) ((sMarkerWidth1 - sIconSize1) / 1.75);
                            int t = (int) ((sBackgroundWidth1 - sIconSize1) / 0.7);
                            Rect iconRect = new Rect(l1, t, sIconSize1 + l1, r + t);
                            canvas.drawBitmap(icon, icRect, iconRect, null);
                        } else {
                            markerBim = imagePt(background, icon);
                        }
                    } else {
                        markerBim = imagePt(background, icon);
                    }
                } else {
                    markerBim = imagePt(background, icon);
                }
            } else {
                markerBim = imagePt(background, icon);
            }
        }

        return markerBim;

    }

    /**
     * Draws the standard marker. The background is scaled to sMarkerHeight and centered in
     * sMarkerWidth, then the icon is scaled to sIconSize and centered horizontally. With 44x40 px
     * and a 20 px icon, l1 = 12 and t = (31 - 20) / 2 = 5.
     */
    public static Bitmap imagePt(Bitmap background, Bitmap icon){
        // ARGB_4444 uses half the memory of ARGB_8888, at a lower color depth.
        Bitmap markerBim = Bitmap.createBitmap(sMarkerWidth, sMarkerHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(markerBim);
        Rect rect = new Rect(0, 0, background.getWidth(), background.getHeight());
        float b = sMarkerHeight * 1f / background.getHeight();
        int w = (int) (background.getWidth() * b);
        int l = (sMarkerWidth - w) / 2;
        Rect backgroundRect = new Rect(l, 0, l + w, sMarkerHeight);
        canvas.drawBitmap(background, rect, backgroundRect, null);
        Rect icRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        float b1 = sIconSize * 1f / icon.getHeight();
        int r = (int) (icon.getHeight() * b1);
        int l1 = (sMarkerWidth - sIconSize) / 2;
        int t = (sBackgroundWidth - sIconSize) / 2;
        Rect iconRect = new Rect(l1, t, sIconSize + l1, r + t);
        canvas.drawBitmap(icon, icRect, iconRect, null);
        return markerBim;
    }

    private static Bitmap getBackground(Context context, Spot spot) {
        return BitmapFactory.decodeResource(context.getResources(), getDefaultBackground(spot));
    }

    public static Bitmap getIcon(Context context, Spot spot) {
        return getIconInternal(context, spot);
    }

    /**
     * Offline spots get ic_bg_point. Online spots default to ic_bg_point_net unless they pass the
     * same free, public, service-code-1 test that combine uses. The activity flag overrides both.
     */
    private static int getDefaultBackground(Spot spot) {
        int background = R.drawable.ic_bg_point_net;
        if (spot.getIsActivity()==1){
            background = R.drawable.huodon;
        }else {
            if (spot.isOnline()){
                if (spot.getStatus()==Spot.STATUS_FREE && spot.getOperateType()==Spot.OPERATETYPE_PUBLIC && spot.getServiceCode()==1){
                    background = R.drawable.tj;
                }
            }else {
                background = R.drawable.ic_bg_point;
            }
        }
        return background;
    }

    private static Bitmap getIconInternal(Context context, Spot spot) {
        return BitmapFactory.decodeResource(context.getResources(), getDefaultIcon(spot));
    }

    /**
     * Repair status wins over spot type. Fast and super types keep the super ring icon, and any
     * other type gets the fast ring icon.
     */
    private static int getDefaultIcon(Spot spot) {
        int icon = R.drawable.ic_ring_point_super;
        if (spot.isRepair()) {
            icon = R.drawable.ic_ring_point_repair;
        }else {
            switch (spot.getSpotType()) {
                case Spot.SPOTTYPE_FAST:
                case Spot.SPOTTYPE_SUPER:
                    break;
                default:
                    icon = R.drawable.ic_ring_point_fast;
                    break;
            }
        }
        return icon;
    }

    public static File getCacheConfigDir() {
        // The directory is created lazily, so code writing into it should get it through this
        // method.
        if (!sCacheConfigDir.exists()) {
            sCacheConfigDir.mkdirs();
        }
        return sCacheConfigDir;
    }

    public static File getCacheConfigIconDir() {
        if (!sCacheConfigIconDir.exists()) {
            sCacheConfigIconDir.mkdirs();
        }
        return sCacheConfigIconDir;
    }

    /**
     * Bitmaps are shared through the cache by count, so callers must not recycle or modify the
     * returned bitmap. A null result is not cached, so the next call tries again.
     */
    public static Bitmap getClusterIcon(Cluster cluster, Context context) {
        String key = "cluster" + cluster.getCount();
        Bitmap clusterIcon = mMarkerCache.get(key);
        if (clusterIcon == null) {
            int count = cluster.getCount();
            clusterIcon = createBitmap(getView(context, count));
            if (clusterIcon != null) {
                mMarkerCache.put(key, clusterIcon);
            }
        }
        return clusterIcon;
    }

    private static Bitmap createBitmap(View view) {
        // Clearing first makes getDrawingCache render the view anew.
        view.destroyDrawingCache();
        // An UNSPECIFIED spec lets the view take its natural size; layout has to follow measure
        // before the drawing cache can be drawn.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap cacheBitmap = view.getDrawingCache();
        // The cache bitmap is copied because destroyDrawingCache recycles it, which would leave
        // the returned bitmap unusable.
        Bitmap bitmap = cacheBitmap.copy(Bitmap.Config.ARGB_8888, false);
        view.destroyDrawingCache();
        return bitmap;
    }

    private static View getView(Context context, int i) {
        String text = String.valueOf(i);
        int white = ResourcesCompat.getColor(context.getResources(), R.color.textColor, context.getTheme());
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.ic_bg_point_all);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(white);
        // Counts of 10000 or more, five digits and up, drop to 8sp. The large bottom padding keeps
        // the text in the upper part of the background.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i < 10000 ? 10 : 8);
        textView.setPadding(5, 5, 6, 34);
        textView.setText(text);
        textView.setHorizontallyScrolling(false);

        FrameLayout layout = new FrameLayout(context);
        layout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // createBitmap relies on the drawing cache being enabled here for getDrawingCache to
        // return a rendered bitmap.
        layout.setDrawingCacheEnabled(true);
        return layout;
    }

    /**
     * Writes spots into the spot table in transactions of about 100 each, then posts
     * TYPE_SPOT_UPDATE, even when every spot was skipped. Spots are changed in place, so the
     * caller's objects end up with the wrapped list fields and the derived region codes.
     */
    public static void insertOrUpdate(Context context, List<Spot> spots) {
        if (spots == null || spots.size() == 0) {
            return;
        }
        for (int i = 0; i < spots.size(); i++) {
            if (spots.get(i).getId().equals("481201665425277249")) {
                Spot buffer = spots.get(i);
            }
        }
        List<Spot> updates = new ArrayList<>();
        List<Spot> deletes = new ArrayList<>();
        int len = spots.size();
        int batch = 100;
        for (int i = 0; i < len; i++) {
            Spot item = spots.get(i);
            // A deleted value of 0 means the row is inserted or replaced; any other value sends it
            // to deleteInTx.
            if (item.getDeleted() == 0) {
                if (!TextUtils.isEmpty(item.getCodeBitList())) {
                    // Wraps the list in commas, e.g. "1,3" becomes ",1,3,"; a value that is
                    // already wrapped gets another pair.
                    item.setCodeBitList("," + item.getCodeBitList() + ",");
                }
                if (!TextUtils.isEmpty(item.getOperatorTypes())) {
                    item.setOperatorTypes("," + item.getOperatorTypes() + ",");
                }
                String cityCode = item.getCityCode();
                if (!TextUtils.isEmpty(cityCode) && cityCode.length() > 0) {
                    // A non-empty city code that is not six characters drops the spot entirely: it
                    // is neither written nor deleted. A six-character code is split by JsonCity
                    // into province, city and district codes.
                    if (cityCode.length() != 6) {
                        continue;
                    }
                    item.setProvince(JsonCity.getProvinceCode(cityCode));
                    item.setCity(JsonCity.getCityCode(cityCode));
                    item.setDistrict(JsonCity.getDistrictCode(cityCode));
                }
                updates.add(item);
            } else {
                deletes.add(item);
            }
            // Flushes at index 100, 200 and so on and at the last index, so the first transaction
            // holds 101 spots and later ones 100. A spot skipped by continue bypasses this check,
            // and its pending batch is carried to the next flush.
            if (i % batch == 0 && i != 0 || i == len - 1) {
                DaoHelper.Instance(context).getDaoSession().getSpotDao().insertOrReplaceInTx(updates);
                DaoHelper.Instance(context).getDaoSession().getSpotDao().deleteInTx(deletes);
                updates.clear();
                deletes.clear();
            }
        }
        // Flush what is left when the last spot was skipped
        if (!updates.isEmpty() || !deletes.isEmpty()) {
            DaoHelper.Instance(context).getDaoSession().getSpotDao().insertOrReplaceInTx(updates);
            DaoHelper.Instance(context).getDaoSession().getSpotDao().deleteInTx(deletes);
        }
        EventBus.bus().post(new NotifyType(NotifyType.TYPE_SPOT_UPDATE));
    }

    /**
     * Builds a throwaway Spot with only the plug type set, so getDefaultIcon decides by that type
     * and by whatever defaults a new Spot carries.
     */
    public static Bitmap getIcon(Context context, CollectAndShareData shareData) {
        Spot spot = new Spot();
        spot.setSpotType(shareData.getPlugType());
        return getIcon(context, spot);
    }

    public static Bitmap getIcon(Context context, int spotType) {
        Spot spot = new Spot();
        spot.setSpotType(spotType);
        return getIcon(context, spot);
    }

    public static String getTypeName(CollectAndShareData shareData) {
        return getTypeName(shareData.getPlugType());
    }

    /**
     * Linear search of the configured spot types; when none matches, the fixed fallback label is
     * returned. getAppConfig may load the config from disk on first use.
     */
    public static String getTypeName(int type) {
        List<SpotTypeInfo> spotTypeInfoList = getAppConfig().getSpotTypes();
        for (SpotTypeInfo s : spotTypeInfoList) {
            if (type == s.getType()) {
                return s.getShortName();
            }
        }
        return "未知";
    }

    public static AppConfig getAppConfig() {
        // If both sources fail, sAppConfig stays null and each later call retries the load.
        if (sAppConfig == null) {
            loadPlugConfig();
        }
        return sAppConfig;
    }

    public static String getTypeName(Spot spot) {
        return getTypeName(spot.getSpotType());
    }

    public static String getOperatorType(Spot spot) {
        return getOperatorType(spot.getOperateType());
    }

    /**
     * Same lookup as getTypeName, but over the operation types; it returns the full name, with its
     * own fallback label.
     */
    public static String getOperatorType(int type) {
        List<SpotOperationTypeInfo> spotTypeInfoList = getAppConfig().getSpotOperationTypes();
        for (SpotOperationTypeInfo s : spotTypeInfoList) {
            if (type == s.getType()) {
                return s.getName();
            }
        }
        return "营运";
    }

    public static String getStatusText(Spot spot) {
        // Locale.CHINA fixes how the quantity is formatted; the status name comes from Spot using
        // both the status and the link.
        return String.format(Locale.CHINA, "%d个电桩，%s",
                spot.getQuantity(), Spot.getStatusName(spot.getStatus(), spot.getLink()));
    }

    /**
     * Deletes the SPOTS_TIME and SPOTS_PACKAGES entries and every spot row on an io thread, then
     * calls action1 with null on the main thread; errors go to ApiUtils.discardError.
     * TYPE_CLEAR_SPOT is posted from the io thread before action1 runs.
     */
    public static void clearSpotCache(Action1 action1) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // Guards against doing the database work on the main thread; the subscribeOn
                    // below moves it to an io thread.
                    AndroidUtils.checkNotMain();
                    DBUtils.delete(DBKeys.SPOTS_TIME);
                    DBUtils.delete(DBKeys.SPOTS_PACKAGES);
                    DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().deleteAll();
                    EventBus.bus().post(new NotifyType(NotifyType.TYPE_CLEAR_SPOT));
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action1, ApiUtils
                .discardError());
    }
}
