/*
 * Maps AlbumRecord objects to and from the SQLite table album_record through greenDAO's
 * AbstractDao. The library calls bindValues to fill insert and update statements, readEntity to
 * turn cursor rows into objects, and updateKeyAfterInsert to hand back the generated row id. Each
 * column has one fixed position shared by four places: the Properties ordinal, the CREATE TABLE
 * column order, the bind index (ordinal + 1) and the cursor offset (offset + ordinal). Adding,
 * removing or reordering a column therefore means changing all four together. The _id key is
 * autoincrement and may be null before insert; every other column except STATUS is NOT NULL.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "album_record".
*/
public class AlbumRecordDao extends AbstractDao<AlbumRecord, Long> {

    /**
     * Table name, identical to the quoted name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "album_record";

    /**
     * Properties of entity AlbumRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag), backed by column _id; for example ResSize
         * has ordinal 9, so it is bound at index 10 and read at cursor offset + 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileUrl = new Property(1, String.class, "fileUrl", false, "FILE_URL");
        public final static Property GeneralTime = new Property(2, long.class, "generalTime", false, "GENERAL_TIME");
        public final static Property GroupID = new Property(3, String.class, "groupID", false, "GROUP_ID");
        public final static Property GroupOffset = new Property(4, int.class, "groupOffset", false, "GROUP_OFFSET");
        public final static Property ResID = new Property(5, long.class, "resID", false, "RES_ID");
        public final static Property ResType = new Property(6, String.class, "resType", false, "RES_TYPE");
        public final static Property ResName = new Property(7, String.class, "resName", false, "RES_NAME");
        public final static Property ResUrl = new Property(8, String.class, "resUrl", false, "RES_URL");
        public final static Property ResSize = new Property(9, long.class, "resSize", false, "RES_SIZE");
        public final static Property ResTime = new Property(10, long.class, "resTime", false, "RES_TIME");
        public final static Property ResPlace = new Property(11, String.class, "resPlace", false, "RES_PLACE");
        public final static Property ResLatitude = new Property(12, double.class, "resLatitude", false, "RES_LATITUDE");
        public final static Property ResLongitude = new Property(13, double.class, "resLongitude", false, "RES_LONGITUDE");
        public final static Property ResOwner = new Property(14, String.class, "resOwner", false, "RES_OWNER");
        public final static Property IsPrivate = new Property(15, boolean.class, "isPrivate", false, "IS_PRIVATE");
        public final static Property Status = new Property(16, Integer.class, "status", false, "STATUS");
    };


    public AlbumRecordDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'album_record' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FILE_URL' TEXT NOT NULL ," + // 1: fileUrl
                "'GENERAL_TIME' INTEGER NOT NULL ," + // 2: generalTime
                "'GROUP_ID' TEXT NOT NULL ," + // 3: groupID
                "'GROUP_OFFSET' INTEGER NOT NULL ," + // 4: groupOffset
                "'RES_ID' INTEGER NOT NULL ," + // 5: resID
                "'RES_TYPE' TEXT NOT NULL ," + // 6: resType
                "'RES_NAME' TEXT NOT NULL ," + // 7: resName
                "'RES_URL' TEXT NOT NULL ," + // 8: resUrl
                "'RES_SIZE' INTEGER NOT NULL ," + // 9: resSize
                "'RES_TIME' INTEGER NOT NULL ," + // 10: resTime
                "'RES_PLACE' TEXT NOT NULL ," + // 11: resPlace
                "'RES_LATITUDE' REAL NOT NULL ," + // 12: resLatitude
                "'RES_LONGITUDE' REAL NOT NULL ," + // 13: resLongitude
                "'RES_OWNER' TEXT NOT NULL ," + // 14: resOwner
                "'IS_PRIVATE' INTEGER NOT NULL ," + // 15: isPrivate
                "'STATUS' INTEGER);"); // 16: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping deletes every stored album record; with ifExists false SQLite raises an error
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'album_record'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AlbumRecord entity) {
        // Clears earlier values first because the statement may be reused; any index left unbound
        // afterwards is sent as NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so NULL goes into the INTEGER PRIMARY KEY AUTOINCREMENT
        // column and SQLite picks the next row id; a set id is stored as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects null with IllegalArgumentException, so each String field
        // bound here must be non-null, matching the NOT NULL columns.
        stmt.bindString(2, entity.getFileUrl());
        stmt.bindLong(3, entity.getGeneralTime());
        stmt.bindString(4, entity.getGroupID());
        stmt.bindLong(5, entity.getGroupOffset());
        stmt.bindLong(6, entity.getResID());
        stmt.bindString(7, entity.getResType());
        stmt.bindString(8, entity.getResName());
        stmt.bindString(9, entity.getResUrl());
        stmt.bindLong(10, entity.getResSize());
        stmt.bindLong(11, entity.getResTime());
        stmt.bindString(12, entity.getResPlace());
        stmt.bindDouble(13, entity.getResLatitude());
        stmt.bindDouble(14, entity.getResLongitude());
        stmt.bindString(15, entity.getResOwner());
        // The boolean is stored as 1 or 0 in the INTEGER column IS_PRIVATE.
        stmt.bindLong(16, entity.getIsPrivate() ? 1L: 0L);
 
        // STATUS is the only nullable column besides the key; a null status is left unbound and
        // stored as NULL.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(17, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset and returns null, not 0, when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlbumRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 16 in Properties order; offset lets
        // the same layout be read when these columns start later in a wider cursor, for example
        // offset 3 puts fileUrl at column 4.
        AlbumRecord entity = new AlbumRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // fileUrl
            cursor.getLong(offset + 2), // generalTime
            cursor.getString(offset + 3), // groupID
            cursor.getInt(offset + 4), // groupOffset
            cursor.getLong(offset + 5), // resID
            cursor.getString(offset + 6), // resType
            cursor.getString(offset + 7), // resName
            cursor.getString(offset + 8), // resUrl
            cursor.getLong(offset + 9), // resSize
            cursor.getLong(offset + 10), // resTime
            cursor.getString(offset + 11), // resPlace
            cursor.getDouble(offset + 12), // resLatitude
            cursor.getDouble(offset + 13), // resLongitude
            cursor.getString(offset + 14), // resOwner
            cursor.getShort(offset + 15) != 0, // isPrivate
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlbumRecord entity, int offset) {
        // Overwrites every field of an existing entity from the row, with the same offsets and
        // null handling as the constructor-based reader above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileUrl(cursor.getString(offset + 1));
        entity.setGeneralTime(cursor.getLong(offset + 2));
        entity.setGroupID(cursor.getString(offset + 3));
        entity.setGroupOffset(cursor.getInt(offset + 4));
        entity.setResID(cursor.getLong(offset + 5));
        entity.setResType(cursor.getString(offset + 6));
        entity.setResName(cursor.getString(offset + 7));
        entity.setResUrl(cursor.getString(offset + 8));
        entity.setResSize(cursor.getLong(offset + 9));
        entity.setResTime(cursor.getLong(offset + 10));
        entity.setResPlace(cursor.getString(offset + 11));
        entity.setResLatitude(cursor.getDouble(offset + 12));
        entity.setResLongitude(cursor.getDouble(offset + 13));
        entity.setResOwner(cursor.getString(offset + 14));
        // Any nonzero stored value reads as true, so a row holding 2 still gives isPrivate true.
        entity.setIsPrivate(cursor.getShort(offset + 15) != 0);
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlbumRecord entity, long rowId) {
        // Copies the SQLite row id into the entity after insert so the object carries its key;
        // because _id is INTEGER PRIMARY KEY, the row id and the key are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlbumRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True tells greenDAO that existing AlbumRecord objects may be refreshed in place through
        // the three-argument readEntity.
        return true;
    }
    
}
