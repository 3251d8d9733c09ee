/*
 * Wraps the UserDao of the UserDatabase singleton with user lookups and writes, plus the notion of
 * online users, and keeps one shared helper. The DAO is read once at construction, so after
 * UserDatabase.reopen the helper needs resetInstance. Online state lives in the Online column and
 * is changed by loading users, flipping the flag and writing each row back with insertOrReplace.
 */
package com.calterio.weiju.db.user;

import android.content.Context;

import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.base.UserDao;
import com.calterio.weiju.db.base.UserDao.Properties;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class UserHelper {

    private static UserHelper instance;

    /**
     * Static, so each new helper overwrites it with the latest context passed in.
     */
    protected static Context appContext;
    protected UserDao userDao;

    public UserHelper(Context ctx) {
        appContext = ctx;
        userDao = UserDatabase.getInstance(ctx).userDao;

        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    public static UserHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new UserHelper(ctx);
        }

        return instance;
    }

    public static UserHelper resetInstance(Context ctx) {
        instance = null;
        instance = new UserHelper(ctx);
        return instance;
    }


    public void insertInTx(User po) {
        userDao.insertInTx(po);
    }

    public long insertOrReplace(User po) {
        return userDao.insertOrReplace(po);
    }

    public void refresh(User po) {
        userDao.refresh(po);
    }

    /**
     * Writes one row per online user, each in its own statement rather than in one transaction, so
     * a failure midway leaves the earlier users already marked offline. With no online users it
     * does nothing.
     */
    public void markAllOffline() {
        for (User user : listOnline()) {
            user.setOnline(false);
            insertOrReplace(user);
        }
    }

    public User getOnlineUser() {
        // Requires both Current and Online to be true; there is no ordering, so if several rows
        // match, which one is returned is left to SQLite.
        List<User> results = userDao
                .queryBuilder()
                .where(Properties.Current.eq(true), Properties.Online.eq(true))
                .list();

        if (results != null && results.size() > 0) {
            return results.get(0);
        }
        return null;
    }

    public List<User> listOnline() {
        return userDao
                .queryBuilder()
                .where(Properties.Online.eq(true))
                .orderAsc(Properties.SortOrder)
                .orderAsc(Properties.SubSortOrder)
                .list();
    }

    /**
     * Runs the same query as listOnline, ordered by SortOrder and then SubSortOrder.
     */
    public List<User> listOnlineOrdered() {
        return userDao
                .queryBuilder()
                .where(Properties.Online.eq(true))
                .orderAsc(Properties.SortOrder)
                .orderAsc(Properties.SubSortOrder)
                .list();
    }

    public void saveAll(Iterable<User> all) {
        userDao.insertOrReplaceInTx(all);
    }

    public long insert(User entity) {
        return userDao.insert(entity);
    }

    /**
     * Removes every row with that name in one SQL DELETE, without evicting already loaded User
     * objects from the session cache.
     */
    public void deleteByName(final String name) {
        userDao
                .queryBuilder()
                .where(Properties.Name.eq(name))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll() {
        userDao.deleteAll();
    }

    public User getByName(final String name) {
        List<User> results = userDao
                .queryBuilder()
                .where(Properties.Name.eq(name))
                .list();
        if (results != null && results.size() > 0) {
            return results.get(0);
        }
        return null;
    }

    public void delete(User user) {
        userDao.delete(user);
    }

    public User getById(final long id) {
        List<User> results = userDao
                .queryBuilder()
                .where(Properties.Id.eq(id))
                .list();
        if (results != null && results.size() > 0) {
            return results.get(0);
        }
        return null;
    }

    /**
     * Counts in SQL without loading the rows.
     */
    public long countOnline() {
        return userDao
                .queryBuilder()
                .where(Properties.Online.eq(true))
                .count();
    }
}
