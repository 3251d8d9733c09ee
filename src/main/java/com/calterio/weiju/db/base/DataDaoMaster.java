/*
 * Defines the sixteen-table data schema for greenDAO. The static create and drop helpers, which
 * the open helpers call when Android creates or upgrades the file, and the constructor's DAO
 * registration all walk the same sixteen DAO classes in the same order. DataDaoSession then looks
 * up each registered class, so a new entity has to be added to all three lists here and to the
 * session. The version number stands apart from the account and user schemas because each belongs
 * to its own database file.
 */
package com.calterio.weiju.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DataDaoMaster extends AbstractDaoMaster {
    /**
     * Compared by SQLiteOpenHelper with the version saved in the file: a file at 15 is rebuilt by
     * DevOpenHelper, while a file at a higher number reaches SQLiteOpenHelper's default
     * onDowngrade, which refuses to open it.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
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
     * onUpgrade stays abstract here, so a concrete subclass such as DevOpenHelper must supply it.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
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
            // Drops run in creation order with IF EXISTS, so a table missing from an older file
            // does not stop the upgrade. The onCreate that follows builds all sixteen tables
            // empty, discarding every stored record.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DataDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each call reads the DAO class's table metadata into a DaoConfig kept in daoConfigMap
        // under that class. The session clones these, so a class not registered here makes the
        // session fail on a null map entry.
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
    
    @Override
    public DataDaoSession newSession() {
        // The default Session scope caches loaded entities by key for the life of the returned
        // session.
        return new DataDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DataDaoSession newSession(IdentityScopeType type) {
        return new DataDaoSession(db, type, daoConfigMap);
    }
    
}
