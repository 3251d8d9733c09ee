/*
 * Maps PhotoFamilyRecord objects, whose fields live in PhotoRecord, to rows of the SQLite table
 * photo_family through greenDAO's AbstractDao. Unlike the other tables, the key here is a nullable
 * Long recordId stored in an AUTOINCREMENT _id column. A record saved with no id gets one from
 * SQLite, and updateKeyAfterInsert copies that id back. bindValues, both readEntity overloads,
 * Properties and createTable all share one column order, which must stay aligned.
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
 * DAO for table "photo_family".
 */
public class PhotoFamilyRecordDao extends AbstractDao<PhotoFamilyRecord, Long> {

    public static final String TABLENAME = "photo_family";

    /**
     * Properties of entity PhotoFamilyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a Long wrapper rather than a primitive, so a record can exist with no id
         * before it is first inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemoteID = new Property(1, long.class, "remoteID", false, "REMOTE_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property SubmitTime = new Property(3, long.class, "submitTime", false, "SUBMIT_TIME");
        public final static Property place = new Property(4, String.class, "place", false, "PLACE");
        public final static Property description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property supports = new Property(6, int.class, "supports", false, "SUPPORTS");
        public final static Property resCount = new Property(7, int.class, "resCount", false, "RES_COUNT");
        public final static Property isPrivate = new Property(8, int.class, "isPrivate", false, "IS_PRIVATE");
        public final static Property accountJson = new Property(9, String.class, "accountJson", false, "ACCOUNT_JSON");
        public final static Property resListJson = new Property(10, String.class, "resListJson", false, "RES_LIST_JSON");
        public final static Property accountKey = new Property(11, String.class, "accountKey", false, "ACCOUNT_KEY");
        public final static Property isLike = new Property(12, boolean.class, "isLike", false, "IS_LIKE");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
    }


    public PhotoFamilyRecordDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoFamilyRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when photo_family already exists
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so ids of deleted
        // rows are not reused. Every column except _id and STATUS is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'photo_family' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'REMOTE_ID' INTEGER NOT NULL ," + // 1: remoteID
                "'GROUP_ID' TEXT NOT NULL ," + // 2: groupId
                "'SUBMIT_TIME' INTEGER NOT NULL ," + // 3: submitTime
                "'PLACE' TEXT NOT NULL ," + // 4: place
                "'DESCRIPTION' TEXT NOT NULL ," + // 5: description
                "'SUPPORTS' INTEGER NOT NULL ," + // 6: supports
                "'RES_COUNT' INTEGER NOT NULL ," + // 7: resCount
                "'IS_PRIVATE' INTEGER NOT NULL ," + // 8: isPrivate
                "'ACCOUNT_JSON' TEXT NOT NULL ," + // 9: accountJson
                "'RES_LIST_JSON' TEXT NOT NULL ," + // 10: resListJson
                "'ACCOUNT_KEY' TEXT NOT NULL ," + // 11: accountKey
                "'IS_LIKE' INTEGER NOT NULL ," + // 12: isLike
                "'STATUS' INTEGER);"); // 13: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'photo_family'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PhotoFamilyRecord entity) {
        // Null-valued fields below are left unbound. Clearing first ensures they go in as NULL
        // rather than the previous entity's value on this reused statement.
        stmt.clearBindings();
 
        // Leaving the id unbound inserts NULL into _id, and SQLite then assigns the next id
        // itself.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemoteId());
        // The String fields bound from here through ACCOUNT_KEY have no null check. Each must be
        // non-null, because bindString throws IllegalArgumentException on null and the columns are
        // NOT NULL.
        stmt.bindString(3, entity.getGroupId());
        stmt.bindLong(4, entity.getSubmitTime());
        stmt.bindString(5, entity.getPlace());
        stmt.bindString(6, entity.getDescription());
        // The int counters are widened to long for binding.
        stmt.bindLong(7, entity.getSupports());
        stmt.bindLong(8, entity.getResCount());
        stmt.bindLong(9, entity.getIsPrivate());
        stmt.bindString(10, entity.getAccountJson());
        stmt.bindString(11, entity.getResListJson());
        stmt.bindString(12, entity.getAccountKey());
        // isLike is a primitive boolean, so it is always bound, as 1 or 0.
        stmt.bindLong(13, entity.isLike() ? 1L: 0L);
 
        Integer status = entity.getStatus();
        if (status != null) {
            // STATUS is the only non-key column allowed to be NULL, so it is bound only when
            // present.
            stmt.bindLong(14, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike the other DAOs, the key column may read as NULL, so it is null-checked before
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PhotoFamilyRecord readEntity(Cursor cursor, int offset) {
        // Only _id and STATUS are null-checked. The other columns are NOT NULL in the schema and
        // are read directly, with any nonzero IS_LIKE value taken as true.
        PhotoFamilyRecord entity = new PhotoFamilyRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // remoteID
            cursor.getString(offset + 2), // groupId
            cursor.getLong(offset + 3), // submitTime
            cursor.getString(offset + 4), // place
            cursor.getString(offset + 5), // description
            cursor.getInt(offset + 6), // supports
            cursor.getInt(offset + 7), // resCount
            cursor.getInt(offset + 8), // isPrivate
            cursor.getString(offset + 9), // accountJson
            cursor.getString(offset + 10), // resListJson
            cursor.getString(offset + 11), // accountKey
            cursor.getShort(offset + 12) != 0, // isLike
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PhotoFamilyRecord entity, int offset) {
        // Overwrites every field of the given instance using the same offsets and null rules as
        // the constructor-based overload.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemoteId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.getString(offset + 2));
        entity.setSubmitTime(cursor.getLong(offset + 3));
        entity.setPlace(cursor.getString(offset + 4));
        entity.setDescription(cursor.getString(offset + 5));
        entity.setSupports(cursor.getInt(offset + 6));
        entity.setResCount(cursor.getInt(offset + 7));
        entity.setIsPrivate(cursor.getInt(offset + 8));
        entity.setAccountJson(cursor.getString(offset + 9));
        entity.setResListJson(cursor.getString(offset + 10));
        entity.setAccountKey(cursor.getString(offset + 11));
        // The flag is set through setLike, matching the isLike getter used in bindValues.
        entity.setLike(cursor.getShort(offset + 12) != 0);
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PhotoFamilyRecord entity, long rowId) {
        // After inserting a record whose id was null, SQLite might assign 7. Writing 7 into
        // recordId lets later updates and deletes find that row by key.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PhotoFamilyRecord entity) {
        if(entity != null) {
            // Returns null both for a null entity and for a record that has not been inserted yet.
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that loaded PhotoFamilyRecord instances may be updated.
        return true;
    }
}
