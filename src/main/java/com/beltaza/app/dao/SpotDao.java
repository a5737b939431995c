/*
 * Persists map Spot objects in one SQLite table through greenDAO, with the spot's string id as
 * primary key. createTable and dropTable manage the schema. bindValues writes an entity's fields
 * into statement parameters 1 to 36, and the readEntity methods read them back from cursor columns
 * offset+0 to offset+35, in the order the Properties ordinals give. Column position is shared by
 * the CREATE statement, both bind methods, both read methods and Properties: ordinal n is
 * parameter n+1 and cursor column offset+n. Fees and the four descriptions are read in a second
 * pass, by readExtras, after the other fields.
 */
package com.beltaza.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beltaza.app.bean.Spot;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the local spot table SPOT (the spots of the map, keyed by the spot id). The column order
 * below is the one SpotDaoImp's cluster queries read by position; change both together.
 * The four description columns are kept in the spot's simpleInfo and detailInfo.
 */
public class SpotDao extends SpotDaoImp {

    /**
     * Table name that matches the literal written out in createTable and dropTable; those methods
     * do not use this constant.
     */
    public static final String TABLENAME = "SPOT";

    /**
     * Passes the config straight to the parent; this form attaches no session.
     */
    public SpotDao(DaoConfig config) {
        super(config);
    }

