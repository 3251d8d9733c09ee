/*
 * Maps InvitationUsage objects to rows of the SQLite table invitation_usage for the greenDAO
 * AbstractDao machinery. createTable and dropTable manage the schema. bindValues writes an entity
 * into a reused insert or update statement. The two readEntity overloads build a new entity, or
 * refill an existing one, from a cursor row starting at a given offset. usageID is the key
 * throughout, and column positions in Properties, createTable, bindValues and readEntity must stay
 * in the same order, or values land in the wrong columns.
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
 * DAO for table "invitation_usage".
 */
public class InvitationUsageDao extends AbstractDao<InvitationUsage, Long> {

    public static final String TABLENAME = "invitation_usage";

    /**
     * Properties of entity InvitationUsage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. The statement parameter index is that
         * position plus one, and the cursor index is that position plus the offset.
         */
        public final static Property UsageID = new Property(0, long.class, "usageID", true, "USAGE_ID");
        public final static Property InvitationID = new Property(1, long.class, "invitationID", false, "INVITATION_ID");
        public final static Property UsageDatetime = new Property(2, long.class, "usageDatetime", false, "USAGE_DATETIME");
        public final static Property accessDvp = new Property(3, String.class, "accessDvp", false, "ACCESS_DVP");
        public final static Property picThumbUrl = new Property(4, String.class, "picThumbUrl", false, "PIC_THUMB_URL");
        public final static Property picUrl = new Property(5, String.class, "picUrl", false, "PIC_URL");
        public final static Property isOpened = new Property(6, Boolean.class, "isOpened", false, "IS_OPENED");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
    }


    public InvitationUsageDao(DaoConfig config) {
        super(config);
    }
    
    public InvitationUsageDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table is a
        // no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL is placed on the primitive fields and on ACCESS_DVP. The remaining columns
        // accept NULL to match the nullable wrapper and String fields.
        db.execSQL("CREATE TABLE " + constraint + "'invitation_usage' (" +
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'invitation_usage'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InvitationUsage entity) {
        // The statement is reused between entities, and null fields below skip their bind.
        // Clearing first makes a skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getUsageID());
        stmt.bindLong(2, entity.getInvitationID());
        stmt.bindLong(3, entity.getUsageDatetime());
        // Bound without a null check, so accessDvp must be set. The Android bindString rejects
        // null with IllegalArgumentException.
        stmt.bindString(4, entity.getAccessDvp());
 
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
            // SQLite has no boolean type, so true is stored as 1 and false as 0.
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
        // The key column is NOT NULL and mapped to a primitive, so no isNull check is made here.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InvitationUsage readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so that they come back as null rather than 0 or
        // a default. Any nonzero IS_OPENED value reads as true.
        InvitationUsage entity = new InvitationUsage(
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
        // Updates an existing instance in place, column by column, using the same offsets and null
        // handling as the constructor-based overload.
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
        // USAGE_ID is declared INTEGER PRIMARY KEY, so it serves as SQLite's rowid. Inserting an
        // entity with usageID 42 yields rowId 42, and writing it back keeps the object and the row
        // in agreement.
        entity.setUsageID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InvitationUsage entity) {
        // A null entity yields a null key. Otherwise usageID is boxed into a Long.
        if(entity != null) {
            return entity.getUsageID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be updated after they are loaded.
        return true;
    }
}
