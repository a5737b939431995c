/*
 * Adds one hand-written query to the BT_ORDER_BOOK DAO, on top of greenDAO's AbstractDao with a
 * String key; BtOrderBookDao extends this class and supplies the column mapping.
 */
package com.beltaza.app.dao;

import com.beltaza.app.bean.BtOrderBook;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public abstract class BtOrderBookDaoImp extends AbstractDao<BtOrderBook, String> {

    public BtOrderBookDaoImp(DaoConfig config) {
        super(config);
    }

    public BtOrderBookDaoImp(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Only rows whose STATUS is 0 or 1 match; rows with a NULL STATUS never satisfy the IN test.
     */
    public List<BtOrderBook> getProccessIngBtOrdersByUserId(String user_id){
        // user id is bound as a parameter; null is matched as the text "null"
        return queryRaw(" where STATUS in (0,1) and USER_ID = ?", String.valueOf(user_id));
    }
}
