/*
 * Maps ArrivedRecord objects to and from the SQLite table arrived_record through greenDAO's
 * AbstractDao. bindValues fills statements, readEntity builds or refills objects from cursor rows,
 * and updateKeyAfterInsert writes the row id back. Unlike the album table, the key ARRIVED_ID is a
 * plain INTEGER PRIMARY KEY supplied by the caller rather than autoincremented, and seven of the
 * ten columns are nullable. Column positions are shared by Properties ordinals, the CREATE TABLE
 * order, bind indexes (ordinal + 1) and cursor offsets, so they must stay in step.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "arrived_record".
 */
public class ArrivedRecordDao extends AbstractDao<ArrivedRecord, Long> {

    public static final String TABLENAME = "arrived_record";

    /**
     * Properties of entity ArrivedRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and a primitive long, so it is never null; for example
         * UrlList has ordinal 7, bind index 8 and cursor offset + 7.
         */
        public final static Property ArrivedID = new Property(0, long.class, "arrivedID", true, "ARRIVED_ID");
        public final static Property ArrivedDatetime = new Property(1, long.class, "arrivedDatetime", false, "ARRIVED_DATETIME");
        public final static Property ArrivedType = new Property(2, String.class, "arrivedType", false, "ARRIVED_TYPE");
        public final static Property ArrivedNotice = new Property(3, String.class, "arrivedNotice", false, "ARRIVED_NOTICE");
        public final static Property ArrivedDvp = new Property(4, String.class, "arrivedDvp", false, "ARRIVED_DVP");
        public final static Property ArrivedDvpAbbr = new Property(5, String.class, "arrivedDvpAbbr", false, "ARRIVED_DVP_ABBR");
        public final static Property ThumbUrl = new Property(6, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property UrlList = new Property(7, String.class, "urlList", false, "URL_LIST");
        public final static Property IsRead = new Property(8, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    }

    ;


    public ArrivedRecordDao(DaoConfig config) {
        super(config);
    }

    public ArrivedRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call harmless when ifNotExists is true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'arrived_record' (" + //
                "'ARRIVED_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: arrivedID
                "'ARRIVED_DATETIME' INTEGER NOT NULL ," + // 1: arrivedDatetime
                "'ARRIVED_TYPE' TEXT NOT NULL ," + // 2: arrivedType
                "'ARRIVED_NOTICE' TEXT," + // 3: arrivedNotice
                "'ARRIVED_DVP' TEXT," + // 4: arrivedDvp
                "'ARRIVED_DVP_ABBR' TEXT," + // 5: arrivedDvpAbbr
                "'THUMB_URL' TEXT," + // 6: thumbUrl
                "'URL_LIST' TEXT," + // 7: urlList
                "'IS_READ' INTEGER," + // 8: isRead
                "'STATUS' INTEGER);"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'arrived_record'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ArrivedRecord entity) {
        stmt.clearBindings();
        // The key is always bound, so the stored row id is the arrivedID value the caller set, or
        // 0 if it was never set.
        stmt.bindLong(1, entity.getArrivedID());
        stmt.bindLong(2, entity.getArrivedDatetime());
        // arrivedType is bound without a null check, so a null value makes Android's bindString
        // throw IllegalArgumentException.
        stmt.bindString(3, entity.getArrivedType());

        // Each nullable field from here on is bound only when non-null; skipped indexes keep the
        // NULL left by clearBindings.
        String arrivedNotice = entity.getArrivedNotice();
        if (arrivedNotice != null) {
            stmt.bindString(4, arrivedNotice);
        }

        String arrivedDvp = entity.getArrivedDvp();
        if (arrivedDvp != null) {
            stmt.bindString(5, arrivedDvp);
        }

        String arrivedDvpAbbr = entity.getArrivedDvpAbbr();
        if (arrivedDvpAbbr != null) {
            stmt.bindString(6, arrivedDvpAbbr);
        }

        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(7, thumbUrl);
        }

        String urlList = entity.getUrlList();
        if (urlList != null) {
            stmt.bindString(8, urlList);
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // isRead is tri-state: null stays NULL, true is stored as 1 and false as 0.
            stmt.bindLong(9, isRead ? 1L : 0L);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because ARRIVED_ID is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ArrivedRecord readEntity(Cursor cursor, int offset) {
        // Creates a new entity from columns offset to offset + 9; every nullable column is tested
        // with isNull first so SQL NULL becomes Java null instead of 0 or false.
        ArrivedRecord entity = new ArrivedRecord( //
                cursor.getLong(offset + 0), // arrivedID
                cursor.getLong(offset + 1), // arrivedDatetime
                cursor.getString(offset + 2), // arrivedType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // arrivedNotice
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // arrivedDvp
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // arrivedDvpAbbr
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // urlList
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isRead
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArrivedRecord entity, int offset) {
        // Refills an existing entity with the same offsets and null handling as the
        // constructor-based reader.
        entity.setArrivedID(cursor.getLong(offset + 0));
        entity.setArrivedDatetime(cursor.getLong(offset + 1));
        entity.setArrivedType(cursor.getString(offset + 2));
        entity.setArrivedNotice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArrivedDvp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArrivedDvpAbbr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrlList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A stored 0 reads as false and any other number as true, for example 1 gives true; NULL
        // gives null.
        entity.setIsRead(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ArrivedRecord entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite row id equals the key, so this stores back the
        // arrivedID that was inserted.
        entity.setArrivedID(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ArrivedRecord entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getArrivedID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO refresh existing ArrivedRecord objects in place through the
        // three-argument readEntity.
        return true;
    }

}
