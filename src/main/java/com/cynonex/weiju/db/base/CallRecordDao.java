/*
 * Maps CallRecord objects to rows of the SQLite table call_record1 for greenDAO's AbstractDao,
 * which calls these methods during inserts, updates, loads and key lookups. Ten columns share one
 * order across the Properties ordinals, the CREATE TABLE list, the 1-based bind indexes and the
 * offset-based cursor reads, so a field change must touch all four. Only CALL_ID is NOT NULL.
 * Every other field uses a wrapper type, is bound only when present, and reads back as null from a
 * NULL column. The key is copied from the SQLite row id after each insert.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "call_record1".
*/
public class CallRecordDao extends AbstractDao<CallRecord, Long> {

    /**
     * Differs from the entity's class name; statements must use this name.
     */
    public static final String TABLENAME = "call_record1";

    /**
     * Properties of entity CallRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key and the only primitive field; every later property uses a wrapper type
         * that can hold null.
         */
        public final static Property CallID = new Property(0, long.class, "callID", true, "CALL_ID");
        public final static Property StartTime = new Property(1, Long.class, "startTime", false, "START_TIME");
        public final static Property Duration = new Property(2, Integer.class, "duration", false, "DURATION");
        /**
         * IS_ANSWER, IS_UNLOCK and IS_READ are Boolean fields stored as INTEGER 0 or 1.
         */
        public final static Property IsAnswer = new Property(3, Boolean.class, "isAnswer", false, "IS_ANSWER");
        public final static Property IsUnlock = new Property(4, Boolean.class, "isUnlock", false, "IS_UNLOCK");
        public final static Property IsRead = new Property(5, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Caller = new Property(6, String.class, "caller", false, "CALLER");
        public final static Property Receiver = new Property(7, String.class, "receiver", false, "RECEIVER");
        public final static Property ThumbUrl = new Property(8, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    };


    public CallRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CallRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike the bulletin table, only the key column is NOT NULL here, so a row may carry NULL
        // in any other column. Each column's position is the number readEntity adds to offset; for
        // example, CALLER is column 6.
        db.execSQL("CREATE TABLE " + constraint + "'call_record1' (" + //
                "'CALL_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: callID
                "'START_TIME' INTEGER," + // 1: startTime
                "'DURATION' INTEGER," + // 2: duration
                "'IS_ANSWER' INTEGER," + // 3: isAnswer
                "'IS_UNLOCK' INTEGER," + // 4: isUnlock
                "'IS_READ' INTEGER," + // 5: isRead
                "'CALLER' TEXT," + // 6: caller
                "'RECEIVER' TEXT," + // 7: receiver
                "'THUMB_URL' TEXT," + // 8: thumbUrl
                "'STATUS' INTEGER);"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'call_record1'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallRecord entity) {
        // Nullable fields skip binding, so without this clear a reused statement would carry the
        // previous record's values into columns that should be NULL.
        stmt.clearBindings();
 
        // Index 1 holds ordinal 0; each later field binds at its ordinal plus one, ending with
        // status at index 10.
        stmt.bindLong(1, entity.getCallID());
 
        Long startTime = entity.getStartTime();
        // Only present values are bound; an unbound slot inserts NULL.
        if (startTime != null) {
            stmt.bindLong(2, startTime);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(3, duration);
        }
 
        Boolean isAnswer = entity.getIsAnswer();
        if (isAnswer != null) {
            // Flags are stored as 1 for true and 0 for false.
            stmt.bindLong(4, isAnswer ? 1L: 0L);
        }
 
        Boolean isUnlock = entity.getIsUnlock();
        if (isUnlock != null) {
            stmt.bindLong(5, isUnlock ? 1L: 0L);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(6, isRead ? 1L: 0L);
        }
 
        String caller = entity.getCaller();
        if (caller != null) {
            stmt.bindString(7, caller);
        }
 
        String receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(8, receiver);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(9, thumbUrl);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of this entity's columns.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallRecord readEntity(Cursor cursor, int offset) {
        // Reads ten columns starting at offset, so with offset 3 the caller comes from column 9.
        // Every column except the key is tested with isNull first, because numeric getters cannot
        // return null. Flags become true for any non-zero value.
        CallRecord entity = new CallRecord( //
            cursor.getLong(offset + 0), // callID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // startTime
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // duration
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isAnswer
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isUnlock
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isRead
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // caller
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // receiver
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbUrl
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallRecord entity, int offset) {
        // Overwrites every field of an existing entity, key included, using the same positions and
        // null handling as the method above.
        entity.setCallID(cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDuration(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIsAnswer(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsUnlock(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsRead(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCaller(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReceiver(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }
     
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CallRecord entity, long rowId) {
        // CALL_ID is INTEGER PRIMARY KEY and so equals the SQLite row id; storing it keeps the
        // entity's key matched to the new row.
        entity.setCallID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallRecord entity) {
        // Returns null for a null entity rather than failing.
        if(entity != null) {
            return entity.getCallID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the base class to update existing call records.
        return true;
    }
    
}
