/*
 * Adds two raw-SQL operations on the saved-search table, whose name a subclass supplies through
 * getTableName: reading the newest entries and trimming older ones, both ordered by the Time
 * column.
 */
package com.beltaza.app.dao;

import android.database.Cursor;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public abstract class WordDaoImp extends AbstractDao<Word, Long> {

    public WordDaoImp(DaoConfig config) {
        super(config);
    }

    public WordDaoImp(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public abstract String getTableName();

    /**
     * Returns at most 20 rows, newest first; LIMIT 0,20 means offset 0 and count 20.
     */
    public List<Word> loadAllSortByTime() {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ")
                .append(getTableName())
                .append(" ORDER BY ")
                .append(WordDao.Properties.Time.columnName)
                .append(" DESC")
                .append(" LIMIT 0,20")
                .append(";");

        Cursor cursor = db.rawQuery(sql.toString(), null);

        return loadAllAndCloseCursor(cursor);
    }

    /**
     * Deletes every row whose time is not among the 10 newest time values. Rows that share a kept
     * time also survive, so more than 10 rows can remain, and with 10 or fewer rows nothing is
     * deleted.
     */
    public void delete5(){
        StringBuilder sql = new StringBuilder();
        sql.append("delete from ")
                .append(getTableName())
                .append(" where ")
                .append(WordDao.Properties.Time.columnName)
                .append(" not in ( select ")
                .append(WordDao.Properties.Time.columnName)
                .append(" from ")
                .append(getTableName())
                .append(" order by ")
                .append(WordDao.Properties.Time.columnName)
                .append(" DESC")
                .append(" LIMIT 0,10) ")
                .append(";");

        db.execSQL(sql.toString());
    }
}
