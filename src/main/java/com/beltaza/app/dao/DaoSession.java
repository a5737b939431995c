/*
 * Holds one DAO per table for a single session, each built from a cloned DaoConfig so its identity
 * scope belongs to this session alone. The constructor clones the configs that DaoMaster
 * registered, builds the six DAOs with them, and registers each under its entity class; typed
 * getters hand the DAOs out. clear empties every identity scope without touching the database.
 */
package com.beltaza.app.dao;

import com.beltaza.app.bean.BtOrderBook;
import com.beltaza.app.bean.RouteSearchHistory;
import com.beltaza.app.bean.Spot;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig spotDaoConfig;
    private final DaoConfig wordDaoConfig;
    private final DaoConfig dWordDaoConfig;
    private final DaoConfig sWordDaoConfig;
    private final DaoConfig btOrderBookDaoConfig;
    private final DaoConfig routeSearchHistoryDaoConfig;

    private final SpotDao spotDao;
    private final WordDao wordDao;
    private final WordDaoDestination dWordDao;
    private final WordDaoStart sWordDao;
    private final BtOrderBookDao btOrderBookDao;
    private final RouteSearchHistoryDao routeSearchHistoryDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the master's config untouched, so each new session starts with an empty
        // identity scope of its own type instead of sharing cached entities with other sessions.
        spotDaoConfig = daoConfigMap.get(SpotDao.class).clone();
        spotDaoConfig.initIdentityScope(type);

        wordDaoConfig = daoConfigMap.get(WordDao.class).clone();
        wordDaoConfig.initIdentityScope(type);

        sWordDaoConfig = daoConfigMap.get(WordDaoStart.class).clone();
        sWordDaoConfig.initIdentityScope(type);

        dWordDaoConfig = daoConfigMap.get(WordDaoDestination.class).clone();
        dWordDaoConfig.initIdentityScope(type);

        btOrderBookDaoConfig = daoConfigMap.get(BtOrderBookDao.class).clone();
        btOrderBookDaoConfig.initIdentityScope(type);

        routeSearchHistoryDaoConfig = daoConfigMap.get(RouteSearchHistoryDao.class).clone();
        routeSearchHistoryDaoConfig.initIdentityScope(type);

        // DAOs are created only after all configs are cloned and scoped, since each constructor
        // takes its config and this session.
        spotDao = new SpotDao(spotDaoConfig, this);
        wordDao = new WordDao(wordDaoConfig, this);
        dWordDao = new WordDaoDestination(dWordDaoConfig, this);
        sWordDao = new WordDaoStart(sWordDaoConfig,this);
        btOrderBookDao = new BtOrderBookDao(btOrderBookDaoConfig, this);
        routeSearchHistoryDao = new RouteSearchHistoryDao(routeSearchHistoryDaoConfig, this);

        registerDao(Spot.class, spotDao);
        // registerDao keys DAOs by entity class, and all three Word DAOs use Word.class, so
        // session calls that find a DAO by entity class reach at most one of them; use the typed
        // getters to target a specific Word table.
        registerDao(Word.class, wordDao);
        registerDao(Word.class, dWordDao);
        registerDao(Word.class, sWordDao);
        registerDao(BtOrderBook.class, btOrderBookDao);
        registerDao(RouteSearchHistory.class, routeSearchHistoryDao);
    }
    
    /**
     * Discards cached entity instances so the next load reads rows afresh, which matters after
     * rows change through raw SQL or another session; database contents are not affected.
     */
    public void clear() {
        spotDaoConfig.getIdentityScope().clear();
        wordDaoConfig.getIdentityScope().clear();
        dWordDaoConfig.getIdentityScope().clear();
        sWordDaoConfig.getIdentityScope().clear();
        btOrderBookDaoConfig.getIdentityScope().clear();
        routeSearchHistoryDaoConfig.getIdentityScope().clear();
    }

    public SpotDao getSpotDao() {
        return spotDao;
    }

    public WordDao getWordDao() {
        return wordDao;
    }

    /**
     * Returns the WordDaoDestination instance held in dWordDao.
     */
    public WordDaoDestination getDestinationWordDao() {
        return dWordDao;
    }

    public RouteSearchHistoryDao getRouteSearchHistoryDao() {
        return routeSearchHistoryDao;
    }

    /**
     * Returns the WordDaoStart instance held in sWordDao.
     */
    public WordDaoStart getStartWordDao(){
        return sWordDao;
    }

    public BtOrderBookDao getBtOrderBookDao() {
        return btOrderBookDao;
    }
}
