/*
 * Maps Word search-history entries (id, text, time, filter JSON) to a four-column SQLite table
 * through greenDAO. bindValues writes the fields to parameters 1 to 4, and the readEntity methods
 * read cursor columns offset+0 to offset+3, in Properties order. The id is an INTEGER PRIMARY KEY
 * that SQLite fills when it is left null, and updateKeyAfterInsert copies that row id back into
 * the entity. getTableName takes the name from the DAO's config, so a subclass set up for another
 * table of the same layout reuses this mapping.
 */
package com.beltaza.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the spot search history (table WORD). WordDaoStart and WordDaoDestination keep the
route start and destination searches in tables of the same layout.
 */
public class WordDao extends WordDaoImp {

    public static final String TABLENAME = "WORD";

    public WordDao(DaoConfig config) {
        super(config);
    }

    public WordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating WORD when it already exists does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so an insert with a NULL _id gets the
        // next row id.
        db.execSQL("CREATE TABLE " + constraint + "'WORD' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TEXT' TEXT," + // 1: text
                "'TIME' INTEGER," + // 2: time
                "'FILTER_ITEM_JSON' TEXT);"); // 3: filterItem_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WORD'";
        db.execSQL(sql);
    }

    @Override
    public String getTableName() {
        // Returns the table name from greenDAO's config rather than the WORD constant, so
        // WordDaoDestination reads and writes its own table.
        return getTablename();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Word entity) {
        stmt.clearBindings();

        // Every field here is an object type; each null is skipped and stays NULL because the
        // bindings were cleared.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }

        // time is a boxed Long, so an unset time is stored as NULL, not 0.
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }

        String filterItem_json = entity.getFilterItem_json();
        if (filterItem_json != null) {
            stmt.bindString(4, filterItem_json);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Word entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }

        String filterItem_json = entity.getFilterItem_json();
        if (filterItem_json != null) {
            stmt.bindString(4, filterItem_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Word readEntity(Cursor cursor, int offset) {
        // NULL columns read back as null for all four fields, including id and time.
        Word entity = new Word(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // filterItem_json
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Word entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFilterItem_json(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Word entity, long rowId) {
        // Writes the SQLite row id into the entity: a Word inserted with a null id whose row gets
        // id 7 holds 7 afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Word entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(Word entity) {
        // Needs a non-null entity; a Word whose id is still null has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity Word. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property FilterItem_json = new Property(3, String.class, "filterItem_json", false, "FILTER_ITEM_JSON");
    }
}
