/*
 * Maps ArrivedRecord objects to rows of the arrived_record SQLite table through greenDAO's
 * AbstractDao. The base class does the driving: it calls bindValues to fill insert and update
 * statements, readEntity and readKey to turn cursor rows back into objects, and getKey and
 * updateKeyAfterInsert to track the long primary key. Four things share column positions: the
 * Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes and the cursor
 * offsets. A change to one of them has to be made to all four.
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
         * Ordinal 0 and the true flag mark the primary key. Each ordinal equals the cursor offset
         * used in readEntity and is one less than its bind index in bindValues.
         */
        public final static Property ArrivedId = new Property(0, long.class, "arrivedID", true, "ARRIVED_ID");
        public final static Property ArrivedDatetime = new Property(1, long.class, "arrivedDatetime", false, "ARRIVED_DATETIME");
        public final static Property arrivedType = new Property(2, String.class, "arrivedType", false, "ARRIVED_TYPE");
        public final static Property arrivedNotice = new Property(3, String.class, "arrivedNotice", false, "ARRIVED_NOTICE");
        public final static Property arrivedDvp = new Property(4, String.class, "arrivedDvp", false, "ARRIVED_DVP");
		public final static Property arrivedDvpAbbr = new Property(5, String.class, "arrivedDvpAbbr", false, "ARRIVED_DVP_ABBR");
        public final static Property thumbUrl = new Property(6, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property urlList = new Property(7, String.class, "urlList", false, "URL_LIST");
        /**
         * Declared as Boolean but stored in an INTEGER column as 1 or 0, and read back as true for
         * any nonzero value.
         */
        public final static Property IsRead = new Property(8, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    };


    public ArrivedRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ArrivedRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and its rows are left as they are; with false,
        // execSQL throws if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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
        // With ifExists false, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'arrived_record'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override    
    protected void bindValues(SQLiteStatement stmt, ArrivedRecord entity) {
        // The statement is reused between entities, and the null fields below are skipped rather
        // than bound. Clearing first is what leaves those skipped parameters NULL instead of
        // holding the previous entity's values.
        stmt.clearBindings();
 
        // Key, datetime and type are bound without checks because their columns are NOT NULL; a
        // null arrivedType makes bindString throw IllegalArgumentException.
        stmt.bindLong(1, entity.getArrivedId());
        stmt.bindLong(2, entity.getArrivedDatetime());
        stmt.bindString(3, entity.getArrivedType());
 
        String arrivedNotice = entity.getArrivedNotice();
        if (arrivedNotice != null) {
            stmt.bindString(4, arrivedNotice);
        }
 
        String arrivedDvp = entity.getArrivedDvp();
        if (arrivedDvp != null) {
            stmt.bindString(5, arrivedDvp);
        }
		
		// Parameter 6 is the ARRIVED_DVP_ABBR column and is filled from getArrivedFile. readEntity
		// writes the same column back through setArrivedFile and the constructor's sixth argument.
		String arrivedDvpAbbr = entity.getArrivedFile();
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
            // true binds 1, false binds 0, and null leaves the column NULL, so all three states
            // survive a save and reload.
            stmt.bindLong(9, isRead ? 1l: 0l);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read without a null check. offset is the index of
        // this entity's first column in the cursor, and each column is read at offset plus its
        // ordinal.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArrivedRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. The three NOT NULL columns are read directly. Each
        // nullable column is checked with isNull first, because the primitive cursor getters
        // cannot yield null.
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
        // Refills an existing object instead of allocating one, with the same offsets and null
        // handling as the constructor form above.
        entity.setArrivedId(cursor.getLong(offset + 0));
        entity.setArrivedDatetime(cursor.getLong(offset + 1));
        entity.setArrivedType(cursor.getString(offset + 2));
        entity.setArrivedNotice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArrivedDvp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setArrivedFile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrlList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsRead(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ArrivedRecord entity, long rowId) {
        // ARRIVED_ID is INTEGER PRIMARY KEY, which SQLite makes the row id. The rowId returned by
        // the insert is therefore the stored key, and it is copied into the entity.
        entity.setArrivedId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ArrivedRecord entity) {
        // Gives the base class the key it uses to find or update the row; a null entity yields
        // null instead of an exception.
        if(entity != null) {
            return entity.getArrivedId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks these entities as mutable for the base class, which fits updateKeyAfterInsert
        // writing the row id into them.
        return true;
    }
}
