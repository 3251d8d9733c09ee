/*
 * Keeps one shared helper around BillRecordDao from DataDatabase for bill rows keyed by BillId.
 * The list queries leave out rows at status 2 and return bills in ascending BillId order.
 * findById, countAll and the delete methods ignore status. Saves go through insertOrReplace, so a
 * bill with an existing BillId overwrites the stored row.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.BillRecord;
import com.calterio.weiju.db.base.BillRecordDao;
import com.calterio.weiju.db.base.BillRecordDao.Properties;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class BillRecordHelper {

    private static BillRecordHelper instance = null;

    protected BillRecordDao dao;

    public BillRecordHelper(Context context) {
        dao = DataDatabase.getInstance(context).billRecordDao;
        // Static flags that turn off greenDAO SQL logging for every DAO in the process.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Created on the first call; later contexts are ignored while it exists.
     */
    public static BillRecordHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BillRecordHelper(context);
        }
        return instance;
    }
    
    public static BillRecordHelper resetInstance(Context context) {
        // Drops the shared helper and builds a new one against DataDatabase.getInstance(context).
        instance = null;
        instance = new BillRecordHelper(context);
        return instance;
    }
        
    public long insertRecord(BillRecord billRecord) {
        // Plain insert returns the new row id and does not replace an existing BillId, unlike
        // saveRecord.
        return dao.insert(billRecord);
    }
    
    public void insertRecordTx(BillRecord billRecord) {
        dao.insertInTx(billRecord);
    }    

    public void refreshRecord(BillRecord billRecord) {
        dao.refresh(billRecord);
    }    
    
    /**
     * Every bill not at status 2, lowest BillId first.
     */
    public List<BillRecord> listActiveRecords() {
        List<BillRecord> records = dao.queryBuilder()
                .where(Properties.Status.notEq(2)).orderAsc(Properties.BillId).list();
        return records;
    }
    
    /**
     * Only listed ids that exist and are not at status 2, in ascending BillId order.
     */
    public List<BillRecord> listByIds(List<Long> ids) {
        List<BillRecord> records = dao.queryBuilder()
               .where(Properties.BillId.in(ids),Properties.Status.notEq(2)).orderAsc(Properties.BillId).list();
        return records;
    }    

    public void saveAllRecords(Iterable<BillRecord> allRecords) {
        // Upserts all bills in one transaction.
        dao.insertOrReplaceInTx(allRecords);
    }    
    
    public void deleteAllRecords() {
        dao.deleteAll();
    }

    public long saveRecord(BillRecord record) {
        return dao.insertOrReplace(record);
    }

    public BillRecord findById(long id) {
        // Status is not checked here, so status-2 bills are still found; returns null if the id is
        // absent.
        List<BillRecord> records = dao.queryBuilder().where(Properties.BillId.eq(id)).list();
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    public long countAll() {
        // Counts every row, status 2 included.
        long count = dao.count();
        return count;
    }

    public void deleteById(int id) {
        // Deletes by BillId in SQL without detaching already loaded entities from greenDAO's
        // identity scope.
        DeleteQuery<BillRecord> dq = dao.queryBuilder().where(Properties.BillId.eq(id))
                .buildDelete();
        dq.executeDeleteWithoutDetachingEntities();
    }
    
    public void deleteRecord(BillRecord record) {
        dao.delete(record);
    }

 
}
