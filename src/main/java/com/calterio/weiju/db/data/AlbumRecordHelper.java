/*
 * Wraps the album record DAO with queries by group, resource id and status. Every construction,
 * through getInstance or resetInstance, first rewrites status-4 rows to status 6 through
 * fixLegacyStatus. Status-4 rows therefore exist only between a write and the next construction.
 * The DAO sits in a static field, so constructing any helper sets the DAO that all instances use.
 * Visible lists leave out status 2.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.AlbumRecord;
import com.calterio.weiju.db.base.AlbumRecordDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AlbumRecordHelper {

	private static AlbumRecordHelper instance;
	/**
	 * Static, unlike the DAO fields of the alarm and apartment helpers: the last constructor to
	 * run decides which DAO every instance queries.
	 */
	protected static AlbumRecordDao albumRecordDao;

	public AlbumRecordHelper(Context context) {
		albumRecordDao = DataDatabase.getInstance(context).albumRecordDao;
		// Runs before any caller gets the helper, so queries for status 6 already include the
		// converted rows.
		fixLegacyStatus();
		// turn off query logging
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}

	public static AlbumRecordHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AlbumRecordHelper(context);
		}
		return instance;
	}

	public static AlbumRecordHelper resetInstance(Context context) {
		instance = null;
		instance = new AlbumRecordHelper(context);
		return instance;
	}

	public void insertInTx(AlbumRecord record) {
		albumRecordDao.insertInTx(record);
	}

	public long insertOrReplace(AlbumRecord e) {
		return albumRecordDao.insertOrReplace(e);
	}

	public void refresh(AlbumRecord e) {
		albumRecordDao.refresh(e);
	}

	/**
	 * 把status==4的记录改为6
	 */
	public void fixLegacyStatus() {
		// Loads the matching rows, changes them in memory, then saves them in one transaction;
		// with no status-4 rows the list is empty and no row changes.
		List<AlbumRecord> records = albumRecordDao.queryBuilder().where(AlbumRecordDao.Properties.Status.eq(4)).list();
		for (AlbumRecord record: records) {
			record.setStatus(6);
		}

		insertOrReplaceAll(records);
	}

	public List<AlbumRecord> loadAll() {
		return albumRecordDao.loadAll();
	}
	
	/**
	 * 取消息，排除掉删除的项目
	 * @return
	 */
	public List<AlbumRecord> listVisible() {
		// Newest Date first; rows that share a Date come in ascending Position.
		return albumRecordDao
				.queryBuilder()
				.where(AlbumRecordDao.Properties.Status.notEq(2))
				.orderDesc(AlbumRecordDao.Properties.Date)
				.orderAsc(AlbumRecordDao.Properties.Position).list();
	}

	/**
	 * 找到res_id最大的一条记录
	 * 
	 * @return
	 */
	public AlbumRecord findLatestRes() {
		// Loads every row sorted by ResId descending and keeps the first; returns null when the
		// table is empty.
		List<AlbumRecord> data = albumRecordDao.queryBuilder()
				.orderDesc(AlbumRecordDao.Properties.ResId).list();

		if (data.isEmpty()) {
			return null;
		}

		return data.get(0);
	}
	
	/**
	 * 根据group_id，返回status==5的所有内容
	 * @param group_id
	 * @return
	 */
	public List<AlbumRecord> listByGroupIdStatus5(String group_id) {
		return albumRecordDao.queryBuilder()
				.where(AlbumRecordDao.Properties.GroupId.eq(group_id),
						AlbumRecordDao.Properties.Status.eq(5))
				.list();
	}

	public void insertOrReplaceAll(Iterable<AlbumRecord> data) {
		albumRecordDao.insertOrReplaceInTx(data);
	}

	public long insert(AlbumRecord albumRectord) {
		return albumRecordDao.insert(albumRectord);
	}

	public void deleteByResId(int resId) {
		albumRecordDao.queryBuilder()
				.where(AlbumRecordDao.Properties.ResId.eq(resId)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public void deleteAll() {
		albumRecordDao.deleteAll();
	}
	
	/**
	 * 这里返回时，都把status==2的过滤掉
	 * @param group_id
	 * @return
	 */
	public List<AlbumRecord> listByGroupId(String group_id) {
		return albumRecordDao.queryBuilder()
				.where(AlbumRecordDao.Properties.GroupId.eq(group_id),
						AlbumRecordDao.Properties.Status.notEq(2))
				.orderAsc(AlbumRecordDao.Properties.Position).list();
	}
	
	/**
	 * 根据group_id，返回status==4的所有内容
	 * @param group_id
	 * @return
	 */
	public List<AlbumRecord> listByGroupIdStatus4(String group_id) {
		// Rows with status 4 are converted to 6 whenever the helper is constructed, so this finds
		// only rows written with status 4 since then.
		return albumRecordDao.queryBuilder()
				.where(AlbumRecordDao.Properties.GroupId.eq(group_id),
						AlbumRecordDao.Properties.Status.eq(4)).list();
	}

	public void delete(AlbumRecord entity) {
		albumRecordDao.delete(entity);
	}
	
	/**
	 * 根据group_id，返回status==6的所有内容
	 * @param group_id
	 * @return
	 */
	public List<AlbumRecord> listByGroupIdStatus6(String group_id) {
		return albumRecordDao.queryBuilder()
				.where(AlbumRecordDao.Properties.GroupId.eq(group_id),
						AlbumRecordDao.Properties.Status.eq(6)).list();
	}

	public AlbumRecord findByResId(int res_id) {
		// unique() returns null when nothing matches and throws if more than one row has this
		// ResId.
		return albumRecordDao.queryBuilder()
				.where(AlbumRecordDao.Properties.ResId.eq(res_id)).unique();
	}

    /**
     * Saves all changed rows in one transaction, then returns true when no status-1 row is left.
     */
    public boolean markAllRead() {
        List<AlbumRecord> records = loadAll();
        for (AlbumRecord item : records) {
            item.setStatus(2);
        }

        insertOrReplaceAll(records);
        long newCount = albumRecordDao.queryBuilder().where(AlbumRecordDao.Properties.Status.eq(1)).count();

        return newCount == 0;
    }

}
