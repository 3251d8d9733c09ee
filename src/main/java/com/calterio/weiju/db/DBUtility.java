/*
 * Reopens the shared data database or the user database under a caller-chosen name, then rebuilds
 * the helper singletons that belong to it. Each method calls the database's reopen first and only
 * then the helpers' resetInstance calls, so the helpers are rebuilt after the new database is in
 * place. Both methods take the same Context and name that the database reopen receives, and
 * neither returns anything or reports failure itself.
 */
package com.calterio.weiju.db;

import android.content.Context;

import com.calterio.weiju.db.data.AlarmRecordHelper;
import com.calterio.weiju.db.data.AlbumRecordHelper;
import com.calterio.weiju.db.data.ApartmentFamilyHelper;
import com.calterio.weiju.db.data.ArrivedRecordHelper;
import com.calterio.weiju.db.data.BillFeeRecordHelper;
import com.calterio.weiju.db.data.BillRecordHelper;
import com.calterio.weiju.db.data.BulletinHelper;
import com.calterio.weiju.db.data.CallRecordHelper;
import com.calterio.weiju.db.data.DataDatabase;
import com.calterio.weiju.db.data.InvitationHelper;
import com.calterio.weiju.db.data.InvitationUsageHelper;
import com.calterio.weiju.db.data.MonitorDeviceHelper;
import com.calterio.weiju.db.data.PhotoFamilyRecordHelper;
import com.calterio.weiju.db.data.PhotoSquareRecordHelper;
import com.calterio.weiju.db.data.RepairRecordHelper;
import com.calterio.weiju.db.data.ShowWindowHelper;
import com.calterio.weiju.db.data.YellowpageHelper;
import com.calterio.weiju.db.user.UserDatabase;
import com.calterio.weiju.db.user.UserHelper;

public class DBUtility {
	/**
	 * Reopens the data database under devOpenHelperName, then resets each data-side helper in a
	 * fixed sequence; a new data helper type gets no fresh instance unless its resetInstance call
	 * is added to this list.
	 */
	public static void initDataDatabases(Context context, String devOpenHelperName) {
		DataDatabase.reopen(context, devOpenHelperName);
		AlarmRecordHelper.resetInstance(context);
		ArrivedRecordHelper.resetInstance(context);
		BulletinHelper.resetInstance(context);
		CallRecordHelper.resetInstance(context);
		InvitationHelper.resetInstance(context);
		InvitationUsageHelper.resetInstance(context);
		AlbumRecordHelper.resetInstance(context);
		MonitorDeviceHelper.resetInstance(context);
		ShowWindowHelper.resetInstance(context);
		RepairRecordHelper.resetInstance(context);
		BillRecordHelper.resetInstance(context);
		BillFeeRecordHelper.resetInstance(context);
		ApartmentFamilyHelper.resetInstance(context);
		YellowpageHelper.resetInstance(context);
		PhotoFamilyRecordHelper.resetInstance(context);
		PhotoSquareRecordHelper.resetInstance(context);
	}
	
	/**
	 * Same sequence as initDataDatabases but for the user database, which has a single helper to
	 * rebuild.
	 */
	public static void initUserDatabase(Context context, String devOpenHelperName) {
		UserDatabase.reopen(context, devOpenHelperName);
		UserHelper.resetInstance(context);
	}
}
