/*
 * Keeps one shared helper around CallRecordDao from DataDatabase for call rows keyed by CallId and
 * timed by StartTime. Most reads and counts leave out rows at status 2. Time windows filter on
 * StartTime and include both ends, id ranges filter on CallId, and nearly all results are sorted
 * by StartTime. Writes are insert, insertOrReplace and their transactional batch forms; no delete
 * method is offered.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.CallRecord;
import com.calterio.weiju.db.base.CallRecordDao;
import com.calterio.weiju.db.base.CallRecordDao.Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class CallRecordHelper {

    private static CallRecordHelper instance = null;

    protected CallRecordDao dao;

    public CallRecordHelper(Context context) {
        dao = DataDatabase.getInstance(context).callRecordDao;
        // Static flags that turn off greenDAO SQL logging for every DAO in the process.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Created on the first call; later contexts are ignored while it exists.
     */
    public static CallRecordHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CallRecordHelper(context);
        }
        return instance;
    }
    
    public static CallRecordHelper resetInstance(Context context) {
        // Rebuilds the helper so the DAO is fetched again from DataDatabase.
        instance = null;
        instance = new CallRecordHelper(context);
        return instance;
    }   

    public long insertRecord(CallRecord record) {
        // Returns the row id; an existing CallId is not replaced, unlike saveRecord.
        return dao.insert(record);
    }
    
    public void insertRecordTx(CallRecord record) {
        dao.insertInTx(record);
    }

    public void refreshRecord(CallRecord record) {
        dao.refresh(record);
    }

    /**
     * Counts unread rows not at status 2.
     */
    public long countUnread() {
        long count = dao.queryBuilder()
                .where(Properties.Status.notEq(2), Properties.IsRead.eq(false))
                .count();
        return count;
    }

    /**
     * Marks every row read, status-2 rows included, saving one by one outside a transaction; true
     * when the recount finds no unread row.
     */
    public boolean markAllRead() {
        List<CallRecord> recordList = loadAllRecords();
        for (CallRecord record : recordList) {
            record.setIsRead(true);
            saveRecord(record);
        }
        long count = dao.queryBuilder().where(Properties.IsRead.eq(false))
                .count();
        return count == 0;
    }

    /**
     * Newest status-1 call whose StartTime lies in the inclusive window, or null.
     */
    public CallRecord findLatestConfirmed(long startTimestamp, long endTimestamp) {
        List<CallRecord> records = dao.queryBuilder()
                .where(Properties.StartTime.between(startTimestamp, endTimestamp),
                        Properties.Status.eq(1))
                .orderDesc(Properties.StartTime).limit(1).list();
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    /**
     * Inclusive on both ends, oldest first by start time.
     */
    public List<CallRecord> listBetween(long startTimestamp, long endTimestamp) {
        List<CallRecord> records = dao.queryBuilder()
                .where(Properties.StartTime.between(startTimestamp, endTimestamp),
                        Properties.Status.notEq(2))
                .orderAsc(Properties.StartTime).list();
        return records;
    }
    
    /**
     * Filters on CallId but orders by newest StartTime, with ties going to the higher CallId.
     */
    public List<CallRecord> listInRange(long oldest, long latest) {
        List<CallRecord> records = dao.queryBuilder()
                .where(Properties.CallId.between(oldest, latest),
                        Properties.Status.notEq(2))
                .orderDesc(Properties.StartTime).orderDesc(Properties.CallId).list();

        return records;
    }
    
    /**
     * Paging returns the 25 latest StartTimes inside the CallId range, not the 25 highest ids;
     * unpaged has no CallId tie-break.
     */
    public List<CallRecord> listPage(long earliestId, long latestId, boolean isPaged) {
        List<CallRecord> records;
        if (isPaged) {
            records = dao.queryBuilder()
                    .where(Properties.CallId.between(earliestId, latestId),
                            Properties.Status.notEq(2))
                    .orderDesc(Properties.StartTime).limit(25).list();
        } else {
            records = dao.queryBuilder()
                    .where(Properties.CallId.between(earliestId, latestId),
                            Properties.Status.notEq(2))
                    .orderDesc(Properties.StartTime).list();
        }
        return records;
    }

    /**
     * Counts rows not at status 2 whose StartTime lies in the inclusive window.
     */
    public long countInRange(long startTs, long endTs) {
        long count = dao.queryBuilder()
                .where(Properties.StartTime.between(startTs, endTs),
                        Properties.Status.notEq(2)).count();
        return count;
    }

    /**
     * Sorted by descending CallId rather than StartTime, unlike the other list queries here.
     */
    public List<CallRecord> listByIds(List<Long> ids) {
        List<CallRecord> records = dao.queryBuilder()
                .where(Properties.CallId.in(ids),Properties.Status.notEq(2))
                .orderDesc(Properties.CallId).list();
        return records;
    }

    /**
     * Newest StartTime among rows not at status 2, or null.
     */
    public CallRecord findLatest() {
        List<CallRecord> records = dao.queryBuilder()
                .where(Properties.Status.notEq(2))
                .orderDesc(Properties.StartTime).limit(1).list();
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    /**
     * Same as countInRange but only unread rows.
     */
    public long countUnreadInRange(long startTs, long endTs) {
        long count = dao.queryBuilder()
                .where(Properties.StartTime.between(startTs, endTs),
                        Properties.Status.notEq(2), Properties.IsRead.eq(false)).count();
        return count;
    }

    public CallRecord findById(long id) {
        // Status is not checked, so status-2 calls are still found; null if absent.
        List<CallRecord> records = dao.queryBuilder().where(Properties.CallId.eq(id)).list();
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    public List<CallRecord> loadAllRecords() {
        // Every row, unfiltered and unordered.
        return dao.loadAll();
    }

    public void saveAllRecords(Iterable<CallRecord> records) {
        // Upserts all records in one transaction.
        dao.insertOrReplaceInTx(records);
    }
    
    public long saveRecord(CallRecord record) {
        // Overwrites a row with the same key and returns the row id.
        return dao.insertOrReplace(record);
    }

}
