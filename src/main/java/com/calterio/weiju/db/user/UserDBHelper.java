/*
 * Holds a shared helper for the user database, with one UserDao taken from a single session on a
 * database opened for writing. getInstance creates it lazily on "user.db". openDatabase closes the
 * current helper's open helper and makes a new one on any name.
 */
package com.calterio.weiju.db.user;

import android.content.Context;

import com.calterio.weiju.db.base.UserDao;
import com.calterio.weiju.db.base.UserDaoMaster;
import com.calterio.weiju.db.base.UserDaoSession;

public class UserDBHelper {

    public static final String DB_NAME = "user.db";

    /**
     * This is static but assigned by every constructor call, so it always holds the context of the
     * most recently built helper.
     */
    protected static Context appContext;
    protected static UserDBHelper instance;

    public  static UserDBHelper getInstance(Context context)
    {
        if(instance == null) {
            instance = new UserDBHelper(context, DB_NAME);
        }
        return instance;
    }

    /**
     * Swaps the shared instance for one on dbName. The old helper is closed.
     */
    public  static  UserDBHelper openDatabase(Context context, String dbName)
    {
        // The old open helper is closed only when both the instance and its open helper exist; a
        // first call just creates the helper.
        if (instance != null && instance.openHelper != null) {
            instance.openHelper.close();
        }
        instance = null;
        instance = new UserDBHelper(context, dbName);
        return instance;
    }

    protected UserDaoMaster.DevOpenHelper openHelper;
    protected UserDaoMaster daoMaster;
    protected UserDaoSession daoSession;

    protected UserDao userDao;

    public UserDBHelper(Context context, String dbName)
    {
        this.appContext = context;
        openHelper = new UserDaoMaster.DevOpenHelper(this.appContext, dbName, null);
        daoMaster = new UserDaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        userDao = daoSession.getUserDao();
    }
}