    /**
     * Form used when the DAO belongs to a session; both arguments go straight to the parent.
     */
    public SpotDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has SPOT does nothing;
        // with false it fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each trailing comment gives the column's ordinal, which must equal its Properties
        // ordinal and its read position. A new column has to be appended here, in both bindValues
        // methods, in both readEntity methods and in Properties. _id is TEXT NOT NULL, so SQLite
        // generates no key for spots.
        db.execSQL("CREATE TABLE " + constraint + "'SPOT' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'LATITUDE' REAL," + // 1: latitude
                "'LONGITUDE' REAL," + // 2: longitude
                "'PHONE' TEXT," + // 3: phone
                "'ADDRESS' TEXT," + // 4: address
                "'SERVICE_CODE' INTEGER," + // 5: serviceCode
                "'STATUS' INTEGER," + // 6: status
                "'LINK' INTEGER," + // 7: link
                "'SPOT_TYPE' INTEGER," + // 8: spotType
                "'CURRENT_TYPE' INTEGER," + // 9: currentType
                "'PROPERTY_TYPE' INTEGER," + // 10: propertyType
                "'SCORE' REAL," + // 11: score
                "'CODE_BIT_LIST' TEXT," + // 12: codeBitList
                "'OPERATOR_TYPES' TEXT," + // 13: operatorTypes
                "'OPERATE_TYPE' INTEGER," + // 14: operateType
                "'TAGS' TEXT," + // 15: tags
                "'CHARGING_FEE_DESC' TEXT," + // 16: chargingFeeDesc
                "'PAY_TYPE_DESC' TEXT," + // 17: payTypeDesc
                "'BUSINESS_TIME' TEXT," + // 18: businessTime
                "'SERVICE_DESC' TEXT," + // 19: serviceDesc
                "'PROVINCE' TEXT," + // 20: province
                "'CITY' TEXT," + // 21: city
                "'DISTRICT' TEXT," + // 22: district
                "'QUANTITY' INTEGER," + // 23: quantity
                "'NAME' TEXT," + // 24: name
                "'DELETED' INTEGER," + // 25: deleted
                "'SUPPORT_CHARGING_TYPE' INTEGER," + // 26: supportChargingType
                "'FEE_MIN' REAL," + // 27: feeMin
                "'FEE_MAX' REAL," + // 28: feeMax
                "'FAST_LEFT' INTEGER," + // 29: fastLeft
                "'FAST_TOTLE' INTEGER," + // 30: fastTotle
                "'SLOW_LEFT' INTEGER," + // 31: slowLeft
                "'SLOW_TOTLE' INTEGER," + // 32: slowTotle
                "'SOC' INTEGER," + // 33: soc
                "'IMAGES' TEXT," + // 34: images
                "'IS_ACTIVITY' INTEGER);"); // 35: isActivity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails with an SQL error; with
        // true it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPOT'";
        db.execSQL(sql);
    }

    /**
     * Binds through the platform SQLiteStatement; the DatabaseStatement overload below must match
     * it parameter for parameter.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Spot entity) {
        // Clearing comes first because statements are reused. A string skipped below then stays
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Parameters are 1-based, so ordinal 0 binds at 1. A null id stays unbound, that is NULL,
        // which the NOT NULL primary key rejects, so the id must be set before insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Primitive numbers are bound without a null check, so an unset coordinate is stored as
        // 0.0, not NULL.
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());

        // Nullable strings all follow one pattern: they are bound only when non-null, otherwise
        // the cleared NULL remains.
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
        stmt.bindLong(6, entity.getServiceCode());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getLink());
        stmt.bindLong(9, entity.getSpotType());
        stmt.bindLong(10, entity.getCurrentType());
        stmt.bindLong(11, entity.getPropertyType());
        // The float score is widened to double for binding; readEntity reads it back with
        // getFloat, so it round-trips at float precision.
        stmt.bindDouble(12, entity.getScore());

        String codeBitList = entity.getCodeBitList();
        if (codeBitList != null) {
            stmt.bindString(13, codeBitList);
        }

        String operatorTypes = entity.getOperatorTypes();
        if (operatorTypes != null) {
            stmt.bindString(14, operatorTypes);
        }
        stmt.bindLong(15, entity.getOperateType());

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(16, tags);
        }

        // Columns 17 to 20 come from the nested simple and detail info objects, not from Spot
        // itself. If either getter returns null, these calls throw before the row is written.
        String chargingFeeDesc = entity.getSimpleInfo().getChargingFeeDesc();
        if (chargingFeeDesc != null) {
            stmt.bindString(17, chargingFeeDesc);
        }

        String payTypeDesc = entity.getDetailInfo().getPayTypeDesc();
        if (payTypeDesc != null) {
            stmt.bindString(18, payTypeDesc);
        }

        String businessTime = entity.getDetailInfo().getBusinessTime();
        if (businessTime != null) {
            stmt.bindString(19, businessTime);
        }

        String serviceDesc = entity.getDetailInfo().getServiceDesc();
        if (serviceDesc != null) {
            stmt.bindString(20, serviceDesc);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(21, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(22, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(23, district);
        }
        // From quantity on, the int fields again bind as longs at ordinal plus one; name, ordinal
        // 24, binds at 25.
        stmt.bindLong(24, entity.getQuantity());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(25, name);
        }
        stmt.bindLong(26, entity.getDeleted());
        stmt.bindLong(27, entity.getSupportChargingType());
        // Fees are bound as doubles to match their REAL columns; for example, a feeMin of 1.5 is
        // stored as 1.5 in FEE_MIN, parameter 28.
        stmt.bindDouble(28, entity.getFeeMin());
        stmt.bindDouble(29, entity.getFeeMax());
        stmt.bindLong(30, entity.getFastLeft());
        stmt.bindLong(31, entity.getFastTotle());
        stmt.bindLong(32, entity.getSlowLeft());
        stmt.bindLong(33, entity.getSlowTotle());
        stmt.bindLong(34, entity.getSoc());

        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(35, images);
        }
        // isActivity is the last column, ordinal 35 and parameter 36. The number of bound
        // parameters must equal the 36 columns of createTable.
        stmt.bindLong(36, entity.getIsActivity());
    }

    /**
     * Same mapping for greenDAO's DatabaseStatement wrapper; keep it in step with the overload
     * above, position for position.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, Spot entity) {
        // As above, clearing makes each skipped null bind as NULL on a reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
        stmt.bindLong(6, entity.getServiceCode());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getLink());
        stmt.bindLong(9, entity.getSpotType());
        stmt.bindLong(10, entity.getCurrentType());
        stmt.bindLong(11, entity.getPropertyType());
        stmt.bindDouble(12, entity.getScore());

        String codeBitList = entity.getCodeBitList();
        if (codeBitList != null) {
            stmt.bindString(13, codeBitList);
        }

        String operatorTypes = entity.getOperatorTypes();
        if (operatorTypes != null) {
            stmt.bindString(14, operatorTypes);
        }
        stmt.bindLong(15, entity.getOperateType());

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(16, tags);
        }

        // Same nested-object reads as in the SQLiteStatement overload, which also need non-null
        // info objects.
        String chargingFeeDesc = entity.getSimpleInfo().getChargingFeeDesc();
        if (chargingFeeDesc != null) {
            stmt.bindString(17, chargingFeeDesc);
        }

        String payTypeDesc = entity.getDetailInfo().getPayTypeDesc();
        if (payTypeDesc != null) {
            stmt.bindString(18, payTypeDesc);
        }

        String businessTime = entity.getDetailInfo().getBusinessTime();
        if (businessTime != null) {
            stmt.bindString(19, businessTime);
        }

        String serviceDesc = entity.getDetailInfo().getServiceDesc();
        if (serviceDesc != null) {
            stmt.bindString(20, serviceDesc);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(21, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(22, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(23, district);
        }
        stmt.bindLong(24, entity.getQuantity());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(25, name);
        }
        stmt.bindLong(26, entity.getDeleted());
        stmt.bindLong(27, entity.getSupportChargingType());
        stmt.bindDouble(28, entity.getFeeMin());
        stmt.bindDouble(29, entity.getFeeMax());
        stmt.bindLong(30, entity.getFastLeft());
        stmt.bindLong(31, entity.getFastTotle());
        stmt.bindLong(32, entity.getSlowLeft());
        stmt.bindLong(33, entity.getSlowTotle());
        stmt.bindLong(34, entity.getSoc());

        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(35, images);
        }
        stmt.bindLong(36, entity.getIsActivity());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT _id in the row's first column. offset lets the row start past other
        // columns, as in joined queries, and a NULL id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Spot readEntity(Cursor cursor, int offset) {
        // Builds a new Spot from one row. NULL string columns become null and NULL numeric columns
        // become 0, so a stored NULL and a stored 0 read back alike.
        Spot entity = new Spot(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? 0d : cursor.getDouble(offset + 1), // latitude
            cursor.isNull(offset + 2) ? 0d : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
            cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5), // serviceCode
            cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7), // link
            cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8), // spotType
            cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9), // currentType
            cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10), // propertyType
            cursor.isNull(offset + 11) ? 0f : cursor.getFloat(offset + 11), // score
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // codeBitList
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // operatorTypes
            cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14), // operateType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tags
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // chargingFeeDesc
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // payTypeDesc
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // businessTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // serviceDesc
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // province
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // city
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // district
            cursor.isNull(offset + 23) ? 0 : cursor.getInt(offset + 23), // quantity
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // name
            cursor.isNull(offset + 25) ? 0 : cursor.getInt(offset + 25), // deleted
            cursor.isNull(offset + 26) ? 0 : cursor.getInt(offset + 26), // supportChargingType
            cursor.isNull(offset + 27) ? 0 : (int) cursor.getDouble(offset + 27), // feeMin
            cursor.isNull(offset + 28) ? 0 : (int) cursor.getDouble(offset + 28), // feeMax
            cursor.isNull(offset + 29) ? 0 : cursor.getInt(offset + 29), // fastLeft
            cursor.isNull(offset + 30) ? 0 : cursor.getInt(offset + 30), // fastTotle
            cursor.isNull(offset + 31) ? 0 : cursor.getInt(offset + 31), // slowLeft
            cursor.isNull(offset + 32) ? 0 : cursor.getInt(offset + 32), // slowTotle
            cursor.isNull(offset + 33) ? 0 : cursor.getInt(offset + 33), // soc
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // images
            cursor.isNull(offset + 35) ? 0 : cursor.getInt(offset + 35) // isActivity
        );
        // The constructor takes the fees as whole numbers and leaves the descriptions out.
        readExtras(cursor, entity, offset);
        // By now the fees hold their exact doubles and the descriptions are set on the nested info
        // objects.
        return entity;
    }

    /**
     * Second read pass shared by both readEntity methods. It fills feeMin and feeMax from ordinals
     * 27 and 28 at full double precision and copies ordinals 16 to 19 into the nested info
     * objects, so it must run after those objects are reachable from the entity.
     */
    private static void readExtras(Cursor cursor, Spot entity, int offset) {
        // Replaces the whole-number fee given to the constructor: a stored 12.8 reached the
        // constructor as 12 through the int cast and is set back to 12.8 here.
        entity.setFeeMin(cursor.isNull(offset + 27) ? 0d : cursor.getDouble(offset + 27));
        entity.setFeeMax(cursor.isNull(offset + 28) ? 0d : cursor.getDouble(offset + 28));
        // Offsets 16 to 19 are CHARGING_FEE_DESC, PAY_TYPE_DESC, BUSINESS_TIME and SERVICE_DESC. A
        // NULL column sets the description to null rather than leaving the old value.
        entity.getSimpleInfo().setChargingFeeDesc(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.getDetailInfo().setPayTypeDesc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.getDetailInfo().setBusinessTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.getDetailInfo().setServiceDesc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    /**
     * Refills an existing Spot in place. Between the setters below and readExtras, all 36 columns
     * are written, so no field keeps its earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, Spot entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? 0d : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? 0d : cursor.getDouble(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setServiceCode(cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7));
        entity.setSpotType(cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8));
        entity.setCurrentType(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        entity.setPropertyType(cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10));
        entity.setScore(cursor.isNull(offset + 11) ? 0f : cursor.getFloat(offset + 11));
        entity.setCodeBitList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOperatorTypes(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOperateType(cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14));
        entity.setTags(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Ordinals 16 to 19 are skipped here and left to readExtras, which puts them into the
        // nested info objects.
        entity.setProvince(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCity(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDistrict(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setQuantity(cursor.isNull(offset + 23) ? 0 : cursor.getInt(offset + 23));
        entity.setName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDeleted(cursor.isNull(offset + 25) ? 0 : cursor.getInt(offset + 25));
        entity.setSupportChargingType(cursor.isNull(offset + 26) ? 0 : cursor.getInt(offset + 26));
        // Ordinals 27 and 28, the fees, are likewise left to readExtras.
        entity.setFastLeft(cursor.isNull(offset + 29) ? 0 : cursor.getInt(offset + 29));
        entity.setFastTotle(cursor.isNull(offset + 30) ? 0 : cursor.getInt(offset + 30));
        entity.setSlowLeft(cursor.isNull(offset + 31) ? 0 : cursor.getInt(offset + 31));
        entity.setSlowTotle(cursor.isNull(offset + 32) ? 0 : cursor.getInt(offset + 32));
        entity.setSoc(cursor.isNull(offset + 33) ? 0 : cursor.getInt(offset + 33));
        entity.setImages(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIsActivity(cursor.isNull(offset + 35) ? 0 : cursor.getInt(offset + 35));
        // Without this call, the fees and descriptions would keep the entity's previous values.
        readExtras(cursor, entity, offset);
    }

    @Override
    protected String updateKeyAfterInsert(Spot entity, long rowId) {
        // Spots carry their own string key, so the SQLite row id from the insert is ignored and
        // the id is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(Spot entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(Spot entity) {
        // Unlike getKey, this dereferences the entity, so the argument must be non-null; a spot
        // with a null id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods write changed spots back by key.
        return true;
    }

    /**
     * Properties of entity Spot. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its column ordinal and must match createTable and the
         * bind and read positions; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property ServiceCode = new Property(5, Integer.class, "serviceCode", false, "SERVICE_CODE");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property Link = new Property(7, Integer.class, "link", false, "LINK");
        public final static Property SpotType = new Property(8, Integer.class, "spotType", false, "SPOT_TYPE");
        public final static Property CurrentType = new Property(9, Integer.class, "currentType", false, "CURRENT_TYPE");
        public final static Property PropertyType = new Property(10, Integer.class, "propertyType", false, "PROPERTY_TYPE");
        /**
         * Score is declared Float, although its column is REAL and it is bound as a double.
         */
        public final static Property Score = new Property(11, Float.class, "score", false, "SCORE");
        public final static Property CodeBitList = new Property(12, String.class, "codeBitList", false, "CODE_BIT_LIST");
        public final static Property OperatorTypes = new Property(13, String.class, "operatorTypes", false, "OPERATOR_TYPES");
        public final static Property OperateType = new Property(14, Integer.class, "operateType", false, "OPERATE_TYPE");
        public final static Property Tags = new Property(15, String.class, "tags", false, "TAGS");
        /**
         * These four columns hold values that Spot keeps in its nested info objects, not as direct
         * fields.
         */
        public final static Property ChargingFeeDesc = new Property(16, String.class, "chargingFeeDesc", false, "CHARGING_FEE_DESC");
        public final static Property PayTypeDesc = new Property(17, String.class, "payTypeDesc", false, "PAY_TYPE_DESC");
        public final static Property BusinessTime = new Property(18, String.class, "businessTime", false, "BUSINESS_TIME");
        public final static Property ServiceDesc = new Property(19, String.class, "serviceDesc", false, "SERVICE_DESC");
        public final static Property Province = new Property(20, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(21, String.class, "city", false, "CITY");
        public final static Property District = new Property(22, String.class, "district", false, "DISTRICT");
        public final static Property Quantity = new Property(23, Integer.class, "quantity", false, "QUANTITY");
        public final static Property Name = new Property(24, String.class, "name", false, "NAME");
        public final static Property Deleted = new Property(25, Integer.class, "deleted", false, "DELETED");
        public final static Property SupportChargingType = new Property(26, Integer.class, "supportChargingType", false, "SUPPORT_CHARGING_TYPE");
        /**
         * The fee properties are Double, matching the values readExtras restores rather than the
         * int the constructor receives.
         */
        public final static Property FeeMin = new Property(27, Double.class, "feeMin", false, "FEE_MIN");
        public final static Property FeeMax = new Property(28, Double.class, "feeMax", false, "FEE_MAX");
        public final static Property FastLeft = new Property(29, Integer.class, "fastLeft", false, "FAST_LEFT");
        public final static Property FastTotle = new Property(30, Integer.class, "fastTotle", false, "FAST_TOTLE");
        public final static Property SlowLeft = new Property(31, Integer.class, "slowLeft", false, "SLOW_LEFT");
        public final static Property SlowTotle = new Property(32, Integer.class, "slowTotle", false, "SLOW_TOTLE");
        public final static Property Soc = new Property(33, Integer.class, "soc", false, "SOC");
        public final static Property Images = new Property(34, String.class, "images", false, "IMAGES");
        /**
         * Last ordinal, 35, giving 36 properties in all, one per table column.
         */
        public final static Property IsActivity = new Property(35, Integer.class, "isActivity", false, "IS_ACTIVITY");
    }
}
