/*
 * Signs a user in and then builds the local account, apartment, unlock-wave and VoIP state that a
 * session needs. runTask calls doLogin, which either reuses a stored account (no token) or logs in
 * by phone and fetches the app config. Both paths point the API session at the account's token and
 * ask for the account detail. The detail listener then runs an ordered chain: access token,
 * apartment list sync, optional apartment detail or QR binding, unlock wave, VoIP info, account
 * save and session start. Every step reports through the shared `result` field, and the next step
 * runs only while that result is a success.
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
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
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
import com.cynonex.weiju.evapi.resp.xzj.resp.AppConfigResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountDetailResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountLoginResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AccountBean;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.apartment.ApartmentInfo;
import com.cynonex.weiju.info.apartment.ApartmentInfoList;
import com.cynonex.weiju.info.unlock.CreateUnlockWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockWaveInfoList;
import com.cynonex.weiju.info.voip.VoipInfo;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.user.UserHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.settings.Configure;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.Md5Utility;
import com.calterio.weiju.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SDKAccountLoginLoader extends BaseLoader {
    /**
     * Log tag taken from the class's canonical name and used by the nested listeners and
     * callbacks.
     */
    static final String TAG21 = SDKAccountLoginLoader.class.getCanonicalName();

    /**
     * Set by the detail listener when no stored account matches the phone number returned by the
     * account detail.
     */
    boolean newAccount = false;
    /**
     * Account handed to EvSession.startSession at the end of a successful detail chain; stays null
     * if the chain stops early.
     */
    public Account currentAccount = null;

    /**
     * Written by XZJAccountXLoginListener and read by loginByPhone right after startRequest
     * returns.
     */
    XZJAccountLoginResp loginResponse;
    /**
     * Written by ApartmentListCallback and read by syncApartments; it keeps its last value between
     * calls, so a later failed fetch does not clear it.
     */
    ApartmentListResp apartmentListResp;

    /**
     * Snapshot of all stored users, reloaded at the end of each syncApartments call that gets past
     * the args check.
     */
    public List<com.calterio.weiju.db.base.User> users;

    public SDKAccountLoginLoader(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * Only loader ids 3856 and 3866 start a login; any other id leaves the loader state untouched.
     */
    @Override
    public void runTask(int id) {
        if (id == 3856 || id == 3866) {
            doLogin();
        }
    }

    /**
     * The result of the whole login is left in `result`; with no args it is set to 516 and nothing
     * else runs.
     */
    private void doLogin() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // Missing keys read as null, so a missing token takes the local-account branch below.
        String token = args.getString("extra.account.token", null);
        String phoneNum = args.getString("extra.account.phonenum", null);
        String password = args.getString("extra.account.passwd", null);
        String checkCode = args.getString("extra.account.mcode", null);

        Account account = null;
        // Without a token the locally stored account is used
        if (StringUtils.isBlank(token)) {
            account = findLocalAccount(phoneNum);
        } else {

            // A failed remote login returns before the app config request, so only a successful
            // login refreshes the stored config.
            account = loginByPhone(token, phoneNum, password, checkCode);
            if (!result.isSuccess() || account == null) {
                return;
            }
            fetchAppConfig();
        }

        if (result.isSuccess() && account != null) {
            // The session has to carry the account token before the account detail request, which
            // runs under that session.
            XZJEvApiSession.instance().updateSession(account.getToken());
            loadAccountDetail();

            return;
        }
    }

    /**
     * Sends the detail request; all later steps run inside
     * XZJAccountDetailListener.handleDetailResponse.
     */
    private void loadAccountDetail() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // No detail listener fields are set here; the listener reads qrcode and device id from
        // this loader's args when the response arrives.
        XZJAccountDetailRequest request = new XZJAccountDetailRequest();
        request.addRequestListener(new XZJAccountDetailListener(this, request));
        startRequest(request);
    }

    /**
     * Returns the stored account on success, or null when the request or the response fails; on
     * failure with loader id 3866 the saved login info is also cleared and committed.
     */
    private Account loginByPhone(String token, String phoneNum, String password, String checkCode) {
        XZJAccountXLoginRequest request = new XZJAccountXLoginRequest(token);
        request.setPhoneNumber(phoneNum);
        // Only the Md5Utility hash of the password goes into the request; the plain value is used
        // later only for the local password update.
        request.setPassword(Md5Utility.md5ShortSafe(password));
        request.setMCode(checkCode);
        request.addRequestListener(new XZJAccountXLoginListener(this, request));
        startRequest(request);
        // `result` is read straight after startRequest, so this code needs the listener to have
        // set it by the time startRequest returns.
        if (!result.isSuccess()) {

            if (getId() == 3866) {

                SettingsUtility.clearLoginInfo(context);
                SettingsUtility.commit(context);
            }
            return null;
        }
        Account account = null;
        // A transport success can still carry a failed login response, which turns into result 514
        // in the else branch.
        if (loginResponse != null && loginResponse.isSuccess()) {
            AccountBean accountBean = loginResponse.getResult().getUserInfo();

            AccountDetailResp accountDetailResp = new AccountDetailResp();
            // The login response has no account key, so a null key is passed and saveAccount
            // stores it as an empty string.
            accountDetailResp.setAccountKey(null);
            accountDetailResp.setAccountNickname(accountBean.getNick());
            accountDetailResp.setAccountPhoneNumber(accountBean.getPhoneNum());
            accountDetailResp.setAccountPortrait(accountBean.getAvatar());
            accountDetailResp.setAccountSex(accountBean.getGender());
            accountDetailResp.setAccountToken(loginResponse.getResult().getToken());
            // Username and nickname both take the nick from the login's user info.
            accountDetailResp.setAccountUsername(accountBean.getNick());
            // saveAccount merges into any stored account with the same phone number and also marks
            // it as the active account.
            account = saveAccount(accountDetailResp);
        } else {
            result = new WeijuResult(514);
        }
        if (!result.isSuccess()) {

            if (getId() == 3866) {

                SettingsUtility.clearLoginInfo(context);
                SettingsUtility.commit(context);
            }
            return account;
        }

        // The password is stored against the phone number only after a successful login, and only
        // when one was given.
        if (!TextUtils.isEmpty(password)) {
            SettingsUtility.updateAccountPassword(context, phoneNum, password);
        }
        return account;
    }

    /**
     * On a match, result becomes success and loading stops. With no match, result keeps its
     * earlier value, and doLogin checks that value before going on.
     */
    private Account findLocalAccount(String phoneNum) {
        Account account = AccountHelper.getInstance(context).findByPhone(phoneNum);
        if (account != null) {
            result = new WeijuResult(1);
            isLoading = false;
        }
        return account;
    }

    private void fetchAppConfig() {
        XZJAppConfigRequest request = new XZJAppConfigRequest();
        request.addRequestListener(new XZJAppConfigListener(this, request));
        startRequest(request);
    }

    /**
     * Builds an access-token command from the stored device info. The vendor id and vendor key act
     * as client credentials, and the `clientId` argument is passed as the user id. The remark
     * carries the phone number.
     */
    void requestAccessToken(String clientId, String commandUserRemark) {
        AppConfigBean.DeviceInfo deviceInfo = Configure.getDeviceInfo(context);
        // If either the id or the device info is missing, result becomes 515 and no command runs.
        if (clientId != null && deviceInfo != null) {

            String clientSecret = deviceInfo.getVendorKey();

            String phone = commandUserRemark;
            ELOG.logInfo(TAG21 + " phone:", phone);
            ELOG.logInfo(TAG21 + " userId:", clientId);
            ELOG.logInfo(TAG21 + " clientId:", deviceInfo.getVendorId());
            // AccessTokenCallback sets `result`, which handleDetailResponse checks right after
            // this call.
            AccessTokenCommand command = new AccessTokenCommand(context, deviceInfo.getVendorId(), clientSecret, clientId);

            command.setUserRemark(phone);

            command.setCallback(new AccessTokenCallback(this));
            WeijuManage.execute(command);
        } else {
            result = new WeijuResult(515, "no clientID and clientSecret.");
            return;
        }
    }


    /**
     * Fetches one apartment by device id; ApartmentDetailCallback saves it with its QR content as
     * the active user.
     */
    final void fetchApartmentDetail(String deviceID) {
        ObtainApartmentDetailCommand command = new ObtainApartmentDetailCommand(context, deviceID);
        command.setCallback(new ApartmentDetailCallback(this));
        WeijuManage.execute(command);
    }

    /**
     * Binds an apartment from a QR code; BindApartmentByCodeCallback saves it as the active user
     * but with null QR fields.
     */
    final void bindApartment(String qrCode) {
        BindApartmentByCodeCommand command = new BindApartmentByCodeCommand(context, qrCode);
        command.setCallback(new BindApartmentByCodeCallback(this));
        WeijuManage.execute(command);
    }

    /**
     * A single request for up to 20 apartments from cursor 0, starting at the current time; no
     * further pages are requested.
     */
    private void fetchApartmentList() {
        ObtainApartmentListCommand command = new ObtainApartmentListCommand(context);
        command.setCount(20);
        command.setCursor(0);
        command.setStartTime(new Date(System.currentTimeMillis()));
        command.setCallback(new ApartmentListCallback(this));
        WeijuManage.execute(command);
    }

    /**
     * Replaces the stored users with the fetched apartment list, then reloads `users` even if the
     * fetch failed.
     */
    final void syncApartments() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        fetchApartmentList();

        // Checked straight after execute, so the list callback must already have run for a fresh
        // list to be saved here.
        if (result.isSuccess() && apartmentListResp != null) {
            saveApartmentList(apartmentListResp.getDataList());
        }
        users = UserHelper.getInstance(context).getAllUsers();
    }

    /**
     * Asks for a new unlock wave for the given id; the callback stores its audio URL through
     * saveWaves.
     */
    final void createUnlockWave(String userId) {
        CreateUnlockWaveCommand command = new CreateUnlockWaveCommand(context, userId, 0);
        command.setCallback(new CreateUnlockWaveCallback(this));
        WeijuManage.execute(command);
    }

    /**
     * Asks for page 0 with at most two unlock waves; the callback uses the first entry or creates
     * a wave when there are none.
     */
    final void fetchUnlockWaves(String deviceID) {
        ObtainUnlockWaveListByPageCommand command = new ObtainUnlockWaveListByPageCommand(context, deviceID, 0);
        command.setPage(0);
        command.setSize(2);
        command.setCallback(new UnlockWaveListCallback(this, deviceID));
        WeijuManage.execute(command);
    }

    /**
     * The callback converts the VoIP info into a SIP server entry and stores it through
     * saveServerInfo.
     */
    final void fetchVoipInfo() {
        ObtainVoipInfoCommand command = new ObtainVoipInfoCommand(context);
        command.setCallback(new VoipInfoCallback(this));
        WeijuManage.execute(command);
    }


    /**
     * Upserts by phone number: a stored account with the same number is updated in place,
     * otherwise a new one is created with that number.
     */
    private Account saveAccount(AccountDetailResp response) {
        if (response == null) {
            return null;
        }
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        Account account = accountHelper.findByPhone(response.getAccountPhoneNumber());
        if (null == account) {
            account = new Account();
            account.setPhoneNumber(response.getAccountPhoneNumber());
        }
        // TextUtils.isEmpty is true for both null and "", so a missing key or token is always
        // stored as "".
        if (TextUtils.isEmpty(response.getAccountKey())) {
            account.setKey("");
        } else {
            account.setKey(response.getAccountKey());
        }
        if (TextUtils.isEmpty(response.getAccountToken())) {
            account.setToken("");
        } else {
            account.setToken(response.getAccountToken());
        }
        account.setUsername(response.getAccountUsername());
        account.setNickname(response.getAccountNickname());
        account.setPortrait(response.getAccountPortrait());
        account.setSex(response.getAccountSex());
        account.setWechatGuid(response.getWechatGuid());
        account.setQqGuid(response.getQQGuid());
        accountHelper.save(account);
        // Makes the saved account the active one in settings; the value is not committed here.
        SettingsUtility.saveActiveAccount(context, account);
        return account;
    }

    /**
     * Saves one apartment as a picked, valid user and makes it the active user; a null response
     * clears the active user instead.
     */
    void saveApartment(ApartmentDetailResp response, String qrCode) {
        if (response == null) {
            SettingsUtility.clearActiveUser(context);
            return;
        }
        User user = SettingsUtility.getActiveUser(context);
        // The stored active user is reused only when its device id matches; otherwise a fresh User
        // is built. For example, active device "12" and response "12" reuse it, while "15" creates
        // a new one.
        if (user == null || !user.getDeviceId().equals(response.getDeviceID())) {
            user = new User();
            user.setDeviceId(response.getDeviceID());
            user.setQrCode("");
            user.setQrCodeContent("");
        }

        user.setCity(response.getCommunityCity());
        // The QR fields are always overwritten, so binding by code (qrCode null) sets both to
        // null.
        user.setQrCode(qrCode);
        user.setQrCodeContent(qrCode);
        // The user id is the numeric device id, so "1024" gives id 1024; a non-numeric device id
        // throws NumberFormatException.
        user.setId(Integer.parseInt(response.getDeviceID()));
        user.setCommunityId(response.getCommunity());
        user.setCommunityName(response.getCommunityName());
        user.setCommunityThumbUrl(response.getCommunityThumnUrl());
        user.setHouseNumber(response.getHouseNumber());
        user.setFloor(response.getFloor());
        user.setValid(true);
        user.setPicked(true);
        UserHelper userHelper = UserHelper.getInstance(context);
        // All users are unpicked first so that this user is picked after the save.
        userHelper.clearPicked();
        userHelper.save(user);
        SettingsUtility.saveActiveUser(context, user);
        SettingsUtility.commit(context);
        ELOG.logInfo(TAG21, "communityId:" + user.getCommunityId());
    }

    /**
     * Each server part that is present is stored as a JSON string under its own settings key;
     * missing parts leave earlier stored values as they are.
     */
    void saveServerInfo(ServerResp response) {
        if (response == null) {
            return;
        }

        if (response.getServerSip() != null) {
            String serverSipStr = EvApiInterface.instance().jsonObj2Str(response.getServerSip());
            SettingsUtility.saveMainSetting(context, "key.server.info.sip", (Object) serverSipStr);
        }

        if (response.getServerStorage() != null) {
            String serverStorageStr = EvApiInterface.instance().jsonObj2Str(response.getServerStorage());
            SettingsUtility.saveMainSetting(context, "key.server.info.storage", (Object) serverStorageStr);
        }

        if (response.getServerCloud() != null) {
            String serverCloudStr = EvApiInterface.instance().jsonObj2Str(response.getServerCloud());
            SettingsUtility.saveMainSetting(context, "key.server.info.cloud", (Object) serverCloudStr);
        }

        if (response.getServerPush() != null) {
            String serverPushStr = EvApiInterface.instance().jsonObj2Str(response.getServerPush());
            SettingsUtility.saveMainSetting(context, "key.server.info.push", (Object) serverPushStr);
        }
    }


    /**
     * Deletes all stored users and rebuilds them from the list, so apartments missing from the
     * list are dropped locally.
     */
    private void saveApartmentList(List<ApartmentDetailResp> apartmentDetailRespList) {
        User user = SettingsUtility.getActiveUser(context);
        List<User> userList = new ArrayList<User>();
        UserHelper userHelper = UserHelper.getInstance(context);
        // The active user is read before the delete, so the loop still sees which device was
        // active.
        userHelper.deleteAll();
        int defaultId = SettingsUtility.getActiveUserId(context);
        if (user != null) {
            ELOG.logInfo("BaseLoader", "user :" + user.getId());
        }
        ELOG.logInfo("BaseLoader", "pickedId :" + defaultId);
        // A user is picked if its device matches the active user, or the list index is 0 and there
        // is no active user, or its device id equals the stored active user id.
        for (ApartmentDetailResp apartmentDetailResp : apartmentDetailRespList) {
            User userInfo = new User();
            // Integer.valueOf fails with NumberFormatException on a non-numeric device id, which
            // stops the rebuild before saveAll.
            userInfo.setId(Integer.valueOf(apartmentDetailResp.getDeviceID()));
            userInfo.setDeviceId(apartmentDetailResp.getDeviceID());
            userInfo.setHouseNumber(apartmentDetailResp.getHouseNumber());
            userInfo.setCommunityId(apartmentDetailResp.getCommunity());
            userInfo.setCommunityName(apartmentDetailResp.getCommunityName());
            userInfo.setCommunityThumbUrl(apartmentDetailResp.getCommunityThumnUrl());
            userInfo.setValid(true);

            // A matching entry keeps the active user's id instead of the numeric device id. For
            // example, active user id 5 with device "12" keeps id 5 for entry "12".
            if (user != null && user.getDeviceId().equals(apartmentDetailResp.getDeviceID())) {
                userInfo.setPicked(true);
                userInfo.setId(user.getId());
            } else {
                userInfo.setPicked(false);
            }
            // indexOf finds the first equal element, so this check depends on the list entries'
            // equals behaviour.
            if (user == null && apartmentDetailRespList.indexOf(apartmentDetailResp) == 0) {
                userInfo.setPicked(true);
                SettingsUtility.saveActiveUser(context, userInfo);
            }
            // For example, a stored active id of 12 picks device "12" and saves it as the active
            // user, even when an earlier rule already picked another entry.
            if (defaultId == Integer.valueOf(apartmentDetailResp.getDeviceID())) {
                userInfo.setPicked(true);
                SettingsUtility.saveActiveUser(context, userInfo);
            }
            userList.add(userInfo);
        }
        userHelper.saveAll(userList);
    }

    /**
     * Stores the whole waves response as one JSON string under "key.waves"; a null response writes
     * nothing.
     */
    void saveWaves(WavesResp response) {

        if (response == null) {
            return;
        }
        String wavesRespStr = EvApiInterface.instance().jsonObj2Str(response);
        SettingsUtility.saveMainSetting(context, "key.waves", (Object) wavesRespStr);
    }

    /**
     * Receives the account detail and runs the rest of the login chain through this loader's
     * methods.
     */
    static class XZJAccountDetailListener extends XZJEvApiBaseRequest<XZJAccountDetailResp>.RequestListener {
        final SDKAccountLoginLoader owner;

        XZJAccountDetailListener(SDKAccountLoginLoader loader, XZJAccountDetailRequest request) {
            request.super();
            owner = loader;
        }

        @Override
        public void onResponseSuccess(Object httpResponse) {
            handleDetailResponse((XZJAccountDetailResp) httpResponse);
        }

        /**
         * Any response, success or not, becomes `result`; the chain below runs only for a
         * successful response with a result body.
         */
        public void handleDetailResponse(XZJAccountDetailResp resp) {
            this.owner.result = new WeijuResult(resp);
            this.owner.isLoading = false;
            if (resp != null && resp.isSuccess() && resp.getResult() != null) {
                // These optional extras decide whether an apartment is fetched by device id and
                // whether one is bound by QR code.
                String qrCode = this.owner.args.getString("extra.qrcode", null);
                String deviceId = this.owner.args.getString("extra.device.id", null);
                ELOG.logInfo(SDKAccountLoginLoader.TAG21, "qrCode:" + qrCode + ";deviceId" + deviceId);
                // Sets the active user's id from its numeric device id, for example "1024" to
                // 1024, for the log lines.
                User user = SettingsUtility.getActiveUser(this.owner.context);
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getDeviceId())) {
                        user.setId(Integer.parseInt(user.getDeviceId()));
                    }
                    ELOG.logInfo(SDKAccountLoginLoader.TAG21, "user id:" + user.getId());
                    ELOG.logInfo(SDKAccountLoginLoader.TAG21, "user qrcode:" + user.getQrCode());
                }
                // Each nested check reads `result` as the previous step left it, so a failed step
                // stops the chain and its error stays in `result`.
                if (this.owner.result.isSuccess()) {
                    // The id sent as the user id is a fixed prefix plus the account's openId; the
                    // phone number goes along as the remark.
                    this.owner.requestAccessToken("jahome-resident-" + resp.getResult().getOpenId(), resp.getResult().getPhoneNum());
                    if (this.owner.result.isSuccess()) {
                        // Replaces the stored users with the account's apartment list before any
                        // single apartment is fetched or bound.
                        this.owner.syncApartments();
                        if (this.owner.result.isSuccess()) {
                            // The detail and bind steps can both run; each one saves its apartment
                            // as the active user, so the one whose callback runs last wins.
                            if (deviceId != null) {
                                this.owner.fetchApartmentDetail(deviceId);
                            }
                            if (qrCode != null) {
                                this.owner.bindApartment(qrCode);
                            }
                            if (this.owner.result.isSuccess()) {
                                // Reloaded because the apartment steps above may have saved a
                                // different active user.
                                user = SettingsUtility.getActiveUser(this.owner.context);
                                if (user != null) {
                                    if (!TextUtils.isEmpty(user.getDeviceId())) {
                                        user.setId(Integer.parseInt(user.getDeviceId()));
                                    }
                                    ELOG.logInfo(SDKAccountLoginLoader.TAG21, "user id:" + user.getId());
                                }
                                // Unlock waves are fetched only for an active user with a device
                                // id.
                                if (!(user == null || TextUtils.isEmpty(user.getDeviceId()))) {
                                    this.owner.fetchUnlockWaves(user.getDeviceId());
                                }
                                // The commit comes after the wave and VoIP requests are issued, so
                                // it covers settings those callbacks have written by then.
                                this.owner.fetchVoipInfo();
                                SettingsUtility.commit(this.owner.context);
                                AccountHelper accountHelper = AccountHelper.getInstance(this.owner.context);
                                // Looks up the account by the detail's phone number; when none is
                                // found, the loader is flagged as a new account and a blank one is
                                // filled in.
                                Account account = accountHelper.findByPhone(resp.getResult().getPhoneNum());
                                if (account == null) {
                                    this.owner.newAccount = true;
                                    account = new Account();
                                }
                                if (account != null) {
                                    // The token comes from the API session that doLogin updated,
                                    // not from the detail response.
                                    account.setToken(XZJEvApiSession.instance().getAccessToken());
                                    account.setUsername(resp.getResult().getNick());
                                    account.setNickname(resp.getResult().getNick());
                                    account.setPhoneNumber(resp.getResult().getPhoneNum());
                                    account.setPortrait(resp.getResult().getAvatar());
                                    account.setSex(resp.getResult().getGender());
                                    // The key uses the same prefixed openId that was sent to
                                    // requestAccessToken.
                                    account.setKey("jahome-resident-" + resp.getResult().getOpenId());
                                    if (!this.owner.newAccount) {
                                        accountHelper.save(account);
                                    }
                                }
                                this.owner.currentAccount = account;
                                AccountHelper.getInstance(this.owner.context).save(account);
                                // Starts the session with the saved account and the active user
                                // read above, which may be null.
                                EvSession.startSession(account, user);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Reached only when the access-token step left `result` failing; that error is
                    // then replaced with result 10001.
                    ELOG.logInfo(SDKAccountLoginLoader.TAG21, "WeijuSDk init failed");
                    this.owner.result = new WeijuResult(10001);
                }
            }
        }
    }

    /**
     * Receives the phone login response for loginByPhone.
     */
    static class XZJAccountXLoginListener extends XZJEvApiBaseRequest<XZJAccountLoginResp>.RequestListener {
        final SDKAccountLoginLoader owner;

        XZJAccountXLoginListener(SDKAccountLoginLoader loader, XZJAccountXLoginRequest request) {
            request.super();
            owner = loader;
        }

        @Override
        public void onResponseSuccess(Object httpResponse) {
            handleLoginResponse((XZJAccountLoginResp) httpResponse);
        }

        /**
         * Stores the raw response and a result built from it; loginByPhone then decides success
         * from both.
         */
        public void handleLoginResponse(XZJAccountLoginResp resp) {
            this.owner.loginResponse = resp;
            this.owner.result = new WeijuResult(resp);
            this.owner.isLoading = false;
        }
    }

    /**
     * Receives the app config requested after a successful phone login.
     */
    static class XZJAppConfigListener extends XZJEvApiBaseRequest<AppConfigResp>.RequestListener {
        final SDKAccountLoginLoader owner;

        XZJAppConfigListener(SDKAccountLoginLoader loader, XZJAppConfigRequest request) {
            request.super();
            owner = loader;
        }

        @Override
        public void onResponseSuccess(Object httpResponse) {
            handleAppConfig((AppConfigResp) httpResponse);
        }

        /**
         * Saves the config only for a successful response with a body, then passes the response on
         * to the base listener.
         */
        public void handleAppConfig(AppConfigResp resp) {
            if (!(resp == null || !resp.isSuccess() || resp.getResult() == null)) {
                Configure.saveAppConfig(this.owner.context, resp.getResult());
            }
            super.onResponseSuccess(resp);
        }
    }

    /**
     * Reports the access-token command's outcome through `result`; handleDetailResponse checks it
     * right after execute.
     */
    static class AccessTokenCallback implements CommandCallback {
        final SDKAccountLoginLoader owner;

        AccessTokenCallback(SDKAccountLoginLoader loader) {
            owner = loader;
        }

        @Override
        public void onSuccess() {
            ELOG.logInfo(SDKAccountLoginLoader.TAG21 + "WeijuSDk", "申请成功");
            // Success replaces any earlier result with 1.
            owner.result = new WeijuResult(1);
        }

        @Override
        public void onFailure(CommandError error) {
            ELOG.logInfo(SDKAccountLoginLoader.TAG21 + "WeijuSDk", "申请失败 错误码 " + error.getStatus() + " 错误描述 " + error.getMessage());
            // The SDK error status and message become the loader's result, replacing the earlier
            // success.
            owner.result = new WeijuResult(error.getStatus());
            owner.result.setMessage(error.getMessage());
        }
    }

    /**
     * Converts a single apartment from the SDK into an ApartmentDetailResp and saves it with its
     * QR content.
     */
    static class ApartmentDetailCallback implements InfoCallback {
        final SDKAccountLoginLoader owner;

        ApartmentDetailCallback(SDKAccountLoginLoader loader) {
            owner = loader;
        }

        @Override
        public void onSuccess(Object response) {
            handleApartmentDetail((ApartmentInfo) response);
        }

        /**
         * A null info changes nothing, so `result` keeps its previous value.
         */
        public void handleApartmentDetail(ApartmentInfo info) {
            if (info != null) {
                ApartmentDetailResp resp = new ApartmentDetailResp();
                resp.setCommunity("" + info.getCommunity_id());
                resp.setCommunityName(info.getCommunity());
                resp.setCommunityThumnUrl(info.getThumb_url());
                resp.setFloor("" + info.getFloor());
                resp.setHouseNumber(info.getName());
                resp.setDeviceID(info.getId());
                resp.setCommunityCity(info.getCity());
                // The apartment's QR content fills both QR fields of the saved user.
                owner.saveApartment(resp, info.getQrcode_content());
                owner.result = new WeijuResult(1);
                owner.isLoading = false;
            }
        }

        @Override
        public void onFailure(CommandError error) {
            owner.result = new WeijuResult(error.getStatus());
            owner.result.setMessage(error.getMessage());
        }
    }

    /**
     * Same conversion as ApartmentDetailCallback, used after binding by QR code.
     */
    static class BindApartmentByCodeCallback implements InfoCallback {
        final SDKAccountLoginLoader owner;

        BindApartmentByCodeCallback(SDKAccountLoginLoader loader) {
            owner = loader;
        }

        @Override
        public void onSuccess(Object response) {
            handleApartmentDetail((ApartmentInfo) response);
        }

        public void handleApartmentDetail(ApartmentInfo info) {
            if (info != null) {
                ApartmentDetailResp resp = new ApartmentDetailResp();
                resp.setCommunity("" + info.getCommunity_id());
                resp.setCommunityName(info.getCommunity());
                resp.setCommunityThumnUrl(info.getThumb_url());
                resp.setFloor("" + info.getFloor());
                resp.setHouseNumber(info.getName());
                resp.setDeviceID(info.getId());
                resp.setCommunityCity(info.getCity());
                // Passing null clears the user's QR fields, unlike the detail callback, which
                // stores the QR content.
                owner.saveApartment(resp, null);
                owner.result = new WeijuResult(1);
                owner.isLoading = false;
            }
        }

        @Override
        public void onFailure(CommandError error) {
            ELOG.logInfo(SDKAccountLoginLoader.TAG21, "code:" + error.getStatus());
            owner.result = new WeijuResult(error.getStatus());
            owner.result.setMessage(error.getMessage());
        }
    }

    /**
     * Converts the SDK apartment list into an ApartmentListResp that syncApartments saves.
     */
    static class ApartmentListCallback implements InfoCallback {
        final SDKAccountLoginLoader owner;

        ApartmentListCallback(SDKAccountLoginLoader loader) {
            owner = loader;
        }

        @Override
        public void onSuccess(Object response) {
            handleApartmentList((ApartmentInfoList) response);
        }

        public void handleApartmentList(ApartmentInfoList response) {
            // Success is set even for a null response; `apartmentListResp` then keeps its earlier
            // value.
            owner.result = new WeijuResult(1);
            if (response != null) {
                owner.apartmentListResp = new ApartmentListResp();
                owner.apartmentListResp.setCount(response.getCount());
                owner.apartmentListResp.setNextCursor(response.getNext_cursor());
                owner.apartmentListResp.setTotal(response.getTotal());
                List<ApartmentDetailResp> apartmentDetailRespList = new ArrayList<>();
                if (response.getList() != null) {
                    for (ApartmentInfo info : response.getList()) {
                        ApartmentDetailResp resp = new ApartmentDetailResp();
                        resp.setCommunity("" + info.getCommunity_id());
                        resp.setCommunityName(info.getCommunity());
                        resp.setCommunityThumnUrl(info.getThumb_url());
                        // List entries carry no floor or city, so users rebuilt from the list have
                        // neither set.
                        resp.setHouseNumber(info.getName());
                        resp.setDeviceID(info.getId());
                        apartmentDetailRespList.add(resp);
                    }
                }
                owner.apartmentListResp.setDataList(apartmentDetailRespList);
            }
        }

        @Override
        public void onFailure(CommandError error) {
            owner.result = new WeijuResult(error.getStatus());
            owner.result.setMessage(error.getMessage());
        }
    }

    /**
     * Stores the audio URL of a newly created unlock wave as the one-key wave.
     */
    static class CreateUnlockWaveCallback implements InfoCallback {
        final SDKAccountLoginLoader owner;

        CreateUnlockWaveCallback(SDKAccountLoginLoader loader) {
            owner = loader;
        }

        @Override
        public void onSuccess(Object response) {
            handleUnlockWave((CreateUnlockWaveInfo) response);
        }

        public void handleUnlockWave(CreateUnlockWaveInfo info) {
            if (info != null) {
                WavesResp resp = new WavesResp();
                resp.setOneKey(info.getAudio_url());
                owner.saveWaves(resp);
            }
        }

        @Override
        public void onFailure(CommandError error) {
        }
    }

    /**
     * Keeps the device id so that an empty wave list can create a wave for the same device.
     */
    static class UnlockWaveListCallback implements InfoCallback {
        final String deviceId;
        final SDKAccountLoginLoader owner;

        UnlockWaveListCallback(SDKAccountLoginLoader loader, String deviceId) {
            owner = loader;
            this.deviceId = deviceId;
        }

        @Override
        public void onSuccess(Object response) {
            handleUnlockWaveList((UnlockWaveInfoList) response);
        }

        /**
         * A null response or an empty list both lead to creating a new wave instead of saving one.
         */
        public void handleUnlockWaveList(UnlockWaveInfoList response) {
            // No existing unlock wave: create one
            if (response == null || response.getList() == null || response.getList().size() <= 0) {
                owner.createUnlockWave(deviceId);
                return;
            }
            WavesResp resp = new WavesResp();
            // Only the first wave's audio URL is kept, even when the page holds two.
            resp.setOneKey(((UnlockWaveInfo) response.getList().get(0)).getAudio_url());
            owner.saveWaves(resp);
        }

        @Override
        public void onFailure(CommandError error) {
            owner.result = new WeijuResult(error.getStatus());
            owner.result.setMessage(error.getMessage());
        }
    }

    /**
     * Maps VoIP account data onto a SIP server entry and stores it through saveServerInfo.
     */
    static class VoipInfoCallback implements InfoCallback {
        final SDKAccountLoginLoader owner;

        VoipInfoCallback(SDKAccountLoginLoader loader) {
            owner = loader;
        }

        @Override
        public void onSuccess(Object response) {
            handleVoipInfo((VoipInfo) response);
        }

        /**
         * The SIP part is set only when info is non-null; the response is passed to saveServerInfo
         * either way.
         */
        public void handleVoipInfo(VoipInfo info) {
            ServerResp resp = new ServerResp();
            if (info != null) {
                ServerSipResp serverSipResp = new ServerSipResp();
                serverSipResp.setDomain(info.getDomain());
                serverSipResp.setPort(info.getPort());
                serverSipResp.setSipNumber(info.getUsername());
                serverSipResp.setSipPassword(info.getPassword());
                resp.setServerSip(serverSipResp);
            }
            // Of the server parts, only the SIP part is filled here.
            owner.saveServerInfo(resp);
        }

        /**
         * The error replaces `result`, but handleDetailResponse has already returned, so no later
         * step in the chain reacts to it.
         */
        @Override
        public void onFailure(CommandError error) {
            owner.result = new WeijuResult(error.getStatus());
            owner.result.setMessage(error.getMessage());
        }
    }
}
