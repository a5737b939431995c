/*
 * Extends greenDAO's Spot DAO with hand-written SQL over the SPOT table: a lookup by id, a status
 * update, counts and lists, a box search around a point, and filtered queries for the map.
 * buildHideConfig yields the clause that leaves out configured ids, and getCount, queryAllSpots,
 * query500NearSpots and buildWhere all start from it. buildWhere turns a FilterItem into one WHERE
 * clause shared by the filtered list and the two aggregating queries. query and queryProvince
 * count and average spots per group, return one-row groups as Spot objects and larger ones as
 * Cluster objects, and read columns by position in SPOT's column order.
 */
package com.beltaza.app.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.obvezo.utils.Ln;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.Address;
import com.beltaza.app.ui.charging.Cluster;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.ui.charging.map.BlockAggregation;
import com.beltaza.app.utils.JsonCity;
import com.beltaza.app.utils.JsonConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Abstract, so a concrete subclass supplies greenDAO's entity mapping; the methods here use the
 * inherited db, identityScope and cursor-loading helpers.
 */
public abstract class SpotDaoImp extends AbstractDao<Spot, String> {

    /**
     * Zoom levels for query(). Country and spots run the same ungrouped SQL; province groups by
     * PROVINCE and city groups by CITY.
     */
    public static final int sMarkerLevelCountry = 0;
    public static final int sMarkerLevelProvince = 1;
    public static final int sMarkerLevelCity = 2;
    public static final int sMarkerLevelSpots = 3;

    public SpotDaoImp(DaoConfig config) {
        super(config);
    }

