/*
 * Runs the login flow. dispatch starts loginFromExtras, which either logs in with the credentials
 * in args or finds a stored account by phone. It then sets the API session to that account's token
 * and fires the app config and account detail requests. AccountDetailListener carries the flow on
 * by calling back into the package-level steps here: access token, apartment list, detail and
 * bind, unlock wave and VoIP. Each request and command callback writes the shared result field,
 * and callers check result right after each call, so the chain relies on the callbacks having run
 * by then. Outcomes are kept as Account and User rows and as JSON strings in the main settings.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.apartment.BindApartmentByCodeCommand;
import com.cynonex.weiju.command.apartment.ObtainApartmentDetailCommand;
import com.cynonex.weiju.command.apartment.ObtainApartmentListCommand;
import com.cynonex.weiju.command.token.AccessTokenCommand;
import com.cynonex.weiju.command.voip.ObtainVoipInfoCommand;
import com.cynonex.weiju.command.wave.CreateUnlockWaveCommand;
import com.cynonex.weiju.command.wave.ObtainUnlockWaveListByPageCommand;
import com.cynonex.weiju.evapi.EvApiInterface;
import com.cynonex.weiju.evapi.XZJEvApiSession;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountDetailRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountXLoginRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAppConfigRequest;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.cynonex.weiju.evapi.resp.account.ServerResp;
import com.cynonex.weiju.evapi.resp.account.ServerSipResp;
import com.cynonex.weiju.evapi.resp.account.WavesResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountLoginResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AccountBean;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.apartment.ApartmentInfo;
import com.cynonex.weiju.info.apartment.ApartmentInfoList;
import com.cynonex.weiju.info.unlock.CreateUnlockWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockWaveInfoList;
import com.cynonex.weiju.info.voip.VoipInfo;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.user.UserHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.Md5Utility;
import com.calterio.weiju.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoginLoader extends WeijuLoader {

    /**
     * Last credential login response, set by LoginListener and read by loginWithCredentials after
     * startRequest.
     */
    XZJAccountLoginResp loginResp;
    static final String TAG = LoginLoader.class.getCanonicalName();
    /**
     * Set true by AccountDetailListener when no stored account matches the detail's phone number.
     */
    boolean isNewAccount = false;
    /**
     * Account set by AccountDetailListener at the end of the chain; null when the phone number had
     * no stored account.
     */
    public Account account = null;

    public LoginLoader(final Context context, final Bundle args) {
        super(context, args);
    }

    /**
     * Loads the apartment for one device id and makes it the active user, with the QR code content
     * as its key and token. A null info changes nothing, and a failure sets result but leaves
     * pending as it was.
     */
    final void loadApartmentDetail(final String deviceId) {

        final ObtainApartmentDetailCommand command = new ObtainApartmentDetailCommand(context, deviceId);
        command.setCallback(new InfoCallback<ApartmentInfo>() {
            @Override
            public void onSuccess(ApartmentInfo info) {
                if (null != info) {
                    ApartmentDetailResp resp = new ApartmentDetailResp();
                    resp.setCommunity(info.getCommunity_id() + "");
                    resp.setCommunityName(info.getCommunity());
                    resp.setCommunityThumnUrl(info.getThumb_url());
                    resp.setFloor(info.getFloor() + "");
                    resp.setHouseNumber(info.getName());
                    resp.setDeviceID(info.getId());
                    resp.setCommunityCity(info.getCity());
                    saveUser(resp, info.getQrcode_content());
                    result = new WeijuResult(1);
                    pending = false;
                }
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * AppConfigListener saves the returned config; requestAccessToken later reads its client id
     * and secret from Configure.getDeviceInfo.
     */
    private void requestAppConfig() {
        final XZJAppConfigRequest req = new XZJAppConfigRequest();
        req.addRequestListener(new AppConfigListener(this, req));
        startRequest(req);
    }

    /**
     * The detail listener reads the QR code and device id from args, so with no args this sets
     * code 516 and sends nothing.
     */
    private void requestAccountDetail() {
        if (null == args) {
            result = new WeijuResult(516);
        } else {
            final XZJAccountDetailRequest req = new XZJAccountDetailRequest();
            req.addRequestListener(new AccountDetailListener(this, req));
            startRequest(req);
        }
    }


    /**
     * Loads VoIP settings and stores only the SIP part, with the VoIP user name as the SIP number.
     * A null info passes an empty ServerResp on, and a failure sets result from the error.
     */
    final void loadVoipInfo() {
        final ObtainVoipInfoCommand command = new ObtainVoipInfoCommand(context);
        command.setCallback(new InfoCallback<VoipInfo>() {
            @Override
            public void onSuccess(VoipInfo info) {
                ServerResp serverInfo = new ServerResp();
                if (info != null) {
                    ServerSipResp sipResp = new ServerSipResp();
                    sipResp.setDomain(info.getDomain());
                    sipResp.setPort(info.getPort());
                    sipResp.setSipNumber(info.getUsername());
                    sipResp.setSipPassword(info.getPassword());
                    serverInfo.setServerSip(sipResp);
                }
                saveServerInfo(serverInfo);
            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(command);

    }

    /**
     * Chooses the login path and, if it yields an account with a local-code result, sets the
     * session token and requests app config before account detail. Missing args set code 516
     * instead.
     */
    private void loginFromExtras() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }

        final String token = args.getString("extra.account.token", null);
        final String phone = args.getString("extra.account.phonenum", null);
        final String email = args.getString("extra.account.email", null);
        final String password = args.getString("extra.account.passwd", null);
        final String mcode = args.getString("extra.account.mcode", null);
        Account account;
        // Any non-blank token, password or mCode goes to the server. For example, args holding
        // only a phone number skip the server and use the stored account with that number.
        if (!StringUtils.isBlank(token) || !StringUtils.isBlank(password) || !StringUtils.isBlank(mcode)) {
            account = loginWithCredentials(token, phone, email, password, mcode);
            if (false == result.isLocalCode() || null == account) {
                return;
            }
        } else {
            account = findLocalAccount(phone);
        }

        if (result.isLocalCode() && account != null) {
            XZJEvApiSession.instance().updateSession(account.getAccToken());
            requestAppConfig();
            requestAccountDetail();
        }
    }

    /**
     * Returns the stored account for the phone, or null. Only a hit sets result to 1 and clears
     * pending; a miss leaves result as it was.
     */
    private Account findLocalAccount(final String phone) {
        final Account accountLocal = AccountHelper.getInstance(context).getAccountByPhone(phone);
        if (null != accountLocal) {
            result = new WeijuResult(1);
            pending = false;
        }
        return accountLocal;
    }

    /**
     * Creates an unlock wave for the id and stores its audio URL as the one-key wave; a failure is
     * ignored and leaves result unchanged.
     */
    private void createUnlockWave(final String device_id) {
        final CreateUnlockWaveCommand command = new CreateUnlockWaveCommand(context, device_id, 0);
        command.setCallback(new InfoCallback<CreateUnlockWaveInfo>() {
            @Override
            public void onSuccess(CreateUnlockWaveInfo info) {
                if (null != info) {
                    WavesResp resp = new WavesResp();
                    resp.setOneKey(info.getAudio_url());
                    saveWaves(resp);
                }
            }

            @Override
            public void onFailure(CommandError error) {
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * Filled by loadApartmentList's success callback and read by syncApartments; it keeps the
     * previous list when a success brings a null info.
     */
    private ApartmentListResp apartmentList;

    private void loadApartmentList() {
        final ObtainApartmentListCommand command
                = new ObtainApartmentListCommand(context);


        // Only the first page is fetched: up to 20 items from cursor 0, from the current time.
        // Entries keep community, name, thumbnail, house number and device id, but not floor or
        // city.
        command.setCount(20);
        command.setCursor(0);
        command.setStartTime(new Date(System.currentTimeMillis()));
        command.setCallback(new InfoCallback<ApartmentInfoList>() {
            @Override
            public void onSuccess(ApartmentInfoList info) {
                // A success sets result to 1 even when info is null.
                result = new WeijuResult(1);
                if (info != null) {
                    apartmentList = new ApartmentListResp();
                    apartmentList.setCount(info.getCount());
                    apartmentList.setNextCursor(info.getNext_cursor());
                    apartmentList.setTotal(info.getTotal());
                    List<ApartmentDetailResp> data = new ArrayList<ApartmentDetailResp>();
                    if (info.getList() != null) {
                        for (ApartmentInfo house : info.getList()) {
                            ApartmentDetailResp detail = new ApartmentDetailResp();
                            detail.setCommunity(house.getCommunity_id() + "");
                            detail.setCommunityName(house.getCommunity());
                            detail.setCommunityThumnUrl(house.getThumb_url());
                            detail.setHouseNumber(house.getName());
                            detail.setDeviceID(house.getId());
                            data.add(detail);
                        }
                    }
                    apartmentList.setDataList(data);
                }

            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });

        WeijuManage.execute(command);
    }

    /**
     * Loads the apartment list, replaces the stored users with it when result and apartmentList
     * allow, then refreshes users with the online rows. Saving relies on the list callback having
     * set both fields by the time loadApartmentList returns.
     */
    final void syncApartments() {
        if (null == args) {
            result = new WeijuResult(516);
            return;
        }
        loadApartmentList();

        if (result.isLocalCode() && apartmentList != null) {
            saveApartmentList(apartmentList.getDataList());
        }
        users = UserHelper.getInstance(context).listOnline();
    }

    /**
     * Online users read by syncApartments after the apartment list is saved.
     */
    public List<User> users;

    @Override
    public void dispatch(final int loaderId) {
        // Only loader ids 3856 and 3866 start the login; any other id does nothing. Id 3866 also
        // clears the account database after a failed credential login.
        if (3856 == loaderId || 3866 == loaderId) {
            loginFromExtras();
        }
    }


    /**
     * Sends the credential login and turns a successful response into a stored, active Account.
     * Every failure returns null. For loader id 3866 a failure also clears the account database
     * and reopens the user database.
     */
    private Account loginWithCredentials(final String token,
                                         final String phone, final String email, final String password, final String mCode) {
        //处理账号密码
        final XZJAccountXLoginRequest req = new XZJAccountXLoginRequest(token);
        req.setPhoneNumber(phone);
        req.setEmail(email);
        // The server gets the md5ShortSafe hash, while updateAccountPassword below stores the
        // plain password.
        req.setPassword(Md5Utility.md5ShortSafe(password));
        req.setMCode(mCode);
        req.addRequestListener(new LoginListener(this, req));
        startRequest(req);
        Account accountNew = null;
        // 返回错误
        if (!result.isLocalCode()) {
            if (this.getId() == 3866) {
                SettingsUtility.clearAccountDb(context);
                SettingsUtility.openUserDb(context);
            }
            return accountNew;
        }

        // A null response, or one not reporting success, becomes OPERATION_FAILED, so the check
        // below returns null.
        if (loginResp != null && loginResp.isSuccess()) {
            AccountBean bean = loginResp.getResult().getUserInfo();
            AccountDetailResp resp = new AccountDetailResp();
            // The login response carries no account key, so saveAccount stores an empty key.
            resp.setAccountKey(null);
            resp.setAccountNickname(bean.getNick());
            resp.setAccountPhoneNumber(bean.getPhoneNum());
            resp.setAccountPortrait(bean.getAvatar());
            resp.setAccountSex(bean.getGender());
            resp.setAccountToken(loginResp.getResult().getToken());
            resp.setAccountUsername(bean.getNick());
            accountNew = saveAccount(resp);
        } else {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }


        if (!result.isLocalCode()) {
            if (this.getId() == 3866) {
                SettingsUtility.clearAccountDb(context);
                SettingsUtility.openUserDb(context);
            }
            return accountNew;
        }

        // The password is saved for the phone only when one was given.
        if (!TextUtils.isEmpty(password)) {
            SettingsUtility.updateAccountPassword(context, phone, password);
        }

        return accountNew;
    }

    /**
     * Asks for the first page of at most 2 waves for the id and stores the first wave's audio URL.
     * An empty or null list falls through to createUnlockWave for the same id.
     */
    final void queryUnlockWave(final String device_id) {
        final ObtainUnlockWaveListByPageCommand command = new ObtainUnlockWaveListByPageCommand(context, device_id, 0);
        command.setPage(0);
        command.setSize(2);
        command.setCallback(new InfoCallback<UnlockWaveInfoList>() {
            @Override
            public void onSuccess(UnlockWaveInfoList info) {
                if (info != null && info.getList() != null && info.getList().size() > 0) {
                    WavesResp resp = new WavesResp();
                    resp.setOneKey(info.getList().get(0).getAudio_url());
                    saveWaves(resp);
                } else {
                    createUnlockWave(device_id);
                }

            }

            @Override
            public void onFailure(CommandError error) {
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    /**
     * Requests an SDK access token for userId, using the stored device info's vendor id and key as
     * client id and secret. A null userId or missing device info sets code 515 and sends nothing.
     * Otherwise the callbacks set result to 1 or to the error's status and message; remark is sent
     * as the user remark.
     */
    void requestAccessToken(String userId, String remark) {

        AppConfigBean.DeviceInfo info = Configure.getDeviceInfo(context);
        String clientId;
        String clientSecret;
        if (userId == null || info == null) {
            result = new WeijuResult(515, "no clientID and clientSecret.");
            return;
        } else {
            clientId = info.getVendorId();
            clientSecret = info.getVendorKey();
        }

        ELOG.logInfoMessage(TAG + " phone:", remark);
        ELOG.logInfoMessage(TAG + " userId:", userId);
        ELOG.logInfoMessage(TAG + " clientId:", clientId);
        final AccessTokenCommand accountCommand = new AccessTokenCommand(context, clientId, clientSecret, userId);
        accountCommand.setUserRemark(remark);
        accountCommand.setCallback(new CommandCallback() {
            @Override
            public void onFailure(CommandError error) {
                ELOG.logInfoMessage(TAG + "WeijuSDk", "申请失败 错误码 " + error.getStatus() + " 错误描述 " + error.getMessage());
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }

            @Override
            public void onSuccess() {
                ELOG.logInfoMessage(TAG + "WeijuSDk", "申请成功");
                result = new WeijuResult(1);
            }
        });
        WeijuManage.execute(accountCommand);
    }

    /**
     * Binds an apartment from the given code, which AccountDetailListener passes as the QR code,
     * and makes it the active user. saveUser gets a null QR code, so the user's key and token end
     * up null. A failure logs and sets result but leaves pending as it was.
     */
    void bindApartment(String device_id) {
        final BindApartmentByCodeCommand command
                = new BindApartmentByCodeCommand(context, device_id);

        command.setCallback(new InfoCallback<ApartmentInfo>() {
            @Override
            public void onSuccess(ApartmentInfo resp) {
                if (resp != null) {
                    ApartmentDetailResp detail = new ApartmentDetailResp();
                    detail.setCommunity(resp.getCommunity_id() + "");
                    detail.setCommunityName(resp.getCommunity());
                    detail.setCommunityThumnUrl(resp.getThumb_url());
                    detail.setFloor("" + resp.getFloor());
                    detail.setHouseNumber(resp.getName());
                    detail.setDeviceID(resp.getId());
                    detail.setCommunityCity(resp.getCity());
                    saveUser(detail, null);
                    result = new WeijuResult(1);
                    pending = false;
                }
            }

            @Override
            public void onFailure(CommandError error) {
                ELOG.logInfoMessage(TAG, "code:" + error.getStatus());
                result = new WeijuResult(error.getStatus());
                result.setCustomMessage(error.getMessage());
            }
        });

        WeijuManage.execute(command);
    }

    /**
     * Creates or updates the account with the response's phone number, saves it and makes it
     * active. A null or empty key or token is stored as an empty string, so this method never
     * stores null there.
     */
    private Account saveAccount(final AccountDetailResp resp) {
        if (null == resp) {
            return null;
        }

        final AccountHelper helper = AccountHelper.getInstance(context);
        Account account = helper.getAccountByPhone(resp.getAccountPhoneNumber());
        if (null == account) {
            account = new Account();
            account.setAccPhonenum(resp.getAccountPhoneNumber());
        }


        if (TextUtils.isEmpty(resp.getAccountKey())) {
            account.setAccKey("");
        } else {
            account.setAccKey(resp.getAccountKey());
        }

        if (TextUtils.isEmpty(resp.getAccountToken())) {
            account.setAccToken("");
        } else {
            account.setAccToken(resp.getAccountToken());
        }
        account.setAccUsername(resp.getAccountUsername());
        account.setAccNickname(resp.getAccountNickname());
        account.setAccPortrait(resp.getAccountPortrait());
        account.setAccSex(Integer.valueOf(resp.getAccountSex()));

        account.setWxGuid(resp.getWechatGuid());
        account.setQqGuid(resp.getQQGuid());

        helper.saveAccount(account);
        SettingsUtility.saveActiveAccount(context, account);
        return account;
    }

    /**
     * Makes the apartment the active, online user; a null detail clears the active user instead.
     * The stored user is reused only when its id equals the device id, otherwise a new User is
     * built. In both cases key and token end up as qrCode.
     */
    private void saveUser(final ApartmentDetailResp detail, String qrCode) {
        if (null == detail) {
            SettingsUtility.clearActiveUser(context);
            return;
        }

        User activeUser = SettingsUtility.getActiveUser(context);
        if (null == activeUser || !activeUser.getUserId().equals(detail.getDeviceID())) {
            activeUser = new User();
            activeUser.setUserId(detail.getDeviceID());
            activeUser.setUserKey("");
            activeUser.setUserToken("");
        }


        //小区所在城市
        activeUser.setUserRemark(detail.getCommunityCity());
        //设备二维码
        activeUser.setUserKey(qrCode);
        activeUser.setUserToken(qrCode);

        // Integer.parseInt throws NumberFormatException for a non-numeric device id; this parse is
        // not caught here.
        activeUser.setUserType(Integer.parseInt(detail.getDeviceID()));
        //小区ID
        activeUser.setUserAvatar(detail.getCommunity());
        //小区名
        activeUser.setUserPhone(detail.getCommunityName());
        //小区缩略图地址
        activeUser.setUserAddr(detail.getCommunityThumnUrl());

        //门牌号
        activeUser.setUserName(detail.getHouseNumber());
        //楼层
        activeUser.setUserNickname(detail.getFloor());
        activeUser.setVip(true);
        activeUser.setOnline(true);
        final UserHelper userHelper = UserHelper.getInstance(context);
        userHelper.markAllOffline();
        userHelper.insertOrReplace(activeUser);
        SettingsUtility.saveActiveUser(context, activeUser);
        SettingsUtility.openUserDb(context);
        ELOG.logInfoMessage(TAG, "communityId:" + activeUser.getUserAvatar());

    }

    /**
     * Writes each non-null server part as JSON under its own main-setting key; a null part leaves
     * that key untouched.
     */
    private void saveServerInfo(final ServerResp resp) {
        if (null == resp) {
            return;
        }

        if (null != resp.getServerSip()) {
            final String sipStr =
                    EvApiInterface.instance().jsonObj2Str(resp.getServerSip());
            SettingsUtility.saveMainSetting(context, "key.server.info.sip", sipStr);
        }
        if (null != resp.getServerStorage()) {
            final String sipStr =
                    EvApiInterface.instance().jsonObj2Str(resp.getServerStorage());
            SettingsUtility.saveMainSetting(context, "key.server.info.storage", sipStr);
        }
        if (null != resp.getServerCloud()) {
            final String sipStr =
                    EvApiInterface.instance().jsonObj2Str(resp.getServerCloud());
            SettingsUtility.saveMainSetting(context, "key.server.info.cloud", sipStr);
        }
        if (null != resp.getServerPush()) {
            final String sipStr =
                    EvApiInterface.instance().jsonObj2Str(resp.getServerPush());
            SettingsUtility.saveMainSetting(context, "key.server.info.push", sipStr);
        }
    }

    /**
     * Replaces all stored users with the given apartments and picks which are online; the active
     * user is read before deleteAll. An entry matching the active user's id goes online and keeps
     * that user's type. With no active user, the first entry goes online and becomes active. An
     * entry whose id equals getActiveUserId also goes online and becomes active. Example: ids
     * "101" and "102" with active user "102" put 102 online with its old type and 101 offline.
     */
    private void saveApartmentList(final List<ApartmentDetailResp> apartments) {
        final User user = SettingsUtility.getActiveUser(context);

        List<User> mList = new ArrayList<User>();
        UserHelper helper = UserHelper.getInstance(context);
        helper.deleteAll();

        int pickedId = SettingsUtility.getActiveUserId(context);
        if (null != user) {
            ELOG.logInfoMessage("BaseLoader", "user :" + user.getUserType());
        }
        ELOG.logInfoMessage("BaseLoader", "pickedId :" + pickedId);

        for (ApartmentDetailResp resp : apartments) {
            User item = new User();
            // Device ids must be numeric here; Integer.valueOf throws NumberFormatException
            // otherwise.
            item.setUserType(Integer.valueOf(resp.getDeviceID()));
            item.setUserId(resp.getDeviceID());
            item.setUserName(resp.getHouseNumber());
            item.setUserAvatar(resp.getCommunity());
            item.setUserPhone(resp.getCommunityName());
            item.setUserAddr(resp.getCommunityThumnUrl());
            item.setVip(true);

            if (null != user && user.getUserId().equals(resp.getDeviceID())) {
                item.setOnline(true);
                item.setUserType(user.getUserType());
            } else {
                item.setOnline(false);
            }

            if (null == user && apartments.indexOf(resp) == 0) {
                item.setOnline(true);
                SettingsUtility.saveActiveUser(context, item);
            }

            // The comparison is numeric, so a device id "0101" matches a picked id of 101.
            if (pickedId == Integer.valueOf(resp.getDeviceID())) {
                item.setOnline(true);
                SettingsUtility.saveActiveUser(context, item);
            }

            mList.add(item);
        }
        // 保存到数据库中
        helper.saveAll(mList);
    }

    /**
     * Serializes the whole WavesResp to JSON under key.waves; each call writes the same key.
     */
    private void saveWaves(final WavesResp resp) {
        if (null == resp) {
            return;
        }

        final String sipStr =
                EvApiInterface.instance().jsonObj2Str(resp);
        SettingsUtility.saveMainSetting(context, "key.waves", sipStr);

    }
}
