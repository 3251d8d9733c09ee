/*
 * Maps Account objects to the account SQLite table for greenDAO's AbstractDao, keyed by the text
 * column ACC_KEY. The static createTable and dropTable build and remove the schema. bindValues
 * copies an entity's fields into a prepared statement for insert or update, and the two readEntity
 * methods copy a cursor row into a new or existing Account. The Properties ordinals, the cursor
 * offsets, the bind indices minus one and the CREATE TABLE column order all follow the same 0 to
 * 12 sequence, so adding or moving a column means changing all four together.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "account".
 */
public class AccountDao extends AbstractDao<Account, String> {

    /**
     * Must agree with the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "account";

    /**
     * Properties of entity Account.<br/>
     * Properties point to a Property object for a database column, and to a (Java) field.
     */
    public static class Properties {
        /**
         * Only this property is flagged as primary key, and its ordinal 0 is the cursor offset
         * that readKey reads.
         */
        public final static Property AccKey = new Property(0, String.class, "accKey", true, "ACC_KEY");
        public final static Property AccToken = new Property(1, String.class, "accToken", false, "ACC_TOKEN");
        public final static Property AccUsername = new Property(2, String.class, "accUsername", false, "ACC_USERNAME");
        public final static Property AccNickname = new Property(3, String.class, "accNickname", false, "ACC_NICKNAME");
        public final static Property AccPhonenum = new Property(4, String.class, "accPhonenum", false, "ACC_PHONENUM");
        public final static Property AccPortrait = new Property(5, String.class, "accPortrait", false, "ACC_PORTRAIT");
        public final static Property AccSex = new Property(6, Integer.class, "accSex", false, "ACC_SEX");
        public final static Property WxGuid = new Property(7, String.class, "wxGuid", false, "WX_GUID");
        public final static Property WxNickname = new Property(8, String.class, "wxNickname", false, "WX_NICKNAME");
        public final static Property WxPortrait = new Property(9, String.class, "wxPortrait", false, "WX_PORTRAIT");
        public final static Property QqGuid = new Property(10, String.class, "qqGuid", false, "QQ_GUID");
        public final static Property QqNickname = new Property(11, String.class, "qqNickname", false, "QQ_NICKNAME");
        public final static Property QqPortrait = new Property(12, String.class, "qqPortrait", false, "QQ_PORTRAIT");
    };


    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an SQLiteException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'account' (" +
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
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLiteException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'account'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // The statement is reused across entities and null fields are left unbound below, so
        // without clearing, a null field would take the previous entity's value.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one above the Properties ordinal: accKey, ordinal 0, goes to
        // index 1. Key and token are bound without null checks because their columns are NOT NULL,
        // and SQLiteStatement.bindString throws IllegalArgumentException on null.
        stmt.bindString(1, entity.getAccKey());
        stmt.bindString(2, entity.getAccToken());
 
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
 
        // accSex, ordinal 6, binds at index 7 through bindLong, which widens the Integer. A null
        // sex stays unbound and is stored as NULL.
        Integer accSex = entity.getAccSex();
        if (accSex != null) {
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

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block, so it is read at offset plus 0
        // without building a row object.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // offset is where this table's 13 columns start in the cursor, so the same code can read
        // them when they are not the first columns. Each nullable column is checked with isNull
        // first, because getInt on NULL returns 0 and would turn an unknown sex into 0.
        Account entity = new Account(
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
        // Overwrites every field of an existing Account in place, including its key, using the
        // same offsets and null rules as the constructing readEntity.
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
        // The key is the text accKey, not SQLite's numeric row id, so rowId is ignored and the
        // entity's own key is returned unchanged.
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
        return true;
    }
    
}