    public SpotDaoImp(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returns null both when no row has this id and when the query or load throws, including
     * greenDAO's error for more than one matching row.
     */
    public Spot getSpotById(String id) {
        Spot spot;
        try {
            Cursor cursor = db.rawQuery("select * from SPOT where _id = ?;", new String[]{id});
            spot = loadUniqueAndCloseCursor(cursor);
        } catch (Exception e) {
            spot = null;
        }
        return spot;
    }

    /**
     * Both values are bound as arguments. An unknown id updates no rows. The session's identity
     * scope would keep serving the Spot it loaded before, so it is dropped there and later reads
     * load the stored status.
     */
    public void modifySpotStatusById(String id, int status) {
        db.execSQL("update SPOT set STATUS = ? where _id = ?", new Object[]{status, id});
        identityScope.remove(id);
    }

    /**
     * With needHideConfig false or no hide clause, the SQL is just 'select count(*) from SPOT;'. A
     * count query always returns exactly one row, so the result of moveToFirst is not checked.
     */
    public long getCount(boolean needHideConfig) {
        String conditionHideConfig = buildHideConfig().toString();
        Cursor cursor = db.rawQuery("select count(*) from SPOT" + (needHideConfig && conditionHideConfig.length() > 0 ? " where " + conditionHideConfig : ";"), null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * Each non-blank id from the app config becomes a quoted, escaped inequality, joined by 'and
     * ': ids a and b give "(_id <> 'a') and (_id <> 'b') ". A null or empty list gives an empty
     * builder, which callers read as no condition. A fresh builder is returned on every call, so
     * callers may append to it.
     */
    private StringBuilder buildHideConfig() {
        StringBuilder condition = new StringBuilder();
        List<String> spotHideList = JsonConfig.getAppConfig().getSpotHideInMap();
        if (spotHideList != null && spotHideList.size() > 0) {
            for (String id : spotHideList) {
                if (!TextUtils.isEmpty(id.trim())) {
                    if (condition.length() > 0)
                        condition.append("and ");
                    condition.append(String.format("(_id <> %s) ", DatabaseUtils.sqlEscapeString(id)));
                }
            }
        }
        return condition;
    }

    /**
     * With needHideConfig false or an empty hide list, this loads the whole table.
     */
    public List<Spot> queryAllSpots(boolean needHideConfig) {
        StringBuilder sql = new StringBuilder();
        String conditionHideConfig = buildHideConfig().toString();
        sql.append("select * from ").append("SPOT")
                .append(needHideConfig && conditionHideConfig.length() > 0 ? " where " + conditionHideConfig : ";");
        Ln.e("[sql] " + sql.toString());
        Cursor cursor = db.rawQuery(sql.toString(), null);
        return loadAllAndCloseCursor(cursor);
    }

    /**
     * Returns spots inside a square reaching 0.0045 degrees (500 × 9e-6) from center on each side,
     * or an empty list for a null center. The comparisons are strict, so a spot exactly on an edge
     * is left out. The four bounds are passed as bound arguments rather than written into the SQL.
     */
    public List<Spot> query500NearSpots(LatLng center, boolean needHideConfig) {
        List<Spot> list;
        if (center == null)
            list = new ArrayList<>();
        else {
            double DEGREE = 0.0045000000000000005D; // 500 * 9e-6
            double fromLat = center.latitude - DEGREE;
            double fromLng = center.longitude - DEGREE;
            double toLat = center.latitude + DEGREE;
            double toLng = center.longitude + DEGREE;
            StringBuilder condition;
            if (needHideConfig)
                condition = buildHideConfig();
            else
                condition = new StringBuilder();
            // The hide clause ends in a space but no 'and', so one is added here; with no hide
            // clause the WHERE starts directly with the box.
            if (condition.length() > 0)
                condition.append("and ");
            Cursor cursor = db.rawQuery("select * from SPOT where " + condition.toString() +
                            "(LATITUDE < ? and LATITUDE > ?) and " +
                            "(LONGITUDE < ? and LONGITUDE > ?);"
                    , new String[]{String.valueOf(toLat), String.valueOf(fromLat)
                    , String.valueOf(toLng), String.valueOf(fromLng)});
            list = loadAllAndCloseCursor(cursor);
        }
        return list;
    }

    /**
     * Not cluster mode, so buildWhere also clips to the viewport bounds in filterItem. An empty
     * filter gives 'select * from SPOT;'.
     */
    public List<Spot> queryAllSpots(FilterItem filterItem, boolean needHideConfig) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("SPOT").append(buildWhere(filterItem, false, needHideConfig)).append(";");
        Ln.e("[sql] " + sql.toString());
        Cursor cursor = db.rawQuery(sql.toString(), null);
        return loadAllAndCloseCursor(cursor);
    }

    /**
     * ANDs one clause per set field of filterItem in a fixed order: hide list, keyword, free
     * parking, code bits, operator types, plug, operate and property types, tags, location, city.
     * Each clause ends in a space and gets 'and ' only if something came before it, so the result
     * is either empty or ' where ...'. isClusterCondition true drops the viewport bounds so that
     * aggregates cover the whole filtered area.
     */
    private StringBuilder buildWhere(FilterItem filterItem, boolean isClusterCondition, boolean needHideConfig) {
        StringBuilder condition;
        if (needHideConfig)
            condition = buildHideConfig();
        else
            condition = new StringBuilder();

        // The keyword is matched anywhere inside NAME or ADDRESS.
        if (!TextUtils.isEmpty(filterItem.getKeyWord())) {
            if (condition.length() > 0)
                condition.append("and ");
            // 转义单引号，避免破坏 SQL 语句
            String keyWord = filterItem.getKeyWord().replace("'", "''");
            condition.append("(NAME like '%").append(keyWord).append("%' or ADDRESS like '%")
                    .append(keyWord).append("%') ");
        }
        // Any non-null value adds the same STATUS = 0 test.
        if (filterItem.getParkFree() != null) {
            if (condition.length() > 0)
                condition.append("and ");
            condition.append(String.format(Locale.CHINA, "STATUS = %d ", 0));
        }
        if (!TextUtils.isEmpty(filterItem.getCodeBitList())) {
            if (condition.length() > 0)
                condition.append("and ");
            // Each code becomes an OR'd LIKE on ',code,': '1,3' gives "( CODE_BIT_LIST like
            // '%,1,%' or CODE_BIT_LIST like '%,3,%') ", which matches a stored ',3,5,' but not
            // '3,5'. A code matches only where commas surround it in the stored value.
            String[] bits = filterItem.getCodeBitList().split(",");
            StringBuilder subCondition = new StringBuilder();
            for (String bit : bits) {
                if (!TextUtils.isEmpty(bit)) {
                    if (subCondition.length() > 0)
                        subCondition.append(" or");
                    subCondition.append(" CODE_BIT_LIST like '%,").append(bit.replace("'", "''")).append(",%'");
                }
            }
            subCondition.insert(0, "(");
            subCondition.append(") ");
            condition.append(subCondition);
        }
        // Same comma-bounded OR scheme as the code bits, applied to OPERATOR_TYPES.
        if (!TextUtils.isEmpty(filterItem.getOperatorTypes())) {
            if (condition.length() > 0)
                condition.append("and ");
            String[] bits = filterItem.getOperatorTypes().split(",");
            StringBuilder subCondition = new StringBuilder();
            for (String bit : bits) {
                if (!TextUtils.isEmpty(bit)) {
                    if (subCondition.length() > 0)
                        subCondition.append(" or");
                    subCondition.append(" OPERATOR_TYPES like '%,").append(bit.replace("'", "''")).append(",%'");
                }
            }
            subCondition.insert(0, "(");
            subCondition.append(") ");
            condition.append(subCondition);
        }
        // The plug, operate and property lists go through toInList, so numbers are written bare
        // and other items quoted.
        if (!TextUtils.isEmpty(filterItem.getPlugTypeSql())) {
            if (condition.length() > 0)
                condition.append("and ");
            condition.append("( SPOT_TYPE in (").append(toInList(filterItem.getPlugTypeSql())).append(") ) ");
        }
        if (!TextUtils.isEmpty(filterItem.getOperaTypeSql())) {
            if (condition.length() > 0)
                condition.append("and ");
            condition.append("( OPERATE_TYPE in (").append(toInList(filterItem.getOperaTypeSql())).append(") ) ");
        }
        if (!TextUtils.isEmpty(filterItem.getPropertyTypeSql())) {
            if (condition.length() > 0)
                condition.append("and ");
            condition.append("( PROPERTY_TYPE in (").append(toInList(filterItem.getPropertyTypeSql())).append(") ) ");
        }
        // Tags have no comma bounds and match as plain substrings, so tag 'ab' also matches a
        // stored 'xaby'.
        if (!TextUtils.isEmpty(filterItem.getTags())) {
            if (condition.length() > 0)
                condition.append("and ");
            String[] bits = filterItem.getTags().split(",");
            StringBuilder subCondition = new StringBuilder();
            for (String bit : bits) {
                if (!TextUtils.isEmpty(bit)) {
                    if (subCondition.length() > 0)
                        subCondition.append(" or");
                    subCondition.append(" TAGS like '%").append(bit.replace("'", "''")).append("%'");
                }
            }
            subCondition.insert(0, "(");
            subCondition.append(") ");
            condition.append(subCondition);
        }
        // A single address takes precedence over the address list, and either one over the
        // viewport-only branch. The square's half-side is distance × 1000 × 9e-6 degrees: distance
        // 2 gives 0.018, so a point at latitude 30 spans 29.982 to 30.018.
        if (filterItem.getAddress() != null) {
            if (condition.length() > 0)
                condition.append("and ");
            //按距离计算是个圆，查询的是一个框，故会多查询到一些点。
            double DEGREE = filterItem.getAddress().getDistance() * 1000 * 9e-06;
            double fromLat = filterItem.getAddress().getLatitude() - DEGREE;
            double fromLng = filterItem.getAddress().getLongitude() - DEGREE;
            double toLat = filterItem.getAddress().getLatitude() + DEGREE;
            double toLng = filterItem.getAddress().getLongitude() + DEGREE;
            // Outside cluster mode, and only if all four viewport bounds are set, the square is
            // intersected with the viewport by raising the low edges and lowering the high ones.
            // If the two don't overlap, a low edge exceeds its high edge and no rows match.
            if (!isClusterCondition &&
                    filterItem.getFromLat() != null && filterItem.getFromLng() != null && filterItem.getToLat() != null && filterItem.getToLng() != null) { //位置限定只在查询点时才判断视野范围
                fromLat = Math.max(fromLat, filterItem.getFromLat());
                fromLng = Math.max(fromLng, filterItem.getFromLng());
                toLat = Math.min(toLat, filterItem.getToLat());
                toLng = Math.min(toLng, filterItem.getToLng());
            }
            condition.append("(LATITUDE < ").append(toLat).append(" and LATITUDE > ").append(fromLat).append(") and (LONGITUDE > ").append(fromLng).append(" and LONGITUDE < ").append(toLng).append(") ");
        } else if (filterItem.getAddresses() != null && filterItem.getAddresses().size() > 0) { // 按线路点查询
            // Route mode: one clipped square per address, OR'd together and then wrapped in
            // parentheses so the ORs don't bind to the AND terms before them.
            StringBuilder addressesCondition = new StringBuilder();
            for (Address address : filterItem.getAddresses()) {
                //按距离计算是个圆，查询的是一个框，故会多查询到一些点。
                double DEGREE = address.getDistance() * 1000 * 9e-06;
                double fromLat = address.getLatitude() - DEGREE;
                double fromLng = address.getLongitude() - DEGREE;
                double toLat = address.getLatitude() + DEGREE;
                double toLng = address.getLongitude() + DEGREE;
                if (!isClusterCondition &&
                        filterItem.getFromLat() != null && filterItem.getFromLng() != null && filterItem.getToLat() != null && filterItem.getToLng() != null) { //位置限定只在查询点时才判断视野范围
                    fromLat = Math.max(fromLat, filterItem.getFromLat());
                    fromLng = Math.max(fromLng, filterItem.getFromLng());
                    toLat = Math.min(toLat, filterItem.getToLat());
                    toLng = Math.min(toLng, filterItem.getToLng());
                }
                if (addressesCondition.length() != 0)
                    addressesCondition.append(" or ");
                addressesCondition.append(" ((LATITUDE < ").append(toLat).append(" and LATITUDE > ").append(fromLat).append(") and (LONGITUDE > ").append(fromLng).append(" and LONGITUDE < ").append(toLng).append(")) ");
            }
            if (condition.length() > 0)
                condition.append("and ");
            condition.append(" (").append(addressesCondition).append(") ");
        } else if (!isClusterCondition &&
                filterItem.getFromLat() != null && filterItem.getFromLng() != null && filterItem.getToLat() != null && filterItem.getToLng() != null) { //位置限定只在查询点时才判断视野范围
            // Viewport-only box, used when no address is given and only outside cluster mode.
            if (condition.length() > 0)
                condition.append("and ");
            condition.append("(LATITUDE < ").append(filterItem.getToLat()).append(" and LATITUDE > ").append(filterItem.getFromLat()).append(") and (LONGITUDE > ").append(filterItem.getFromLng()).append(" and LONGITUDE < ").append(filterItem.getToLng()).append(") ");
        }
        if (filterItem.getCityCode() != null) {
            if (condition.length() > 0)
                condition.append("and ");
            // JsonCity decides whether the code names a province-level city, which is matched on
            // PROVINCE instead of CITY; the code is written unquoted.
            if (JsonCity.isProvinceCity(String.valueOf(filterItem.getCityCode())))
                condition.append("PROVINCE = ").append(filterItem.getCityCode()).append(" ");
            else
                condition.append("CITY = ").append(filterItem.getCityCode()).append(" ");
        }

        //有条件时在前面加上 where
        if (condition.length() > 0)
            condition.insert(0, " where ");

        return condition;
    }

    /**
     * Turns a comma-separated string into IN-list items. Blank items are skipped, whole numbers
     * that fit a long are written bare ('007' becomes 7), and anything else is escaped and quoted:
     * ' 1, 2,,x' gives 1,2,'x'. Empty input gives an empty string.
     */
    private static String toInList(CharSequence values) {
        StringBuilder list = new StringBuilder();
        for (String value : values.toString().split(",")) {
            String item = value.trim();
            if (item.isEmpty())
                continue;
            if (list.length() > 0)
                list.append(",");
            try {
                list.append(Long.parseLong(item));
            } catch (NumberFormatException e) {
                list.append(DatabaseUtils.sqlEscapeString(item));
            }
        }
        return list.toString();
    }

    /**
     * Aggregates the filtered spots for a zoom level: count and average position per province, per
     * city, or over the whole result for the other levels. A group of exactly one row comes back
     * as a Spot, any larger group as a Cluster at the average position. Without GROUP BY the query
     * yields a single row, so the whole set becomes one cluster, or one spot if only one matches.
     */
    public BlockAggregation.Result.Data query(int markerLevel, FilterItem filterItem, boolean needHideConfig) {
        List<Cluster> resultClusters = new ArrayList<>();
        List<Spot> resultSpots = new ArrayList<>();
        Cursor cursor;

        StringBuilder sql = new StringBuilder();
        // Each branch selects count(*), AVG(LATITUDE), AVG(LONGITUDE) and then every table column,
        // so the readers below can use fixed indices; only the GROUP BY differs.
        switch (markerLevel) {
            case sMarkerLevelProvince:
                sql.append("select count(*), AVG(LATITUDE), AVG(LONGITUDE), * from ").append("SPOT")
                        .append(buildWhere(filterItem, true, needHideConfig)).append(" group by PROVINCE;");
                break;
            case sMarkerLevelCity:
                sql.append("select count(*), AVG(LATITUDE), AVG(LONGITUDE), * from ").append("SPOT")
                        .append(buildWhere(filterItem, true, needHideConfig)).append(" group by CITY;");
                break;
            case sMarkerLevelCountry:
            case sMarkerLevelSpots:
            default:
                // Unknown levels also land here.
                sql.append("select count(*), AVG(LATITUDE), AVG(LONGITUDE), * from ").append("SPOT")
                        .append(buildWhere(filterItem, true, needHideConfig)).append(";");
                break;
        }
        cursor = db.rawQuery(sql.toString(), null);
        try {
            // An error while reading is logged, and the spots and clusters read until then are
            // still returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (1 == cursor.getInt(0)) { //充电站
                        Spot spot = new Spot();
                        // Indices 0 to 2 hold the aggregates, so table columns start at 3 and are
                        // read by position in SPOT's column order; these indices must change if
                        // that order does. In a one-row group the bare columns hold that row's
                        // values.
                        spot.setId(cursor.getString(3));
                        spot.setLatitude(cursor.getDouble(4));
                        spot.setLongitude(cursor.getDouble(5));
                        spot.setPhone(cursor.getString(6));
                        spot.setAddress(cursor.getString(7));
                        spot.setServiceCode(cursor.getInt(8));
                        spot.setStatus(cursor.getInt(9));
                        spot.setLink(cursor.getInt(10));
                        spot.setSpotType(cursor.getInt(11));
                        spot.setCurrentType(cursor.getInt(12));
                        spot.setPropertyType(cursor.getInt(13));
                        spot.setScore(cursor.getInt(14));
                        spot.setCodeBitList(cursor.getString(15));
                        spot.setOperatorTypes(cursor.getString(16));
                        spot.setOperateType(cursor.getInt(17));
                        spot.setTags(cursor.getString(18));
                        spot.getSimpleInfo().setChargingFeeDesc(cursor.getString(19));
                        spot.getDetailInfo().setPayTypeDesc(cursor.getString(20));
                        spot.getDetailInfo().setBusinessTime(cursor.getString(21));
                        spot.getDetailInfo().setServiceDesc(cursor.getString(22));
                        spot.setProvince(cursor.getString(23));
                        spot.setCity(cursor.getString(24));
                        spot.setDistrict(cursor.getString(25));
                        spot.setQuantity(cursor.getInt(26));
                        spot.setName(cursor.getString(27));
                        spot.setDeleted(cursor.getInt(28));
                        spot.setSupportChargingType(cursor.getInt(29));
                        resultSpots.add(spot);
                    } else { //集群
                        // The name comes from the group's PROVINCE (23) or CITY (24) column at
                        // those levels and is a fixed label at country level; at spots level or an
                        // unknown level it stays unset.
                        Cluster cluster = new Cluster();
                        switch (markerLevel) {
                            case sMarkerLevelCountry:
                                cluster.setName("全国");
                                break;
                            case sMarkerLevelProvince:
                                cluster.setName(cursor.getString(23));
                                break;
                            case sMarkerLevelCity:
                                cluster.setName(cursor.getString(24));
                                break;
                            case sMarkerLevelSpots:
                                break;
                        }
                        cluster.setCount(cursor.getInt(0));
                        cluster.setLat(cursor.getDouble(1));
                        cluster.setLng(cursor.getDouble(2));
                        // With no matching rows the ungrouped query still returns one row with
                        // count 0 and null averages; this test drops it.
                        if (cluster.getCount() != 0)
                            resultClusters.add(cluster);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Ln.e(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        Ln.e(String.format(Locale.CHINA, "[cluster] count = %d", resultClusters.size()));

        // Independent spots are always an empty list here.
        BlockAggregation.Result.Data data = new BlockAggregation.Result.Data();
        data.setClusters(resultClusters);
        data.setSpots(resultSpots);
        data.setIndependentSpots(new ArrayList<Spot>(0));

        return data;
    }

    /**
     * Groups the filtered spots into square grid cells mClusterSizeDegree degrees wide instead of
     * by region, with the same spot/cluster split as query; every cluster gets the same fixed
     * label.
     */
    public BlockAggregation.Result.Data queryProvince(float mClusterSizeDegree, FilterItem filterItem, boolean needHideConfig) {
        List<Cluster> resultClusters = new ArrayList<>();
        List<Spot> resultSpots = new ArrayList<>();
        Cursor cursor;

        StringBuilder sql = new StringBuilder();
        // Cell id = ROUND(lat/size) × 10000000 + ROUND(lng/size): size 0.5, lat 30.2 and lng 120.3
        // give 60 × 10000000 + 241 = 600000241. Locale.US keeps the decimal separator in %f a '.',
        // so the SQL parses under any device locale.
        sql.append(String.format(Locale.US, "select count(*), AVG(LATITUDE) , AVG(LONGITUDE), " +
                        "(ROUND(LATITUDE / %f) * 10000000 + ROUND(LONGITUDE / %f)) as inner_GRID_ID, * from ",
                mClusterSizeDegree, mClusterSizeDegree))
                .append("SPOT").append(buildWhere(filterItem, true, needHideConfig)).append(" group by inner_GRID_ID;");

        cursor = db.rawQuery(sql.toString(), null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (1 == cursor.getInt(0)) { //充电站
                        Spot spot = new Spot();
                        spot.setId(cursor.getString(4)); //前四列是聚合结果，_id 在第4列
                        // Every later table column likewise sits one index above its position in
                        // query().
                        spot.setLatitude(cursor.getDouble(5));
                        spot.setLongitude(cursor.getDouble(6));
                        spot.setPhone(cursor.getString(7));
                        spot.setAddress(cursor.getString(8));
                        spot.setServiceCode(cursor.getInt(9));
                        spot.setStatus(cursor.getInt(10));
                        spot.setLink(cursor.getInt(11));
                        spot.setSpotType(cursor.getInt(12));
                        spot.setCurrentType(cursor.getInt(13));
                        spot.setPropertyType(cursor.getInt(14));
                        spot.setScore(cursor.getInt(15));
                        spot.setCodeBitList(cursor.getString(16));
                        spot.setOperatorTypes(cursor.getString(17));
                        spot.setOperateType(cursor.getInt(18));
                        spot.setTags(cursor.getString(19));
                        spot.getSimpleInfo().setChargingFeeDesc(cursor.getString(20));
                        spot.getDetailInfo().setPayTypeDesc(cursor.getString(21));
                        spot.getDetailInfo().setBusinessTime(cursor.getString(22));
                        spot.getDetailInfo().setServiceDesc(cursor.getString(23));
                        spot.setProvince(cursor.getString(24));
                        spot.setCity(cursor.getString(25));
                        spot.setDistrict(cursor.getString(26));
                        spot.setQuantity(cursor.getInt(27));
                        spot.setName(cursor.getString(28));
                        spot.setDeleted(cursor.getInt(29));
                        spot.setSupportChargingType(cursor.getInt(30));
                        resultSpots.add(spot);
                    } else { //集群
                        Cluster cluster = new Cluster();
                        cluster.setName("全国");
                        cluster.setCount(cursor.getInt(0));
                        cluster.setLat(cursor.getDouble(1));
                        cluster.setLng(cursor.getDouble(2));
                        if (cluster.getCount() != 0)
                            resultClusters.add(cluster);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Ln.e(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        Ln.e(String.format(Locale.CHINA, "[cluster] count = %d", resultClusters.size()));

        BlockAggregation.Result.Data data = new BlockAggregation.Result.Data();
        data.setClusters(resultClusters);
        data.setSpots(resultSpots);
        data.setIndependentSpots(new ArrayList<Spot>(0));

        return data;
    }
}
