/*
 * Maps ShowWindow objects to rows of the show_window_list SQLite table through greenDAO's
 * AbstractDao. One five-column order is shared by Properties, createTable, bindValues and both
 * readEntity methods, so these must change together. SHOW_WINDOW_PIC_URL is the only NOT NULL
 * column besides the key, and it is both bound and read without a null check. After an insert,
 * updateKeyAfterInsert writes the rowid back into the entity's id.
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
 * DAO for table "show_window_list".
*/
public class ShowWindowDao extends AbstractDao<ShowWindow, Long> {

    /**
     * Must match the table name literal that createTable and dropTable use in their SQL.
     */
    public static final String TABLENAME = "show_window_list";

    /**
     * Properties of entity ShowWindow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 equal the cursor column positions read in readEntity. Only ShowWindowId
         * is flagged as the primary key.
         */
        public final static Property ShowWindowId = new Property(0, long.class, "showWindowId", true, "SHOW_WINDOW_ID");
        public final static Property showWindowPicUrl = new Property(1, String.class, "showWindowPicUrl", false, "SHOW_WINDOW_PIC_URL");
        public final static Property showWindowPicLocal = new Property(2, String.class, "showWindowPicLocal", false, "SHOW_WINDOW_PIC_LOCAL");
        public final static Property showWindowActionUrl = new Property(3, String.class, "showWindowActionUrl", false, "SHOW_WINDOW_ACTION_URL");
        public final static Property showWindowKeepTime = new Property(4, Integer.class, "showWindowKeepTime", false, "SHOW_WINDOW_KEEP_TIME");
    };


    public ShowWindowDao(DaoConfig config) {
        super(config);
    }
    
    public ShowWindowDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring SHOW_WINDOW_ID as INTEGER PRIMARY KEY makes it SQLite's rowid alias. When
        // ifNotExists is true, a repeated call does nothing instead of throwing.
        db.execSQL("CREATE TABLE " + constraint + "'show_window_list' (" +
                "'SHOW_WINDOW_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: showWindowId
                "'SHOW_WINDOW_PIC_URL' TEXT NOT NULL ," + // 1: showWindowPicUrl
                "'SHOW_WINDOW_PIC_LOCAL' TEXT," + // 2: showWindowPicLocal
                "'SHOW_WINDOW_ACTION_URL' TEXT," + // 3: showWindowActionUrl
                "'SHOW_WINDOW_KEEP_TIME' INTEGER);"); // 4: showWindowKeepTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false and the table is absent, execSQL throws. When the table is
        // present, all of its rows are dropped with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'show_window_list'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShowWindow entity) {
        // The statement is reused, and null optional fields below are skipped. Clearing first
        // leaves each skipped parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getShowWindowId());
        // Bound without a null check because the column is NOT NULL. The entity must therefore
        // carry a picture URL before insert or update, since bindString rejects null with an
        // IllegalArgumentException.
        stmt.bindString(2, entity.getShowWindowPicUrl());
 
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
            // The keep time is unboxed and widened, so 5 binds as 5L; a null keep time leaves
            // parameter 5 NULL.
            stmt.bindLong(5, showWindowKeepTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShowWindow readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor. The picture URL at offset + 1
        // is read without isNull because its column cannot hold NULL. The optional columns map
        // NULL to null rather than to a primitive 0.
        ShowWindow entity = new ShowWindow(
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
        // Uses the same positions and null handling as the constructing readEntity, so the two
        // methods must stay in step.
        entity.setShowWindowId(cursor.getLong(offset + 0));
        entity.setShowWindowPicUrl(cursor.getString(offset + 1));
        entity.setShowWindowPicLocal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowWindowActionUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShowWindowKeepTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShowWindow entity, long rowId) {
        // The insert rowid equals SHOW_WINDOW_ID because that column aliases the rowid; for
        // example, rowId 7 sets the entity's id to 7.
        entity.setShowWindowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShowWindow entity) {
        // Returns null only for a null entity. Otherwise the primitive id is boxed, so an id that
        // was never set comes back as 0.
        if(entity != null) {
            return entity.getShowWindowId();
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
