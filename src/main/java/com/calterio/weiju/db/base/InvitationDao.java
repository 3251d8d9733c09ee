/*
 * Maps Invitation objects to the SQLite table invitation_list through greenDAO's AbstractDao,
 * keyed by invitationId. The base class fills its reused insert statement through bindValues. It
 * builds objects from a cursor through readKey and the readEntity methods, giving the offset where
 * this entity's six columns begin. Property ordinals, column order, bind indexes (ordinal plus
 * one) and cursor offsets must agree.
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
 * DAO for table "invitation_list".
*/
public class InvitationDao extends AbstractDao<Invitation, Long> {

    public static final String TABLENAME = "invitation_list";

    /**
     * Properties of entity Invitation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 use primitive long and match the NOT NULL columns; ordinals 3 to 5 are
         * nullable.
         */
        public final static Property InvitationId = new Property(0, long.class, "invitationID", true, "INVITATION_ID");
        public final static Property GenerateTime = new Property(1, long.class, "generateTime", false, "GENERATE_TIME");
        public final static Property ExpiredTime = new Property(2, long.class, "expiredTime", false, "EXPIRED_TIME");
        public final static Property AudioUrl = new Property(3, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property IsValid = new Property(4, Boolean.class, "isValid", false, "IS_VALID");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
    };


    public InvitationDao(DaoConfig config) {
        super(config);
    }
    
    public InvitationDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INVITATION_ID is an INTEGER PRIMARY KEY, the SQLite rowid alias. GENERATE_TIME and
        // EXPIRED_TIME are NOT NULL, matching the primitive longs in Invitation.
        db.execSQL("CREATE TABLE " + constraint + "'invitation_list' (" + //
                "'INVITATION_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: invitationID
                "'GENERATE_TIME' INTEGER NOT NULL ," + // 1: generateTime
                "'EXPIRED_TIME' INTEGER NOT NULL ," + // 2: expiredTime
                "'AUDIO_URL' TEXT," + // 3: audioUrl
                "'IS_VALID' INTEGER," + // 4: isValid
                "'STATUS' INTEGER);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'invitation_list'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Invitation entity) {
        // The statement is reused and null fields are skipped below, so clearing it first keeps
        // the previous invitation's audio URL, flag or status from carrying over.
        stmt.clearBindings();
        // The first three getters return primitives, so these slots are bound with no null check
        // and always receive a value.
        stmt.bindLong(1, entity.getInvitationId());
        stmt.bindLong(2, entity.getGenerateTime());
        stmt.bindLong(3, entity.getExpiredTime());
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(4, audioUrl);
        }
 
        Boolean isValid = entity.getIsValid();
        if (isValid != null) {
            // True binds 1 and false binds 0; null leaves IS_VALID NULL.
            stmt.bindLong(5, isValid ? 1l: 0l);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // STATUS has ordinal 5, so it binds at index 6.
            stmt.bindLong(6, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Invitation readEntity(Cursor cursor, int offset) {
        // Builds a new Invitation from the six columns starting at offset. Columns 0 to 2 are read
        // directly because they are NOT NULL. For example, with offset 3, audioUrl is read from
        // cursor column 6.
        Invitation entity = new Invitation( //
            cursor.getLong(offset + 0), // invitationID
            cursor.getLong(offset + 1), // generateTime
            cursor.getLong(offset + 2), // expiredTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audioUrl
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isValid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Invitation entity, int offset) {
        // Reloads an existing invitation in place from the same six columns, with the same null
        // handling as the constructor form.
        entity.setInvitationId(cursor.getLong(offset + 0));
        entity.setGenerateTime(cursor.getLong(offset + 1));
        entity.setExpiredTime(cursor.getLong(offset + 2));
        entity.setAudioUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Invitation entity, long rowId) {
        // Sets the id to the row id SQLite returned, which equals the bound INVITATION_ID since
        // that column is the rowid alias.
        entity.setInvitationId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Invitation entity) {
        // A null invitation yields a null key instead of throwing.
        if(entity != null) {
            return entity.getInvitationId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the base class to update existing rows of this table.
        return true;
    }
    
}
