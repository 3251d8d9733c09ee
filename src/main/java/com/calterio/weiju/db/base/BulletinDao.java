/*
 * Maps Bulletin objects to rows of the SQLite table "bulletin" through greenDAO's AbstractDao,
 * with the bulletin id as key. createTable and dropTable manage the table itself. On writes the
 * base class calls bindValues to fill its reused insert statement. On reads it calls readKey and
 * one of the readEntity methods, passing the cursor offset where this entity's thirteen columns
 * begin. Four orders must agree: the Property ordinals, the CREATE TABLE column list, the bind
 * indexes (ordinal plus one) and the cursor offsets.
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
 * DAO for table "bulletin".
*/
public class BulletinDao extends AbstractDao<Bulletin, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out again instead of using the
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "bulletin";

    /**
     * Properties of entity Bulletin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key. Ordinals double as cursor offsets in readEntity, and
         * bind indexes are ordinal plus one, so BULLETIN_ID binds at index 1.
         */
        public final static Property BulletinId = new Property(0, long.class, "bulletinID", true, "BULLETIN_ID");
        public final static Property BulletinDatetime = new Property(1, long.class, "bulletinDatetime", false, "BULLETIN_DATETIME");
        /**
         * The key, the datetime and this type column are the three columns the table declares NOT
         * NULL.
         */
        public final static Property BulletinType = new Property(2, String.class, "bulletinType", false, "BULLETIN_TYPE");
        public final static Property BulletinTitle = new Property(3, String.class, "bulletinTitle", false, "BULLETIN_TITLE");
        public final static Property BulletinContent = new Property(4, String.class, "bulletinContent", false, "BULLETIN_CONTENT");
        /**
         * Boxed types such as Integer mark columns that may hold NULL, so null in the object and
         * NULL in the row stay distinct from zero.
         */
        public final static Property BulletinLikeCount = new Property(5, Integer.class, "bulletinLikeCount", false, "BULLETIN_LIKE_COUNT");
        public final static Property ThumbUrl = new Property(6, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property Duration = new Property(7, Integer.class, "duration", false, "DURATION");
        public final static Property HtmlUrl = new Property(8, String.class, "htmlUrl", false, "HTML_URL");
        public final static Property UrlList = new Property(9, String.class, "urlList", false, "URL_LIST");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property IsRead = new Property(10, Boolean.class, "isRead", false, "IS_READ");
        public final static Property IsLike = new Property(11, Boolean.class, "isLike", false, "IS_LIKE");
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
    };


    public BulletinDao(DaoConfig config) {
        super(config);
    }
    
    public BulletinDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order, as the trailing comments show. BULLETIN_ID is an
        // INTEGER PRIMARY KEY, which SQLite treats as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "'bulletin' (" + //
                "'BULLETIN_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: bulletinID
                "'BULLETIN_DATETIME' INTEGER NOT NULL ," + // 1: bulletinDatetime
                "'BULLETIN_TYPE' TEXT NOT NULL ," + // 2: bulletinType
                "'BULLETIN_TITLE' TEXT," + // 3: bulletinTitle
                "'BULLETIN_CONTENT' TEXT," + // 4: bulletinContent
                "'BULLETIN_LIKE_COUNT' INTEGER," + // 5: bulletinLikeCount
                "'THUMB_URL' TEXT," + // 6: thumbUrl
                "'DURATION' INTEGER," + // 7: duration
                "'HTML_URL' TEXT," + // 8: htmlUrl
                "'URL_LIST' TEXT," + // 9: urlList
                "'IS_READ' INTEGER," + // 10: isRead
                "'IS_LIKE' INTEGER," + // 11: isLike
                "'STATUS' INTEGER);"); // 12: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQL error; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'bulletin'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Bulletin entity) {
        // The statement is reused across inserts, and null fields below are skipped rather than
        // bound. Clearing first is what leaves a skipped slot NULL. Without it, a bulletin with no
        // title would be saved with the previous bulletin's title.
        stmt.clearBindings();
        // The three NOT NULL columns are bound without null checks, so the type string must be set
        // on the entity before it is inserted.
        stmt.bindLong(1, entity.getBulletinId());
        stmt.bindLong(2, entity.getBulletinDatetime());
        stmt.bindString(3, entity.getBulletinType());
 
        String bulletinTitle = entity.getBulletinTitle();
        if (bulletinTitle != null) {
            stmt.bindString(4, bulletinTitle);
        }
 
        String bulletinContent = entity.getBulletinContent();
        if (bulletinContent != null) {
            stmt.bindString(5, bulletinContent);
        }
 
        Integer bulletinLikeCount = entity.getBulletinLikeCount();
        if (bulletinLikeCount != null) {
            stmt.bindLong(6, bulletinLikeCount);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(7, thumbUrl);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(8, duration);
        }
 
        String htmlUrl = entity.getHtmlUrl();
        if (htmlUrl != null) {
            stmt.bindString(9, htmlUrl);
        }
 
        String urlList = entity.getUrlList();
        if (urlList != null) {
            stmt.bindString(10, urlList);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // True binds 1 and false binds 0. A null Boolean leaves IS_READ NULL, so the column
            // keeps three states.
            stmt.bindLong(11, isRead ? 1l: 0l);
        }
 
        Boolean isLike = entity.getIsLike();
        if (isLike != null) {
            stmt.bindLong(12, isLike ? 1l: 0l);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // STATUS has ordinal 12, so it is bound at index 13.
            stmt.bindLong(13, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. The offset is where that block
        // starts in the cursor, and it is nonzero when other columns come first in a joined row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Bulletin readEntity(Cursor cursor, int offset) {
        // Builds a new Bulletin from the thirteen columns starting at offset, passed by position
        // to the constructor. Each nullable column is checked with isNull first, so a NULL comes
        // back as null rather than as a number. Columns 0 to 2 are NOT NULL and are read directly.
        Bulletin entity = new Bulletin( //
            cursor.getLong(offset + 0), // bulletinID
            cursor.getLong(offset + 1), // bulletinDatetime
            cursor.getString(offset + 2), // bulletinType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bulletinTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bulletinContent
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // bulletinLikeCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbUrl
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // htmlUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // urlList
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isRead
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isLike
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bulletin entity, int offset) {
        // Overwrites every field of an existing object from the same thirteen columns, so it can
        // be reloaded in place. The null handling matches the constructor form above.
        entity.setBulletinId(cursor.getLong(offset + 0));
        entity.setBulletinDatetime(cursor.getLong(offset + 1));
        entity.setBulletinType(cursor.getString(offset + 2));
        entity.setBulletinTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBulletinContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBulletinLikeCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setThumbUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHtmlUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUrlList(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsRead(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsLike(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Bulletin entity, long rowId) {
        // After an insert, the entity's id is set to the row id SQLite returned. Because
        // BULLETIN_ID is the INTEGER PRIMARY KEY, that row id equals the bound id; inserting id 42
        // gives rowId 42.
        entity.setBulletinId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Bulletin entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getBulletinId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }
    
}
