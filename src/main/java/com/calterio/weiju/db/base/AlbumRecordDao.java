/*
 * A greenDAO data-access class that maps AlbumRecord to the album_record SQLite table. The static
 * createTable and dropTable manage the schema, and the Properties ordinals fix each column's
 * position. bindValues writes an entity into a prepared statement in that column order, while
 * readKey and the two readEntity overloads read a cursor row back at a caller-given offset. After
 * an insert, updateKeyAfterInsert stores the generated row id in the entity so that later updates
 * and deletes can find the row.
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
 * DAO for table album_record.
*/
public class AlbumRecordDao extends AbstractDao<AlbumRecord, Long> {

    /**
     * Must stay equal to the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "album_record";

    /**
     * Properties of entity AlbumRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */ 
    public static class Properties {
        /**
         * Each ordinal is the column's index in the row and in readEntity's offset arithmetic.
         * Some constant names differ from their property names: Date refers to generalTime,
         * Position to groupOffset and GroupId to groupID.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property fileUrl = new Property(1, String.class, "fileUrl", false, "FILE_URL");
        public final static Property Date = new Property(2, long.class, "generalTime", false, "GENERAL_TIME");
        public final static Property GroupId = new Property(3, String.class, "groupID", false, "GROUP_ID");
        public final static Property Position = new Property(4, int.class, "groupOffset", false, "GROUP_OFFSET");
        public final static Property ResId = new Property(5, long.class, "resID", false, "RES_ID");
        public final static Property resType = new Property(6, String.class, "resType", false, "RES_TYPE");
        public final static Property resName = new Property(7, String.class, "resName", false, "RES_NAME");
        public final static Property resUrl = new Property(8, String.class, "resUrl", false, "RES_URL");
        public final static Property resSize = new Property(9, long.class, "resSize", false, "RES_SIZE");
        public final static Property resTime = new Property(10, long.class, "resTime", false, "RES_TIME");
        public final static Property resPlace = new Property(11, String.class, "resPlace", false, "RES_PLACE");
        public final static Property resLatitude = new Property(12, double.class, "resLatitude", false, "RES_LATITUDE");
        public final static Property resLongitude = new Property(13, double.class, "resLongitude", false, "RES_LONGITUDE");
        public final static Property resOwner = new Property(14, String.class, "resOwner", false, "RES_OWNER");
        public final static Property isPrivate = new Property(15, boolean.class, "isPrivate", false, "IS_PRIVATE");
        public final static Property Status = new Property(16, Integer.class, "status", false, "STATUS");
    };


    public AlbumRecordDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this on an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id and STATUS is NOT NULL. AUTOINCREMENT keeps SQLite from reusing
        // the ids of deleted rows.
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
        // Dropping the table deletes all of its rows; with ifExists false, dropping a missing
        // table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'album_record'";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AlbumRecord entity) {
        // The statement is reused for many entities, so clearing first matters: a null id or
        // status would otherwise keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the insert gets a fresh AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes are 1-based, one more than the Properties ordinal, so fileUrl (ordinal
        // 1) binds at 2.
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
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(16, entity.isPrivate() ? 1: 0);

        // Bound only when present; otherwise the cleared binding stores NULL in the nullable
        // STATUS column.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(17, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this table's columns start partway through a wider row; for example, at
        // offset 5 the key is read from cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public AlbumRecord readEntity(Cursor cursor, int offset) {
        // Reads the columns by position relative to offset; for example, with offset 2, fileUrl
        // comes from column 3 and status from column 18. Only id and status are checked for NULL,
        // matching the two nullable columns.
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
        // A new instance is returned on every call; nothing here caches entities.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlbumRecord entity, int offset) {
        // Refreshes an existing instance in place with the same column order as the
        // constructor-based overload, so both must change together.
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
        // Any nonzero stored value counts as true.
        entity.setPrivate(cursor.getShort(offset + 15) != 0);
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlbumRecord entity, long rowId) {
        // rowId is the value SQLite assigned on insert, and with _id as INTEGER PRIMARY KEY it
        // equals the _id column. Writing it into the entity keeps later updates and deletes aimed
        // at the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlbumRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true declares that AlbumRecord instances are mutable, so the framework may
        // update them in place, for example through the three-argument readEntity and
        // updateKeyAfterInsert.
        return true;
    }
    
}
