/*
 * Maps BillRecord objects to rows of the bill_record SQLite table through greenDAO's AbstractDao.
 * Each column has a fixed index that appears as a Property ordinal, as bind position index+1 in
 * bindValues, and as cursor offset+index in both readEntity methods, so any schema change must
 * update all of them together. The first four columns are NOT NULL and are written unconditionally
 * from primitive or required fields. The other ten are nullable, are left unbound when null, and
 * are read back as null. The key comes from the entity's own billId and is not generated.
 */
package com.cynonex.weiju.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "bill_record".
 */
public class BillRecordDao extends AbstractDao<BillRecord, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "bill_record";

    /**
     * Properties of entity BillRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primitive long with the primary-key flag; the key always comes from the entity, so it is
         * never null here.
         */
        public final static Property BillId = new Property(0, long.class, "billId", true, "BILL_ID");
        public final static Property BillTime = new Property(1, long.class, "billTime", false, "BILL_TIME");
        public final static Property BillMonth = new Property(2, String.class, "billMonth", false, "BILL_MONTH");
        public final static Property BillState = new Property(3, int.class, "billState", false, "BILL_STATE");
        /**
         * From this column on, boxed types mark nullable columns that may hold NULL.
         */
        public final static Property BillPaytime = new Property(4, Long.class, "billPaytime", false, "BILL_PAYTIME");
        public final static Property BillCondofee = new Property(5, Float.class, "billCondofee", false, "BILL_CONDOFEE");
        public final static Property BillManage = new Property(6, Float.class, "billManage", false, "BILL_MANAGE");
        public final static Property BillVehicle = new Property(7, Float.class, "billVehicle", false, "BILL_VEHICLE");
        public final static Property BillCleaning = new Property(8, Float.class, "billCleaning", false, "BILL_CLEANING");
        public final static Property BillEqualies = new Property(9, Float.class, "billEqualies", false, "BILL_EQUALIES");
        public final static Property BillWater = new Property(10, Float.class, "billWater", false, "BILL_WATER");
        public final static Property BillElectricity = new Property(11, Float.class, "billElectricity", false, "BILL_ELECTRICITY");
        public final static Property BillGas = new Property(12, Float.class, "billGas", false, "BILL_GAS");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
    };


    public BillRecordDao(DaoConfig config) {
        super(config);
    }

    public BillRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four NOT NULL columns match BillRecord's primitive fields and its required
        // billMonth.
        db.execSQL("CREATE TABLE " + constraint + "'bill_record' (" +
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
                "'BILL_WATER' REAL," + // 10: billWater
                "'BILL_ELECTRICITY' REAL," + // 11: billElectricity
                "'BILL_GAS' REAL," + // 12: billGas
                "'STATUS' INTEGER);"); // 13: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'bill_record'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BillRecord entity) {
        // Clearing first matters if the statement is reused, because a null optional field skipped
        // below would otherwise keep the previous entity's value.
        stmt.clearBindings();
        // Bound unconditionally because the field is primitive, so the row is stored under the
        // entity's billId; a second insert with the same billId breaks the primary key constraint.
        stmt.bindLong(1, entity.getBillId());
        stmt.bindLong(2, entity.getBillTime());
        // Android's bindString throws IllegalArgumentException on null, so a BillRecord whose
        // billMonth was never set fails here.
        stmt.bindString(3, entity.getBillMonth());
        // The int state is widened to long for the INTEGER column.
        stmt.bindLong(4, entity.getBillState());
 
        Long billPaytime = entity.getBillPaytime();
        // A null pay time stays unbound, so it is stored as NULL rather than 0.
        if (billPaytime != null) {
            stmt.bindLong(5, billPaytime);
        }
 
        Float billCondofee = entity.getBillCondofee();
        if (billCondofee != null) {
            // Float is widened to double for the REAL column, for example 3.5f is bound as 3.5.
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
 
        Integer status = entity.getStatus();
        if (status != null) {
            // Integer is widened to long for binding, so -1 is stored as -1.
            stmt.bindLong(14, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because BILL_ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public BillRecord readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a row; column i is read at
        // offset + i, in constructor argument order.
        BillRecord entity = new BillRecord(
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

    @Override
    public void readEntity(Cursor cursor, BillRecord entity, int offset) {
        // Refills an existing instance in place, using the same index mapping as the
        // constructor-based readEntity above.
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

    @Override
    protected Long updateKeyAfterInsert(BillRecord entity, long rowId) {
        // BILL_ID is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid; inserting billId 42
        // returns rowId 42, and this writes 42 back unchanged.
        entity.setBillId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BillRecord entity) {
        // Boxes the primitive id, so a non-null entity always yields a key, which is 0 if billId
        // was never set.
        if (entity != null) {
            return entity.getBillId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
