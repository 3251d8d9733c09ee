/*
 * Maps Account objects to rows of the account table for greenDAO: Properties names each column
 * with its index, createTable and dropTable issue the table DDL, bindValues fills insert
 * statements, and the two readEntity methods rebuild objects from cursor rows. The column indices
 * 0 to 12 must agree across Properties, the CREATE TABLE column list, the bind positions (index
 * plus one) and the cursor offsets. The key is the caller-supplied string accKey rather than a
 * SQLite row id, so updateKeyAfterInsert only returns it back.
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
 * DAO for table "account".
*/
public class AccountDao extends AbstractDao<Account, String> {

    public static final String TABLENAME = "account";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks accKey as the primary key; each Property's first argument
         * is its column index, matching the cursor offsets in readEntity.
         */
        public final static Property accKey = new Property(0, String.class, "accKey", true, "ACC_KEY");
        public final static Property accToken = new Property(1, String.class, "accToken", false, "ACC_TOKEN");
        public final static Property accUsername = new Property(2, String.class, "accUsername", false, "ACC_USERNAME");
        public final static Property accNickname = new Property(3, String.class, "accNickname", false, "ACC_NICKNAME");
        public final static Property accPhonenum = new Property(4, String.class, "accPhonenum", false, "ACC_PHONENUM");
        public final static Property accPortrait = new Property(5, String.class, "accPortrait", false, "ACC_PORTRAIT");
        public final static Property accSex = new Property(6, Integer.class, "accSex", false, "ACC_SEX");
        public final static Property wxGuid = new Property(7, String.class, "wxGuid", false, "WX_GUID");
        public final static Property wxNickname = new Property(8, String.class, "wxNickname", false, "WX_NICKNAME");
        public final static Property wxPortrait = new Property(9, String.class, "wxPortrait", false, "WX_PORTRAIT");
        public final static Property qqGuid = new Property(10, String.class, "qqGuid", false, "QQ_GUID");
        public final static Property qqNickname = new Property(11, String.class, "qqNickname", false, "QQ_NICKNAME");
        public final static Property qqPortrait = new Property(12, String.class, "qqPortrait", false, "QQ_PORTRAIT");
    };

    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and is a no-op
        // when the table is already there; with false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ACC_KEY and ACC_TOKEN are NOT NULL; every other column may hold NULL, which is why
        // bindValues and readEntity check those for null.
        db.execSQL("CREATE TABLE " + constraint + "'account' (" + //
                "'ACC_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: accKey
                "'ACC_TOKEN' TEXT NOT NULL ," + // 1: accToken
                "'ACC_USERNAME' TEXT," + // 2: accUsername
                "'ACC_NICKNAME' TEXT," + // 3: accNickname
                "'ACC_PHONENUM' TEXT," + // 4: accPhonenum
                "'ACC_PORTRAIT' TEXT," + // 5: accPortrait
                "'ACC_SEX' INTEGER," + // 6: accSex
                "'WX_GUID' TEXT," + // 7: wxGuid
                "'WX_NICKNAME' TEXT," + // 8: wxNickname
                "'WX_PORTRAIT' TEXT," + // 9: wxPortrait
                "'QQ_GUID' TEXT," + // 10: qqGuid
                "'QQ_NICKNAME' TEXT," + // 11: qqNickname
                "'QQ_PORTRAIT' TEXT);"); // 12: qqPortrait
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'account'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // The statement is reused between entities and null fields are skipped below, so without
        // clearing, a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind positions are one-based, so column index 0 binds at 1. These two are bound without
        // a null check: a null key or token makes bindString throw IllegalArgumentException,
        // mirroring the NOT NULL columns.
        stmt.bindString(1, entity.getAccKey());
        stmt.bindString(2, entity.getAccToken());
 
        // Null optional fields are left unbound, and after clearBindings an unbound parameter is
        // inserted as SQL NULL.
        String accUsername = entity.getAccUsername();
        if (accUsername != null) {
            stmt.bindString(3, accUsername);
        }
 
        String accNickname = entity.getAccNickname();
        if (accNickname != null) {
            stmt.bindString(4, accNickname);
        }
 
        String accPhonenum = entity.getAccPhonenum();
        if (accPhonenum != null) {
            stmt.bindString(5, accPhonenum);
        }
 
        String accPortrait = entity.getAccPortrait();
        if (accPortrait != null) {
            stmt.bindString(6, accPortrait);
        }
 
        Integer accSex = entity.getAccSex();
        if (accSex != null) {
            // The Integer is unboxed and widened to long, as SQLite stores integers as 64-bit
            // values.
            stmt.bindLong(7, accSex);
        }
 
        String wxGuid = entity.getWxGuid();
        if (wxGuid != null) {
            stmt.bindString(8, wxGuid);
        }
 
        String wxNickname = entity.getWxNickname();
        if (wxNickname != null) {
            stmt.bindString(9, wxNickname);
        }
 
        String wxPortrait = entity.getWxPortrait();
        if (wxPortrait != null) {
            stmt.bindString(10, wxPortrait);
        }
 
        String qqGuid = entity.getQqGuid();
        if (qqGuid != null) {
            stmt.bindString(11, qqGuid);
        }
 
        String qqNickname = entity.getQqNickname();
        if (qqNickname != null) {
            stmt.bindString(12, qqNickname);
        }
 
        String qqPortrait = entity.getQqPortrait();
        if (qqPortrait != null) {
            stmt.bindString(13, qqPortrait);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the cursor; with offset 0 the key is
        // read from column 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // The first two columns are read without isNull checks because they are NOT NULL; the rest
        // check isNull first, since getInt on a NULL column returns 0 and accSex would otherwise
        // come back as 0 instead of null.
        Account entity = new Account( //
            cursor.getString(offset + 0), // accKey
            cursor.getString(offset + 1), // accToken
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accUsername
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accNickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accPhonenum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accPortrait
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // accSex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // wxGuid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // wxNickname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // wxPortrait
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // qqGuid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // qqNickname
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // qqPortrait
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Overwrites every field of an existing object in place, as greenDAO's refresh does, so a
        // field that is NULL in the row becomes null on the object.
        entity.setAccKey(cursor.getString(offset + 0));
        entity.setAccToken(cursor.getString(offset + 1));
        entity.setAccUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccPhonenum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccPortrait(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccSex(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWxGuid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWxNickname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWxPortrait(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQqGuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQqNickname(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQqPortrait(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Account entity, long rowId) {
        // rowId is ignored: the key is the text accKey set by the caller, so nothing on the entity
        // changes after an insert.
        return entity.getAccKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Account entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAccKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh existing Account objects.
        return true;
    }
    
}
