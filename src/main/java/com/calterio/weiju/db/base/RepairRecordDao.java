/*
 * Maps RepairRecord objects to rows of the repair_record SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the 1-based bind indices
 * in bindValues and the cursor offsets in both readEntity methods all follow one order of 25
 * columns. A column that is added or moved must therefore change in every one of those places
 * together. Writes pass from the entity through bindValues into a reused SQLiteStatement, and
 * reads pass from a Cursor through readEntity. After an insert, updateKeyAfterInsert copies the
 * new rowid back into the entity, so the same object can then be updated or deleted by key.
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
 * DAO for table "repair_record".
*/
public class RepairRecordDao extends AbstractDao<RepairRecord, Long> {

    /**
     * Must stay equal to the table name that createTable and dropTable write into their SQL as a
     * literal, since neither of them uses this constant.
     */
    public static final String TABLENAME = "repair_record";

    /**
     * Properties of entity RepairRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, the entity field name, a primary-key flag
         * and a column name. The ordinal equals the cursor column read in readEntity, so RepairId
         * at 0 is read at offset + 0. Only RepairId is flagged as the primary key.
         */
        public final static Property RepairId = new Property(0, long.class, "repairId", true, "REPAIR_ID");
        public final static Property repairType = new Property(1, Integer.class, "repairType", false, "REPAIR_TYPE");
        public final static Property repairTypeName = new Property(2, String.class, "repairTypeName", false, "REPAIR_TYPE_NAME");
        public final static Property repairSerial = new Property(3, String.class, "repairSerial", false, "REPAIR_SERIAL");
        public final static Property repairPhone = new Property(4, String.class, "repairPhone", false, "REPAIR_PHONE");
        public final static Property repairAddr = new Property(5, String.class, "repairAddr", false, "REPAIR_ADDR");
        public final static Property repairTypeDetail = new Property(6, String.class, "repairTypeDetail", false, "REPAIR_TYPE_DETAIL");
        public final static Property repairPic1 = new Property(7, String.class, "repairPic1", false, "REPAIR_PIC1");
        public final static Property repairPic2 = new Property(8, String.class, "repairPic2", false, "REPAIR_PIC2");
        public final static Property repairPic3 = new Property(9, String.class, "repairPic3", false, "REPAIR_PIC3");
        public final static Property repairPic4 = new Property(10, String.class, "repairPic4", false, "REPAIR_PIC4");
        /**
         * Ordinal 11 lines up with REPAIR_STATE at offset + 11 in readEntity and with bind index
         * 12 in bindValues, the ordinal plus one.
         */
        public final static Property RepairState = new Property(11, Integer.class, "repairState", false, "REPAIR_STATE");
        public final static Property workmanName = new Property(12, String.class, "workmanName", false, "WORKMAN_NAME");
        public final static Property workmanPhone = new Property(13, String.class, "workmanPhone", false, "WORKMAN_PHONE");
        public final static Property repairDealDetail = new Property(14, String.class, "repairDealDetail", false, "REPAIR_DEAL_DETAIL");
        /**
         * The three time properties use Long, matching INTEGER columns, bindLong and getLong, so
         * 64-bit values are stored and read without narrowing.
         */
        public final static Property repairSubmitTime = new Property(15, Long.class, "repairSubmitTime", false, "REPAIR_SUBMIT_TIME");
        public final static Property repairAcceptTime = new Property(16, Long.class, "repairAcceptTime", false, "REPAIR_ACCEPT_TIME");
        public final static Property repairDoneTime = new Property(17, Long.class, "repairDoneTime", false, "REPAIR_DONE_TIME");
        public final static Property repairStar = new Property(18, Integer.class, "repairStar", false, "REPAIR_STAR");
        public final static Property repairComment = new Property(19, String.class, "repairComment", false, "REPAIR_COMMENT");
        public final static Property commentPic1 = new Property(20, String.class, "commentPic1", false, "COMMENT_PIC1");
        public final static Property commentPic2 = new Property(21, String.class, "commentPic2", false, "COMMENT_PIC2");
        public final static Property commentPic3 = new Property(22, String.class, "commentPic3", false, "COMMENT_PIC3");
        public final static Property commentPic4 = new Property(23, String.class, "commentPic4", false, "COMMENT_PIC4");
        /**
         * Status is the last column; ordinal 24 makes 25 columns in all, which is why bindValues
         * binds up to index 25.
         */
        public final static Property Status = new Property(24, Integer.class, "status", false, "STATUS");
    };


    /**
     * Builds the DAO from a DaoConfig that carries the database and table metadata, without
     * attaching a session.
     */
    public RepairRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also ties the DAO to the given session.
     */
    public RepairRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so a rerun on
        // a database that already has the table does nothing. When it is false, an existing table
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // REPAIR_ID is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias;
        // updateKeyAfterInsert relies on this. Every other column allows NULL, which matches the
        // null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'repair_record' (" +
                "'REPAIR_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: repairId
                "'REPAIR_TYPE' INTEGER," + // 1: repairType
                "'REPAIR_TYPE_NAME' TEXT," + // 2: repairTypeName
                "'REPAIR_SERIAL' TEXT," + // 3: repairSerial
                "'REPAIR_PHONE' TEXT," + // 4: repairPhone
                "'REPAIR_ADDR' TEXT," + // 5: repairAddr
                "'REPAIR_TYPE_DETAIL' TEXT," + // 6: repairTypeDetail
                "'REPAIR_PIC1' TEXT," + // 7: repairPic1
                "'REPAIR_PIC2' TEXT," + // 8: repairPic2
                "'REPAIR_PIC3' TEXT," + // 9: repairPic3
                "'REPAIR_PIC4' TEXT," + // 10: repairPic4
                "'REPAIR_STATE' INTEGER," + // 11: repairState
                "'WORKMAN_NAME' TEXT," + // 12: workmanName
                "'WORKMAN_PHONE' TEXT," + // 13: workmanPhone
                "'REPAIR_DEAL_DETAIL' TEXT," + // 14: repairDealDetail
                "'REPAIR_SUBMIT_TIME' INTEGER," + // 15: repairSubmitTime
                "'REPAIR_ACCEPT_TIME' INTEGER," + // 16: repairAcceptTime
                "'REPAIR_DONE_TIME' INTEGER," + // 17: repairDoneTime
                "'REPAIR_STAR' INTEGER," + // 18: repairStar
                "'REPAIR_COMMENT' TEXT," + // 19: repairComment
                "'COMMENT_PIC1' TEXT," + // 20: commentPic1
                "'COMMENT_PIC2' TEXT," + // 21: commentPic2
                "'COMMENT_PIC3' TEXT," + // 22: commentPic3
                "'COMMENT_PIC4' TEXT," + // 23: commentPic4
                "'STATUS' INTEGER);"); // 24: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true this yields DROP TABLE IF EXISTS 'repair_record', which does
        // nothing if the table is absent; when it is false, a missing table makes execSQL throw.
        // Either way, every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'repair_record'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RepairRecord entity) {
        // The statement is reused across entities, and the null fields below are skipped rather
        // than bound. Clearing first leaves each skipped parameter NULL; without it, a skipped
        // parameter would keep the value bound for the previous entity.
        stmt.clearBindings();
        // Bind indices are 1-based, so property ordinal n goes to index n + 1. repairId is a
        // primitive long, so it is always bound, with no null case.
        stmt.bindLong(1, entity.getRepairId());
 
        // Integer fields are unboxed and widened to long for bindLong. For example, repairType 3
        // binds as 3L at index 2, while a null repairType leaves index 2 NULL.
        Integer repairType = entity.getRepairType();
        if (repairType != null) {
            stmt.bindLong(2, repairType);
        }
 
        String repairTypeName = entity.getRepairTypeName();
        if (repairTypeName != null) {
            stmt.bindString(3, repairTypeName);
        }
 
        String repairSerial = entity.getRepairSerial();
        if (repairSerial != null) {
            stmt.bindString(4, repairSerial);
        }
 
        String repairPhone = entity.getRepairPhone();
        if (repairPhone != null) {
            stmt.bindString(5, repairPhone);
        }
 
        String repairAddr = entity.getRepairAddr();
        if (repairAddr != null) {
            stmt.bindString(6, repairAddr);
        }
 
        String repairTypeDetail = entity.getRepairTypeDetail();
        if (repairTypeDetail != null) {
            stmt.bindString(7, repairTypeDetail);
        }
 
        // Each of the four picture strings sits at consecutive indexes 8 to 11 (ordinals 7 to 10),
        // and each is bound independently, so any subset can be NULL.
        String repairPic1 = entity.getRepairPic1();
        if (repairPic1 != null) {
            stmt.bindString(8, repairPic1);
        }
 
        String repairPic2 = entity.getRepairPic2();
        if (repairPic2 != null) {
            stmt.bindString(9, repairPic2);
        }
 
        String repairPic3 = entity.getRepairPic3();
        if (repairPic3 != null) {
            stmt.bindString(10, repairPic3);
        }
 
        String repairPic4 = entity.getRepairPic4();
        if (repairPic4 != null) {
            stmt.bindString(11, repairPic4);
        }
 
        // repairState, ordinal 11, binds at index 12 through the same unbox-and-widen path as
        // repairType.
        Integer repairState = entity.getRepairState();
        if (repairState != null) {
            stmt.bindLong(12, repairState);
        }
 
        String workmanName = entity.getWorkmanName();
        if (workmanName != null) {
            stmt.bindString(13, workmanName);
        }
 
        String workmanPhone = entity.getWorkmanPhone();
        if (workmanPhone != null) {
            stmt.bindString(14, workmanPhone);
        }
 
        String repairDealDetail = entity.getRepairDealDetail();
        if (repairDealDetail != null) {
            stmt.bindString(15, repairDealDetail);
        }
 
        // The time values are already Long, so bindLong stores them unchanged at indexes 16 to 18;
        // a null time leaves its index NULL.
        Long repairSubmitTime = entity.getRepairSubmitTime();
        if (repairSubmitTime != null) {
            stmt.bindLong(16, repairSubmitTime);
        }
 
        Long repairAcceptTime = entity.getRepairAcceptTime();
        if (repairAcceptTime != null) {
            stmt.bindLong(17, repairAcceptTime);
        }
 
        Long repairDoneTime = entity.getRepairDoneTime();
        if (repairDoneTime != null) {
            stmt.bindLong(18, repairDoneTime);
        }
 
        // repairStar is an Integer like repairType; with a star value of 4 it binds as 4L at index
        // 19.
        Integer repairStar = entity.getRepairStar();
        if (repairStar != null) {
            stmt.bindLong(19, repairStar);
        }
 
        String repairComment = entity.getRepairComment();
        if (repairComment != null) {
            stmt.bindString(20, repairComment);
        }
 
        // The comment pictures take indexes 21 to 24, directly after repairComment at 20.
        String commentPic1 = entity.getCommentPic1();
        if (commentPic1 != null) {
            stmt.bindString(21, commentPic1);
        }
 
        String commentPic2 = entity.getCommentPic2();
        if (commentPic2 != null) {
            stmt.bindString(22, commentPic2);
        }
 
        String commentPic3 = entity.getCommentPic3();
        if (commentPic3 != null) {
            stmt.bindString(23, commentPic3);
        }
 
        String commentPic4 = entity.getCommentPic4();
        if (commentPic4 != null) {
            stmt.bindString(24, commentPic4);
        }
 
        // status, ordinal 24, takes the last parameter index, 25.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(25, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at the given offset. REPAIR_ID is
        // NOT NULL, so the value is read without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RepairRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 0, REPAIR_ID is
        // read at column 0 and status at 24; with offset 5, they are read at 5 and 29. Each
        // nullable column is checked with isNull first, because getInt and getLong return
        // primitives that cannot hold null, so a NULL column stays null instead of turning into a
        // number. The argument order must match the RepairRecord constructor's parameter order.
        RepairRecord entity = new RepairRecord(
            cursor.getLong(offset + 0), // repairId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // repairType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // repairTypeName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // repairSerial
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // repairPhone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // repairAddr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // repairTypeDetail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // repairPic1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // repairPic2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // repairPic3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // repairPic4
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // repairState
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // workmanName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // workmanPhone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // repairDealDetail
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // repairSubmitTime
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // repairAcceptTime
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // repairDoneTime
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // repairStar
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // repairComment
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // commentPic1
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // commentPic2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // commentPic3
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // commentPic4
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RepairRecord entity, int offset) {
        // Refreshes an existing object in place, using the same column positions and null handling
        // as the constructor-based readEntity, so the two methods must change together.
        entity.setRepairId(cursor.getLong(offset + 0));
        entity.setRepairType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRepairTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRepairSerial(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRepairPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRepairAddr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRepairTypeDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRepairPic1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRepairPic2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRepairPic3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRepairPic4(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRepairState(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setWorkmanName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWorkmanPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRepairDealDetail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRepairSubmitTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setRepairAcceptTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setRepairDoneTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setRepairStar(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setRepairComment(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCommentPic1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCommentPic2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCommentPic3(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCommentPic4(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setStatus(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RepairRecord entity, long rowId) {
        // The insert rowid is the REPAIR_ID value, because that column aliases the rowid. For
        // example, an insert that returns rowId 42 sets repairId to 42 and returns 42, after which
        // the entity can be addressed by key.
        entity.setRepairId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RepairRecord entity) {
        // A null entity yields a null key. For any other entity, the primitive repairId is boxed,
        // so the key is never null there, and an id that was never set reads as 0.
        if(entity != null) {
            return entity.getRepairId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true for every RepairRecord, which the base AbstractDao reads as this entity
        // type being updateable.
        return true;
    }
    
}
