package com.melrivik.weather.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * A session over the city database; hands out its DAOs, in the form greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final DbCityBeanDao dbCityBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig config = daoConfigMap.get(DbCityBeanDao.class).clone();
        config.initIdentityScope(type);
        dbCityBeanDao = new DbCityBeanDao(config, this);
        registerDao(DbCityBean.class, dbCityBeanDao);
    }

    public DbCityBeanDao getDbCityBeanDao() {
        return dbCityBeanDao;
    }
}
