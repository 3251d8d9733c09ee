/*
 * Builds one greenDAO session over the data database. For each of the sixteen entity types it
 * clones the master's configuration, gives the copy an identity scope of the requested type, wraps
 * it in a DAO tied to this session and registers that DAO under its entity class. The
 * configurations are kept so clearIdentityScopes can empty every cache at once, and the getters
 * hand out the DAOs created here. The three constructor blocks must run in this order, since each
 * DAO needs its initialised configuration and registration needs the DAO.
 */
package com.calterio.weiju.db.base;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DataDaoSession extends AbstractDaoSession {

    /**
     * One cloned configuration per entity type, owned by this session. Its identity scope is the
     * cache used by the matching DAO, and after construction these fields are read only by
     * clearIdentityScopes.
     */
    private final DaoConfig monitorDeviceConfig;
    private final DaoConfig invitationConfig;
    private final DaoConfig invitationUsageConfig;
    private final DaoConfig alarmRecordConfig;
    private final DaoConfig bulletinConfig;
    private final DaoConfig callRecordConfig;
    private final DaoConfig arrivedRecordConfig;
    private final DaoConfig albumRecordConfig;
    private final DaoConfig showWindowConfig;
    private final DaoConfig repairRecordConfig;
    private final DaoConfig billRecordConfig;
    private final DaoConfig billFeeRecordConfig;
    private final DaoConfig apartmentFamilyConfig;
    private final DaoConfig yellowpageConfig;
    private final DaoConfig photoFamilyRecordConfig;
    private final DaoConfig photoSquareRecordConfig;

    /**
     * Built once in the constructor and never replaced, so each getter returns the same DAO for
     * the life of the session.
     */
    private final MonitorDeviceDao monitorDeviceDao;
    private final InvitationDao invitationDao;
    private final InvitationUsageDao invitationUsageDao;
    private final AlarmRecordDao alarmRecordDao;
    private final BulletinDao bulletinDao;
    private final CallRecordDao callRecordDao;
    private final ArrivedRecordDao arrivedRecordDao;
    private final AlbumRecordDao albumRecordDao;
    private final ShowWindowDao showWindowDao;
    private final RepairRecordDao repairRecordDao;
    private final BillRecordDao billRecordDao;
    private final BillFeeRecordDao billFeeRecordDao;
    private final ApartmentFamilyDao apartmentFamilyDao;
    private final YellowpageDao yellowpageDao;
    private final PhotoFamilyRecordDao photoFamilyRecordDao;
    private final PhotoSquareRecordDao photoSquareRecordDao;

    /**
     * The map comes from the master's constructor, which must have registered all sixteen DAO
     * classes read below.
     */
    public DataDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database and the entity-class-to-DAO map that registerDao fills
        // below.
        super(db);

        // Cloning leaves the master's shared configuration untouched, so sessions opened with
        // different scope types neither share nor overwrite each other's caches. A missing map
        // entry here throws a NullPointerException before any DAO exists.
        monitorDeviceConfig = daoConfigMap.get(MonitorDeviceDao.class).clone();
        // With the default Session type this gives the copy a key-to-entity cache, so repeated
        // loads of one row through the DAO below return the same object.
        monitorDeviceConfig.initIdentityScope(type);
        invitationConfig = daoConfigMap.get(InvitationDao.class).clone();
        invitationConfig.initIdentityScope(type);
        invitationUsageConfig = daoConfigMap.get(InvitationUsageDao.class).clone();
        invitationUsageConfig.initIdentityScope(type);
        alarmRecordConfig = daoConfigMap.get(AlarmRecordDao.class).clone();
        alarmRecordConfig.initIdentityScope(type);
        bulletinConfig = daoConfigMap.get(BulletinDao.class).clone();
        bulletinConfig.initIdentityScope(type);
        callRecordConfig = daoConfigMap.get(CallRecordDao.class).clone();
        callRecordConfig.initIdentityScope(type);
        arrivedRecordConfig = daoConfigMap.get(ArrivedRecordDao.class).clone();
        arrivedRecordConfig.initIdentityScope(type);
        albumRecordConfig = daoConfigMap.get(AlbumRecordDao.class).clone();
        albumRecordConfig.initIdentityScope(type);
        showWindowConfig = daoConfigMap.get(ShowWindowDao.class).clone();
        showWindowConfig.initIdentityScope(type);
        repairRecordConfig = daoConfigMap.get(RepairRecordDao.class).clone();
        repairRecordConfig.initIdentityScope(type);
        billRecordConfig = daoConfigMap.get(BillRecordDao.class).clone();
        billRecordConfig.initIdentityScope(type);
        billFeeRecordConfig = daoConfigMap.get(BillFeeRecordDao.class).clone();
        billFeeRecordConfig.initIdentityScope(type);
        apartmentFamilyConfig = daoConfigMap.get(ApartmentFamilyDao.class).clone();
        apartmentFamilyConfig.initIdentityScope(type);
        yellowpageConfig = daoConfigMap.get(YellowpageDao.class).clone();
        yellowpageConfig.initIdentityScope(type);
        photoFamilyRecordConfig = daoConfigMap.get(PhotoFamilyRecordDao.class).clone();
        photoFamilyRecordConfig.initIdentityScope(type);
        photoSquareRecordConfig = daoConfigMap.get(PhotoSquareRecordDao.class).clone();
        photoSquareRecordConfig.initIdentityScope(type);

        // Each DAO receives the scoped configuration prepared above, so its reads and writes pass
        // through that type's cache, along with a reference back to this session.
        monitorDeviceDao = new MonitorDeviceDao(monitorDeviceConfig, this);
        invitationDao = new InvitationDao(invitationConfig, this);
        invitationUsageDao = new InvitationUsageDao(invitationUsageConfig, this);
        alarmRecordDao = new AlarmRecordDao(alarmRecordConfig, this);
        bulletinDao = new BulletinDao(bulletinConfig, this);
        callRecordDao = new CallRecordDao(callRecordConfig, this);
        arrivedRecordDao = new ArrivedRecordDao(arrivedRecordConfig, this);
        albumRecordDao = new AlbumRecordDao(albumRecordConfig, this);
        showWindowDao = new ShowWindowDao(showWindowConfig, this);
        repairRecordDao = new RepairRecordDao(repairRecordConfig, this);
        billRecordDao = new BillRecordDao(billRecordConfig, this);
        billFeeRecordDao = new BillFeeRecordDao(billFeeRecordConfig, this);
        apartmentFamilyDao = new ApartmentFamilyDao(apartmentFamilyConfig, this);
        yellowpageDao = new YellowpageDao(yellowpageConfig, this);
        photoFamilyRecordDao = new PhotoFamilyRecordDao(photoFamilyRecordConfig, this);
        photoSquareRecordDao = new PhotoSquareRecordDao(photoSquareRecordConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic calls such as
        // insert or load, given an entity or its class, reach the right table.
        registerDao(MonitorDevice.class, monitorDeviceDao);
        registerDao(Invitation.class, invitationDao);
        registerDao(InvitationUsage.class, invitationUsageDao);
        registerDao(AlarmRecord.class, alarmRecordDao);
        registerDao(Bulletin.class, bulletinDao);
        registerDao(CallRecord.class, callRecordDao);
        registerDao(ArrivedRecord.class, arrivedRecordDao);
        registerDao(AlbumRecord.class, albumRecordDao);
        registerDao(ShowWindow.class, showWindowDao);
        registerDao(RepairRecord.class, repairRecordDao);
        registerDao(BillRecord.class, billRecordDao);
        registerDao(BillFeeRecord.class, billFeeRecordDao);
        registerDao(ApartmentFamily.class, apartmentFamilyDao);
        registerDao(Yellowpage.class, yellowpageDao);
        registerDao(PhotoFamilyRecord.class, photoFamilyRecordDao);
        registerDao(PhotoSquareRecord.class, photoSquareRecordDao);

    }
    
    /**
     * Empties every entity type's cache in this session, so later loads read rows from the
     * database again instead of returning objects held from earlier queries; stored rows are not
     * touched.
     */
    public void clearIdentityScopes(){
    	monitorDeviceConfig.getIdentityScope().clear();
    	invitationConfig.getIdentityScope().clear();
    	invitationUsageConfig.getIdentityScope().clear();
    	alarmRecordConfig.getIdentityScope().clear();
    	bulletinConfig.getIdentityScope().clear();
    	callRecordConfig.getIdentityScope().clear();
    	arrivedRecordConfig.getIdentityScope().clear();
    	albumRecordConfig.getIdentityScope().clear();
    	showWindowConfig.getIdentityScope().clear();
    	repairRecordConfig.getIdentityScope().clear();
    	billRecordConfig.getIdentityScope().clear();
    	billFeeRecordConfig.getIdentityScope().clear();
    	apartmentFamilyConfig.getIdentityScope().clear();
    	yellowpageConfig.getIdentityScope().clear();
    	photoFamilyRecordConfig.getIdentityScope().clear();
        // Covers the same sixteen configurations as the fields, so a new entity type needs its own
        // clear call here or its objects stay cached after a reset.
        photoSquareRecordConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO built in the constructor for its entity type, bound to this
     * session's cache for that type.
     */
    public MonitorDeviceDao getMonitorDeviceDao() {
        return monitorDeviceDao;
    }
    
    public InvitationDao getInvitationDao() {
        return invitationDao;
    }
    
    public InvitationUsageDao getInvitationUsageDao() {
        return invitationUsageDao;
    }
    
    public AlarmRecordDao getAlarmRecordDao() {
        return alarmRecordDao;
    }
    
    public BulletinDao getBulletinDao() {
        return bulletinDao;
    }
    
    public CallRecordDao getCallRecordDao() {
        return callRecordDao;
    }

    public ArrivedRecordDao getArrivedRecordDao() {
        return arrivedRecordDao;
    }

    public AlbumRecordDao getAlbumRecordDao() {
        return albumRecordDao;
    }

    public ShowWindowDao getShowWindowDao() {
        return showWindowDao;
    }

    public RepairRecordDao getRepairRecordDao() {
        return repairRecordDao;
    }

    public BillRecordDao getBillRecordDao() {
        return billRecordDao;
    }

    public BillFeeRecordDao getBillFeeRecordDao() {
        return billFeeRecordDao;
    }

    public ApartmentFamilyDao getApartmentFamilyDao() {
        return apartmentFamilyDao;
    }

    public YellowpageDao getYellowpageDao() {
        return yellowpageDao;
    }

    public PhotoFamilyRecordDao getPhotoFamilyRecordDao() {
        return photoFamilyRecordDao;
    }

    public PhotoSquareRecordDao getPhotoSquareRecordDao() {
        return photoSquareRecordDao;
    }
}
