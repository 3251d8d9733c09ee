/*
 * Maps BillFeeRecord objects to rows of the bill_fee_record SQLite table through greenDAO's
 * AbstractDao. The column order is fixed in three places that must change together: the Property
 * ordinals, the 1-based bind positions in bindValues, and the 0-based cursor offsets in both
 * readEntity methods. Every column is nullable, so a null field is left unbound on write and comes
 * back as null on read. The _id column is AUTOINCREMENT, and the key SQLite assigns is copied back
 * into the entity after insert.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "bill_fee_record".
*/
public class BillFeeRecordDao extends AbstractDao<BillFeeRecord, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "bill_fee_record";

    /**
     * Properties of entity BillFeeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal equals the cursor offset that readEntity uses for that column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BillId = new Property(1, Long.class, "billId", false, "BILL_ID");
        public final static Property BillFeeName = new Property(2, String.class, "billFeeName", false, "BILL_FEE_NAME");
        public final static Property BillFeeValue = new Property(3, Float.class, "billFeeValue", false, "BILL_FEE_VALUE");
    };


    public BillFeeRecordDao(DaoConfig config) {
        super(config);
    }
    
    public BillFeeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'bill_fee_record' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BILL_ID' INTEGER," + // 1: billId
                "'BILL_FEE_NAME' TEXT," + // 2: billFeeName
                "'BILL_FEE_VALUE' REAL);"); // 3: billFeeValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'bill_fee_record'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BillFeeRecord entity) {
        // Clearing first matters if the statement is reused, because a null field that is skipped
        // below would otherwise keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so it is stored as NULL and SQLite's AUTOINCREMENT picks the
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long billId = entity.getBillId();
        if (billId != null) {
            stmt.bindLong(2, billId);
        }
 
        String billFeeName = entity.getBillFeeName();
        if (billFeeName != null) {
            stmt.bindString(3, billFeeName);
        }
 
        Float billFeeValue = entity.getBillFeeValue();
        if (billFeeValue != null) {
            // The Float is widened to double for the REAL column, so 12.5f is stored as 12.5.
            stmt.bindDouble(4, billFeeValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 is _id; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BillFeeRecord readEntity(Cursor cursor, int offset) {
        BillFeeRecord entity = new BillFeeRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // billId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // billFeeName
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3) // billFeeValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BillFeeRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBillId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBillFeeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getFloat narrows the stored REAL back to float, so values read back match what a Float
        // field can hold.
        entity.setBillFeeValue(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(BillFeeRecord entity, long rowId) {
        // Storing rowId in the entity lets later updates and deletes through getKey find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BillFeeRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
