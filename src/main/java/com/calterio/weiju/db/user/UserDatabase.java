/*
 * Opens the user SQLite file through greenDAO and exposes its single UserDao to UserHelper, as a
 * lazily created process-wide instance that reopen can replace with a file of another name.
 */
package com.calterio.weiju.db.user;

import android.content.Context;

import com.calterio.weiju.db.base.UserDao;
import com.calterio.weiju.db.base.WeijuDaoMaster;
import com.calterio.weiju.db.base.UserDaoSession;

public class UserDatabase {

    public static final String DB_NAME = "user.db";
    protected static UserDatabase instance;
    /**
     * Static and overwritten by every constructor call, so it holds the context of the most
     * recently built instance.
     */
    protected static Context context;
    protected WeijuDaoMaster.UpgradeOpenHelper openHelper;
    protected WeijuDaoMaster daoMaster;
    protected UserDaoSession session;
    protected UserDao userDao;

    public UserDatabase(Context ctx, String name) {
        context = ctx;
        openHelper = new WeijuDaoMaster.UpgradeOpenHelper(context, name, null);
        daoMaster = new WeijuDaoMaster(openHelper.getWritableDatabase());
        session = daoMaster.newSession();
        userDao = session.getUserDao();
    }

    /**
     * ctx is only used when no instance exists yet.
     */
    public static UserDatabase getInstance(Context ctx) {
        if (instance == null) {
            instance = new UserDatabase(ctx, DB_NAME);
        }
        return instance;
    }


    /**
     * Existing UserHelper instances keep the old UserDao until UserHelper.resetInstance is called.
     */
    public static UserDatabase reopen(Context ctx, String name) {
        instance = null;
        instance = new UserDatabase(ctx, name);
        return instance;
    }

}
