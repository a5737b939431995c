/*
 * Opens the plugs.db database once per process and keeps a shared greenDAO DaoMaster and
 * DaoSession over it. Callers reach it through Instance, and close releases the database and lets
 * the next Instance call reopen it.
 */
package com.beltaza.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DaoHelper {
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private static DaoHelper Instance;

    public DaoHelper(Context context) {
        // DevOpenHelper drops and recreates every table when the stored schema version differs,
        // and getWritableDatabase here is the point where that creation or upgrade runs.
        helper = new DaoMaster.DevOpenHelper(context, "plugs.db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Uses the application context so the cached helper does not hold an activity; the first call
     * creates the helper and later calls return it, ignoring their context.
     */
    public static DaoHelper Instance(Context context){
        context = context.getApplicationContext();
        if(Instance ==null){
            Instance = new DaoHelper(context);
        }
        return Instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public DaoMaster.DevOpenHelper getHelper() {
        return helper;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }
    public void close(){
        helper.close();
        // The static reference is cleared only when it points at this object, so the next Instance
        // call builds a fresh helper.
        if (Instance == this) {
            Instance = null;
        }
    }
}
