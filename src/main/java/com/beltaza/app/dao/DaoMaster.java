/*
 * Defines the schema version and the set of DAO classes for the database, and creates or drops all
 * their tables. The open helpers run createAllTables for a new database; DevOpenHelper instead
 * drops and recreates every table on a version change, discarding stored rows. The constructor
 * registers each DAO class so its DaoConfig is in daoConfigMap, which newSession passes to
 * DaoSession.
 */
package com.beltaza.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored in the database file by the open helper; opening a file with a lower stored version
     * triggers onUpgrade, and with DevOpenHelper that deletes all existing data.
     */
    public static final int SCHEMA_VERSION = 1040;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates its own table; a new DAO needs a line here, in dropAllTables and in the
        // constructor.
        SpotDao.createTable(db, ifNotExists);
        WordDao.createTable(db, ifNotExists);
        WordDaoStart.createTable(db, ifNotExists);
        WordDaoDestination.createTable(db, ifNotExists);
        BtOrderBookDao.createTable(db, ifNotExists);
        RouteSearchHistoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SpotDao.dropTable(db, ifExists);
        WordDao.dropTable(db, ifExists);
        WordDaoStart.dropTable(db, ifExists);
        WordDaoDestination.dropTable(db, ifExists);
        BtOrderBookDao.dropTable(db, ifExists);
        RouteSearchHistoryDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only for a new database, so false is passed: an already existing table here
            // would raise an error instead of being skipped.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true so tables missing from the old schema do not stop the
            // upgrade, then rebuilds the current schema through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so the rest of the code works
        // against the Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass puts a DaoConfig for each class into daoConfigMap; DaoSession reads
        // each entry by class and clones it, so any DAO the session builds must be registered here
        // or its lookup returns null.
        registerDaoClass(SpotDao.class);
        registerDaoClass(WordDao.class);
        registerDaoClass(WordDaoStart.class);
        registerDaoClass(WordDaoDestination.class);
        registerDaoClass(BtOrderBookDao.class);
        registerDaoClass(RouteSearchHistoryDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so rows loaded twice by key within one
        // session come back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
