/*
 * Wraps the yellow-page DAO taken from the DataDatabase singleton with insert, query and delete
 * calls, and keeps one shared helper. The DAO is captured once at construction, so after
 * DataDatabase.reopen the helper must be rebuilt with resetInstance to reach the new file. The
 * listing queries hide rows with status 2 and sort by id, while the lookup by a single id does not
 * filter on status.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.Yellowpage;
import com.calterio.weiju.db.base.YellowpageDao;
import com.calterio.weiju.db.base.YellowpageDao.Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class YellowpageHelper {

    private static YellowpageHelper instance;

    protected YellowpageDao yellowpageDao;

    public YellowpageHelper(Context ctx) {
        yellowpageDao = DataDatabase.getInstance(ctx).yellowpageDao;

        // These are static greenDAO flags, so turning them off here silences SQL and value logging
        // for every query builder in the process, not only for this DAO.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    public static YellowpageHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new YellowpageHelper(ctx);
        }

        return instance;
    }

    public static YellowpageHelper resetInstance(Context ctx) {
        instance = null;
        instance = new YellowpageHelper(ctx);
        return instance;
    }

    public void insertInTx(Yellowpage po) {
        yellowpageDao.insertInTx(po);
    }

    public long insertOrReplace(Yellowpage po) {
        return yellowpageDao.insertOrReplace(po);
    }

    public void refresh(Yellowpage po) {
        yellowpageDao.refresh(po);
    }

    // Entries whose status is 2 are left out
    public List<Yellowpage> listAll() {
        return yellowpageDao
                .queryBuilder()
				.where(Properties.Status.notEq(2))
                .orderAsc(Properties.Id)
                .list();
    }

    public void saveAll(Iterable<Yellowpage> all) {
        yellowpageDao.insertOrReplaceInTx(all);
    }

    public long insert(Yellowpage entity) {
        return yellowpageDao.insert(entity);
    }

    /**
     * Runs a single SQL DELETE and leaves any Yellowpage objects already loaded into the session
     * cache in place instead of evicting them.
     */
    public void deleteById(final long id) {
        yellowpageDao
                .queryBuilder()
                .where(Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll() {
        yellowpageDao.deleteAll();
    }

    /**
     * Returns the first match or null; unlike listAll, a row with status 2 is still returned.
     */
    public Yellowpage getById(final long id) {
        List<Yellowpage> results = yellowpageDao
                .queryBuilder()
                .where(Properties.Id.eq(id))
                .list();
        if (results != null && results.size() > 0) {
            return results.get(0);
        }
        return null;
    }

    public void delete(Yellowpage po) {
        yellowpageDao.delete(po);
    }

    public List<Yellowpage> getByIds(List<Long> ids) {
        return yellowpageDao.queryBuilder().where(Properties.Id.in(ids), Properties.Status.notEq(2)).orderAsc(Properties.Id).list();
    }

    public long count() {
        return yellowpageDao.count();
    }
}
