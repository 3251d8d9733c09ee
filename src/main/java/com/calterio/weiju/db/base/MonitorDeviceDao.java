/*
 * Maps MonitorDevice objects to rows of the SQLite table monitor_list through greenDAO's
 * AbstractDao. createTable and dropTable create and remove the schema. bindValues copies an
 * entity's fields into a reused insert or update statement. The readEntity overloads turn a cursor
 * row at a given offset into a new or refilled entity. monitorID is the key, and it is written
 * back after insert. The column positions declared in Properties, the CREATE TABLE text, the bind
 * indices and the cursor indices all follow one order and must be changed together.
 */
package com.calterio.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "monitor_list".
 */
public class MonitorDeviceDao extends AbstractDao<MonitorDevice, Long> {

    public static final String TABLENAME = "monitor_list";

    /**
     * Properties of entity MonitorDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0 to 10 fix each column's index. The statement parameter is the position plus
         * one, and the cursor column is the offset plus the position.
         */
        public final static Property MonitorID = new Property(0, long.class, "monitorID", true, "MONITOR_ID");
        public final static Property monitorName = new Property(1, String.class, "monitorName", false, "MONITOR_NAME");
        public final static Property MonitorLocal = new Property(2, String.class, "monitorLocal", false, "MONITOR_LOCAL");
        public final static Property monitorIP = new Property(3, String.class, "monitorIP", false, "MONITOR_IP");
        public final static Property monitorPort = new Property(4, int.class, "monitorPort", false, "MONITOR_PORT");
        public final static Property MonitorSipNum = new Property(5, String.class, "monitorSipNum", false, "MONITOR_SIP_NUM");
        public final static Property monitorSnapUrl = new Property(6, String.class, "monitorSnapUrl", false, "MONITOR_SNAP_URL");
        public final static Property isOnline = new Property(7, Boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property IsIncommonUse = new Property(8, Boolean.class, "isIncommonUse", false, "IS_INCOMMON_USE");
        public final static Property monitorCommunityId = new Property(9, Integer.class, "monitorCommunityId", false, "MONITOR_COMMUNITY_ID");
        public final static Property monitorDeviceCode = new Property(10, String.class, "monitorDeviceCode", false, "MONITOR_DEVICE_CODE");
    }


    public MonitorDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public MonitorDeviceDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adding IF NOT EXISTS lets the call run against a database that already contains the
        // table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MONITOR_IP, MONITOR_PORT and MONITOR_SIP_NUM are NOT NULL alongside the key. Every other
        // column accepts NULL and matches a nullable field.
        db.execSQL("CREATE TABLE " + constraint + "'monitor_list' (" +
                "'MONITOR_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: monitorID
                "'MONITOR_NAME' TEXT," + // 1: monitorName
                "'MONITOR_LOCAL' TEXT," + // 2: monitorLocal
                "'MONITOR_IP' TEXT NOT NULL ," + // 3: monitorIP
                "'MONITOR_PORT' INTEGER NOT NULL ," + // 4: monitorPort
                "'MONITOR_SIP_NUM' TEXT NOT NULL ," + // 5: monitorSipNum
                "'MONITOR_SNAP_URL' TEXT," + // 6: monitorSnapUrl
                "'IS_ONLINE' INTEGER," + // 7: isOnline
                "'IS_INCOMMON_USE' INTEGER," + // 8: isIncommonUse
                "'MONITOR_COMMUNITY_ID' INTEGER," + // 9: monitorCommunityId
                "'MONITOR_DEVICE_CODE' TEXT);"); // 10: monitorDeviceCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'monitor_list'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MonitorDevice entity) {
        // Clearing is needed because null fields below leave their parameter unbound. Without it,
        // a reused statement would keep the previous entity's value for that column.
        stmt.clearBindings();
 
        // Always bound. Inserting a second entity with the same monitorID violates the primary key
        // constraint.
        stmt.bindLong(1, entity.getMonitorID());
 
        String monitorName = entity.getMonitorName();
        if (monitorName != null) {
            stmt.bindString(2, monitorName);
        }
 
        String monitorLocal = entity.getMonitorLocal();
        if (monitorLocal != null) {
            stmt.bindString(3, monitorLocal);
        }
        // monitorIP and monitorSipNum are bound with no null check. A null value makes bindString
        // throw IllegalArgumentException, so both must be set before saving.
        stmt.bindString(4, entity.getMonitorIP());
        stmt.bindLong(5, entity.getMonitorPort());
        stmt.bindString(6, entity.getMonitorSipNum());
 
        String monitorSnapUrl = entity.getMonitorSnapUrl();
        if (monitorSnapUrl != null) {
            stmt.bindString(7, monitorSnapUrl);
        }
 
        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            // Booleans become 1 or 0 because SQLite stores them as integers.
            stmt.bindLong(8, isOnline ? 1L: 0L);
        }
 
        Boolean isIncommonUse = entity.getIsIncommonUse();
        if (isIncommonUse != null) {
            stmt.bindLong(9, isIncommonUse ? 1L: 0L);
        }
 
        Integer monitorCommunityId = entity.getMonitorCommunityId();
        if (monitorCommunityId != null) {
            // The Integer is unboxed and widened to long for bindLong. This line runs only after
            // the null check above, so unboxing cannot fail here.
            stmt.bindLong(10, monitorCommunityId);
        }
 
        String monitorDeviceCode = entity.getMonitorDeviceCode();
        if (monitorDeviceCode != null) {
            stmt.bindString(11, monitorDeviceCode);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL and maps to a long, so it is read without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MonitorDevice readEntity(Cursor cursor, int offset) {
        // Nullable columns return null when the cell is NULL, and flag columns read as true for
        // any nonzero value. MONITOR_IP, MONITOR_PORT and MONITOR_SIP_NUM are read directly
        // because the schema forbids NULL there.
        MonitorDevice entity = new MonitorDevice(
            cursor.getLong(offset + 0), // monitorID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // monitorName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // monitorLocal
            cursor.getString(offset + 3), // monitorIP
            cursor.getInt(offset + 4), // monitorPort
            cursor.getString(offset + 5), // monitorSipNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // monitorSnapUrl
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isOnline
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isIncommonUse
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // monitorCommunityId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // monitorDeviceCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MonitorDevice entity, int offset) {
        // Refills the given instance with the same column mapping as the constructor-based
        // overload. Every field is overwritten, including those set to null.
        entity.setMonitorID(cursor.getLong(offset + 0));
        entity.setMonitorName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMonitorLocal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMonitorIP(cursor.getString(offset + 3));
        entity.setMonitorPort(cursor.getInt(offset + 4));
        entity.setMonitorSipNum(cursor.getString(offset + 5));
        entity.setMonitorSnapUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsOnline(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsIncommonUse(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setMonitorCommunityId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMonitorDeviceCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MonitorDevice entity, long rowId) {
        // MONITOR_ID is an INTEGER PRIMARY KEY and therefore aliases SQLite's rowid. The returned
        // rowId equals the key, and storing it keeps the entity matched to its row.
        entity.setMonitorID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MonitorDevice entity) {
        // Returns null for a null entity. Otherwise it boxes the primitive monitorID.
        if(entity != null) {
            return entity.getMonitorID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao treat loaded MonitorDevice instances as updatable.
        return true;
    }
}
