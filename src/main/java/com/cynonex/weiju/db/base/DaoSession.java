/*
 * Declares the greenDAO session that ties eighteen entity tables to their DAOs over one
 * SQLiteDatabase. The constructor copies each DAO's DaoConfig from the supplied map, gives each
 * copy an identity scope of the requested type, builds each DAO on its copy, and registers it
 * under its entity class. Callers reach the DAOs through the getters, or through the base
 * session's generic entity methods, which look a DAO up by entity class. clear() empties all
 * eighteen identity scopes together, so no DAO keeps cached instances after the others have
 * dropped theirs.
 */
package com.cynonex.weiju.db.base;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configs; each holds the identity scope that the matching DAO
     * below reads, and clear() reaches the caches through these fields.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig monitorDeviceDaoConfig;
    private final DaoConfig invitationDaoConfig;
    private final DaoConfig invitationUsageDaoConfig;
    private final DaoConfig alarmRecordDaoConfig;
    private final DaoConfig bulletinDaoConfig;
    private final DaoConfig callRecordDaoConfig;
    private final DaoConfig arrivedRecordDaoConfig;
    private final DaoConfig albumRecordDaoConfig;
    private final DaoConfig showWindowDaoConfig;
    private final DaoConfig repairRecordDaoConfig;
    private final DaoConfig billRecordDaoConfig;
    private final DaoConfig billFeeRecordDaoConfig;
    private final DaoConfig apartmentFamilyDaoConfig;
    private final DaoConfig yellowpageDaoConfig;
    private final DaoConfig photoFamilyRecordDaoConfig;
    private final DaoConfig photoSquareRecordDaoConfig;

    /**
     * One DAO per entity table, each bound to its own config copy and to this session; they are
     * created once in the constructor and returned unchanged by the getters.
     */
    private final UserDao userDao;
    private final AccountDao accountDao;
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
     * The map must hold an entry for every one of the eighteen DAO classes used here; a missing
     * key makes get() return null and the constructor fails on the clone() call before any DAO is
     * built.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope set up on the next line
        // stays private to it and the map's shared entry is left as it was for other sessions.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // Must run before the DAO is constructed: the greenDAO base DAO reads the identity scope
        // from its config when it is created, so a scope set afterwards would not reach it.
        userDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        monitorDeviceDaoConfig = daoConfigMap.get(MonitorDeviceDao.class).clone();
        monitorDeviceDaoConfig.initIdentityScope(type);

        invitationDaoConfig = daoConfigMap.get(InvitationDao.class).clone();
        invitationDaoConfig.initIdentityScope(type);

        invitationUsageDaoConfig = daoConfigMap.get(InvitationUsageDao.class).clone();
        invitationUsageDaoConfig.initIdentityScope(type);

        alarmRecordDaoConfig = daoConfigMap.get(AlarmRecordDao.class).clone();
        alarmRecordDaoConfig.initIdentityScope(type);

        bulletinDaoConfig = daoConfigMap.get(BulletinDao.class).clone();
        bulletinDaoConfig.initIdentityScope(type);

        callRecordDaoConfig = daoConfigMap.get(CallRecordDao.class).clone();
        callRecordDaoConfig.initIdentityScope(type);

        arrivedRecordDaoConfig = daoConfigMap.get(ArrivedRecordDao.class).clone();
        arrivedRecordDaoConfig.initIdentityScope(type);

        albumRecordDaoConfig = daoConfigMap.get(AlbumRecordDao.class).clone();
        albumRecordDaoConfig.initIdentityScope(type);

        showWindowDaoConfig = daoConfigMap.get(ShowWindowDao.class).clone();
        showWindowDaoConfig.initIdentityScope(type);

        repairRecordDaoConfig = daoConfigMap.get(RepairRecordDao.class).clone();
        repairRecordDaoConfig.initIdentityScope(type);

        billRecordDaoConfig = daoConfigMap.get(BillRecordDao.class).clone();
        billRecordDaoConfig.initIdentityScope(type);

        billFeeRecordDaoConfig = daoConfigMap.get(BillFeeRecordDao.class).clone();
        billFeeRecordDaoConfig.initIdentityScope(type);

        apartmentFamilyDaoConfig = daoConfigMap.get(ApartmentFamilyDao.class).clone();
        apartmentFamilyDaoConfig.initIdentityScope(type);

        yellowpageDaoConfig = daoConfigMap.get(YellowpageDao.class).clone();
        yellowpageDaoConfig.initIdentityScope(type);

        photoFamilyRecordDaoConfig = daoConfigMap.get(PhotoFamilyRecordDao.class).clone();
        photoFamilyRecordDaoConfig.initIdentityScope(type);

        photoSquareRecordDaoConfig = daoConfigMap.get(PhotoSquareRecordDao.class).clone();
        photoSquareRecordDaoConfig.initIdentityScope(type);

        // Each DAO gets its already-scoped config plus this session, which is what lets the DAO
        // reach the session and its other DAOs.
        userDao = new UserDao(userDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        monitorDeviceDao = new MonitorDeviceDao(monitorDeviceDaoConfig, this);
        invitationDao = new InvitationDao(invitationDaoConfig, this);
        invitationUsageDao = new InvitationUsageDao(invitationUsageDaoConfig, this);
        alarmRecordDao = new AlarmRecordDao(alarmRecordDaoConfig, this);
        bulletinDao = new BulletinDao(bulletinDaoConfig, this);
        callRecordDao = new CallRecordDao(callRecordDaoConfig, this);
        arrivedRecordDao = new ArrivedRecordDao(arrivedRecordDaoConfig, this);
        albumRecordDao = new AlbumRecordDao(albumRecordDaoConfig, this);
        showWindowDao = new ShowWindowDao(showWindowDaoConfig, this);
        repairRecordDao = new RepairRecordDao(repairRecordDaoConfig, this);
        billRecordDao = new BillRecordDao(billRecordDaoConfig, this);
        billFeeRecordDao = new BillFeeRecordDao(billFeeRecordDaoConfig, this);
        apartmentFamilyDao = new ApartmentFamilyDao(apartmentFamilyDaoConfig, this);
        yellowpageDao = new YellowpageDao(yellowpageDaoConfig, this);
        photoFamilyRecordDao = new PhotoFamilyRecordDao(photoFamilyRecordDaoConfig, this);
        photoSquareRecordDao = new PhotoSquareRecordDao(photoSquareRecordDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic operations (insert,
        // update, delete, load and others taking an entity or class) can find the right DAO from
        // the object's class.
        registerDao(User.class, userDao);
        registerDao(Account.class, accountDao);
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
     * Drops every cached entity instance in all eighteen identity scopes; database rows are
     * untouched, and later loads build fresh objects from the database instead of returning the
     * earlier cached instances.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
        monitorDeviceDaoConfig.getIdentityScope().clear();
        invitationDaoConfig.getIdentityScope().clear();
        invitationUsageDaoConfig.getIdentityScope().clear();
        alarmRecordDaoConfig.getIdentityScope().clear();
        bulletinDaoConfig.getIdentityScope().clear();
        callRecordDaoConfig.getIdentityScope().clear();
        arrivedRecordDaoConfig.getIdentityScope().clear();
        albumRecordDaoConfig.getIdentityScope().clear();
        showWindowDaoConfig.getIdentityScope().clear();
        repairRecordDaoConfig.getIdentityScope().clear();
        billRecordDaoConfig.getIdentityScope().clear();
        billFeeRecordDaoConfig.getIdentityScope().clear();
        apartmentFamilyDaoConfig.getIdentityScope().clear();
        yellowpageDaoConfig.getIdentityScope().clear();
        photoFamilyRecordDaoConfig.getIdentityScope().clear();
        photoSquareRecordDaoConfig.getIdentityScope().clear();
    }

    /**
     * Plain getters returning the DAOs built in the constructor; each call returns the same
     * instance for the life of the session.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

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
