package com.beltaza.app.dao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the route start search history (table WORD_START, same layout as WORD).
 */
public class WordDaoStart extends WordDao {

    public static final String TABLENAME = "WORD_START";

    public WordDaoStart(DaoConfig config) {
        super(config);
    }

    public WordDaoStart(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'WORD_START' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TEXT' TEXT," + // 1: text
                "'TIME' INTEGER," + // 2: time
                "'FILTER_ITEM_JSON' TEXT);"); // 3: filterItem_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WORD_START'";
        db.execSQL(sql);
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
