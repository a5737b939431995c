/*
 * Maps RouteSearchHistory objects to rows of a SQLite table through greenDAO. createTable and
 * dropTable manage the schema, the two bindValues methods write an entity's twelve fields into
 * statement slots 1 to 12, and readKey and the two readEntity methods read them back from a
 * cursor. The CREATE column order, the bind slots, the cursor offsets and the Properties ordinals
 * all follow one sequence, so adding or moving a column means changing all four together. Two raw
 * SQL helpers sit beside these methods: one loads up to twenty rows sorted by a time column, and
 * the other deletes all but the rows with the five largest time values.
 */
package com.beltaza.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.Keep;

import com.beltaza.app.bean.RouteSearchHistory;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Android Keep annotation marks this class so code shrinking does not strip or rename it.
 */
@Keep
public class RouteSearchHistoryDao extends AbstractDao<RouteSearchHistory, Long> {

    /**
     * loadAllSortByTime and delete5 build their SQL from this constant, while createTable and
     * dropTable spell the table name inline, so a rename has to touch both places.
     */
    public static final String TABLENAME = "ROUTE_SEARCH_HISTORY";

    public RouteSearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public RouteSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which leaves an
        // existing table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite never reuses the id of a
        // deleted row, so ids keep growing even after delete5 removes rows.
        db.execSQL("CREATE TABLE " + constraint + "'ROUTE_SEARCH_HISTORY' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'START_LATITUDE' REAL," + // 1: start_latitude
                "'START_LONGITUDE' REAL," + // 2: start_longitude
                "'START_ADDRESS' TEXT," + // 3: start_address
                "'START_CITY' TEXT," + // 4: start_city
                "'START_CITY_CODE' TEXT," + // 5: start_city_code
                "'END_LATITUDE' REAL," + // 6: end_latitude
                "'END_LONGITUDE' REAL," + // 7: end_longitude
                "'END_ADDRESS' TEXT," + // 8: end_address
                "'END_CITY' TEXT," + // 9: end_city
                "'END_CITY_CODE' TEXT," + // 10: end_city_code
                "'TIME' INTEGER);"); // 11: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ROUTE_SEARCH_HISTORY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RouteSearchHistory entity) {
        // Statements are reused, and a null field below is skipped rather than bound, so clearing
        // first is what turns a skipped field into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving slot 1 unbound when the id is null inserts NULL into _id, so SQLite picks a
            // new row id, which updateKeyAfterInsert then copies onto the entity.
            stmt.bindLong(1, id);
        }
 
        // Each slot number is one above the field's Properties ordinal; for example,
        // start_latitude has ordinal 1 and binds to slot 2.
        Double start_latitude = entity.getStart_latitude();
        if (start_latitude != null) {
            stmt.bindDouble(2, start_latitude);
        }
 
        Double start_longitude = entity.getStart_longitude();
        if (start_longitude != null) {
            stmt.bindDouble(3, start_longitude);
        }
 
        String start_address = entity.getStart_address();
        if (start_address != null) {
            stmt.bindString(4, start_address);
        }
 
        String start_city = entity.getStart_city();
        if (start_city != null) {
            stmt.bindString(5, start_city);
        }
 
        String start_city_code = entity.getStart_city_code();
        if (start_city_code != null) {
            stmt.bindString(6, start_city_code);
        }
 
        Double end_latitude = entity.getEnd_latitude();
        if (end_latitude != null) {
            stmt.bindDouble(7, end_latitude);
        }
 
        Double end_longitude = entity.getEnd_longitude();
        if (end_longitude != null) {
            stmt.bindDouble(8, end_longitude);
        }
 
        String end_address = entity.getEnd_address();
        if (end_address != null) {
            stmt.bindString(9, end_address);
        }
 
        String end_city = entity.getEnd_city();
        if (end_city != null) {
            stmt.bindString(10, end_city);
        }
 
        String end_city_code = entity.getEnd_city_code();
        if (end_city_code != null) {
            stmt.bindString(11, end_city_code);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(12, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index, so the entity's columns can start after other columns
        // in the cursor; offset+0 is always _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RouteSearchHistory readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its Properties ordinal. Checking isNull first keeps a
        // NULL column as Java null instead of whatever getLong, getDouble or getString return for
        // NULL.
        RouteSearchHistory entity = new RouteSearchHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // start_latitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // start_longitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // start_address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // start_city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // start_city_code
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // end_latitude
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // end_longitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // end_address
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // end_city
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // end_city_code
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RouteSearchHistory entity, int offset) {
        // Fills an existing entity in place using the same offsets as the constructor-based
        // readEntity above, so a column change must be made in both methods.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_latitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setStart_longitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setStart_address(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart_city(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStart_city_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnd_latitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setEnd_longitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setEnd_address(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEnd_city(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnd_city_code(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RouteSearchHistory entity, long rowId) {
        // Since _id is an INTEGER PRIMARY KEY, the rowId of the new row is also its _id. Storing
        // it on the entity lets later update or delete calls find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RouteSearchHistory entity) {
        // Unlike hasKey, this method accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(RouteSearchHistory entity) {
        // A null id means the entity has no row key yet, for example because it has not been
        // inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for these entities.
        return true;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, RouteSearchHistory entity) {
        // Binds the same slots as the SQLiteStatement version above but takes greenDAO's
        // DatabaseStatement, so the two methods must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double start_latitude = entity.getStart_latitude();
        if (start_latitude != null) {
            stmt.bindDouble(2, start_latitude);
        }
 
        Double start_longitude = entity.getStart_longitude();
        if (start_longitude != null) {
            stmt.bindDouble(3, start_longitude);
        }
 
        String start_address = entity.getStart_address();
        if (start_address != null) {
            stmt.bindString(4, start_address);
        }
 
        String start_city = entity.getStart_city();
        if (start_city != null) {
            stmt.bindString(5, start_city);
        }
 
        String start_city_code = entity.getStart_city_code();
        if (start_city_code != null) {
            stmt.bindString(6, start_city_code);
        }
 
        Double end_latitude = entity.getEnd_latitude();
        if (end_latitude != null) {
            stmt.bindDouble(7, end_latitude);
        }
 
        Double end_longitude = entity.getEnd_longitude();
        if (end_longitude != null) {
            stmt.bindDouble(8, end_longitude);
        }
 
        String end_address = entity.getEnd_address();
        if (end_address != null) {
            stmt.bindString(9, end_address);
        }
 
        String end_city = entity.getEnd_city();
        if (end_city != null) {
            stmt.bindString(10, end_city);
        }
 
        String end_city_code = entity.getEnd_city_code();
        if (end_city_code != null) {
            stmt.bindString(11, end_city_code);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(12, time);
        }
    }

    /**
     * The sort column name comes from WordDao.Properties.Time, not from this class's Properties,
     * and it must name a column of this table for the query to run.
     */
    public List<RouteSearchHistory> loadAllSortByTime(){
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(TABLENAME);
        builder.append(" ORDER BY ").append(WordDao.Properties.Time.columnName);
        builder.append(" DESC");
        // LIMIT 0,20 skips zero rows and returns at most twenty. For example, with 35 stored rows
        // only the 20 that sort first by time descending come back.
        builder.append(" LIMIT 0,20");
        builder.append(";");
        // Null selection args are enough because the SQL has no ? placeholders.
        // loadAllAndCloseCursor turns each row into an entity and closes the cursor, so callers
        // get a list back and no open cursor.
        Cursor cursor = db.rawQuery(builder.toString(),null);
        return loadAllAndCloseCursor(cursor);
    }

    /**
     * Keeps the rows whose time is among the five largest time values and deletes the rest; for
     * example, with times 1 to 8, the rows with times 1, 2 and 3 are removed. Ties can keep extra
     * rows: if two rows share the fifth-largest time, both stay and six rows remain.
     */
    public void delete5(){
        StringBuilder builder = new StringBuilder();
        builder.append("delete from ").append(TABLENAME);
        // NOT IN compares time values, not row ids. A row whose time is NULL gives a NULL
        // comparison, so it is never deleted.
        builder.append(" where ").append(WordDao.Properties.Time.columnName).append(" not in ( select ").append(WordDao.Properties.Time.columnName).append(" from ").append(TABLENAME);
        builder.append(" order by ").append(WordDao.Properties.Time.columnName).append(" DESC");
        builder.append(" LIMIT 0,5) ");
        builder.append(";");
        // execSQL runs the statement and returns nothing, so the caller does not learn how many
        // rows were removed.
        db.execSQL(builder.toString());
    }

    /** Properties of entity RouteSearchHistory.
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, a primary-key flag and the
         * column name. The ordinals equal the cursor offsets in readEntity, and only Id is flagged
         * as the key, mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Start_latitude = new Property(1, Double.class, "start_latitude", false, "START_LATITUDE");
        public final static Property Start_longitude = new Property(2, Double.class, "start_longitude", false, "START_LONGITUDE");
        public final static Property Start_address = new Property(3, String.class, "start_address", false, "START_ADDRESS");
        public final static Property Start_city = new Property(4, String.class, "start_city", false, "START_CITY");
        public final static Property Start_city_code = new Property(5, String.class, "start_city_code", false, "START_CITY_CODE");
        public final static Property End_latitude = new Property(6, Double.class, "end_latitude", false, "END_LATITUDE");
        public final static Property End_longitude = new Property(7, Double.class, "end_longitude", false, "END_LONGITUDE");
        public final static Property End_address = new Property(8, String.class, "end_address", false, "END_ADDRESS");
        public final static Property End_city = new Property(9, String.class, "end_city", false, "END_CITY");
        public final static Property End_city_code = new Property(10, String.class, "end_city_code", false, "END_CITY_CODE");
        public final static Property Time = new Property(11, Long.class, "time", false, "TIME");
    }

}
