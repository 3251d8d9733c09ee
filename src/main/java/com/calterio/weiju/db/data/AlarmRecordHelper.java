/*
 * Wraps the alarm record DAO taken from DataDatabase with the alarm queries the app needs. A
 * single helper is kept in a static field: getInstance creates it on the first call, and
 * resetInstance replaces it. Most listing and counting queries leave out rows whose status is 2,
 * and most sort by Datetime; findLatestBetween instead keeps only status 1. Writes go straight to
 * the DAO with no extra checks.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.AlarmRecord;
import com.calterio.weiju.db.base.AlarmRecordDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AlarmRecordHelper {

	private static AlarmRecordHelper instance;
	protected AlarmRecordDao alarmRecordDao;

	public AlarmRecordHelper(Context context) {
		// The DAO is read once here; a helper keeps using it until resetInstance builds a new
		// helper.
		alarmRecordDao = DataDatabase.getInstance(context).alarmRecordDao;

		// turn off query logging
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}

	/**
	 * Only the first call's context is used; later calls return the cached helper and ignore the
	 * argument.
	 */
	public static AlarmRecordHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmRecordHelper(context);
		}
		return instance;
	}

	/**
	 * Always builds a fresh helper, which fetches the DAO from DataDatabase again.
	 */
	public static AlarmRecordHelper resetInstance(Context context) {
		instance = null;
		instance = new AlarmRecordHelper(context);
		return instance;
	}

	public long insert(AlarmRecord e) {
		return alarmRecordDao.insert(e);
	}

	public void insertInTx(AlarmRecord record) {
		alarmRecordDao.insertInTx(record);
	}

	public long insertOrReplace(AlarmRecord e) {
		return alarmRecordDao.insertOrReplace(e);
	}

	public void refresh(AlarmRecord e) {
		alarmRecordDao.refresh(e);
	}

	public long count() {
		return alarmRecordDao.count();
	}

	/**
	 * Counts rows that are not status 2 and have IsRead false; a status-2 row still marked unread
	 * is not counted.
	 */
	public long countUnread() {
		return alarmRecordDao.queryBuilder()
				.where(AlarmRecordDao.Properties.Status.notEq(2),
						AlarmRecordDao.Properties.IsRead.eq(false)).count();
	}

	public List<AlarmRecord> loadAll() {
		return alarmRecordDao.loadAll();
	}

	/**
	 * 获取全部未删除的内容，且是降序排列。 这里才是标准的未删除的全部内容
	 * 
	 * @return
	 */
	public List<AlarmRecord> loadAllDesc() {
		return alarmRecordDao.queryBuilder()
				.where(AlarmRecordDao.Properties.Status.notEq(2))
				.orderDesc(AlarmRecordDao.Properties.Datetime).list();
	}

	public List<AlarmRecord> loadAllAsc() {
		return alarmRecordDao.queryBuilder()
				.where(AlarmRecordDao.Properties.Status.notEq(2))
				.orderAsc(AlarmRecordDao.Properties.Datetime).list();
	}

	public void deleteAll() {
		alarmRecordDao.deleteAll();
	}

	/**
	 * 根据时间段返回最新一条未读告警记录
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public AlarmRecord findLatestBetween(long start, long end) {
		// Descending Datetime with limit(1) yields the newest status-1 row; between includes both
		// ends, so a row at exactly end qualifies. Returns null when none match.
		List<AlarmRecord> data = alarmRecordDao.queryBuilder()
				.where(AlarmRecordDao.Properties.Datetime.between(start, end),
						AlarmRecordDao.Properties.Status.eq(1))
				.orderDesc(AlarmRecordDao.Properties.Datetime).limit(1).list();
		if (data != null && data.size() > 0) {
			return data.get(0);
		}
		return null;
	}

	public AlarmRecord findLatest() {

		List<AlarmRecord> data = alarmRecordDao.queryBuilder().where(AlarmRecordDao.Properties.Status.notEq(2))
				.orderDesc(AlarmRecordDao.Properties.Datetime)
				.limit(1)
				.list();

		if (data != null && data.size() > 0) {
			return data.get(0);
		}

		return null;
	}

	public AlarmRecord findEarliest() {

		// Both where calls must hold; rows with Datetime 0 are skipped, so such rows cannot be
		// returned as the earliest.
		List<AlarmRecord> data = alarmRecordDao.queryBuilder().where(AlarmRecordDao.Properties.Status.notEq(2))
				.where(AlarmRecordDao.Properties.Datetime.notEq(0))
				.orderAsc(AlarmRecordDao.Properties.Datetime)
				.limit(1)
				.list();

		if (data != null && data.size() > 0) {
			return data.get(0);
		}

		return null;
	}

	public List<AlarmRecord> listBetween(long start, long end) {
		// Sorted by Datetime, then AlarmId, so two alarms with the same time come back in id
		// order.
		return alarmRecordDao.queryBuilder()
				.where(AlarmRecordDao.Properties.Datetime.between(start, end), AlarmRecordDao.Properties.Status.notEq(2))
				.orderAsc(AlarmRecordDao.Properties.Datetime)
				.orderAsc(AlarmRecordDao.Properties.AlarmId).list();
	}

	public void insertOrReplaceAll(Iterable<AlarmRecord> data) {
		alarmRecordDao.insertOrReplaceInTx(data);
	}

	public long countUnreadBetween(long start, long end) {
		return alarmRecordDao.queryBuilder()
				.where(AlarmRecordDao.Properties.Datetime.between(start, end),
						AlarmRecordDao.Properties.Status.notEq(2),
						AlarmRecordDao.Properties.IsRead.eq(false)).count();
	}

	/**
	 * 慎用: 使用条件修改后需要清空缓存，否则数据会基于缓存来实现效果导致数据错误
	 * 
	 * @param alarm_id
	 */
	public void deleteById(int alarm_id) {
		// Removes every row with that AlarmId in one SQL DELETE.
		alarmRecordDao.queryBuilder()
				.where(AlarmRecordDao.Properties.AlarmId.eq(alarm_id))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void delete(AlarmRecord record) {
		alarmRecordDao.delete(record);
	}

	/**
	 * 
	 * @param start 起始id
	 * @param end 结束id
	 * @param limit 是否有限制，有限制默认返回25条记录
	 * @return
	 */
	public List<AlarmRecord> listByIdRange(long start, long end, boolean limit) {
		// With limit true only the 25 newest rows in the id range come back: for ids 1 to 100 with
		// 60 rows not in status 2, the 25 with the latest Datetime.
		if (limit) {
			return alarmRecordDao
					.queryBuilder()
					.where(AlarmRecordDao.Properties.AlarmId.between(start, end), AlarmRecordDao.Properties.Status.notEq(2))
					.orderDesc(AlarmRecordDao.Properties.Datetime).limit(25).list();
		} else {
			return alarmRecordDao
					.queryBuilder()
					.where(AlarmRecordDao.Properties.AlarmId.between(start, end), AlarmRecordDao.Properties.Status.notEq(2))
					.orderDesc(AlarmRecordDao.Properties.Datetime).list();
		}

	}

	/**
	 * 保存一个对象，然后再读取它
	 * @param record
	 * @return
	 */
	public AlarmRecord saveAndReload(AlarmRecord record) {
		// findById does not filter on status, so the reloaded record is returned even when its
		// status is 2.
		insertOrReplace(record);
		return findById(record.getAlarmId());
	}

	/**
	 * Returns the first match only, with no status filter, and null when no row has this AlarmId.
	 */
	public AlarmRecord findById(long alarmId) {
		List<AlarmRecord> list = alarmRecordDao.queryBuilder().where(AlarmRecordDao.Properties.AlarmId.eq(alarmId)).list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public List<AlarmRecord> findByIds(List<Long> ids) {
		// Rows in status 2 are dropped, so the result can be shorter than ids.
		return alarmRecordDao.queryBuilder().where(AlarmRecordDao.Properties.AlarmId.in(ids), AlarmRecordDao.Properties.Status.notEq(2))
				.orderDesc(AlarmRecordDao.Properties.Datetime).list();
	}

	public long countByDatetime(long start, long end) {
		return alarmRecordDao
				.queryBuilder()
				.where(AlarmRecordDao.Properties.Datetime.between(start, end), AlarmRecordDao.Properties.Status.notEq(2)).count();
	}

	public AlarmRecord findLatestVisible() {
		// Same query as findLatest: the newest row by Datetime among rows whose status is not 2.
		List<AlarmRecord> data = alarmRecordDao.queryBuilder().where(AlarmRecordDao.Properties.Status.notEq(2))
				.orderDesc(AlarmRecordDao.Properties.Datetime)
				.limit(1)
				.list();
		if (data != null && data.size() > 0) {
			return data.get(0);
		}

		return null;
	}

    /**
     * Loads every row, sets its status to 2 and writes each back with its own insertOrReplace. It
     * then returns true when no status-1 row remains. Afterwards the queries that exclude status 2
     * return nothing.
     */
    public boolean markAllRead() {
        List<AlarmRecord> records = loadAll();
        for (AlarmRecord item : records) {
            item.setStatus(2);
            insertOrReplace(item);
        }

        long newCount = alarmRecordDao.queryBuilder().where(AlarmRecordDao.Properties.Status.eq(1)).count();
        return newCount == 0;
    }
}
