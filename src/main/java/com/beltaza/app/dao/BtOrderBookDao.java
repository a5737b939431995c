/*
 * Maps BtOrderBook objects to rows of the BT_ORDER_BOOK SQLite table and back, using greenDAO's
 * AbstractDao machinery inherited through BtOrderBookDaoImp. createTable fixes fifteen columns,
 * bindValues writes an entity's fields as statement parameters 1 to 15, readEntity reads them from
 * cursor columns offset+0 to offset+14, and Properties describes the same columns by ordinal 0 to
 * 14, so all four must keep one column order. The text transactionId is the primary key, stored in
 * column _id, and getKey, hasKey and updateKeyAfterInsert all return or test that field rather
 * than an SQLite row id. DaoSession builds the instance callers use.
 */
package com.beltaza.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.Keep;

import com.beltaza.app.bean.BtOrderBook;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

@Keep //此注解是防止代码混淆之后，greendao自动生成的代码会被混淆掉，导致程序出错
public class BtOrderBookDao extends BtOrderBookDaoImp {


    /**
     * Must equal the table name spelled inside the createTable and dropTable SQL, which repeat it
     * as a literal instead of using this constant.
     */
    public static final String TABLENAME = "BT_ORDER_BOOK";

    /**
     * Builds a DAO without a session; DaoSession uses the two-argument form below.
     */
    public BtOrderBookDao(DaoConfig config) {
        super(config);
    }

    /**
     * Called by DaoSession with a per-session cloned config, so this DAO shares that session's
     * identity scope.
     */
    public BtOrderBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'BT_ORDER_BOOK'
        // (", so a second call on an existing table does nothing; with false the same call fails
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the contract for every positional read and write below: column n is
        // bound as parameter n+1 and read from cursor offset+n. Adding or moving a column means
        // changing bindValues (both overloads), both readEntity methods and Properties in the same
        // way. The key is TEXT NOT NULL, so transactionId must be set before insert.
        db.execSQL("CREATE TABLE " + constraint + "'BT_ORDER_BOOK' (" + //
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: transactionId
                "'CONNECTOR_ID' TEXT," + // 1: connectorId
                "'PIN_CODE' TEXT," + // 2: pin_code
                "'CARD_ID' TEXT," + // 3: cardId
                "'PARK_NO' TEXT," + // 4: park_no
                "'START_TIME' INTEGER," + // 5: startTime
                "'END_TIME' INTEGER," + // 6: endTime
                "'START_ELECTRICITY' INTEGER," + // 7: startElectricity
                "'END_ELECTRICITY' INTEGER," + // 8: endElectricity
                "'STATUS' INTEGER," + // 9: status
                "'TRANSACTION_IDTAG' TEXT," + // 10: transaction_idtag
                "'CPID' TEXT," + // 11: cpid
                "'PRICE_JSON' TEXT," + // 12: price_json
                "'USER_ID' TEXT," + // 13: user_id
                "'SUBMIT_STATUS' INTEGER);"); // 14: submitStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true lets DaoMaster's upgrade path drop tables that were never created without
        // raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BT_ORDER_BOOK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BtOrderBook entity) {
        // Statements are reused across entities, and null fields below are skipped instead of
        // bound; clearing first turns every skipped parameter into SQL NULL. Without it a null
        // field would silently take the previous entity's value.
        stmt.clearBindings();
 
