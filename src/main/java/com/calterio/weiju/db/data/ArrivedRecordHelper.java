/*
 * Keeps one shared helper around the greenDAO ArrivedRecordDao from DataDatabase and offers
 * inserts, saves, deletes, counts and lookups of arrived records. Most reads leave out rows whose
 * Status is 2, so clearAllPending hides records from them, while markAllRead changes IsRead on
 * every row. Time-based queries sort by ArrivedDatetime. The id-range queries filter on ArrivedId
 * but still sort by time. Saves use insertOrReplace, so a record whose key already exists is
 * overwritten rather than duplicated, and saveAndReload reads the stored row back by ArrivedId.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.ArrivedRecord;
import com.calterio.weiju.db.base.ArrivedRecordDao;
import com.calterio.weiju.db.base.ArrivedRecordDao.Properties;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ArrivedRecordHelper {

    /**
     * Shared helper that getInstance returns; null until the first call, replaced by
     * resetInstance.
     */
    private static ArrivedRecordHelper instance = null;

    /**
     * DAO that every query here runs against; protected so subclasses can use it.
     */
    protected ArrivedRecordDao dao;

    public ArrivedRecordHelper(Context context) {
        dao = DataDatabase.getInstance(context).arrivedRecordDao;
        // These QueryBuilder flags are static, so turning SQL and value logging off here affects
        // every greenDAO query in the process.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Builds the helper only on the first call; while it exists, the context passed to later calls
     * is ignored.
     */
    public static ArrivedRecordHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ArrivedRecordHelper(context);
        }
        return instance;
    }
    
    /**
     * Drops the cached helper and builds a new one, so the DAO is fetched again from
     * DataDatabase.getInstance with this context.
     */
    public static ArrivedRecordHelper resetInstance(Context context) {
        instance = null;
        instance = new ArrivedRecordHelper(context);
        return instance;
    }

    public long insertRecord(ArrivedRecord record) {
        // Returns the row id; unlike saveRecord, plain insert does not replace a row with the same
        // key.
        return dao.insert(record);
    }
    
    public void insertRecordTx(ArrivedRecord record) {
        dao.insertInTx(record);
    }

    public void refreshRecord(ArrivedRecord record) {
        // Reloads the record's fields from the row with its key.
        dao.refresh(record);
    }

    /**
     * Counts unread rows not at status 2; rows (status 1, unread), (status 2, unread) and (status
     * 1, read) give 1.
     */
    public long countPending() {
        long count = dao.queryBuilder()
                .where(Properties.Status.notEq(2),
                        Properties.IsRead.eq(false)).count();
        return count;
    }

    /**
     * Rows at status 2 are marked read too; saves run one by one with no transaction, and true
     * means a recount found no unread row.
     */
    public boolean markAllRead() {
        List<ArrivedRecord> recordList = loadAllRecords();
        for (ArrivedRecord record : recordList) {
            record.setIsRead(true);
            saveRecord(record);
        }
        long count = dao.queryBuilder()
                .where(Properties.IsRead.eq(false)).count();
        return count == 0;
    }

    /**
     * Newest status-1 record whose ArrivedDatetime lies in the inclusive window, or null when none
     * matches.
     */
    public ArrivedRecord findLatestConfirmed(long startTimestamp, long endTimestamp) {
        List<ArrivedRecord> arrivedRecordList = dao.queryBuilder()
                .where(Properties.ArrivedDatetime.between(startTimestamp, endTimestamp),
                        Properties.Status.eq(1))
                .orderDesc(Properties.ArrivedDatetime).limit(1).list();
        if (arrivedRecordList != null && arrivedRecordList.size() > 0) {
            return arrivedRecordList.get(0);
        }
        return null;
    }

    /**
     * Newest record by ArrivedDatetime among rows not at status 2, or null.
     */
    public ArrivedRecord findLatest() {
        List<ArrivedRecord> arrivedRecordList = dao.queryBuilder()
                .where(Properties.Status.notEq(2))
                .orderDesc(Properties.ArrivedDatetime).limit(1).list();
        if (arrivedRecordList != null && arrivedRecordList.size() > 0) {
            return arrivedRecordList.get(0);
        }
        return null;
    }

    public ArrivedRecord findLatestPending() {
        List<ArrivedRecord> arrivedRecordList = dao.queryBuilder()
                .where(Properties.Status.eq(1))
                .orderDesc(Properties.ArrivedDatetime).limit(1).list();
        if (arrivedRecordList != null && arrivedRecordList.size() > 0) {
            return arrivedRecordList.get(0);
        }
        return null;
    }

    /**
     * Oldest record by ArrivedDatetime among rows not at status 2, or null.
     */
    public ArrivedRecord findEarliest() {
        List<ArrivedRecord> arrivedRecordList = dao.queryBuilder()
                .where(Properties.Status.notEq(2))
                .orderAsc(Properties.ArrivedDatetime).limit(1).list();
        if (arrivedRecordList != null && arrivedRecordList.size() > 0) {
            return arrivedRecordList.get(0);
        }
        return null;
    }

    public List<ArrivedRecord> listBetweenAsc(long startTimestamp, long endTimestamp) {
        List<ArrivedRecord> records = dao.queryBuilder()
                .where(Properties.ArrivedDatetime.between(startTimestamp, endTimestamp),
                        Properties.Status.notEq(2))
                .orderAsc(Properties.ArrivedDatetime).list();
        return records;
    }  
    
    /**
     * Filters by ArrivedId but sorts by newest ArrivedDatetime, with ties going to the higher
     * ArrivedId.
     */
    public List<ArrivedRecord> listInRange(long oldest, long latest) {
        List<ArrivedRecord> arrivedRecordList = dao.queryBuilder()
                .where(Properties.ArrivedId.between(oldest, latest),
                        Properties.Status.notEq(2))
                .orderDesc(Properties.ArrivedDatetime).orderDesc(Properties.ArrivedId).list();
        return arrivedRecordList;
    }

    /**
     * The limit applies after sorting. For ids 1 to 100, all not at status 2, paging returns the
     * 25 with the latest ArrivedDatetime, which are ids 76 to 100 only if times follow id order.
     */
    public List<ArrivedRecord> listPage(long earliestId, long latestId, boolean isPaged) {
        List<ArrivedRecord> arrivedRecordList;
        if (isPaged) {
            arrivedRecordList = dao.queryBuilder()
                    .where(Properties.ArrivedId.between(earliestId, latestId),
                            Properties.Status.notEq(2))
                    .orderDesc(Properties.ArrivedDatetime).limit(25).list();
        } else {
            arrivedRecordList = dao.queryBuilder()
                    .where(Properties.ArrivedId.between(earliestId, latestId),
                            Properties.Status.notEq(2))
                    .orderDesc(Properties.ArrivedDatetime).list();
        }
        return arrivedRecordList;
    }
    
    /**
     * Ids with no row, or at status 2, are simply absent from the result.
     */
    public List<ArrivedRecord> listByIds(List<Long> ids) {
        List<ArrivedRecord> records = dao.queryBuilder()
                .where(Properties.ArrivedId.in(ids),
                        Properties.Status.notEq(2))
                .orderDesc(Properties.ArrivedDatetime).list();
        return records;
    } 

    /**
     * Includes status-2 rows, unlike the other list queries.
     */
    public List<ArrivedRecord> listAllDesc() {
        List<ArrivedRecord> recordList = dao.queryBuilder()
                .orderDesc(Properties.ArrivedDatetime).list();
        return recordList;
    }    
    
    public List<ArrivedRecord> loadAllRecords() {
        return dao.loadAll();
    }

    public void saveAllRecords(Iterable<ArrivedRecord> allRecords) {
        // Upserts all records in one transaction.
        dao.insertOrReplaceInTx(allRecords);
    }

    public long saveRecord(ArrivedRecord record) {
        return dao.insertOrReplace(record);
    }

    /**
     * Returns the stored copy found by ArrivedId after saving, or null if no row has that id.
     */
    public ArrivedRecord saveAndReload(ArrivedRecord record) {
        saveRecord(record);
        return findById(record.getArrivedId());
    }

    public long countAll() {
        long count = dao.count();
        return count;
    }

    /**
     * Counts unread rows not at status 2 whose ArrivedDatetime lies in the inclusive window.
     */
    public long countUnreadInRange(long tsOldest, long tsLatest) {
        long count = dao.queryBuilder()
                .where(Properties.ArrivedDatetime.between(tsOldest, tsLatest),
                        Properties.Status.notEq(2), Properties.IsRead.eq(false))
                .count();
        return count;
    }

    /**
     * Uses the same window and status filter as countUnreadInRange, but also counts read rows.
     */
    public long countInRange(long tsOldest, long tsLatest) {
        long count = dao.queryBuilder()
                .where(Properties.ArrivedDatetime.between(tsOldest, tsLatest),
                        Properties.Status.notEq(2)).count();
        return count;
    }

    public void deleteAllRecords() {
        dao.deleteAll();
    }

    public void deleteRecord(ArrivedRecord record) {
        dao.delete(record);
    }

    public void deleteById(int id) {
        // Deletes by ArrivedId in one SQL statement without detaching already loaded entities from
        // greenDAO's identity scope.
        DeleteQuery<ArrivedRecord> dq = dao.queryBuilder().where(Properties.ArrivedId.eq(id))
                .buildDelete();
        dq.executeDeleteWithoutDetachingEntities();
    }

    // Sets every record to status 2 and reports whether none is left at status 1.
    public boolean clearAllPending() {
        // Loads every row, so rows already at status 2 are rewritten too, one save at a time.
        List<ArrivedRecord> records = loadAllRecords();
        for (ArrivedRecord record : records) {
            record.setStatus(2);
            saveRecord(record);
        }
        long count = dao.queryBuilder().where(Properties.Status.eq(1)).count();
        return count == 0;
    }

    /**
     * First row with this ArrivedId, or null.
     */
    public ArrivedRecord findById(long id) {
        List<ArrivedRecord> records = dao.queryBuilder().where(Properties.ArrivedId.eq(id)).list();
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

}
