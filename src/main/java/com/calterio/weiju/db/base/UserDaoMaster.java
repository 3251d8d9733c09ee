/*
 * Binds the user database schema, a single table handled by UserDao, to greenDAO in the same way
 * as the account schema. The open helpers create or rebuild the table when Android opens the file.
 * The master registers the DAO class and hands out UserDaoSession objects built from its database
 * and configuration map.
 */
package com.calterio.weiju.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class UserDaoMaster extends AbstractDaoMaster {
    /**
     * Saved in the user database file and checked when it opens; a file saved at 16 triggers
     * onUpgrade with 16 and 17.
     */
    public static final int SCHEMA_VERSION = 17;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False issues a plain CREATE TABLE, which fits because onCreate only runs on a file
            // with no schema yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Any version change deletes every stored user row: the table is dropped, with IF
            // EXISTS so a missing table does not fail, and onCreate then creates it again empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public UserDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
    }

    @Override
    public UserDaoSession newSession() {
        // With the default Session scope, repeated loads of one key in the returned session give
        // back the same object.
        return new UserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public UserDaoSession newSession(IdentityScopeType type) {
        return new UserDaoSession(db, type, daoConfigMap);
    }
    
}
