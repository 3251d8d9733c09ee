/*
 * Maps ShowWindow objects to the SQLite table "show_window_list" for greenDAO's AbstractDao.
 * bindValues writes the five columns in ordinal order, and readKey and both readEntity methods
 * read them back at cursor offset+ordinal. The id and the picture URL are required, and the other
 * three columns may be NULL.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "show_window_list".
*/
public class ShowWindowDao extends AbstractDao<ShowWindow, Long> {

    /**
     * Table name that must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "show_window_list";

    /**
     * Properties of entity ShowWindow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 to 4 set each column's cursor position and its bind index minus one; only
         * ShowWindowId is the key.
         */
        public final static Property ShowWindowId = new Property(0, long.class, "showWindowId", true, "SHOW_WINDOW_ID");
        public final static Property ShowWindowPicUrl = new Property(1, String.class, "showWindowPicUrl", false, "SHOW_WINDOW_PIC_URL");
        public final static Property ShowWindowPicLocal = new Property(2, String.class, "showWindowPicLocal", false, "SHOW_WINDOW_PIC_LOCAL");
        public final static Property ShowWindowActionUrl = new Property(3, String.class, "showWindowActionUrl", false, "SHOW_WINDOW_ACTION_URL");
        public final static Property ShowWindowKeepTime = new Property(4, Integer.class, "showWindowKeepTime", false, "SHOW_WINDOW_KEEP_TIME");
    };


    public ShowWindowDao(DaoConfig config) {
        super(config);
    }
    
    public ShowWindowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SHOW_WINDOW_PIC_URL is NOT NULL, so inserting a row without a URL is rejected by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'show_window_list' (" + //
                "'SHOW_WINDOW_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: showWindowId
                "'SHOW_WINDOW_PIC_URL' TEXT NOT NULL ," + // 1: showWindowPicUrl
                "'SHOW_WINDOW_PIC_LOCAL' TEXT," + // 2: showWindowPicLocal
                "'SHOW_WINDOW_ACTION_URL' TEXT," + // 3: showWindowActionUrl
                "'SHOW_WINDOW_KEEP_TIME' INTEGER);"); // 4: showWindowKeepTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'show_window_list'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShowWindow entity) {
        // Resets every parameter to NULL, so optional fields that are skipped below are stored as
        // NULL and no value carries over from an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getShowWindowId());
        // Bound without a null check because the column is required; on Android, bindString with
        // null throws an IllegalArgumentException, so the URL must be set before an insert or
        // update.
        stmt.bindString(2, entity.getShowWindowPicUrl());
 
        // Optional fields are bound only when non-null; the keep time is widened from Integer to
        // long.
        String showWindowPicLocal = entity.getShowWindowPicLocal();
        if (showWindowPicLocal != null) {
            stmt.bindString(3, showWindowPicLocal);
        }
 
        String showWindowActionUrl = entity.getShowWindowActionUrl();
        if (showWindowActionUrl != null) {
            stmt.bindString(4, showWindowActionUrl);
        }
 
        Integer showWindowKeepTime = entity.getShowWindowKeepTime();
        if (showWindowKeepTime != null) {
            stmt.bindLong(5, showWindowKeepTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShowWindow readEntity(Cursor cursor, int offset) {
        // Column 1 is read without an isNull check because the schema guarantees it is not NULL.
        // The other optional columns keep NULL as null, so a missing keep time does not become 0.
        ShowWindow entity = new ShowWindow( //
            cursor.getLong(offset + 0), // showWindowId
            cursor.getString(offset + 1), // showWindowPicUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // showWindowPicLocal
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // showWindowActionUrl
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // showWindowKeepTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShowWindow entity, int offset) {
        // Same mapping as the constructor version, but it overwrites an existing object, including
        // clearing optional fields to null.
        entity.setShowWindowId(cursor.getLong(offset + 0));
        entity.setShowWindowPicUrl(cursor.getString(offset + 1));
        entity.setShowWindowPicLocal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowWindowActionUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShowWindowKeepTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShowWindow entity, long rowId) {
        // Copies the row id into the entity; because the id is always bound, it equals the id that
        // was inserted.
        entity.setShowWindowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShowWindow entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getShowWindowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao refresh and update existing ShowWindow objects in place.
        return true;
    }
    
}
