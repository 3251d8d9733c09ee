/*
 * Keeps one shared helper around InvitationDao from DataDatabase for invitation rows, which it
 * orders by descending InvitationId. markHandled moves a row to status 2, and listPage then leaves
 * that row out. listAllDesc, loadAllRecords and countAll still include status-2 rows. Deletion is
 * possible by entity, by id or for the whole table.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.Invitation;
import com.calterio.weiju.db.base.InvitationDao;
import com.calterio.weiju.db.base.InvitationDao.Properties;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class InvitationHelper {

    private static InvitationHelper instance = null;

    protected InvitationDao dao;

    public InvitationHelper(Context context) {
        dao = DataDatabase.getInstance(context).invitationDao;
        // QueryBuilder's logging flags are static, so this silences SQL logging for all greenDAO
        // queries.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Created on the first call; later contexts are ignored while it exists.
     */
    public static InvitationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new InvitationHelper(context);
        }
        return instance;
    }
    public static InvitationHelper resetInstance(Context context) {
        // Drops the shared helper and builds a new one against DataDatabase.
        instance = null;
        instance = new InvitationHelper(context);
        return instance;
    }
    

    public long insertRecord(Invitation invitation) {
        // Returns the row id; unlike saveRecord, an existing InvitationId is not replaced.
        return dao.insert(invitation);
    }

    public void insertRecordTx(Invitation invitation) {
        dao.insertInTx(invitation);
    }

    public void refreshRecord(Invitation invitation) {
        dao.refresh(invitation);
    }

    public void deleteRecord(Invitation invitation) {
        dao.delete(invitation);
    }

    public long saveRecord(Invitation record) {
        // Overwrites a row with the same key and returns the row id.
        return dao.insertOrReplace(record);
    }

    // Sets the record's status to 2 if it exists; always reports success.
    public boolean markHandled(int id) {
        // A missing id leaves the table untouched, so the true result says nothing about whether a
        // row changed.
        Invitation record = findById(id);
        if (record != null) {
            record.setStatus(2);
            saveRecord(record);
        }
        return true;
    }

    public Invitation findById(int id) {
        // First row with this InvitationId, or null; status is not checked.
        List<Invitation> invitationList = dao.queryBuilder().where(Properties.InvitationId.eq(id)).list();
        if (invitationList != null && invitationList.size() > 0) {
            return invitationList.get(0);
        }
        return null;
    }

    public List<Invitation> listAllDesc() {
        // Every row, status 2 included, highest InvitationId first.
        List<Invitation> invitationList = dao.queryBuilder()
                .orderDesc(Properties.InvitationId).list();
        return invitationList;
    }

    public List<Invitation> listPage(long earliestId, long latestId, boolean isLatest) {
        List<Invitation> invitationList;
        // When isLatest is true, only the 25 highest InvitationIds in the range that are not at
        // status 2 are returned; ids 1 to 100 give 100 down to 76.
        if (isLatest) {
            invitationList = dao.queryBuilder()
                    .where(Properties.InvitationId.between(earliestId, latestId),Properties.Status.notEq(2))
                    .orderDesc(Properties.InvitationId).limit(25).list();
        } else {
            invitationList = dao.queryBuilder()
                    .where(Properties.InvitationId.between(earliestId, latestId),Properties.Status.notEq(2))
                    .orderDesc(Properties.InvitationId).list();
        }
        return invitationList;
    }

    public List<Invitation> loadAllRecords() {
        return dao.loadAll();
    }

    public void saveAllRecords(Iterable<Invitation> invitations) {
        // Upserts all invitations in one transaction.
        dao.insertOrReplaceInTx(invitations);
    }

    public long countAll() {
        // Counts every row regardless of status.
        long count = dao.count();
        return count;
    }

    public void deleteAllRecords() {
        dao.deleteAll();
    }

    public void deleteById(int id) {
        // Deletes by InvitationId in SQL without detaching already loaded entities from greenDAO's
        // identity scope.
        DeleteQuery<Invitation> dq = dao.queryBuilder().where(Properties.InvitationId.eq(id))
                .buildDelete();
        dq.executeDeleteWithoutDetachingEntities();
    }
}
