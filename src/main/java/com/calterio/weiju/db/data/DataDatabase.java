/*
 * Holds one process-wide greenDAO session over a SQLite file and exposes a DAO for each entity
 * table as protected fields that helpers in this package read directly. getInstance lazily builds
 * the default "data.db" instance and reuses it, while reopen swaps in a database of another name.
 * Construction opens the file, creates one DaoMaster and one session, and fetches each DAO field
 * from that session, so all of them work through the same connection.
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
import com.calterio.weiju.db.base.InvitationDao;
import com.calterio.weiju.db.base.InvitationUsageDao;
import com.calterio.weiju.db.base.MonitorDeviceDao;
import com.calterio.weiju.db.base.PhotoFamilyRecordDao;
import com.calterio.weiju.db.base.PhotoSquareRecordDao;
import com.calterio.weiju.db.base.RepairRecordDao;
import com.calterio.weiju.db.base.ShowWindowDao;
import com.calterio.weiju.db.base.YellowpageDao;
import com.calterio.weiju.db.base.DataDaoMaster;
import com.calterio.weiju.db.base.DataDaoSession;

public class DataDatabase {


    /**
     * Only getInstance reads this, and only when no instance exists yet; reopen takes its own name
     * and ignores this field.
     */
    public static String DB_NAME = "data.db";
    /**
     * Null until the first getInstance or reopen call; getInstance returns whatever reopen last
     * stored, which is not necessarily the file named by DB_NAME.
     */
    protected static DataDatabase instance;

    protected DataDaoMaster.DevOpenHelper openHelper;
    protected DataDaoMaster daoMaster;
    protected DataDaoSession session;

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
     * Opens, creates or upgrades the file through DevOpenHelper during construction, so the first
     * getInstance call carries that disk work.
     */
    public DataDatabase(Context ctx, String name) {
        openHelper = new DataDaoMaster.DevOpenHelper(ctx, name, null);
        // getWritableDatabase runs on the calling thread and throws if the file cannot be opened
        // for writing; the whole session is bound to this one writable connection.
        daoMaster = new DataDaoMaster(openHelper.getWritableDatabase());
        // Loading the same row twice through the same DAO of this session returns the cached
        // entity object until it is cleared or detached.
        session = daoMaster.newSession();

        alarmRecordDao = session.getAlarmRecordDao();
        arrivedRecordDao = session.getArrivedRecordDao();

        bulletinDao = session.getBulletinDao();
        callRecordDao = session.getCallRecordDao();
        invitationDao = session.getInvitationDao();
        invitationUsageDao = session.getInvitationUsageDao();
        monitorDeviceDao = session.getMonitorDeviceDao();
        albumRecordDao = session.getAlbumRecordDao();
        showWindowDao = session.getShowWindowDao();
        repairRecordDao = session.getRepairRecordDao();

        billRecordDao = session.getBillRecordDao();
        billFeeRecordDao = session.getBillFeeRecordDao();
        apartmentFamilyDao = session.getApartmentFamilyDao();
        yellowpageDao = session.getYellowpageDao();

        photoFamilyRecordDao = session.getPhotoFamilyRecordDao();
        photoSquareRecordDao = session.getPhotoSquareRecordDao();
    }

    public static DataDatabase getInstance(Context ctx) {
        // Only the first call uses ctx; later calls return the stored instance and ignore their
        // argument.
        if (instance == null) {
            instance = new DataDatabase(ctx, DB_NAME);
        }
        return instance;
    }

    /**
     * Replaces the singleton with a database of the given name without closing the previous one.
     * Helpers that cached a DAO, such as YellowpageHelper, keep the old DAO until their
     * resetInstance is called.
     */
    public static DataDatabase reopen(Context ctx, String name) {
        instance = null;
        instance = new DataDatabase(ctx, name);
        return instance;
    }

}
