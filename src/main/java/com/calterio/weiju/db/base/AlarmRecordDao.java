/*
 * Maps AlarmRecord objects to the alarm_record table for greenDAO: Properties names each column
 * with its index, createTable and dropTable issue the DDL, bindValues fills insert statements, and
 * the readEntity methods rebuild objects from cursor rows. The key is the long alarmId; ALARM_ID
 * is an INTEGER PRIMARY KEY, which SQLite treats as the row id, and updateKeyAfterInsert writes
 * that row id back into the entity. The Boolean isRead is stored as INTEGER 1 or 0.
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
 * DAO for table "alarm_record".
*/
public class AlarmRecordDao extends AbstractDao<AlarmRecord, Long> {

    public static final String TABLENAME = "alarm_record";

    /**
     * Properties of entity AlarmRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Some constant names differ from their property names: AlarmId is alarmId, Datetime is
         * alarmDatetime, IsRead is isRead, Status is status. Queries must use these constant
         * names.
         */
        public final static Property AlarmId = new Property(0, long.class, "alarmId", true, "ALARM_ID");
        public final static Property sensorId = new Property(1, int.class, "sensorId", false, "SENSOR_ID");
        public final static Property sensorIdName = new Property(2, String.class, "sensorIdName", false, "SENSOR_ID_NAME");
        public final static Property sensorTypeId = new Property(3, int.class, "sensorTypeId", false, "SENSOR_TYPE_ID");
        public final static Property sensorTypeIdName = new Property(4, String.class, "sensorTypeIdName", false, "SENSOR_TYPE_ID_NAME");
        public final static Property alarmZoneId = new Property(5, int.class, "alarmZoneId", false, "ALARM_ZONE_ID");
        public final static Property alarmZoneIdName = new Property(6, String.class, "alarmZoneIdName", false, "ALARM_ZONE_ID_NAME");
        public final static Property Datetime = new Property(7, long.class, "alarmDatetime", false, "ALARM_DATETIME");
        public final static Property IsRead = new Property(8, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    };


    public AlarmRecordDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ALARM_ID as INTEGER PRIMARY KEY aliases SQLite's rowid, so the row id and alarmId are
        // the same value.
        db.execSQL("CREATE TABLE " + constraint + "'alarm_record' (" + //
                "'ALARM_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: alarmId
                "'SENSOR_ID' INTEGER NOT NULL ," + // 1: sensorId
                "'SENSOR_ID_NAME' TEXT," + // 2: sensorIdName
                "'SENSOR_TYPE_ID' INTEGER NOT NULL ," + // 3: sensorTypeId
                "'SENSOR_TYPE_ID_NAME' TEXT," + // 4: sensorTypeIdName
                "'ALARM_ZONE_ID' INTEGER NOT NULL ," + // 5: alarmZoneId
                "'ALARM_ZONE_ID_NAME' TEXT," + // 6: alarmZoneIdName
                "'ALARM_DATETIME' INTEGER NOT NULL ," + // 7: alarmDatetime
                "'IS_READ' INTEGER," + // 8: isRead
                "'STATUS' INTEGER);"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'alarm_record'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AlarmRecord entity) {
        // The statement is reused and null fields are skipped, so clearing stops a previous
        // entity's values from leaking into NULL columns.
        stmt.clearBindings();
        // alarmId is a primitive and is always bound, so SQLite never chooses the id itself; a
        // record whose id was never set is inserted with id 0.
        stmt.bindLong(1, entity.getAlarmId());
        stmt.bindLong(2, entity.getSensorId());
 
        String sensorIdName = entity.getSensorIdName();
        if (sensorIdName != null) {
            stmt.bindString(3, sensorIdName);
        }
        stmt.bindLong(4, entity.getSensorTypeId());
 
        String sensorTypeIdName = entity.getSensorTypeIdName();
        if (sensorTypeIdName != null) {
            stmt.bindString(5, sensorTypeIdName);
        }
        stmt.bindLong(6, entity.getAlarmZoneId());
 
        String alarmZoneIdName = entity.getAlarmZoneIdName();
        if (alarmZoneIdName != null) {
            stmt.bindString(7, alarmZoneIdName);
        }
        stmt.bindLong(8, entity.getAlarmDatetime());
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // true is stored as 1 and false as 0; a null isRead is left unbound and stored as
            // NULL.
            stmt.bindLong(9, isRead ? 1L: 0L);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset; getLong never returns null here, matching the NOT NULL
        // primary key.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlarmRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so they come back as null; isRead is
        // rebuilt as any non-zero value meaning true, so a stored 2 also reads as read.
        AlarmRecord entity = new AlarmRecord( //
            cursor.getLong(offset + 0), // alarmId
            cursor.getInt(offset + 1), // sensorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sensorIdName
            cursor.getInt(offset + 3), // sensorTypeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sensorTypeIdName
            cursor.getInt(offset + 5), // alarmZoneId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alarmZoneIdName
            cursor.getLong(offset + 7), // alarmDatetime
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isRead
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlarmRecord entity, int offset) {
        // Overwrites each field of an existing object in place, as greenDAO's refresh does.
        entity.setAlarmId(cursor.getLong(offset + 0));
        entity.setSensorId(cursor.getInt(offset + 1));
        entity.setSensorIdName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSensorTypeId(cursor.getInt(offset + 3));
        entity.setSensorTypeIdName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlarmZoneId(cursor.getInt(offset + 5));
        entity.setAlarmZoneIdName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlarmDatetime(cursor.getLong(offset + 7));
        entity.setIsRead(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlarmRecord entity, long rowId) {
        // Stores SQLite's row id into alarmId; because ALARM_ID aliases the row id, this equals
        // the id that was bound.
        entity.setAlarmId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlarmRecord entity) {
        // A null entity yields null; otherwise the primitive id is boxed and is never null.
        if(entity != null) {
            return entity.getAlarmId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh existing AlarmRecord objects.
        return true;
    }
    
}
