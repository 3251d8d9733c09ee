/*
 * Maps Yellowpage objects to the yellowpage_list SQLite table through the greenDAO AbstractDao
 * base class, which calls these overrides when it inserts, updates, loads or keys entities. The
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the cursor
 * offsets all follow one ten-column order, so adding or moving a field means changing all four
 * together. createTable and dropTable are static and work on a raw SQLiteDatabase, apart from any
 * DAO instance. The key is the long ypId, stored in an INTEGER PRIMARY KEY column.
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
 * DAO for table "yellowpage_list".
 */
public class YellowpageDao extends AbstractDao<Yellowpage, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as a literal.
     */
    public static final String TABLENAME = "yellowpage_list";

    /**
     * Properties of entity Yellowpage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal (column position), Java type, field name, primary-key
         * flag and column name. Id is the only one flagged as key, and its ordinal 0 is why
         * readKey reads offset + 0.
         */
        public final static Property Id = new Property(0, long.class, "ypId", true, "YP_ID");
        public final static Property YpName = new Property(1, String.class, "ypName", false, "YP_NAME");
        public final static Property YpAddr = new Property(2, String.class, "ypAddr", false, "YP_ADDR");
        public final static Property YpPhone = new Property(3, String.class, "ypPhone", false, "YP_PHONE");
        public final static Property YpHomepage = new Property(4, String.class, "ypHomepage", false, "YP_HOMEPAGE");
        public final static Property YpNote = new Property(5, String.class, "ypNote", false, "YP_NOTE");
        public final static Property YpLogo = new Property(6, String.class, "ypLogo", false, "YP_LOGO");
        public final static Property YpType = new Property(7, Integer.class, "ypType", false, "YP_TYPE");
        public final static Property YpTypeName = new Property(8, String.class, "ypTypeName", false, "YP_TYPE_NAME");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    };


    public YellowpageDao(DaoConfig config) {
        super(config);
    }
    
    public YellowpageDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring YP_ID as INTEGER PRIMARY KEY makes it SQLite's row id alias, which is what
        // lets updateKeyAfterInsert copy the returned row id into ypId.
        db.execSQL("CREATE TABLE " + constraint + "'yellowpage_list' (" + //
                "'YP_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: ypId
                "'YP_NAME' TEXT," + // 1: ypName
                "'YP_ADDR' TEXT," + // 2: ypAddr
                "'YP_PHONE' TEXT," + // 3: ypPhone
                "'YP_HOMEPAGE' TEXT," + // 4: ypHomepage
                "'YP_NOTE' TEXT," + // 5: ypNote
                "'YP_LOGO' TEXT," + // 6: ypLogo
                "'YP_TYPE' INTEGER," + // 7: ypType
                "'YP_TYPE_NAME' TEXT," + // 8: ypTypeName
                "'STATUS' INTEGER);"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is a no-op rather than an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'yellowpage_list'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Yellowpage entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without clearing first, a null field would keep the previous entity's value;
        // cleared parameters go in as NULL.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above the property ordinal: ypId (ordinal 0) is parameter
        // 1, ypName (ordinal 1) is parameter 2, and status (ordinal 9) is parameter 10.
        stmt.bindLong(1, entity.getYpId());
 
        String ypName = entity.getYpName();
        if (ypName != null) {
            stmt.bindString(2, ypName);
        }
 
        String ypAddr = entity.getYpAddr();
        if (ypAddr != null) {
            stmt.bindString(3, ypAddr);
        }
 
        String ypPhone = entity.getYpPhone();
        if (ypPhone != null) {
            stmt.bindString(4, ypPhone);
        }
 
        String ypHomepage = entity.getYpHomepage();
        if (ypHomepage != null) {
            stmt.bindString(5, ypHomepage);
        }
 
        String ypNote = entity.getYpNote();
        if (ypNote != null) {
            stmt.bindString(6, ypNote);
        }
 
        String ypLogo = entity.getYpLogo();
        if (ypLogo != null) {
            stmt.bindString(7, ypLogo);
        }
 
        Integer ypType = entity.getYpType();
        if (ypType != null) {
            // The Integer unboxes to the long that bindLong takes; the check above has already
            // ruled out null.
            stmt.bindLong(8, ypType);
        }
 
        String ypTypeName = entity.getYpTypeName();
        if (ypTypeName != null) {
            stmt.bindString(9, ypTypeName);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; with offset 0 the key is
        // column 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Yellowpage readEntity(Cursor cursor, int offset) {
        // ypId is read without an isNull test because its column is NOT NULL. Every other column
        // is tested first, so NULL becomes null instead of whatever getString or getInt would
        // return for it.
        Yellowpage entity = new Yellowpage( //
            cursor.getLong(offset + 0), // ypId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ypName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ypAddr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ypPhone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ypHomepage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ypNote
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ypLogo
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // ypType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ypTypeName
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Yellowpage entity, int offset) {
        // Refills an existing instance in place, using the same column-to-field mapping as the
        // constructor-based overload above. The two must be kept in step.
        entity.setYpId(cursor.getLong(offset + 0));
        entity.setYpName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYpAddr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYpPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYpHomepage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYpNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setYpLogo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setYpType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setYpTypeName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Yellowpage entity, long rowId) {
        // Because YP_ID aliases the row id, the id SQLite assigned is written back into the
        // entity. For example, an insert that got row 42 leaves ypId at 42.
        entity.setYpId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Yellowpage entity) {
        if(entity != null) {
            // ypId is a primitive, so any non-null entity yields a key: 0 if none was ever set.
            return entity.getYpId();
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
