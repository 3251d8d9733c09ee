/*
 * Ties the schema together: it creates and drops the tables of eighteen DAOs, opens the database
 * at SCHEMA_VERSION through an SQLiteOpenHelper subclass, and hands out DaoSession objects. The
 * usual order is to get an SQLiteDatabase from an OpenHelper, then wrap it in a DaoMaster, whose
 * constructor registers every DAO class. Finally, newSession passes the registered configs and the
 * same database on to a new session. The create, drop and register lists name the same classes in
 * the same order, so a new table must be added to all three.
 */
package com.cynonex.weiju.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 19): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, which calls onCreate for a new database and onUpgrade when an
     * existing database stores a lower version.
     */
    public static final int SCHEMA_VERSION = 19;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call only issues CREATE TABLE. With ifNotExists false, the first table that already
        // exists throws, and the tables after it are not created.
        UserDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        MonitorDeviceDao.createTable(db, ifNotExists);
        InvitationDao.createTable(db, ifNotExists);
        InvitationUsageDao.createTable(db, ifNotExists);
        AlarmRecordDao.createTable(db, ifNotExists);
        BulletinDao.createTable(db, ifNotExists);
        CallRecordDao.createTable(db, ifNotExists);
        ArrivedRecordDao.createTable(db, ifNotExists);
        AlbumRecordDao.createTable(db, ifNotExists);
        ShowWindowDao.createTable(db, ifNotExists);
        RepairRecordDao.createTable(db, ifNotExists);
        BillRecordDao.createTable(db, ifNotExists);
        BillFeeRecordDao.createTable(db, ifNotExists);
        ApartmentFamilyDao.createTable(db, ifNotExists);
        YellowpageDao.createTable(db, ifNotExists);
        PhotoFamilyRecordDao.createTable(db, ifNotExists);
        PhotoSquareRecordDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, missing tables are skipped; DevOpenHelper passes true so that an
        // upgrade still succeeds when some tables were never created.
        UserDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        MonitorDeviceDao.dropTable(db, ifExists);
        InvitationDao.dropTable(db, ifExists);
        InvitationUsageDao.dropTable(db, ifExists);
        AlarmRecordDao.dropTable(db, ifExists);
        BulletinDao.dropTable(db, ifExists);
        CallRecordDao.dropTable(db, ifExists);
        ArrivedRecordDao.dropTable(db, ifExists);
        AlbumRecordDao.dropTable(db, ifExists);
        ShowWindowDao.dropTable(db, ifExists);
        RepairRecordDao.dropTable(db, ifExists);
        BillRecordDao.dropTable(db, ifExists);
        BillFeeRecordDao.dropTable(db, ifExists);
        ApartmentFamilyDao.dropTable(db, ifExists);
        YellowpageDao.dropTable(db, ifExists);
        PhotoFamilyRecordDao.dropTable(db, ifExists);
        PhotoSquareRecordDao.dropTable(db, ifExists);
    }
    
    /**
     * Fixes the version to SCHEMA_VERSION and leaves onUpgrade to subclasses.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because SQLiteOpenHelper runs onCreate only for a database that
            // has no version yet.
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
            // Every row in every table is lost: all tables are dropped, and onCreate rebuilds them
            // empty at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * The base constructor keeps db, and each registerDaoClass adds that DAO's config to
     * daoConfigMap, which newSession later hands to DaoSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(MonitorDeviceDao.class);
        registerDaoClass(InvitationDao.class);
        registerDaoClass(InvitationUsageDao.class);
        registerDaoClass(AlarmRecordDao.class);
        registerDaoClass(BulletinDao.class);
        registerDaoClass(CallRecordDao.class);
        registerDaoClass(ArrivedRecordDao.class);
        registerDaoClass(AlbumRecordDao.class);
        registerDaoClass(ShowWindowDao.class);
        registerDaoClass(RepairRecordDao.class);
        registerDaoClass(BillRecordDao.class);
        registerDaoClass(BillFeeRecordDao.class);
        registerDaoClass(ApartmentFamilyDao.class);
        registerDaoClass(YellowpageDao.class);
        registerDaoClass(PhotoFamilyRecordDao.class);
        registerDaoClass(PhotoSquareRecordDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the Session identity scope, so loading the same key twice in one session gives the
        // same object; other scopes go through the overload below.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Each call builds a new session over the same database and configs.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
