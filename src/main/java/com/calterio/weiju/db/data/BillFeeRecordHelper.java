/*
 * Keeps one shared helper around BillFeeRecordDao from DataDatabase for fee rows that are grouped
 * by BillId. Unlike the other record helpers here, it has no status filter, so every query returns
 * all matching rows. Several fee rows can share a BillId, so findByBillId returns a list and
 * deleteByBillId removes the whole group at once.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.BillFeeRecord;
import com.calterio.weiju.db.base.BillFeeRecordDao;
import com.calterio.weiju.db.base.BillFeeRecordDao.Properties;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class BillFeeRecordHelper {

    private static BillFeeRecordHelper instance = null;

    protected BillFeeRecordDao dao;

    public BillFeeRecordHelper(Context context) {
        dao = DataDatabase.getInstance(context).billFeeRecordDao;
        // Static flags that turn off SQL logging for all greenDAO queries, not only this DAO's.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Created on the first call; the context passed to later calls is ignored.
     */
    public static BillFeeRecordHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BillFeeRecordHelper(context);
        }
        return instance;
    }
    
    public static BillFeeRecordHelper resetInstance(Context context) {
        // Rebuilds the helper so the DAO is taken again from DataDatabase.
        instance = null;
        instance = new BillFeeRecordHelper(context);
        return instance;
    }    
    
    public long insertRecord(BillFeeRecord record) {
        return dao.insert(record);
    }

    public void insertRecordTx(BillFeeRecord record) {
        dao.insertInTx(record);
    }

    /**
     * Returns null rather than an empty list when the bill has no fee rows, so callers must
     * null-check.
     */
    public List<BillFeeRecord> findByBillId(long billId) {
        List<BillFeeRecord> records = dao.queryBuilder()
                .where(Properties.BillId.eq(billId)).list();
        if (records != null && records.size() > 0) {
            return records;
        }
        return null;
    }

    public void refreshRecord(BillFeeRecord record) {
        dao.refresh(record);
    }

    public List<BillFeeRecord> loadAllRecords() {
        // No filter or order, so rows come back in the database's order.
        return dao.queryBuilder().list();
    }

    public void saveAllRecords(Iterable<BillFeeRecord> allRecords) {
        dao.insertOrReplaceInTx(allRecords);
    }

    public long saveRecord(BillFeeRecord record) {
        // Overwrites a row with the same key and returns the row id.
        return dao.insertOrReplace(record);
    }

    public void deleteAllRecords() {
        dao.deleteAll();
    }

    /**
     * Removes every fee row of the bill in one SQL statement without detaching loaded entities
     * from greenDAO's identity scope.
     */
    public void deleteByBillId(long id) {
        DeleteQuery<BillFeeRecord> dq = dao.queryBuilder().where(Properties.BillId.eq(id))
                .buildDelete();
        dq.executeDeleteWithoutDetachingEntities();
    }

    public void deleteRecord(BillFeeRecord record) {
        dao.delete(record);
    }
    /**
     * Fee rows for any listed bill, in ascending BillId order; the order within one bill is not
     * set.
     */
    public List<BillFeeRecord> listByBillIds(List<Long> ids) {
        List<BillFeeRecord> records = dao.queryBuilder().where(Properties.BillId.in(ids)).orderAsc(Properties.BillId).list();
        return records;
    }
}
