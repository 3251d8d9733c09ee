/*
 * Wraps the greenDAO DAO for InvitationUsage rows behind one shared helper: getInstance or
 * resetInstance builds it from DataDatabase, and each method then runs directly against that DAO.
 * Writes go through insert, saveOrReplace or the batched saveAll. Reads return entity lists
 * filtered by UsageID, InvitationID and Status, mostly ordered by descending UsageID.
 * markAllHandled combines listByOwner and saveOrReplace to set status 2 on one owner's rows, then
 * counts status 1 rows across the table.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.InvitationUsage;
import com.calterio.weiju.db.base.InvitationUsageDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class InvitationUsageHelper {
	
	protected InvitationUsageDao dao;
	/**
	 * Shared instance; null until getInstance or resetInstance first runs, and replaced only by
	 * resetInstance.
	 */
	private static InvitationUsageHelper instance = null;
	
	public InvitationUsageHelper(Context context) {
		DataDatabase db = DataDatabase.getInstance(context);
		dao = db.invitationUsageDao;
		// These flags are static on greenDAO's QueryBuilder, so each construction turns off SQL
		// and value logging for every query in the process, not just this DAO's.
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}
	
	/**
	 * Only the first call's context builds the helper. Later contexts are ignored until
	 * resetInstance is called.
	 */
	public static InvitationUsageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new InvitationUsageHelper(context);
		}		
		return instance;
	}	
	
	/**
	 * Drops the cached helper and builds a new one from the given context, so later getInstance
	 * calls return the new helper while callers holding the old object keep using it.
	 */
	public static InvitationUsageHelper resetInstance(Context context) {
		instance = null;
		instance = new InvitationUsageHelper(context);
		return instance;
	}	
	
	public long insert(InvitationUsage table) {
		return dao.insert(table);
	}
	
	/*
	 * update db
	 */
	public void insertInTx(InvitationUsage table) {		
		dao.insertInTx(table);		
	}
	
	/*
	 * update db
	 */	
	public long saveOrReplace(InvitationUsage table) {		
		// INSERT OR REPLACE keyed on the entity's primary key: a row with that key is overwritten,
		// otherwise a new row is added, and the row id is returned.
		return dao.insertOrReplace(table);
	}	
	
	
	/**
	 * Overwrites the entity's fields with the row currently stored for its key.
	 */
	public void reload(InvitationUsage table) {		
		dao.refresh(table);		
	}
	
	public List<InvitationUsage> loadAll() {
		return dao.loadAll();
	}

	public void deleteAll() {
		 dao.deleteAll();
	}
	
	public void saveAll(Iterable<InvitationUsage> tables) {
		// 效率会高一些
		dao.insertOrReplaceInTx(tables);
	}
	
	public InvitationUsage saveAndFind(InvitationUsage table) {
		// Writes first and then re-reads by UsageID, so the caller gets the row as stored; the
		// result is null when no row has that UsageID.
		saveOrReplace(table);
		return findById(table.getUsageID());
	}	
	
	public InvitationUsage findById(long id) {
		List<InvitationUsage> tables = dao.queryBuilder()
				.where(InvitationUsageDao.Properties.UsageID.eq(id))
				.list();
		// Only the first match is returned, in whatever order the query yields; null means no row
		// has this UsageID.
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}
	
	public void deleteByKey(int usageId) {				
			// The filter is on InvitationID, compared with the usageId argument, so every usage
			// row with that InvitationID goes in one SQL delete. Entities already loaded stay in
			// the DAO's identity scope.
			dao.queryBuilder()
			.where(InvitationUsageDao.Properties.InvitationID.eq(usageId))
			.buildDelete().executeDeleteWithoutDetachingEntities();
			
	}
	
	
	/**
	 * @param table 传来的实体类
	 */		
	public void delete(InvitationUsage table) {		
		dao.delete(table);		
	}
	
	public long count() {		
		return dao.count();		
	}	

	public List<InvitationUsage> listAllDesc() {
		// Orders by UsageDatetime, while the range and owner queries below order by UsageID.
		return dao.queryBuilder().orderDesc(InvitationUsageDao.Properties.UsageDatetime).list();
	}	
	
    /**
     * Both branches match UsageID between rangeA and rangeB inclusive, this invitation, and any
     * status except 2, highest UsageID first; isDefault only adds a 25-row cap. With rangeA 1,
     * rangeB 100 and 40 matches, true returns the 25 highest UsageIDs and false returns all 40.
     */
    public List<InvitationUsage> listRecentInRange(int rangeA, int rangeB, boolean isDefault, long invitationID) {
    	if (isDefault) {
    		return dao.queryBuilder().
    		        where(InvitationUsageDao.Properties.UsageID.between(rangeA, rangeB),
  	    		    InvitationUsageDao.Properties.InvitationID.eq(invitationID),  
  	    		    InvitationUsageDao.Properties.Status.notEq(2)).
  	    		orderDesc(InvitationUsageDao.Properties.UsageID).limit(25).list();			
    	} else {
    		return dao.queryBuilder().
    		        where(InvitationUsageDao.Properties.UsageID.between(rangeA, rangeB),
  	    		    InvitationUsageDao.Properties.InvitationID.eq(invitationID), 
  	    		    InvitationUsageDao.Properties.Status.notEq(2)).
  	    		orderDesc(InvitationUsageDao.Properties.UsageID).list();		
    	}    	    	
    }	
    
    /**
     * Both UsageID and InvitationID must match; returns the first hit or null.
     */
    public InvitationUsage findByPair(int invitationId, int usageId) {
    	List<InvitationUsage> tables = dao.queryBuilder()
    			.where(InvitationUsageDao.Properties.UsageID.eq(usageId),
    					InvitationUsageDao.Properties.InvitationID.eq(invitationId))
    			.list();
    	if (tables != null && tables.size() > 0) {
    		return tables.get(0);
    	}    	
    	return null;
    }	     
    
	
	public void deleteById(int id) {
		// Removes by UsageID with a direct SQL delete; loaded entities are not detached from the
		// identity scope.
		dao.queryBuilder()
		.where(InvitationUsageDao.Properties.UsageID.eq(id))
		.buildDelete().executeDeleteWithoutDetachingEntities();
	}    

	/**
	 * Unlike listRecentInRange, this keeps only status 1 instead of excluding status 2, and has no
	 * row cap.
	 */
	public List<InvitationUsage> listEnabledInRange(int rangeA, int rangeB, long invitationID) {
		
    		return dao.queryBuilder().
    		        where(InvitationUsageDao.Properties.UsageID.between(rangeA, rangeB),
  	    		    InvitationUsageDao.Properties.InvitationID.eq(invitationID),  
  	    		    InvitationUsageDao.Properties.Status.eq(1)).
  	    		orderDesc(InvitationUsageDao.Properties.UsageID).list();		    	
	}	

	public List<InvitationUsage> listByOwner(int invitationId) {
    	return dao.queryBuilder()
			.where(InvitationUsageDao.Properties.InvitationID.eq(invitationId))
			.orderDesc(InvitationUsageDao.Properties.UsageID).list();
			
    }	
	
	/**
	 * Each row is written back on its own through saveOrReplace rather than in one batched
	 * saveAll.
	 */
	public boolean markAllHandled(int recordOwnerId) {
	    List<InvitationUsage> p = listByOwner(recordOwnerId);
	    for (int i = 0; i < p.size(); i++) {
	    	InvitationUsage f = p.get(i);
	    	f.setStatus(2);
	    	saveOrReplace(f);	    	
	    }
	    
	    // The count covers the whole table, not only this owner's rows: if owner 5 is handled but
	    // another owner still has a status 1 row, the result is false.
	    if (dao.queryBuilder().
	        where(InvitationUsageDao.Properties.Status.eq(1)).
	        count() == 0) {
			return true;
	    	
	    } else {
			return false;
	    }
	 }	
}
