/*
 * Gives one session its DAO for the read history. It takes the config that DaoMaster registered,
 * clones it, and gives the clone its own entity cache, so sessions do not share cached rows.
 */
package com.yr.fiction.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The app's greenDAO session: one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final ReadHistoryDao readHistoryDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The shared config is cloned before initIdentityScope so that each session's cache stays
        // its own.
        DaoConfig config = daoConfigMap.get(ReadHistoryDao.class).clone();
        config.initIdentityScope(type);
        readHistoryDao = new ReadHistoryDao(config, this);
        // This maps the entity class to its DAO, so the generic session calls such as
        // insert(entity) can find the DAO.
        registerDao(com.yr.fiction.dao.bean.ReadHistory.class, readHistoryDao);
    }

    public ReadHistoryDao getReadHistoryDao() {
        return readHistoryDao;
    }
}
