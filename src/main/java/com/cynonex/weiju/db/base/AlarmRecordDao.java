/*
 * Maps AlarmRecord objects to the alarm_record SQLite table for greenDAO's AbstractDao, keyed by
 * the INTEGER column ALARM_ID. createTable and dropTable manage the schema, and bindValues writes
 * an entity into a prepared statement. The readEntity methods read a cursor row into a new or
 * existing record, and updateKeyAfterInsert copies the row id back after an insert. Properties
 * ordinals, cursor offsets and CREATE TABLE order share one 0 to 9 sequence, and bind indices are
 * one higher.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "alarm_record".
 */
public class AlarmRecordDao extends AbstractDao<AlarmRecord, Long> {

    public static final String TABLENAME = "alarm_record";

    /**
     * Properties of entity AlarmRecord.<br/>
     * Properties point to a Property object for a database column, and to a (Java) field.
     */
    public static class Properties {
        /**
         * This is the only primary-key property. It is declared INTEGER PRIMARY KEY, which in
         * SQLite makes it the table's row id.
         */
        public final static Property AlarmId = new Property(0, long.class, "alarmId", true, "ALARM_ID");
        public final static Property SensorId = new Property(1, int.class, "sensorId", false, "SENSOR_ID");
        public final static Property SensorIdName = new Property(2, String.class, "sensorIdName", false, "SENSOR_ID_NAME");
        public final static Property SensorTypeId = new Property(3, int.class, "sensorTypeId", false, "SENSOR_TYPE_ID");
        public final static Property SensorTypeIdName = new Property(4, String.class, "sensorTypeIdName", false, "SENSOR_TYPE_ID_NAME");
        public final static Property AlarmZoneId = new Property(5, int.class, "alarmZoneId", false, "ALARM_ZONE_ID");
        public final static Property AlarmZoneIdName = new Property(6, String.class, "alarmZoneIdName", false, "ALARM_ZONE_ID_NAME");
        public final static Property AlarmDatetime = new Property(7, long.class, "alarmDatetime", false, "ALARM_DATETIME");
        public final static Property IsRead = new Property(8, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    };


    public AlarmRecordDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four id columns and the time are NOT NULL and match primitive fields. The three
        // names, IS_READ and STATUS allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "'alarm_record' (" +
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

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AlarmRecord entity) {
        // Clearing first matters because null names, isRead and status are left unbound. Without
        // it they would keep the previous entity's values.
        stmt.clearBindings();
        // alarmId is a primitive and is always bound, so the row takes the entity's id as given,
        // including the default 0, rather than a new row id from SQLite.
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
            // Booleans are stored as integers: true becomes 1 and false becomes 0.
            stmt.bindLong(9, isRead ? 1L: 0L);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset plus 0 and autoboxed to Long.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlarmRecord readEntity(Cursor cursor, int offset) {
        // Primitive columns are read directly because they are NOT NULL. Nullable ones are checked
        // with isNull first so that NULL becomes null rather than 0.
        AlarmRecord entity = new AlarmRecord(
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
        entity.setAlarmId(cursor.getLong(offset + 0));
        entity.setSensorId(cursor.getInt(offset + 1));
        entity.setSensorIdName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSensorTypeId(cursor.getInt(offset + 3));
        entity.setSensorTypeIdName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlarmZoneId(cursor.getInt(offset + 5));
        entity.setAlarmZoneIdName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlarmDatetime(cursor.getLong(offset + 7));
        // Any nonzero IS_READ value reads as true, so a stored 1 or 2 gives true, 0 gives false,
        // and NULL gives null.
        entity.setIsRead(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlarmRecord entity, long rowId) {
        // Because ALARM_ID is the row id, the rowId from the insert equals the key. Storing it on
        // the entity lets later updates and deletes find the same row.
        entity.setAlarmId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlarmRecord entity) {
        // A null entity yields a null key. Otherwise the primitive id is boxed, so a non-null
        // entity never has a null key.
        if(entity != null) {
            return entity.getAlarmId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
