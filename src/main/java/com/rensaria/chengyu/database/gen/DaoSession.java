/*
 * Builds a greenDAO session that holds one DAO, for ChengyuInfo entities. The constructor takes
 * the shared config for ChengyuInfoDao and gives a copy its own identity scope of the requested
 * type. It then builds the DAO on that copy and registers it for the entity class. clear() empties
 * that scope, and getChengyuInfoDao() hands out the DAO.
 */
package com.rensaria.chengyu.database.gen;

import com.rensaria.chengyu.entity.ChengyuInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chengyuInfoDaoConfig;
    private final ChengyuInfoDao chengyuInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that this session's identity scope stays separate from other
        // sessions built from the same map.
        chengyuInfoDaoConfig = daoConfigMap.get(ChengyuInfoDao.class).clone();
        chengyuInfoDaoConfig.initIdentityScope(type);
        chengyuInfoDao = new ChengyuInfoDao(chengyuInfoDaoConfig, this);

        registerDao(ChengyuInfo.class, chengyuInfoDao);
    }

    public void clear() {
        chengyuInfoDaoConfig.clearIdentityScope();
    }

    public ChengyuInfoDao getChengyuInfoDao() {
        return chengyuInfoDao;
    }
}
