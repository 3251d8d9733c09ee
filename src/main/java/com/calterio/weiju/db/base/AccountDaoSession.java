/*
 * Gives one session its own copy of the account DAO configuration with an identity scope of the
 * chosen type, so each session keeps its own entity cache.
 */
package com.calterio.weiju.db.base;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class AccountDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;

    private final AccountDao accountDao;


    public AccountDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        daoConfig = daoConfigMap.get(AccountDao.class).clone();
        daoConfig.initIdentityScope(type);

        accountDao = new AccountDao(daoConfig, this);

        // Registering under the entity class lets the session's generic insert, load and delete
        // calls find this DAO.
        registerDao(Account.class, accountDao);
    }
    
    public void clearIdentityScope(){
        daoConfig.getIdentityScope().clear();
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

}
