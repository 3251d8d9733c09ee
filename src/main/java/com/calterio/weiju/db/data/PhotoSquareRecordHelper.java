/*
 * Wraps the greenDAO DAO for PhotoSquareRecord rows behind one shared helper built from
 * DataDatabase. Constructing the helper runs migrateStatus, which moves status 4 rows to status 6
 * in one batched save, before the instance is handed out. Single-row lookups by id, submit time,
 * remote id or group id return the first match or null. The list queries hide status 2 and sort by
 * newest SubmitTime; listByGroup further narrows rows by AccountKey.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.db.base.PhotoSquareRecordDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PhotoSquareRecordHelper {
	
	protected PhotoSquareRecordDao dao;
	/**
	 * Shared instance; null until the first getInstance or resetInstance call.
	 */
	private static PhotoSquareRecordHelper instance = null;
	
	public PhotoSquareRecordHelper(Context context) {
		DataDatabase db = DataDatabase.getInstance(context);
		dao = db.photoSquareRecordDao;
		// Runs on the first getInstance and on every resetInstance, after dao is set, so leftover
		// status 4 rows are rewritten before callers read.
		migrateStatus();
		// Static greenDAO flags, so SQL and value logging are disabled process-wide.
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}
	
	public static PhotoSquareRecordHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoSquareRecordHelper(context);
		}		
		return instance;
	}	
	
	/**
	 * The new helper reruns migrateStatus during construction; references to the old helper stay
	 * usable.
	 */
	public static PhotoSquareRecordHelper resetInstance(Context context) {
		instance = null;
		instance = new PhotoSquareRecordHelper(context);
		return instance;
	}	
	
	public long insert(PhotoSquareRecord table) {
		return dao.insert(table);
	}
	
	/*
	 * update db
	 */
	public void insertInTx(PhotoSquareRecord table) {		
		dao.insertInTx(table);		
	}
	
	/*
	 * update db
	 */	
	public long saveOrReplace(PhotoSquareRecord table) {		
		// INSERT OR REPLACE on the primary key; returns the row id.
		return dao.insertOrReplace(table);
	}	
	
	
	public void reload(PhotoSquareRecord table) {		
		dao.refresh(table);		
	}
	
	public void deleteAll() {
		 dao.deleteAll();
	}
	
	public void saveAll(Iterable<PhotoSquareRecord> tables) {
		// 效率会高一些
		dao.insertOrReplaceInTx(tables);
	}	
	
	public PhotoSquareRecord findById(long id) {
		List<PhotoSquareRecord> tables = dao.queryBuilder()
				.where(PhotoSquareRecordDao.Properties.IdProperty.eq(id))
				.list();
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}

	/**
	 * Exact match on SubmitTime; with duplicates, the first row the query yields is returned.
	 */
	public PhotoSquareRecord findByDate(long date) {
		List<PhotoSquareRecord> tables = dao.queryBuilder()
				.where(PhotoSquareRecordDao.Properties.SubmitTimeProperty.eq(date))
				.list();
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}    
	
	public PhotoSquareRecord findByOwnerId(long ownerId) {
		List<PhotoSquareRecord> tables = dao.queryBuilder()
				.where(PhotoSquareRecordDao.Properties.RemoteIdProperty.eq(ownerId))
				.list();
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}	
	
	/**
	 * Matches GroupId, not AccountKey, which listByGroup filters on.
	 */
	public PhotoSquareRecord findByCode(String mCode) {
		List<PhotoSquareRecord> tables = dao.queryBuilder()
				.where(PhotoSquareRecordDao.Properties.GroupIdProperty.eq(mCode))
				.list();
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}	

	public void deleteById(long id) {
		// Direct SQL delete by id; entities already loaded stay in the identity scope.
		dao.queryBuilder()
		.where(PhotoSquareRecordDao.Properties.IdProperty.eq(id))
		.buildDelete().executeDeleteWithoutDetachingEntities();
	}
	
	public PhotoSquareRecord findLatest() {
		// Sorts the whole table by RemoteId descending and takes the first row; an empty table
		// gives null.
		List<PhotoSquareRecord> tables = dao.queryBuilder()
				.orderDesc(PhotoSquareRecordDao.Properties.RemoteIdProperty)
				.list();
		if (tables.isEmpty()) {
			return null;
		}
			
		return tables.get(0);
	}
	
	/*
	 * @param table 传来的实体类
	 */		
	public void delete(PhotoSquareRecord table) {		
		dao.delete(table);		
	}
	
	public long count() {		
		return dao.count();		
	}		
	
    /**
     * Excludes only status 2, so migrated status 6 rows still appear.
     */
    public List<PhotoSquareRecord> listVisible() {
    	return dao.queryBuilder().
    			where(PhotoSquareRecordDao.Properties.StatusProperty.notEq(2)).
	            orderDesc(PhotoSquareRecordDao.Properties.SubmitTimeProperty).
	            list();
    }	
    
    /**
     * Keeps rows whose AccountKey equals mGroup and whose status is not 2, newest SubmitTime
     * first; GroupId is not consulted.
     */
    public List<PhotoSquareRecord> listByGroup(String mGroup) {
    	return dao.queryBuilder().
		        where(PhotoSquareRecordDao.Properties.AccountKeyProperty.eq(mGroup),
		        	  PhotoSquareRecordDao.Properties.StatusProperty.notEq(2)).
		          orderDesc(PhotoSquareRecordDao.Properties.SubmitTimeProperty).list();
    		    
    }	    
    
    // records left in status 4 are moved to status 6
    public void migrateStatus() {
    	List<PhotoSquareRecord> records = dao.queryBuilder().
		        where(PhotoSquareRecordDao.Properties.StatusProperty.eq(4)).
		        list();
    	
    	for (PhotoSquareRecord r : records) {
    		r.setStatus(6);
    	}
    	// Batched save of every changed row; an empty list leaves the table untouched.
    	saveAll(records);
    }
}
