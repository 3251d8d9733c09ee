/*
 * Groups sixteen greenDAO DAOs behind one session over a single SQLiteDatabase. The constructor
 * works in three passes. First it clones each DAO's config from the shared map and gives the clone
 * an identity scope of the requested type. Then it builds each DAO on its own config with this
 * session as owner. Last it registers each DAO against its entity class, so the session's generic
 * entity calls can route to it. Each config keeps the scope its DAO uses, which is how
 * clearIdentityScopes reaches every cache. The getters only hand out the DAOs built here.
 */
package com.calterio.weiju.db.base;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class WeijuDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configs; each holds the identity scope of the matching DAO
     * below, so clearing a config's scope empties that DAO's cache.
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
     * Built once in the constructor on the configs above and never reassigned, so each getter
     * returns the same DAO for the life of this session.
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
     * daoConfigMap must hold an entry for each of the sixteen DAO classes; a missing one makes get
     * return null and the following clone throw NullPointerException before any DAO is built.
     */
    public WeijuDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // clone gives this session its own config, so the scope made by initIdentityScope is not
        // shared with other sessions built from the same map; with type Session, a row loaded
        // twice by key comes back as the same object.
        monitorDeviceConfig = daoConfigMap.get(MonitorDeviceDao.class).clone();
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

        // Each DAO reads its identity scope from its config when it is built, so initIdentityScope
        // has to run on that config first; built earlier, the DAO would run without the cache.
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

        // Registering maps each entity class to its DAO, which the session's generic insert,
        // update, delete and load calls use to find the right DAO; an entity class left out here
        // cannot be handled through those calls.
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
     * Empties all sixteen caches, so later loads read rows from the database again instead of
     * returning cached objects, for example after a bulk delete that left loaded entities
     * attached.
     */
    public void clearIdentityScopes() {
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
        photoSquareRecordConfig.getIdentityScope().clear();
    }

    /**
     * Every getter returns the DAO built in the constructor, the same instance on each call and
     * tied to this session's identity scopes.
     */
    public AlarmRecordDao getAlarmRecordDao() {
        return alarmRecordDao;
    }

    public AlbumRecordDao getAlbumRecordDao() {
        return albumRecordDao;
    }

    public ApartmentFamilyDao getApartmentFamilyDao() {
        return apartmentFamilyDao;
    }

    public ArrivedRecordDao getArrivedRecordDao() {
        return arrivedRecordDao;
    }

    public BillFeeRecordDao getBillFeeRecordDao() {
        return billFeeRecordDao;
    }

    public BillRecordDao getBillRecordDao() {
        return billRecordDao;
    }

    public BulletinDao getBulletinDao() {
        return bulletinDao;
    }

    public CallRecordDao getCallRecordDao() {
        return callRecordDao;
    }

    public InvitationDao getInvitationDao() {
        return invitationDao;
    }

    public InvitationUsageDao getInvitationUsageDao() {
        return invitationUsageDao;
    }

    public MonitorDeviceDao getMonitorDeviceDao() {
        return monitorDeviceDao;
    }

    public PhotoFamilyRecordDao getPhotoFamilyRecordDao() {
        return photoFamilyRecordDao;
    }

    public PhotoSquareRecordDao getPhotoSquareRecordDao() {
        return photoSquareRecordDao;
    }

    public RepairRecordDao getRepairRecordDao() {
        return repairRecordDao;
    }

    public ShowWindowDao getShowWindowDao() {
        return showWindowDao;
    }

    public YellowpageDao getYellowpageDao() {
        return yellowpageDao;
    }
}
