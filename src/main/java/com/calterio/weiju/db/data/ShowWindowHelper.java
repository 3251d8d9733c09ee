/*
 * Wraps the greenDAO DAO for ShowWindow rows behind one shared helper built from DataDatabase. It
 * offers plain insert, save, reload, list, lookup and delete calls keyed on ShowWindowId, with no
 * status filters or range queries; listAllDesc orders rows by descending ShowWindowId.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.ShowWindow;
import com.calterio.weiju.db.base.ShowWindowDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ShowWindowHelper {
	
	protected ShowWindowDao dao;
	/**
	 * Shared instance; null until the first getInstance or resetInstance call.
	 */
	private static ShowWindowHelper instance = null;
	
	public ShowWindowHelper(Context context) {
		DataDatabase db = DataDatabase.getInstance(context);
		dao = db.showWindowDao;
		// Static greenDAO flags, so SQL and value logging are disabled for every query builder in
		// the process.
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}
	
	public static ShowWindowHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ShowWindowHelper(context);
		}		
		return instance;
	}	
	
	/**
	 * Builds a fresh helper and replaces the cached one; references to the old helper stay usable.
	 */
	public static ShowWindowHelper resetInstance(Context context) {
		instance = null;
		instance = new ShowWindowHelper(context);
		return instance;
	}	
	
	// Basic
	
	/*
	 * update db
	 */
	public void insertInTx(ShowWindow table) {		
		dao.insertInTx(table);		
	}
	
	/*
	 * update db
	 */	
	public long saveOrReplace(ShowWindow table) {		
		// INSERT OR REPLACE on the primary key: an existing row is overwritten, otherwise one is
		// added; returns the row id.
		return dao.insertOrReplace(table);
	}	
	
	
	public void reload(ShowWindow table) {		
		dao.refresh(table);		
	}
	
	// end Basic	

	public List<ShowWindow> loadAll() {
		return dao.loadAll();
	}
	
	public List<ShowWindow> listAllDesc() {
		return dao.queryBuilder().orderDesc(ShowWindowDao.Properties.ShowWindowId).list();
	}	
	
	public void saveAll(Iterable<ShowWindow> tables) {
		// 效率会高一些
		dao.insertOrReplaceInTx(tables);
	}	
	
	public long insert(ShowWindow table) {
		return dao.insert(table);
	}
	
	public void deleteById(long id) {
		// Direct SQL delete by ShowWindowId; entities already loaded are not detached from the
		// identity scope.
		dao.queryBuilder()
		.where(ShowWindowDao.Properties.ShowWindowId.eq(id))
		.buildDelete().executeDeleteWithoutDetachingEntities();
	}
	
	public void deleteAll() {
		 dao.deleteAll();
	}
	
	public ShowWindow findById(long id) {
		List<ShowWindow> tables = dao.queryBuilder()
				.where(ShowWindowDao.Properties.ShowWindowId.eq(id))
				.list();
		// First row with this ShowWindowId, or null when none exists.
		if (tables != null && tables.size() > 0) {
			return tables.get(0);
		}		
		return null;
	}
	
	/*
	 * @param table 传来的实体类
	 */		
	public void delete(ShowWindow table) {		
		dao.delete(table);		
	}
	
	public long count() {		
		return dao.count();		
	}	
	
	
}