        // A null transactionId leaves parameter 1 NULL, which the NOT NULL primary key rejects on
        // insert.
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(1, transactionId);
        }
 
        String connectorId = entity.getConnectorId();
        if (connectorId != null) {
            stmt.bindString(2, connectorId);
        }
 
        String pin_code = entity.getPin_code();
        if (pin_code != null) {
            stmt.bindString(3, pin_code);
        }
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(4, cardId);
        }
 
        String park_no = entity.getPark_no();
        if (park_no != null) {
            stmt.bindString(5, park_no);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }
 
        Long startElectricity = entity.getStartElectricity();
        if (startElectricity != null) {
            stmt.bindLong(8, startElectricity);
        }
 
        Long endElectricity = entity.getEndElectricity();
        if (endElectricity != null) {
            stmt.bindLong(9, endElectricity);
        }
 
        // Integer fields are widened to long for binding and read back with getInt, so values must
        // fit in an int to round-trip unchanged.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
 
        String transaction_idtag = entity.getTransaction_idtag();
        if (transaction_idtag != null) {
            stmt.bindString(11, transaction_idtag);
        }
 
        String cpid = entity.getCpid();
        if (cpid != null) {
            stmt.bindString(12, cpid);
        }
 
        String price_json = entity.getPrice_json();
        if (price_json != null) {
            stmt.bindString(13, price_json);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(14, user_id);
        }
 
        Integer submitStatus = entity.getSubmitStatus();
        if (submitStatus != null) {
            stmt.bindLong(15, submitStatus);
        }
    }
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id, so the key is the text transactionId; a NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    /** @inheritdoc */
    @Override
    public BtOrderBook readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's fifteen columns start; for a plain query
        // it is 0, and if a query selected six other columns first it would be 6, making
        // transactionId column 6 and submitStatus column 20. Each isNull check keeps SQL NULL as a
        // Java null instead of a 0 or empty value.
        BtOrderBook entity = new BtOrderBook( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // transactionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // connectorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pin_code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cardId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // park_no
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // endTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // startElectricity
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // endElectricity
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // transaction_idtag
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cpid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // price_json
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // user_id
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // submitStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BtOrderBook entity, int offset) {
        // Same column mapping as the constructor form above, but overwrites an existing object's
        // fields in place, so a cached entity instance can be refreshed from a row.
        entity.setTransactionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConnectorId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPin_code(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCardId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPark_no(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStartElectricity(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEndElectricity(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTransaction_idtag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCpid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPrice_json(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUser_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubmitStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }

    @Override
    protected void bindValues(DatabaseStatement stmt, BtOrderBook entity) {
        // Binds in the same positions as the SQLiteStatement overload, through greenDAO's Database
        // statement wrapper; the two overloads must be edited together or one write path will
        // store columns in different slots.
        stmt.clearBindings();

        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(1, transactionId);
        }

        String connectorId = entity.getConnectorId();
        if (connectorId != null) {
            stmt.bindString(2, connectorId);
        }

        String pin_code = entity.getPin_code();
        if (pin_code != null) {
            stmt.bindString(3, pin_code);
        }

        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(4, cardId);
        }

        String park_no = entity.getPark_no();
        if (park_no != null) {
            stmt.bindString(5, park_no);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }

        Long startElectricity = entity.getStartElectricity();
        if (startElectricity != null) {
            stmt.bindLong(8, startElectricity);
        }

        Long endElectricity = entity.getEndElectricity();
        if (endElectricity != null) {
            stmt.bindLong(9, endElectricity);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }

        String transaction_idtag = entity.getTransaction_idtag();
        if (transaction_idtag != null) {
            stmt.bindString(11, transaction_idtag);
        }

        String cpid = entity.getCpid();
        if (cpid != null) {
            stmt.bindString(12, cpid);
        }

        String price_json = entity.getPrice_json();
        if (price_json != null) {
            stmt.bindString(13, price_json);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(14, user_id);
        }

        Integer submitStatus = entity.getSubmitStatus();
        if (submitStatus != null) {
            stmt.bindLong(15, submitStatus);
        }
    }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BtOrderBook entity, long rowId) {
        // The primary key is the entity's own text transactionId, so the rowId SQLite returns from
        // the insert is not used and the key the entity already carries is kept.
        return entity.getTransactionId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BtOrderBook entity) {
        // Accepts null and returns null, unlike hasKey below.
        if(entity != null) {
            return entity.getTransactionId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(BtOrderBook entity) {
        // Dereferences entity directly, so a null entity throws NullPointerException; an entity
        // counts as keyed only once transactionId is non-null.
        return entity.getTransactionId()!= null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing rows of this entity.
        return true;
    }
    
    /**
     * Column descriptors used to build queries: each entry gives the ordinal matching the cursor
     * position, the Java type, the entity field name, whether it is the primary key and the SQL
     * column name.
     */
    @Keep
    public static class Properties{
        /**
         * The only entry flagged as primary key; its Java name is transactionId but its column is
         * _id, so queries must use this descriptor rather than a column named after the field.
         */
        public final static Property TransactionId = new Property(0, String.class, "transactionId", true, "_id");
        public final static Property ConnectorId = new Property(1, String.class, "connectorId", false, "CONNECTOR_ID");
        public final static Property Pin_code = new Property(2, String.class, "pin_code", false, "PIN_CODE");
        public final static Property CardId = new Property(3, String.class, "cardId", false, "CARD_ID");
        public final static Property Park_no = new Property(4, String.class, "park_no", false, "PARK_NO");
        public final static Property StartTime = new Property(5, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, Long.class, "endTime", false, "END_TIME");
        public final static Property StartElectricity = new Property(7, Long.class, "startElectricity", false, "START_ELECTRICITY");
        public final static Property EndElectricity = new Property(8, Long.class, "endElectricity", false, "END_ELECTRICITY");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property Transaction_idtag = new Property(10, String.class, "transaction_idtag", false, "TRANSACTION_IDTAG");
        public final static Property Cpid = new Property(11, String.class, "cpid", false, "CPID");
        public final static Property Price_json = new Property(12, String.class, "price_json", false, "PRICE_JSON");
        public final static Property User_id = new Property(13, String.class, "user_id", false, "USER_ID");
        public final static Property SubmitStatus = new Property(14, Integer.class, "submitStatus", false, "SUBMIT_STATUS");
    }


}
