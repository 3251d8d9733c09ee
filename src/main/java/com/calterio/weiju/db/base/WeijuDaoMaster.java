/*
 * Fixes the schema version at 17, creates or drops the User table, and builds UserDaoSession
 * objects over an open database. SchemaOpenHelper lets SQLiteOpenHelper create the tables in a
 * fresh file. UpgradeOpenHelper handles any version change by dropping and recreating every table,
 * so stored rows are lost. The constructor registers UserDao before newSession can run, because
 * each session looks up that config in daoConfigMap.
 */
package com.calterio.weiju.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class WeijuDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 17;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
    }
    
    public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {

        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because SQLiteOpenHelper calls onCreate only for a database
            // file that has no schema version yet.
            createAllTables(db, false);
        }
    }
    
    public static class UpgradeOpenHelper extends SchemaOpenHelper {

        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override 
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables"); 
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public WeijuDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
    }
    
    @Override
    public UserDaoSession newSession() {
        // The default session uses IdentityScopeType.Session, so entities loaded by key are cached
        // for the life of the session.
        return new UserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public UserDaoSession newSession(IdentityScopeType type) {
        return new UserDaoSession(db, type, daoConfigMap);
    }
    
}
