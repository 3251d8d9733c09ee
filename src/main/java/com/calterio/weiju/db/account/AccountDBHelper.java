/*
 * Keeps one process-wide set of greenDAO objects for the account database. The constructor opens
 * the named file, wraps it in a master, starts a session and takes the session's account DAO.
 * getInstance builds this set lazily on the default file, and reinit swaps in a new set bound to
 * another file.
 */
package com.calterio.weiju.db.account;

import android.content.Context;

import com.calterio.weiju.db.base.AccountDao;
import com.calterio.weiju.db.base.AccountDaoMaster;
import com.calterio.weiju.db.base.AccountDaoSession;

public class AccountDBHelper
{
    public final static String DATABASE_NAME = "account.db";
    
    protected static AccountDBHelper instance;
    protected static Context context;
    protected AccountDaoMaster.DevOpenHelper helper;
    protected AccountDaoMaster daoMaster;
    protected AccountDaoSession daoSession;
    protected AccountDao accountDao;
    
    /**
     * Only the first call's context is used; later calls return the existing helper unchanged.
     */
    public static AccountDBHelper getInstance(Context context)
    {
        if (null == instance)
        {
            instance = new AccountDBHelper(context, DATABASE_NAME);
        }
        
        return instance;
    }
    
    public static AccountDBHelper reinit(Context context, final String dbName)
    {
        instance = null;
        instance = new AccountDBHelper(context, dbName);
        return instance;
    }
    
    public AccountDBHelper(Context context,
                               final String dbName)
    {
        AccountDBHelper.context = context;
        
        helper = new AccountDaoMaster.DevOpenHelper(context, dbName, null);
        // Opening the file writable here is what creates the table, or runs the drop-and-rebuild
        // upgrade, when the file needs it.
        daoMaster = new AccountDaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        accountDao = daoSession.getAccountDao();
    }
    
}
