/*
 * Maps BillRecord objects to the bill_record table through greenDAO's AbstractDao. The base class
 * fills insert and update statements with bindValues, rebuilds records from cursor rows with
 * readEntity and readKey, and reads or assigns the long BILL_ID key through getKey and
 * updateKeyAfterInsert. The four NOT NULL columns are bound and read directly. The pay time, the
 * eight REAL fee columns and status are nullable and pass through as NULL when absent. Columns are
 * matched by position, so Properties ordinals, CREATE TABLE order, bind indexes and cursor offsets
 * must change together.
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
 * DAO for table "bill_record".
*/
public class BillRecordDao extends AbstractDao<BillRecord, Long> {

    public static final String TABLENAME = "bill_record";

    /**
     * Properties of entity BillRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key. The four primitive-typed properties,
         * ordinals 0 to 3, are the NOT NULL columns. Every ordinal equals its cursor offset in
         * readEntity and is one less than its bind index.
         */
        public final static Property BillId = new Property(0, long.class, "billId", true, "BILL_ID");
        public final static Property billTime = new Property(1, long.class, "billTime", false, "BILL_TIME");
        public final static Property billMonth = new Property(2, String.class, "billMonth", false, "BILL_MONTH");
        public final static Property billState = new Property(3, int.class, "billState", false, "BILL_STATE");
        public final static Property billPaytime = new Property(4, Long.class, "billPaytime", false, "BILL_PAYTIME");
        /**
         * The eight fee properties, ordinals 5 to 12, all share type Float. Only their position
         * keeps them apart in the positional constructor call of readEntity.
         */
        public final static Property billCondofee = new Property(5, Float.class, "billCondofee", false, "BILL_CONDOFEE");
        public final static Property billManage = new Property(6, Float.class, "billManage", false, "BILL_MANAGE");
        public final static Property billVehicle = new Property(7, Float.class, "billVehicle", false, "BILL_VEHICLE");
        public final static Property billCleaning = new Property(8, Float.class, "billCleaning", false, "BILL_CLEANING");
        public final static Property billEqualies = new Property(9, Float.class, "billEqualies", false, "BILL_EQUALIES");
        public final static Property billWater = new Property(10, Float.class, "billWater", false, "BILL_WATER");
        public final static Property billElectricity = new Property(11, Float.class, "billElectricity", false, "BILL_ELECTRICITY");
        public final static Property billGas = new Property(12, Float.class, "billGas", false, "BILL_GAS");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
    };


    public BillRecordDao(DaoConfig config) {
        super(config);
    }
    
    public BillRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if the table already exists; with true, an
        // existing table and its rows stay as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'bill_record' (" + //
                "'BILL_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: billId
                "'BILL_TIME' INTEGER NOT NULL ," + // 1: billTime
                "'BILL_MONTH' TEXT NOT NULL ," + // 2: billMonth
                "'BILL_STATE' INTEGER NOT NULL ," + // 3: billState
                "'BILL_PAYTIME' INTEGER," + // 4: billPaytime
                "'BILL_CONDOFEE' REAL," + // 5: billCondofee
                "'BILL_MANAGE' REAL," + // 6: billManage
                "'BILL_VEHICLE' REAL," + // 7: billVehicle
                "'BILL_CLEANING' REAL," + // 8: billCleaning
                "'BILL_EQUALIES' REAL," + // 9: billEqualies
                "'BILL_WATER' REAL," + // 10: water
                "'BILL_ELECTRICITY' REAL," + // 11: electricity
                "'BILL_GAS' REAL," + // 12: gas
                "'STATUS' INTEGER);"); // 13: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing; when it does drop, every
        // stored bill goes with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'bill_record'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override    
    protected void bindValues(SQLiteStatement stmt, BillRecord entity) {
        // Null fields below are skipped, so clearing earlier bindings is what makes them NULL on a
        // reused statement instead of holding the previous record's values.
        stmt.clearBindings();
 
        // The four NOT NULL columns are bound without checks; a null billMonth makes bindString
        // throw IllegalArgumentException before anything is written.
        stmt.bindLong(1, entity.getBillId());
        stmt.bindLong(2, entity.getBillTime());
        stmt.bindString(3, entity.getBillMonth());
        stmt.bindLong(4, entity.getBillState());
 
        // A null pay time leaves BILL_PAYTIME NULL, so a missing pay time stays distinct from a
        // pay time of 0.
        Long billPaytime = entity.getBillPaytime();
        if (billPaytime != null) {
            stmt.bindLong(5, billPaytime);
        }
 
        // Each fee is widened from float to double for its REAL column. getFloat narrows it back
        // on read, so a value like 12.3f returns unchanged even though the stored double is not
        // exactly 12.3.
        Float billCondofee = entity.getBillCondofee();
        if (billCondofee != null) {
            stmt.bindDouble(6, billCondofee);
        }
 
        Float billManage = entity.getBillManage();
        if (billManage != null) {
            stmt.bindDouble(7, billManage);
        }
 
        Float billVehicle = entity.getBillVehicle();
        if (billVehicle != null) {
            stmt.bindDouble(8, billVehicle);
        }
        
        Float billCleaning = entity.getBillCleaning();
        if (billCleaning != null) {
            stmt.bindDouble(9, billCleaning);
        }
 
        Float billEqualies = entity.getBillEqualies();
        if (billEqualies != null) {
            stmt.bindDouble(10, billEqualies);
        }
 
        Float billWater = entity.getBillWater();
        if (billWater != null) {
            stmt.bindDouble(11, billWater);
        }
 
        Float billElectricity = entity.getBillElectricity();
        if (billElectricity != null) {
            stmt.bindDouble(12, billElectricity);
        }
 
        Float billGas = entity.getBillGas();
        if (billGas != null) {
            stmt.bindDouble(13, billGas);
        }
 
        // status goes into the last parameter, 14, which matches ordinal 13 and the final column
        // of the table.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // BILL_ID is NOT NULL, so the key is read without a null check at the entity's first
        // column.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BillRecord readEntity(Cursor cursor, int offset) {
        // Arguments are passed in constructor order. Required columns use direct getters, and
        // nullable ones are checked with isNull first because the primitive getters cannot return
        // null. For example, a row whose BILL_GAS is NULL yields a record with billGas null, not
        // 0.0.
        BillRecord entity = new BillRecord( //
            cursor.getLong(offset + 0), // billId
            cursor.getLong(offset + 1), // billTime
            cursor.getString(offset + 2), // billMonth
            cursor.getInt(offset + 3), // billState
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // billPaytime
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // billCondofee
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // billManage
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // billVehicle
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // billCleaning
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // billEqualies
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // billWater
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // billElectricity
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // billGas
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BillRecord entity, int offset) {
        // Same mapping as the constructor form, but it writes into an existing record. Every field
        // is overwritten, including nullable ones that become null.
        entity.setBillId(cursor.getLong(offset + 0));
        entity.setBillTime(cursor.getLong(offset + 1));
        entity.setBillMonth(cursor.getString(offset + 2));
        entity.setBillState(cursor.getInt(offset + 3));
        entity.setBillPaytime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBillCondofee(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setBillManage(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setBillVehicle(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setBillCleaning(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setBillEqualies(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setBillWater(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setBillElectricity(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setBillGas(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BillRecord entity, long rowId) {
        // BILL_ID is INTEGER PRIMARY KEY and so is SQLite's row id. The rowId from the insert is
        // therefore the stored key, and it is copied back into the record.
        entity.setBillId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BillRecord entity) {
        // A null record gives null; otherwise the primitive billId is boxed to Long.
        if(entity != null) {
            return entity.getBillId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks these records as mutable for the base class, which fits updateKeyAfterInsert
        // setting billId on them.
        return true;
    }
    
}
