/*
 * Maps PhotoSquareRecord to the SQLite table photo_square for greenDAO. Each column has one fixed
 * ordinal, which is used by Properties and createTable. bindValues uses it as a 1-based index
 * (ordinal plus one), and both readEntity methods read at offset plus ordinal, so this order must
 * also match the PhotoRecord constructor arguments. The primary key _id is assigned by SQLite on
 * insert and copied back into the entity through updateKeyAfterInsert, while readKey and getKey
 * read it from a cursor or an entity.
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
 * DAO for table "photo_square".
 */
public class PhotoSquareRecordDao extends AbstractDao<PhotoSquareRecord, Long> {

    public static final String TABLENAME = "photo_square";

    /**
     * Properties of entity PhotoSquareRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * _id is the key.
         */
        public final static Property IdProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemoteIdProperty = new Property(1, long.class, "remoteID", false, "REMOTE_ID");
        public final static Property GroupIdProperty = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property SubmitTimeProperty = new Property(3, long.class, "submitTime", false, "SUBMIT_TIME");
        public final static Property placeProperty = new Property(4, String.class, "place", false, "PLACE");
        public final static Property descriptionProperty = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property supportsProperty = new Property(6, int.class, "supports", false, "SUPPORTS");
        public final static Property resCountProperty = new Property(7, int.class, "resCount", false, "RES_COUNT");
        public final static Property isPrivateProperty = new Property(8, int.class, "isPrivate", false, "IS_PRIVATE");
        public final static Property accountJsonProperty = new Property(9, String.class, "accountJson", false, "ACCOUNT_JSON");
        public final static Property resListJsonProperty = new Property(10, String.class, "resListJson", false, "RES_LIST_JSON");
        public final static Property AccountKeyProperty = new Property(11, String.class, "accountKey", false, "ACCOUNT_KEY");
        public final static Property isLikeProperty = new Property(12, boolean.class, "isLike", false, "IS_LIKE");
        public final static Property StatusProperty = new Property(13, Integer.class, "status", false, "STATUS");
    };

    public PhotoSquareRecordDao(DaoConfig config) {
        super(config);
    }

    public PhotoSquareRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement is a no-op on an existing table instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and STATUS may hold NULL, matching the two boxed fields in PhotoRecord;
        // AUTOINCREMENT makes SQLite hand out ever-larger ids that are not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "'photo_square' (" + //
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'photo_square'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PhotoSquareRecord entity) {
        // If the statement is reused, clearing first makes a skipped id or status slot bind NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        // A null id leaves slot 1 as NULL, so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is ordinal plus one, e.g. remoteId with ordinal 1 goes to slot 2 and
        // accountKey with ordinal 11 to slot 12.
        stmt.bindLong(2, entity.getRemoteId());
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
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(13, entity.isLike() ? 1l : 0l);

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at offset itself; a NULL there
        // is returned as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PhotoSquareRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; at offset 0, _id is
        // column 0 and STATUS is column 13. The JSON columns go through the PhotoRecord
        // constructor, which parses them on the spot.
        PhotoSquareRecord entity = new PhotoSquareRecord( //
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
    public void readEntity(Cursor cursor, PhotoSquareRecord entity, int offset) {
        // Overwrites an existing entity in place; the JSON setters re-parse the account and
        // picture list, so the parsed objects follow the refreshed text.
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
        entity.setLike(cursor.getShort(offset + 12) != 0);
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PhotoSquareRecord entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id is the _id value, so it becomes the
        // entity's recordId.
        entity.setRecordId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PhotoSquareRecord entity) {
        // A null entity yields null rather than an exception.
        if (entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base DAO set fields on existing entities, such as writing the new key back
        // after insert.
        return true;
    }
}
