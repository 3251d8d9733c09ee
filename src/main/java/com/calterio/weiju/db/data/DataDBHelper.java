/*
 * Opens the "data" database once and keeps a shared helper. The constructor builds an open helper
 * for the given name, opens the database for writing, wraps it in a DataDaoMaster and starts one
 * DataDaoSession. It then takes every table DAO from that session and stores it in a field.
 * getInstance lazily creates the shared helper on DB_NAME, and openDatabase replaces it with a
 * helper on any other name.
 */
package com.calterio.weiju.db.data;

import android.content.Context;

import com.calterio.weiju.db.base.AlarmRecordDao;
import com.calterio.weiju.db.base.AlbumRecordDao;
import com.calterio.weiju.db.base.ApartmentFamilyDao;
import com.calterio.weiju.db.base.ArrivedRecordDao;
import com.calterio.weiju.db.base.BillFeeRecordDao;
import com.calterio.weiju.db.base.BillRecordDao;
import com.calterio.weiju.db.base.BulletinDao;
import com.calterio.weiju.db.base.CallRecordDao;
import com.calterio.weiju.db.base.DataDaoMaster;
import com.calterio.weiju.db.base.DataDaoSession;
import com.calterio.weiju.db.base.InvitationDao;
import com.calterio.weiju.db.base.InvitationUsageDao;
import com.calterio.weiju.db.base.MonitorDeviceDao;
import com.calterio.weiju.db.base.PhotoFamilyRecordDao;
import com.calterio.weiju.db.base.PhotoSquareRecordDao;
import com.calterio.weiju.db.base.RepairRecordDao;
import com.calterio.weiju.db.base.ShowWindowDao;
import com.calterio.weiju.db.base.YellowpageDao;

public class DataDBHelper {

    /**
     * This is not final, but getInstance reads it only when no shared helper exists yet, so
     * changing it after the first call has no effect until openDatabase or a fresh process.
     */
    public static String DB_NAME = "data.db";

    protected static DataDBHelper instance;

    /**
     * The context and name matter only on the first call; later calls return the cached helper
     * whatever context is passed.
     */
    public  static DataDBHelper getInstance(Context context)
    {
        if(instance == null) {
            instance = new DataDBHelper(context, DB_NAME);
        }
        return instance;
    }

    public static DataDBHelper openDatabase(Context context, String dbName)
    {
        // A new helper is always built and made the shared one, so later getInstance calls return
        // the helper on dbName; the previous helper is not closed here.
        instance = null;
        instance = new DataDBHelper(context, dbName);
        return instance;
    }

    protected DataDaoMaster.DevOpenHelper openHelper;
    protected DataDaoMaster daoMaster;
    protected DataDaoSession daoSession;

    protected AlarmRecordDao alarmRecordDao;
    protected ArrivedRecordDao arrivedRecordDao;
    protected BulletinDao bulletinDao;
    protected CallRecordDao callRecordDao;
    protected InvitationDao invitationDao;
    protected InvitationUsageDao invitationUsageDao;
    protected MonitorDeviceDao monitorDeviceDao;
    protected AlbumRecordDao albumRecordDao;
    protected ShowWindowDao showWindowDao;
    protected RepairRecordDao repairRecordDao;
    protected BillRecordDao billRecordDao;
    protected BillFeeRecordDao billFeeRecordDao;
    protected ApartmentFamilyDao apartmentFamilyDao;
    protected YellowpageDao yellowpageDao;
    protected PhotoFamilyRecordDao photoFamilyRecordDao;
    protected PhotoSquareRecordDao photoSquareRecordDao;

    /**
     * The database is opened for writing while the helper is constructed, so any failure to open
     * it surfaces from this constructor and from getInstance/openDatabase.
     */
    public DataDBHelper(Context context, String dbName)
    {
        openHelper = new DataDaoMaster.DevOpenHelper(context, dbName, null);
        daoMaster = new DataDaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();

        // Every DAO comes from the same session created just above, so they all share that
        // session's state.
        alarmRecordDao = daoSession.getAlarmRecordDao();
        arrivedRecordDao = daoSession.getArrivedRecordDao();
        bulletinDao = daoSession.getBulletinDao();
        callRecordDao = daoSession.getCallRecordDao();
        invitationDao = daoSession.getInvitationDao();
        invitationUsageDao = daoSession.getInvitationUsageDao();
        monitorDeviceDao = daoSession.getMonitorDeviceDao();
        albumRecordDao = daoSession.getAlbumRecordDao();
        showWindowDao = daoSession.getShowWindowDao();
        repairRecordDao = daoSession.getRepairRecordDao();
        billRecordDao = daoSession.getBillRecordDao();
        billFeeRecordDao = daoSession.getBillFeeRecordDao();
        apartmentFamilyDao = daoSession.getApartmentFamilyDao();
        yellowpageDao = daoSession.getYellowpageDao();
        photoFamilyRecordDao = daoSession.getPhotoFamilyRecordDao();
        photoSquareRecordDao = daoSession.getPhotoSquareRecordDao();
    }
}
