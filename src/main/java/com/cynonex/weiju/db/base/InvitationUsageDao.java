/*
 * Maps InvitationUsage objects to rows of the invitation_usage table for greenDAO. createTable and
 * dropTable manage the schema. bindValues writes the eight fields into a prepared statement, and
 * the two readEntity methods read them back from a cursor at the same positions. Property
 * ordinals, column order, bind positions minus one and cursor offsets form one shared layout, so
 * all of them must change together.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "invitation_usage".
*/
public class InvitationUsageDao extends AbstractDao<InvitationUsage, Long> {

    /**
     * Table name as used in the schema SQL below.
     */
    public static final String TABLENAME = "invitation_usage";

    /**
     * Properties of entity InvitationUsage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make USAGE_ID the first column and the primary key; every
         * later ordinal must equal its cursor offset.
         */
        public final static Property UsageID = new Property(0, long.class, "usageID", true, "USAGE_ID");
        /**
         * Indexed by ordinal 1, so queries can filter the uses of one invitation by this column.
         */
        public final static Property InvitationID = new Property(1, long.class, "invitationID", false, "INVITATION_ID");
        public final static Property UsageDatetime = new Property(2, long.class, "usageDatetime", false, "USAGE_DATETIME");
        public final static Property AccessDvp = new Property(3, String.class, "accessDvp", false, "ACCESS_DVP");
        public final static Property PicThumbUrl = new Property(4, String.class, "picThumbUrl", false, "PIC_THUMB_URL");
        public final static Property PicUrl = new Property(5, String.class, "picUrl", false, "PIC_URL");
        public final static Property IsOpened = new Property(6, Boolean.class, "isOpened", false, "IS_OPENED");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
    };


    public InvitationUsageDao(DaoConfig config) {
        super(config);
    }

    public InvitationUsageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true lets setup run again on an existing table without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USAGE_ID is declared INTEGER PRIMARY KEY, so it is SQLite's rowid alias; four columns
        // are NOT NULL, matching the three long fields and accessDvp.
        db.execSQL("CREATE TABLE " + constraint + "'invitation_usage' (" + //
                "'USAGE_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: usageID
                "'INVITATION_ID' INTEGER NOT NULL ," + // 1: invitationID
                "'USAGE_DATETIME' INTEGER NOT NULL ," + // 2: usageDatetime
                "'ACCESS_DVP' TEXT NOT NULL ," + // 3: accessDvp
                "'PIC_THUMB_URL' TEXT," + // 4: picThumbUrl
                "'PIC_URL' TEXT," + // 5: picUrl
                "'IS_OPENED' INTEGER," + // 6: isOpened
                "'STATUS' INTEGER);"); // 7: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing true avoids an error when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'invitation_usage'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InvitationUsage entity) {
        // Unbound parameters count as NULL, so clearing first stops values left bound from a
        // previously bound entity from filling columns whose fields are null now.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUsageID());
        stmt.bindLong(2, entity.getInvitationID());
        stmt.bindLong(3, entity.getUsageDatetime());
        // Bound without a null check because the column is NOT NULL; Android's bindString rejects
        // a null value with IllegalArgumentException, so accessDvp must be set before saving.
        stmt.bindString(4, entity.getAccessDvp());
 
        // The optional string fields are bound only when present; a null leaves the parameter
        // unbound and stores NULL.
        String picThumbUrl = entity.getPicThumbUrl();
        if (picThumbUrl != null) {
            stmt.bindString(5, picThumbUrl);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(6, picUrl);
        }
 
        Boolean isOpened = entity.getIsOpened();
        if (isOpened != null) {
            // For example isOpened true is stored as 1 and false as 0; null leaves the parameter
            // unbound and stores NULL.
            stmt.bindLong(7, isOpened ? 1L: 0L);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first of this entity's columns, wherever they start in the row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InvitationUsage readEntity(Cursor cursor, int offset) {
        // Reads in the bind order; ACCESS_DVP is read without a null check because the schema
        // forbids NULL there, while IS_OPENED maps 1 to true, 0 to false and NULL to null.
        InvitationUsage entity = new InvitationUsage( //
            cursor.getLong(offset + 0), // usageID
            cursor.getLong(offset + 1), // invitationID
            cursor.getLong(offset + 2), // usageDatetime
            cursor.getString(offset + 3), // accessDvp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picThumbUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // picUrl
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isOpened
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InvitationUsage entity, int offset) {
        // Refills an existing object with the same column order and null handling as the
        // constructor path above.
        entity.setUsageID(cursor.getLong(offset + 0));
        entity.setInvitationID(cursor.getLong(offset + 1));
        entity.setUsageDatetime(cursor.getLong(offset + 2));
        entity.setAccessDvp(cursor.getString(offset + 3));
        entity.setPicThumbUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsOpened(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InvitationUsage entity, long rowId) {
        // The returned row ID is the usage ID, because USAGE_ID is the rowid alias, and it is
        // copied back into the entity.
        entity.setUsageID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InvitationUsage entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUsageID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh rows through existing InvitationUsage objects.
        return true;
    }
    
}
