/*
 * Wraps the greenDAO DAO for PhotoFamilyRecord rows behind one shared helper built from
 * DataDatabase. Building the helper first rewrites status 4 rows to status 6 through migrateStatus
 * and saveAll, so reads through the helper find no status 4 row left from before construction.
 * Lookups by Id, SubmitTime, RemoteID or GroupId each return the first match or null. findLatest
 * picks the highest RemoteID, and listVisible hides status 2, newest SubmitTime first.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.PhotoFamilyRecord;
import com.calterio.weiju.db.base.PhotoFamilyRecordDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PhotoFamilyRecordHelper {
	
	protected PhotoFamilyRecordDao dao;
	/**
	 * Shared instance; null until the first getInstance or resetInstance call.
	 */
	private static PhotoFamilyRecordHelper instance = null;
	
	/**
	 * migrateStatus runs on every construction, including resetInstance, so status 4 rows are
	 * rewritten before any caller reads them.
	 */
	public PhotoFamilyRecordHelper(Context context) {
		DataDatabase db = DataDatabase.getInstance(context);
		dao = db.photoFamilyRecordDao;
		// Has to follow the dao assignment, because migrateStatus queries and saves through dao.
		migrateStatus();
		// Static greenDAO flags, so SQL and value logging are disabled process-wide.
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}
	
	public static PhotoFamilyRecordHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoFamilyRecordHelper(context);
		}		
		return instance;
	}	
	
	public static PhotoFamilyRecordHelper resetInstance(Context context) {
		instance = null;
		instance = new PhotoFamilyRecordHelper(context);
		return instance;
	}	
	
	public long insert(PhotoFamilyRecord table) {
		return dao.insert(table);
	}
	
	/*
	 * update db
	 */
	public void insertInTx(PhotoFamilyRecord table) {		
		dao.insertInTx(table);		
	}
	
	/*
	 * update db
	 */	
	public long saveOrReplace(PhotoFamilyRecord table) {		
		// INSERT OR REPLACE on the primary key; returns the row id.
		return dao.insertOrReplace(table);
	}	
	
	
	public void reload(PhotoFamilyRecord table) {		
		dao.refresh(table);		
	}
	
	public void deleteAll() {
		 dao.deleteAll();
	}
	
	public void saveAll(Iterable<PhotoFamilyRecord> tables) {
		// 效率会高一些
		dao.insertOrReplaceInTx(tables);
	}	
	
	public PhotoFamilyRecord findById(long id) {
		List<PhotoFamilyRecord> tables = dao.queryBuilder()
				.where(PhotoFamilyRecordDao.Properties.Id.eq(id))
				.list();
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}

	/**
	 * Matches SubmitTime exactly, so when two records share a submit time, which one comes back
	 * depends on query order.
	 */
	public PhotoFamilyRecord findByDate(long date) {
		List<PhotoFamilyRecord> tables = dao.queryBuilder()
				.where(PhotoFamilyRecordDao.Properties.SubmitTime.eq(date))
				.list();
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}    
	
	/**
	 * Matches RemoteID and returns the first hit or null.
	 */
	public PhotoFamilyRecord findByOwnerId(long ownerId) {
		List<PhotoFamilyRecord> tables = dao.queryBuilder()
				.where(PhotoFamilyRecordDao.Properties.RemoteID.eq(ownerId))
				.list();
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}	
	
	public PhotoFamilyRecord findByCode(String mCode) {
		List<PhotoFamilyRecord> tables = dao.queryBuilder()
				.where(PhotoFamilyRecordDao.Properties.GroupId.eq(mCode))
				.list();
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}	

	public void deleteById(long id) {
		// Direct SQL delete by Id; entities already loaded stay in the identity scope.
		dao.queryBuilder()
		.where(PhotoFamilyRecordDao.Properties.Id.eq(id))
		.buildDelete().executeDeleteWithoutDetachingEntities();
	}
	
	public PhotoFamilyRecord findLatest() {
		// Loads the whole table sorted by RemoteID descending and takes the first row; an empty
		// table gives null.
		List<PhotoFamilyRecord> tables = dao.queryBuilder()
				.orderDesc(PhotoFamilyRecordDao.Properties.RemoteID)
				.list();
		if (tables.isEmpty()) {
			return null;
		}
			
		return tables.get(0);
	}
	
	/*
	 * @param table 传来的实体类
	 */		
	public void delete(PhotoFamilyRecord table) {		
		dao.delete(table);		
	}
	
	public long count() {		
		return dao.count();		
	}		
	
    /**
     * Excludes only status 2, so status 6 rows produced by migrateStatus are listed.
     */
    public List<PhotoFamilyRecord> listVisible() {
    	return dao.queryBuilder().
		        where(PhotoFamilyRecordDao.Properties.Status.notEq(2)).
		        orderDesc(PhotoFamilyRecordDao.Properties.SubmitTime).
		        list();    		    
    }	
    
    // records left in status 4 are moved to status 6
    public void migrateStatus() {
    	List<PhotoFamilyRecord> records = dao.queryBuilder().
		        where(PhotoFamilyRecordDao.Properties.Status.eq(4)).
		        list();
    	
    	for (PhotoFamilyRecord r : records) {
    		r.setStatus(6);
    	}
    	// One batched insertOrReplaceInTx writes all changed rows; with no status 4 rows the list
    	// is empty and nothing changes.
    	saveAll(records);
    }

}
