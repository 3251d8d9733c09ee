/*
 * Gives one greenDAO session over the given SQLite database that exposes a single User DAO. The
 * constructor copies the master's User config, gives the copy an identity scope of the requested
 * type, builds the DAO on it and registers it for User entities; clearIdentityScopes empties that
 * cache.
 */
package com.calterio.weiju.db.base;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class UserDaoSession extends AbstractDaoSession {

    private final DaoConfig userConfig;
    private final UserDao userDao;

    public UserDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's entity cache apart from other sessions built from the same
        // map; get returns null and clone throws if UserDao.class was never registered there.
        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        userDao = new UserDao(userConfig, this);

        registerDao(User.class, userDao);
    }
    
    public void clearIdentityScopes() {
        userConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
