/*
 * A greenDAO data-access class that maps ApartmentFamily to the apartment_family table. It has a
 * non-autoincrement integer key, ACC_ID, plus four nullable text columns. bindValues writes an
 * entity into a prepared statement in Properties order, while readKey and the readEntity overloads
 * read a cursor row starting at a given offset. The key always comes from the entity, and after an
 * insert updateKeyAfterInsert copies the row id back into accId.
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
 * DAO for table apartment_family.
*/
public class ApartmentFamilyDao extends AbstractDao<ApartmentFamily, Long> {

    public static final String TABLENAME = "apartment_family";

    /**
     * Properties of entity ApartmentFamily.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */ 
    public static class Properties {
        /**
         * The ordinals are the column indexes used by readEntity and bindValues, and the only
         * primary key is the accId property.
         */
        public final static Property AccId = new Property(0, long.class, "accId", true, "ACC_ID");
        public final static Property accNickname = new Property(1, String.class, "accNickname", false, "ACC_NICKNAME");
        public final static Property accPortrait = new Property(2, String.class, "accPortrait", false, "ACC_PORTRAIT");
        public final static Property accKey = new Property(3, String.class, "accKey", false, "ACC_KEY");
        public final static Property accPhone = new Property(4, String.class, "accPhone", false, "ACC_PHONE");
    };


    public ApartmentFamilyDao(DaoConfig config) {
        super(config);
    }
    
    public ApartmentFamilyDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ACC_ID is an INTEGER PRIMARY KEY, so it is SQLite's row id. It has no AUTOINCREMENT, so
        // the key stored is whatever accId holds.
        db.execSQL("CREATE TABLE " + constraint + "'apartment_family' (" + //
                "'ACC_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: accId
                "'ACC_NICKNAME' TEXT," + // 1: accNickname
                "'ACC_PORTRAIT' TEXT," + // 2: accPortrait
                "'ACC_KEY' TEXT," + // 3: accKey
                "'ACC_PHONE' TEXT);"); // 4: accPhone
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'apartment_family'";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ApartmentFamily entity) {
        // Clearing first makes each unset nullable column below store NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        // Always bound: because accId is primitive, an unset instance inserts with key 0, and a
        // second unset instance would collide with that row.
        stmt.bindLong(1, entity.getAccId());
 
        // Each null string is skipped, leaving its parameter NULL; a non-null value binds at its
        // ordinal plus one.
        String accNickname = entity.getAccNickname();
        if (accNickname != null) {
            stmt.bindString(2, accNickname);
        }
        String accPortrait = entity.getAccPortrait();
        if (accPortrait != null) {
            stmt.bindString(3, accPortrait);
        }
        String accKey = entity.getAccKey();
        if (accKey != null) {
            stmt.bindString(4, accKey);
        }
        String accPhone = entity.getAccPhone();
        if (accPhone != null) {
            stmt.bindString(5, accPhone);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no NULL check, because ACC_ID is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public ApartmentFamily readEntity(Cursor cursor, int offset) {
    	// Unlike the key, the four text columns can be NULL, so each is checked and returned as
    	// null instead of being read as a string.
    	ApartmentFamily entity = new ApartmentFamily( //
            cursor.getLong(offset + 0), // accId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accNickname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accPortrait
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // accPhone
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ApartmentFamily entity, int offset) {
        // Overwrites every field of the given instance, including clearing text fields to null
        // when their columns are NULL.
        entity.setAccId(cursor.getLong(offset + 0));
        entity.setAccNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccPortrait(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ApartmentFamily entity, long rowId) {
        // Because ACC_ID aliases the row id, rowId normally equals the accId that was just bound,
        // so this write usually leaves the value unchanged.
        entity.setAccId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ApartmentFamily entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getAccId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the framework to update instances in place, as the three-argument
        // readEntity does.
        return true;
    }
    
}
