/*
 * Maps PhotoFamilyRecord objects to rows of the photo_family SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable auto-increment Long id. createTable and dropTable manage the
 * schema, and Properties fixes each field's column index and name. bindValues writes an entity
 * into statement positions 1 to 14, and the readEntity overloads rebuild or refill an entity from
 * cursor offsets 0 to 13. On insert a null id lets SQLite generate the key, which
 * updateKeyAfterInsert then copies into the entity. Ordinals, column order, bind positions and
 * cursor offsets must be changed together.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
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
         * Ordinal 0 is the primary key, mapped to column _id. Each ordinal is both the cursor
         * offset and the bind position minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemoteID = new Property(1, long.class, "remoteID", false, "REMOTE_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property SubmitTime = new Property(3, long.class, "submitTime", false, "SUBMIT_TIME");
        public final static Property Place = new Property(4, String.class, "place", false, "PLACE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Supports = new Property(6, int.class, "supports", false, "SUPPORTS");
        public final static Property ResCount = new Property(7, int.class, "resCount", false, "RES_COUNT");
        public final static Property IsPrivate = new Property(8, int.class, "isPrivate", false, "IS_PRIVATE");
        public final static Property AccountJson = new Property(9, String.class, "accountJson", false, "ACCOUNT_JSON");
        public final static Property ResListJson = new Property(10, String.class, "resListJson", false, "RES_LIST_JSON");
        public final static Property AccountKey = new Property(11, String.class, "accountKey", false, "ACCOUNT_KEY");
        public final static Property IsLike = new Property(12, boolean.class, "isLike", false, "IS_LIKE");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
    };


    public PhotoFamilyRecordDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoFamilyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so repeated calls on an existing database do
        // nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, so
        // the ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "'photo_family' (" + //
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
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'photo_family'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PhotoFamilyRecord entity) {
        // Clearing makes every parameter this call leaves unbound, such as a null id or status, a
        // NULL instead of a value left over from earlier binds.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the insert writes NULL and SQLite assigns a new
        // id. An id that is already set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemoteID());
        // groupId, place, description, accountJson, resListJson and accountKey back NOT NULL
        // columns and are bound with no null check. bindString throws IllegalArgumentException on
        // null, so each must be set first.
        stmt.bindString(3, entity.getGroupId());
        stmt.bindLong(4, entity.getSubmitTime());
        stmt.bindString(5, entity.getPlace());
        stmt.bindString(6, entity.getDescription());
        stmt.bindLong(7, entity.getSupports());
        stmt.bindLong(8, entity.getResCount());
        stmt.bindLong(9, entity.getIsPrivate());
        stmt.bindString(10, entity.getAccountJson());
        stmt.bindString(11, entity.getResListJson());
        stmt.bindString(12, entity.getAccountKey());
        // The primitive isLike is always written, as 1 for true and 0 for false.
        stmt.bindLong(13, entity.getIsLike() ? 1L: 0L);
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check maps a NULL key column to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PhotoFamilyRecord readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+13 in Properties order. Only id and status are tested for
        // NULL. isLike becomes true for any nonzero stored value, so 1 gives true and 0 gives
        // false.
        PhotoFamilyRecord entity = new PhotoFamilyRecord( //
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
     
    @Override
    public void readEntity(Cursor cursor, PhotoFamilyRecord entity, int offset) {
        // Refills an existing instance with the same mapping, overwriting the id too.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemoteID(cursor.getLong(offset + 1));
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
        entity.setIsLike(cursor.getShort(offset + 12) != 0);
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    @Override
    protected Long updateKeyAfterInsert(PhotoFamilyRecord entity, long rowId) {
        // Stores the row id of the new row into the entity, so a record inserted with a null id
        // receives its generated key. For example, the first row inserted into a newly created
        // table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PhotoFamilyRecord entity) {
        // A null entity gives a null key, and so does an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
