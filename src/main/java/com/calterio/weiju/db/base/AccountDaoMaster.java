/*
 * Binds the account database schema, one table handled by AccountDao, to greenDAO. The open
 * helpers create or rebuild that table when Android opens the file. The master, built on the open
 * database, registers the DAO class so the sessions it hands out share its per-DAO configuration.
 */
package com.calterio.weiju.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class AccountDaoMaster extends AbstractDaoMaster {
    /**
     * Saved as the file's version and compared on every open; a file saved at 16 sends
     * DevOpenHelper through onUpgrade with 16 and 17.
     */
    public static final int SCHEMA_VERSION = 17;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AccountDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AccountDao.dropTable(db, ifExists);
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
            // Every stored account row is lost on any version change; true makes the drop skip a
            // missing table instead of failing, and onCreate then builds it empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public AccountDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountDao.class);
    }

    @Override
    public AccountDaoSession newSession() {
        return new AccountDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public AccountDaoSession newSession(IdentityScopeType type) {
        return new AccountDaoSession(db, type, daoConfigMap);
    }
    
}
