/*
 * Maps BillFeeRecord objects to the bill_fee_record table through greenDAO's AbstractDao, with
 * every column nullable. The base class calls bindValues to fill insert and update statements, and
 * readEntity or readKey to rebuild objects from cursor rows. Because the _id key is a nullable
 * Long, a new record can be inserted without an id and receive one from SQLite through
 * updateKeyAfterInsert. Properties ordinals, the table definition, the bind indexes and the cursor
 * offsets all share one column order.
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
 * DAO for table "bill_fee_record".
*/
public class BillFeeRecordDao extends AbstractDao<BillFeeRecord, Long> {

    public static final String TABLENAME = "bill_fee_record";

    /**
     * Properties of entity BillFeeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BillId = new Property(1, Long.class, "billId", false, "BILL_ID");
        public final static Property billFeeName = new Property(2, String.class, "billFeeName", false, "BILL_FEE_NAME");
        public final static Property billFeeValue = new Property(3, Float.class, "billFeeValue", false, "BILL_FEE_VALUE");
    };


    public BillFeeRecordDao(DaoConfig config) {
        super(config);
    }
    
    public BillFeeRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT. When no id is bound, SQLite assigns one larger
        // than any used before in this table, and ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "'bill_fee_record' (" + //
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

    /** @inheritdoc */
    @Override    
    protected void bindValues(SQLiteStatement stmt, BillFeeRecord entity) {
        // Needed because null fields are skipped below. Without it, a reused statement would keep
        // the previous record's values in those slots.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which lets SQLite choose the key on insert.
        Long id = entity.getId();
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
 
        // The Float is widened to double for the REAL column and narrowed back by getFloat on
        // read. For example, 0.1f is stored as about 0.10000000149 and still reads back as 0.1f.
        Float billFeeValue = entity.getBillFeeValue();
        if (billFeeValue != null) {
            stmt.bindDouble(4, billFeeValue);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is a nullable Long, so a NULL _id in the cursor yields null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BillFeeRecord readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each one is checked with isNull before its getter, and an
        // absent value reaches the constructor as null.
        BillFeeRecord entity = new BillFeeRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // billId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // billFeeName
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3) // billFeeValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BillFeeRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBillId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBillFeeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBillFeeValue(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BillFeeRecord entity, long rowId) {
        // Copies the row id SQLite assigned, which equals _id because that column is the INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BillFeeRecord entity) {
        if(entity != null) {
            return entity.getId();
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
