/*
 * Wraps the apartment family DAO with inserts, deletes and lookups keyed on AccId. getInstance
 * keeps one lazily built helper in a static field, and resetInstance replaces it with one that
 * fetches the DAO again from DataDatabase. No query here filters on a status, so every stored row
 * is returned.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.ApartmentFamily;
import com.calterio.weiju.db.base.ApartmentFamilyDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ApartmentFamilyHelper {

	private static ApartmentFamilyHelper instance;
	protected ApartmentFamilyDao apartmentFamilyDao;

	public ApartmentFamilyHelper(Context context) {
		apartmentFamilyDao = DataDatabase.getInstance(context).apartmentFamilyDao;

		// turn off query logging
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}

	public static ApartmentFamilyHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ApartmentFamilyHelper(context);
		}
		return instance;
	}
	
	public static ApartmentFamilyHelper resetInstance(Context context) {
		instance = null;
		instance = new ApartmentFamilyHelper(context);
		return instance;
	}

	public void insertInTx(ApartmentFamily entity) {
		apartmentFamilyDao.insertInTx(entity);
	}

	public long insertOrReplace(ApartmentFamily e) {
		return apartmentFamilyDao.insertOrReplace(e);
	}

	public void refresh(ApartmentFamily e) {
		apartmentFamilyDao.refresh(e);
	}

	public long count() {
		return apartmentFamilyDao.count();
	}


	
	
	public List<ApartmentFamily> loadAll() {
		return apartmentFamilyDao.loadAll();
	}

	
	public List<ApartmentFamily> listDesc() {
		// Sorted by AccId, highest first.
		return apartmentFamilyDao.queryBuilder().orderDesc(
				ApartmentFamilyDao.Properties.AccId).list();
	}

	public void insertOrReplaceAll(Iterable<ApartmentFamily> data) {
		apartmentFamilyDao.insertOrReplaceInTx(data);
	}
	
	public long insert(ApartmentFamily apartmentFamily) {
		return apartmentFamilyDao.insert(apartmentFamily);
	}

	public void deleteByAccId(int accid) {
		// Deletes every row with this AccId in one statement; objects already cached in the
		// identity scope are not detached and can still be returned by key loads until the scope
		// is cleared.
		apartmentFamilyDao.queryBuilder()
				.where(ApartmentFamilyDao.Properties.AccId.eq(accid))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void deleteAll() {
		apartmentFamilyDao.deleteAll();
	}
	
	public void delete(ApartmentFamily apartmentFamily) {
		apartmentFamilyDao.delete(apartmentFamily);
	}

	public ApartmentFamily findByAccId(long accid) {
		// Takes the first row of a list query, so duplicate AccIds return one of them where
		// unique() would throw; returns null when none match.
		List<ApartmentFamily> records = apartmentFamilyDao.queryBuilder().where(
				ApartmentFamilyDao.Properties.AccId.eq(accid)).list();
		if(records!=null&&records.size()>0){
			return records.get(0);
		}else{
			return null;
		}
	}
}
