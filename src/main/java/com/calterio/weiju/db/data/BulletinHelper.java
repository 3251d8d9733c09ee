/*
 * Keeps one shared helper around BulletinDao from DataDatabase for bulletin rows, which it orders
 * by BulletinId rather than by time. Most reads leave out rows at status 2. markAllRead and
 * clearAllPending act only on those remaining rows through listActiveUnordered, and
 * clearAllPending moves them to status 2 so they drop out of later lists. saveAndReload writes
 * with insertOrReplace and then reads the row back by BulletinId.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.Bulletin;
import com.calterio.weiju.db.base.BulletinDao;
import com.calterio.weiju.db.base.BulletinDao.Properties;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class BulletinHelper {

    private static BulletinHelper instance = null;

    protected BulletinDao dao;

    public BulletinHelper(Context context) {
        dao = DataDatabase.getInstance(context).bulletinDao;
        // QueryBuilder's logging flags are static, so this silences SQL logging for all greenDAO
        // queries.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Created on the first call; later contexts are ignored.
     */
    public static BulletinHelper getInstance(Context context) {
        if (instance == null ) {
            instance = new BulletinHelper(context);
        }
        return instance;
    }
    
    /**
     * Builds a fresh helper, fetching the DAO from DataDatabase again.
     */
    public static BulletinHelper resetInstance(Context context) {
        instance = null;
        instance = new BulletinHelper(context);
        return instance;
    }    
 
    public long insertRecord(Bulletin notificationData) {
        // Returns the row id; a duplicate BulletinId is not replaced, unlike saveRecord.
        return dao.insert(notificationData);
    }
    
    public void insertRecordTx(Bulletin notificationData) {
        dao.insertInTx(notificationData);
    }

    public void refreshRecord(Bulletin notificationData) {
        dao.refresh(notificationData);
    }

    /**
     * Only status-1 unread rows count; unread rows at any other status are skipped, which is
     * narrower than the not-2 filter used elsewhere here.
     */
    public long countPendingUnread() {
        long count = dao.queryBuilder()
                .where(Properties.Status.eq(1),Properties.IsRead.eq(false))
                .count();
        return count;
    }

    /**
     * Loads all status-1 rows sorted by descending BulletinId and returns the first, the highest
     * id, or null if none.
     */
    public Bulletin findLatestPending() {
        List<Bulletin> notificationDataList = dao.queryBuilder()
                .where(Properties.Status.eq(1))
                .orderDesc(Properties.BulletinId).list();
        if (notificationDataList != null && notificationDataList.size() > 0) {
            return notificationDataList.get(0);
        }
        return null;
    }

    /**
     * Only rows not at status 2 are marked read, and the recount ignores status 2 as well, so
     * unread status-2 rows do not make this return false.
     */
    public boolean markAllRead() {
        List<Bulletin> recordList = listActiveUnordered();
        for (Bulletin record : recordList) {
            record.setIsRead(true);
            saveRecord(record);
        }
        // Successive where calls are joined with AND, the same as passing both conditions to one
        // call.
        long count = dao.queryBuilder()
                .where(Properties.IsRead.eq(false))
                .where(Properties.Status.notEq(2))
                .count();
        return count == 0;
    }

    public List<Bulletin> listActiveUnordered() {
        // Rows not at status 2 in the database's order.
        List<Bulletin> notificationDataList = dao.queryBuilder()
                .where(Properties.Status.notEq(2)).list();
        return notificationDataList;
    }

    /**
     * Rows not at status 2 from highest BulletinId down.
     */
    public List<Bulletin> listActiveDesc() {
        List<Bulletin> notificationDataList = dao.queryBuilder()
                .where(Properties.Status.notEq(2))
                .orderDesc(Properties.BulletinId).list();
        return notificationDataList;
    }

    /**
     * Paging keeps the 25 highest BulletinIds in the range: ids 1 to 100, all not at status 2,
     * give ids 100 down to 76.
     */
    public List<Bulletin> listPage(long earliestId, long latestId, boolean isPaged) {
        List<Bulletin> notificationDataList;
        if (isPaged) {
            notificationDataList = dao.queryBuilder()
                    .where(Properties.BulletinId.between(earliestId, latestId),
                    		Properties.Status.notEq(2))
                    .orderDesc(Properties.BulletinId).limit(25).list();
        } else {
            notificationDataList = dao.queryBuilder()
                    .where(Properties.BulletinId.between(earliestId, latestId),
                    		Properties.Status.notEq(2))
                    .orderDesc(Properties.BulletinId).list();
        }
        return notificationDataList;
    }
    
    public List<Bulletin> listByIds(List<Long> ids) {
        // Listed ids that exist and are not at status 2, highest BulletinId first.
        List<Bulletin> notificationDataList = dao.queryBuilder()
                .where(Properties.BulletinId.in(ids),Properties.Status.notEq(2))
                .orderDesc(Properties.BulletinId).list();
        return notificationDataList;
    }    

    public void saveAllRecords(Iterable<Bulletin> allRecords) {
        dao.insertOrReplaceInTx(allRecords);
    }

    public void deleteAllRecords() {
        dao.deleteAll();
    }

    public long saveRecord(Bulletin record) {
        return dao.insertOrReplace(record);
    }

    /**
     * Saves, then returns the row found by BulletinId, or null if none matches.
     */
    public Bulletin saveAndReload(Bulletin record) {
        saveRecord(record);
        return findById(record.getBulletinId());
    }

    public long countAll() {
        // Counts every row, status 2 included.
        long count = dao.count();
        return count;
    }

    public void deleteById(int id) {
        // Deletes by BulletinId in SQL without detaching already loaded entities from greenDAO's
        // identity scope.
        DeleteQuery<Bulletin> dq = dao.queryBuilder().where(Properties.BulletinId.eq(id))
                .buildDelete();
        dq.executeDeleteWithoutDetachingEntities();
    }
    
    public void deleteRecord(Bulletin record) {
        dao.delete(record);
    }

    // Sets every listed record to status 2 and reports whether none is left at status 1.
    public boolean clearAllPending() {
        // Rows already at status 2 are not loaded, so they are not rewritten; saves run one at a
        // time.
        List<Bulletin> records = listActiveUnordered();
        for (Bulletin record : records) {
            record.setStatus(2);
            saveRecord(record);
        }
        long count = dao.queryBuilder().where(Properties.Status.eq(1)).count();
        return count == 0;
    }

    public Bulletin findById(long id) {
        // First row with this BulletinId, or null; status is not checked.
        List<Bulletin> records = dao.queryBuilder().where(Properties.BulletinId.eq(id)).list();
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

}
