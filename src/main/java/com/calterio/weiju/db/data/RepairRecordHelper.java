/*
 * Wraps the greenDAO DAO for RepairRecord rows behind one shared helper built from DataDatabase.
 * RepairState and Status are separate columns: listVisible and listPending split rows on
 * RepairState 3, while markAllHandled sets Status 2 on every row and then checks that no Status 1
 * row remains. Listings order by descending RepairId, and listInRange can cap the result at 25
 * rows.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.RepairRecord;
import com.calterio.weiju.db.base.RepairRecordDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RepairRecordHelper {

	protected RepairRecordDao dao;
	/**
	 * Shared instance; null until the first getInstance or resetInstance call.
	 */
	private static RepairRecordHelper instance = null;
	
	public RepairRecordHelper(Context context) {
		DataDatabase db = DataDatabase.getInstance(context);
		dao = db.repairRecordDao;
		// Static greenDAO flags, so SQL and value logging are disabled process-wide.
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}

    public static RepairRecordHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RepairRecordHelper(context);
        }

        return instance;
    }

    /**
     * Replaces the cached helper; references to the old one stay usable.
     */
    public static RepairRecordHelper resetInstance(Context context) {
    	instance = null;
    	instance = new RepairRecordHelper(context);
		return instance;
    }	

	public long insert(RepairRecord table) {
		return dao.insert(table);
	}	
    
	/*
	 * update db
	 */
	public void insertInTx(RepairRecord table) {		
		dao.insertInTx(table);		
	}
	
	/*
	 * update db
	 */	
    public long saveOrReplace(RepairRecord table) {
    	// INSERT OR REPLACE on the primary key; returns the row id.
    	return dao.insertOrReplace(table);
    }
    
    public void reload(RepairRecord table) {
		dao.refresh(table);
    }
    
    /**
     * Excludes RepairState 3, the rows listPending returns, so the two lists together cover the
     * table.
     */
    public List<RepairRecord> listVisible() {
		return dao.queryBuilder().orderDesc(RepairRecordDao.Properties.RepairId).
				where(RepairRecordDao.Properties.RepairState.notEq(3)).
		        	list();
    }    
	
	public void deleteAll() {
		 dao.deleteAll();
	}
	
	public List<RepairRecord> loadAll() {
		return dao.loadAll();
	}   
	
	public List<RepairRecord> listAllDesc() {
		return dao.queryBuilder().orderDesc(RepairRecordDao.Properties.RepairId).list();
	}    
	
	public List<RepairRecord> listPending() {
		// Only rows with RepairState 3, highest RepairId first.
		return dao.queryBuilder().orderDesc(RepairRecordDao.Properties.RepairId).where(RepairRecordDao.Properties.RepairState.eq(3)).list();
	}   
	
	public void saveAll(Iterable<RepairRecord> tables) {
		// 效率会高一些
		dao.insertOrReplaceInTx(tables);
	}	
	
	public RepairRecord findById(long repairId) {
		List<RepairRecord> tables = dao.queryBuilder()
				.where(RepairRecordDao.Properties.RepairId.eq(repairId))
				.list();
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}	
	
	public void deleteById(long repairId) {		
		// Direct SQL delete by RepairId; entities already loaded stay in the identity scope.
		dao.queryBuilder()
		.where(RepairRecordDao.Properties.RepairId.eq(repairId))
		.buildDelete().executeDeleteWithoutDetachingEntities();		
	}
	
	/*
	 * @param table 传来的实体类
	 */		
	public void delete(RepairRecord table) {		
		dao.delete(table);		
		
	}	
	
		
	public RepairRecord saveAndFind(RepairRecord table) {
		// Writes and then re-reads by RepairId, returning the stored row, or null if no row has
		// that id.
		saveOrReplace(table);
		return findById(table.getRepairId());
	}	
	
    /**
     * Inclusive RepairId range, highest first; isForward only adds the 25-row cap, so 40 matches
     * give 25 rows when true and 40 when false.
     */
    public List<RepairRecord> listInRange(long rangeA, long rangeB, boolean isForward) {
    	if (isForward) {
    		return dao.queryBuilder().
    		        where(RepairRecordDao.Properties.RepairId.between(rangeA, rangeB)).
    		        orderDesc(RepairRecordDao.Properties.RepairId).limit(25).list();
    		    
    	} else {
    		return dao.queryBuilder().
    		        where(RepairRecordDao.Properties.RepairId.between(rangeA, rangeB)).
    		        orderDesc(RepairRecordDao.Properties.RepairId).list();    		    
    		    
    	}    	    	
    }	
    
    public long count() {
		return dao.count();		
	}	
	
	/**
	 * 处理所有的消息
	 * @return true when no record with status 1 remains
	 */
	public boolean markAllHandled() {
	    // Loads every row and saves each one separately; on an empty table nothing is written and
	    // the count check below returns true.
	    List<RepairRecord> p = loadAll();
	    for (int i = 0; i < p.size(); i++) {
	    	RepairRecord f = p.get(i);
	    	f.setStatus(2);
	    	saveOrReplace(f);	 
	    }
	    if (dao.queryBuilder().
	        where(RepairRecordDao.Properties.Status.eq(1)).
	        count() == 0) {
			return true;	    	
	    } else {
			return false;
	    }	 	   
	}    
}
