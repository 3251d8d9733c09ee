/*
 * Maps CallRecord objects to the SQLite table call_record through greenDAO's AbstractDao, keyed by
 * callId. The base class calls bindValues to fill its reused insert statement. It calls readKey or
 * readEntity to build records from a cursor, passing the offset where this entity's ten columns
 * begin. Property ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one) and
 * the cursor offsets must all agree. Only the key column is NOT NULL here.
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
 * DAO for table "call_record".
*/
public class CallRecordDao extends AbstractDao<CallRecord, Long> {

    public static final String TABLENAME = "call_record";

    /**
     * Properties of entity CallRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary key and the only primitive type; every other property is boxed or a
         * String and may be NULL in the table.
         */
        public final static Property CallId = new Property(0, long.class, "callID", true, "CALL_ID");
        public final static Property StartTime = new Property(1, Long.class, "startTime", false, "START_TIME");
        public final static Property Duration = new Property(2, Integer.class, "duration", false, "DURATION");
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
    
    public CallRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns a second call into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CALL_ID is an INTEGER PRIMARY KEY, which SQLite treats as the rowid. Every other column
        // allows NULL, matching the boxed fields of CallRecord.
        db.execSQL("CREATE TABLE " + constraint + "'call_record' (" + //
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
        // Without IF EXISTS, dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'call_record'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallRecord entity) {
        // Clearing is needed because the statement is reused and null fields are skipped. Without
        // it, a record with no caller would be saved with the previous record's caller still
        // bound.
        stmt.clearBindings();
        // The key is bound unconditionally; it is the only column that can never be NULL.
        stmt.bindLong(1, entity.getCallId());
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(2, startTime);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(3, duration);
        }
 
        Boolean isAnswer = entity.getIsAnswer();
        if (isAnswer != null) {
            // Each of the three flags binds as 1 for true and 0 for false, in slots 4, 5 and 6. A
            // null flag leaves its slot NULL.
            stmt.bindLong(4, isAnswer ? 1l: 0l);
        }
 
        Boolean isUnlock = entity.getIsUnlock();
        if (isUnlock != null) {
            stmt.bindLong(5, isUnlock ? 1l: 0l);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(6, isRead ? 1l: 0l);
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
            // STATUS is ordinal 9, so it binds at index 10. The value is stored unchanged, so a
            // status of 3 still makes isBreak true after a reload.
            stmt.bindLong(10, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallRecord readEntity(Cursor cursor, int offset) {
        // Builds a new record from the ten columns starting at offset, passed by position to the
        // ten-argument constructor, so this order must match both the constructor and the columns.
        // Flags read as true for any nonzero value, and NULL becomes null.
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
        // Reloads an existing record in place from the same columns. callId is read without isNull
        // because its column is NOT NULL.
        entity.setCallId(cursor.getLong(offset + 0));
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
        // Sets callId to the SQLite row id. Since CALL_ID is the rowid alias, this equals the id
        // that was bound.
        entity.setCallId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallRecord entity) {
        // A null record yields a null key; otherwise the primitive id is boxed, so id 0 is
        // returned as 0.
        if(entity != null) {
            return entity.getCallId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the base class to update existing rows of this table.
        return true;
    }
    
}
