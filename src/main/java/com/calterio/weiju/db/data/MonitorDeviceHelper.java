/*
 * Wraps the greenDAO DAO for MonitorDevice rows behind one shared helper built from DataDatabase.
 * Rows are found either by MonitorID or by MonitorSipNum; the code-based methods use MonitorSipNum
 * to read the IsIncommonUse flag, update the snapshot URL or map a code to an ID. clearTags and
 * deleteBlank both treat a single space in MonitorLocal as blank, so calling clearTags and then
 * deleteBlank removes every row. The range listings share one shape: an inclusive MonitorID range,
 * descending order and an optional 25-row cap.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.MonitorDevice;
import com.calterio.weiju.db.base.MonitorDeviceDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MonitorDeviceHelper {
	
	protected MonitorDeviceDao dao;
	/**
	 * Shared instance; null until the first getInstance or resetInstance call.
	 */
	private static MonitorDeviceHelper instance = null;
	
	public MonitorDeviceHelper(Context context) {
		DataDatabase db = DataDatabase.getInstance(context);
		dao = db.monitorDeviceDao;
		// Static greenDAO flags, so this disables SQL and value logging for all query builders,
		// not only this DAO's.
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}
	
	public static MonitorDeviceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MonitorDeviceHelper(context);
		}		
		return instance;
	}	
	
	/**
	 * Replaces the cached helper with one built from the given context; references to the old
	 * helper stay usable.
	 */
	public static MonitorDeviceHelper resetInstance(Context context) {
		instance = null;
		instance = new MonitorDeviceHelper(context);
		return instance;
	}	
	
	public long insert(MonitorDevice table) {
		return dao.insert(table);
	}
	
	/*
	 * update db
	 */
	public void insertInTx(MonitorDevice table) {		
		dao.insertInTx(table);		
	}
	
	/*
	 * update db
	 */	
	public long saveOrReplace(MonitorDevice table) {		
		// INSERT OR REPLACE on the primary key: an existing row is overwritten, otherwise one is
		// added; returns the row id.
		return dao.insertOrReplace(table);
	}	
	
	
	public void reload(MonitorDevice table) {		
		dao.refresh(table);		
	}
	
	public void deleteAll() {
		 dao.deleteAll();
	}
	
	/**
	 * Loads every row and writes each back separately with MonitorLocal set to one space; returns
	 * true in every case, including an empty table.
	 */
	public boolean clearTags() {
    	List<MonitorDevice> tables = dao.queryBuilder().list();
		if (tables != null && tables.size() > 0) {
			for (int i = 0; i < tables.size(); i++) {
				MonitorDevice table = tables.get(i);
				table.setMonitorLocal(" ");
				saveOrReplace(table);
			}
		}
		
		return true;
	}
	
	/**
	 * Deletes row by row through dao.delete, matching MonitorLocal exactly equal to one space; an
	 * empty string or other whitespace does not match.
	 */
	public void deleteBlank() {
    	List<MonitorDevice> tables = dao.queryBuilder()
    			.where(MonitorDeviceDao.Properties.MonitorLocal.eq(" "))
    			.list();
		if (tables != null && tables.size() > 0) {
			for (int i = 0; i < tables.size(); i++) {
				MonitorDevice table = tables.get(i);
				dao.delete(table);
			}
		}
		
	}	
	public List<MonitorDevice> loadAll() {
		return dao.loadAll();
	}
	
	public void saveAll(Iterable<MonitorDevice> tables) {
		// 效率会高一些
		dao.insertOrReplaceInTx(tables);
	}	
	
	public MonitorDevice findById(long id) {
		List<MonitorDevice> tables = dao.queryBuilder()
				.where(MonitorDeviceDao.Properties.MonitorID.eq(id))
				.list();
		// Returns the first row with this MonitorID, or null when none exists.
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}
	
	public void deleteById(int id) {
		// Direct SQL delete by MonitorID; entities already loaded are not detached from the
		// identity scope.
		dao.queryBuilder()
		.where(MonitorDeviceDao.Properties.MonitorID.eq(id))
		.buildDelete().executeDeleteWithoutDetachingEntities();
	}
	/*
	 * @param table 传来的实体类
	 */		
	public void delete(MonitorDevice table) {		
		dao.delete(table);		
	}
	
	public long count() {		
		return dao.count();		
	}	

	public List<MonitorDevice> listAllDesc() {
		return dao.queryBuilder().orderDesc(MonitorDeviceDao.Properties.MonitorID).list();
	}
	
    /**
     * isForward only adds the 25-row cap; both branches return IDs between rangeStart and rangeEnd
     * inclusive, highest first. For rangeStart 1, rangeEnd 50 and 30 matches, true returns the top
     * 25 and false returns all 30.
     */
    public List<MonitorDevice> listInRange(long rangeStart, long rangeEnd, boolean isForward) {
    	if (isForward) {
    		return dao.queryBuilder().
    		        where(MonitorDeviceDao.Properties.MonitorID.between(rangeStart, rangeEnd)).
    		        orderDesc(MonitorDeviceDao.Properties.MonitorID).limit(25).list();
    		    
    	} else {
    		return dao.queryBuilder().
    		        where(MonitorDeviceDao.Properties.MonitorID.between(rangeStart, rangeEnd)).
    		        orderDesc(MonitorDeviceDao.Properties.MonitorID).list();   		    
    	}    	    	
    }    
    
    /**
     * Same shape as listInRange, with IsIncommonUse equal to true added to the filter.
     */
    public List<MonitorDevice> listActiveInRange(long rangeStart, long rangeEnd, boolean isForward) {
    	if (isForward) {
    		return dao.queryBuilder().
    		        where(MonitorDeviceDao.Properties.MonitorID.between(rangeStart, rangeEnd), 
    		              MonitorDeviceDao.Properties.IsIncommonUse.eq(true)).
    		        orderDesc(MonitorDeviceDao.Properties.MonitorID).limit(25).list();
    		    
    	} else {
    		return dao.queryBuilder().
    		        where(MonitorDeviceDao.Properties.MonitorID.between(rangeStart, rangeEnd),
    		              MonitorDeviceDao.Properties.IsIncommonUse.eq(true)).
    		        orderDesc(MonitorDeviceDao.Properties.MonitorID).list();   		    
    	}    	    	
    }    
    
    /**
     * Reads the flag of the first row with this MonitorSipNum; an unknown code gives false, the
     * same result as an inactive device.
     */
    public boolean isActiveByCode(String monitor) {
    	List<MonitorDevice> tables = dao.queryBuilder()
    			.where(MonitorDeviceDao.Properties.MonitorSipNum.eq(monitor))
    			.list();
		if (tables != null && tables.size() > 0) {
			return tables.get(0).getIsIncommonUse();
		}
		
		return false;
    }    
	
    /**
     * Sets the snapshot URL on the first row with this MonitorSipNum and saves it; null means no
     * device has that code and nothing was written.
     */
    public MonitorDevice updateByCode(String mCode, String snapUrl) { // return MonitorDevice
    	List<MonitorDevice> tables = dao.queryBuilder()
    			.where(MonitorDeviceDao.Properties.MonitorSipNum.eq(mCode))
    			.list();
		if (tables != null && tables.size() > 0) {
			MonitorDevice table = tables.get(0);			
			table.setMonitorSnapUrl(snapUrl);
			saveOrReplace(table);
			return table;
		}
		
		return null;
	}
    
    /**
     * Looks up by MonitorID, sets IsIncommonUse and saves; returns the updated entity, or null
     * when no row has that ID.
     */
    public MonitorDevice setActive(long monitorID, boolean active) { // return MonitorDevice
    	List<MonitorDevice> tables = dao.queryBuilder()
    			.where(MonitorDeviceDao.Properties.MonitorID.eq(monitorID))
    			.list();
		if (tables != null && tables.size() > 0) {
			MonitorDevice table = tables.get(0);			
			table.setIsIncommonUse(active);
			saveOrReplace(table);
			return table;
		}
		
		return null;
	} 
    
    /**
     * Returns the first match's MonitorID, or -1 when no row has this MonitorSipNum.
     */
    public long idByCode(String mCode) { // return MonitorDevice long Id
    	List<MonitorDevice> tables = dao.queryBuilder()
    			.where(MonitorDeviceDao.Properties.MonitorSipNum.eq(mCode))
    			.list();
		if (tables != null && tables.size() > 0) {
			MonitorDevice table = tables.get(0);			
			return table.getMonitorID();
		}
		
		return -1;
	}    

}
