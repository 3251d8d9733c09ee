package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.WeijuManage;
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
import com.cynonex.weiju.evapi.resp.account.WavesResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountLoginResp;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AccountBean;
import com.cynonex.weiju.evapi.resp.xzj.resp.bean.AppConfigBean;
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
    static final String TAG21 = SDKAccountLoginLoader.class.getCanonicalName();

    boolean newAccount = false;
    public Account currentAccount = null;

    XZJAccountLoginResp loginResponse;
    ApartmentListResp apartmentListResp;

    public List<com.calterio.weiju.db.base.User> users;

    public SDKAccountLoginLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int id) {
        if (id == 3856 || id == 3866) {
            doLogin();
        }
    }

    private void doLogin() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        String token = args.getString("extra.account.token", null);
        String phoneNum = args.getString("extra.account.phonenum", null);
        String password = args.getString("extra.account.passwd", null);
        String checkCode = args.getString("extra.account.mcode", null);

        Account account = null;
        // Without a token the locally stored account is used
        if (StringUtils.isBlank(token)) {
            account = findLocalAccount(phoneNum);
        } else {

            account = loginByPhone(token, phoneNum, password, checkCode);
            if (!result.isSuccess() || account == null) {
                return;
            }
            fetchAppConfig();
        }

        if (result.isSuccess() && account != null) {
            XZJEvApiSession.instance().updateSession(account.getToken());
            loadAccountDetail();

            return;
        }
    }

    private void loadAccountDetail() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        XZJAccountDetailRequest request = new XZJAccountDetailRequest();
        request.addRequestListener(new SDKAccountLoginLoader$1(this, request));
        startRequest(request);
    }

    private Account loginByPhone(String token, String phoneNum, String password, String checkCode) {
        XZJAccountXLoginRequest request = new XZJAccountXLoginRequest(token);
        request.setPhoneNumber(phoneNum);
        request.setPassword(Md5Utility.md5ShortSafe(password));
        request.setMCode(checkCode);
        request.addRequestListener(new SDKAccountLoginLoader$2(this, request));
        startRequest(request);
        if (!result.isSuccess()) {

            if (getId() == 3866) {

                SettingsUtility.clearLoginInfo(context);
                SettingsUtility.commit(context);
            }
            return null;
        }
        Account account = null;
        if (loginResponse != null && loginResponse.isSuccess()) {
            AccountBean accountBean = loginResponse.getResult().getUserInfo();

            AccountDetailResp accountDetailResp = new AccountDetailResp();
            accountDetailResp.setAccountKey(null);
            accountDetailResp.setAccountNickname(accountBean.getNick());
            accountDetailResp.setAccountPhoneNumber(accountBean.getPhoneNum());
            accountDetailResp.setAccountPortrait(accountBean.getAvatar());
            accountDetailResp.setAccountSex(accountBean.getGender());
            accountDetailResp.setAccountToken(loginResponse.getResult().getToken());
            accountDetailResp.setAccountUsername(accountBean.getNick());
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

        if (!TextUtils.isEmpty(password)) {
            SettingsUtility.updateAccountPassword(context, phoneNum, password);
        }
        return account;
    }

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
        request.addRequestListener(new SDKAccountLoginLoader$3(this, request));
        startRequest(request);
    }

    void requestAccessToken(String clientId, String commandUserRemark) {
        AppConfigBean.DeviceInfo deviceInfo = Configure.getDeviceInfo(context);
        if (clientId != null && deviceInfo != null) {

            String clientSecret = deviceInfo.getVendorKey();

            String phone = commandUserRemark;
            ELOG.logInfo(TAG21 + " phone:", phone);
            ELOG.logInfo(TAG21 + " userId:", clientId);
            ELOG.logInfo(TAG21 + " clientId:", deviceInfo.getVendorId());
            AccessTokenCommand command = new AccessTokenCommand(context, deviceInfo.getVendorId(), clientSecret, clientId);

            command.setUserRemark(phone);

            command.setCallback(new SDKAccountLoginLoader$4(this));
            WeijuManage.execute(command);
        } else {
            result = new WeijuResult(515, "no clientID and clientSecret.");
            return;
        }
    }


    final void fetchApartmentDetail(String deviceID) {
        ObtainApartmentDetailCommand command = new ObtainApartmentDetailCommand(context, deviceID);
        command.setCallback(new SDKAccountLoginLoader$5(this));
        WeijuManage.execute(command);
    }

    final void bindApartment(String qrCode) {
        BindApartmentByCodeCommand command = new BindApartmentByCodeCommand(context, qrCode);
        command.setCallback(new SDKAccountLoginLoader$6(this));
        WeijuManage.execute(command);
    }

    private void fetchApartmentList() {
        ObtainApartmentListCommand command = new ObtainApartmentListCommand(context);
        command.setCount(20);
        command.setCursor(0);
        command.setStartTime(new Date(System.currentTimeMillis()));
        command.setCallback(new SDKAccountLoginLoader$7(this));
        WeijuManage.execute(command);
    }

    final void syncApartments() {
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }
        fetchApartmentList();

        if (result.isSuccess() && apartmentListResp != null) {
            saveApartmentList(apartmentListResp.getDataList());
        }
        users = UserHelper.getInstance(context).getAllUsers();
    }

    final void createUnlockWave(String userId) {
        CreateUnlockWaveCommand command = new CreateUnlockWaveCommand(context, userId, 0);
        command.setCallback(new SDKAccountLoginLoader$8(this));
        WeijuManage.execute(command);
    }

    final void fetchUnlockWaves(String deviceID) {
        ObtainUnlockWaveListByPageCommand command = new ObtainUnlockWaveListByPageCommand(context, deviceID, 0);
        command.setPage(0);
        command.setSize(2);
        command.setCallback(new SDKAccountLoginLoader$9(this, deviceID));
        WeijuManage.execute(command);
    }

    final void fetchVoipInfo() {
        ObtainVoipInfoCommand command = new ObtainVoipInfoCommand(context);
        command.setCallback(new SDKAccountLoginLoader$10(this));
        WeijuManage.execute(command);
    }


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
        SettingsUtility.saveActiveAccount(context, account);
        return account;
    }

    void saveApartment(ApartmentDetailResp response, String qrCode) {
        if (response == null) {
            SettingsUtility.clearActiveUser(context);
            return;
        }
        User user = SettingsUtility.getActiveUser(context);
        if (user == null || !user.getDeviceId().equals(response.getDeviceID())) {
            user = new User();
            user.setDeviceId(response.getDeviceID());
            user.setQrCode("");
            user.setQrCodeContent("");
        }

        user.setCity(response.getCommunityCity());
        user.setQrCode(qrCode);
        user.setQrCodeContent(qrCode);
        user.setId(Integer.parseInt(response.getDeviceID()));
        user.setCommunityId(response.getCommunity());
        user.setCommunityName(response.getCommunityName());
        user.setCommunityThumbUrl(response.getCommunityThumnUrl());
        user.setHouseNumber(response.getHouseNumber());
        user.setFloor(response.getFloor());
        user.setValid(true);
        user.setPicked(true);
        UserHelper userHelper = UserHelper.getInstance(context);
        userHelper.clearPicked();
        userHelper.save(user);
        SettingsUtility.saveActiveUser(context, user);
        SettingsUtility.commit(context);
        ELOG.logInfo(TAG21, "communityId:" + user.getCommunityId());
    }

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


    private void saveApartmentList(List<ApartmentDetailResp> apartmentDetailRespList) {
        User user = SettingsUtility.getActiveUser(context);
        List<User> userList = new ArrayList<User>();
        UserHelper userHelper = UserHelper.getInstance(context);
        userHelper.deleteAll();
        int defaultId = SettingsUtility.getActiveUserId(context);
        if (user != null) {
            ELOG.logInfo("BaseLoader", "user :" + user.getId());
        }
        ELOG.logInfo("BaseLoader", "pickedId :" + defaultId);
        for (ApartmentDetailResp apartmentDetailResp : apartmentDetailRespList) {
            User userInfo = new User();
            userInfo.setId(Integer.valueOf(apartmentDetailResp.getDeviceID()));
            userInfo.setDeviceId(apartmentDetailResp.getDeviceID());
            userInfo.setHouseNumber(apartmentDetailResp.getHouseNumber());
            userInfo.setCommunityId(apartmentDetailResp.getCommunity());
            userInfo.setCommunityName(apartmentDetailResp.getCommunityName());
            userInfo.setCommunityThumbUrl(apartmentDetailResp.getCommunityThumnUrl());
            userInfo.setValid(true);

            if (user != null && user.getDeviceId().equals(apartmentDetailResp.getDeviceID())) {
                userInfo.setPicked(true);
                userInfo.setId(user.getId());
            } else {
                userInfo.setPicked(false);
            }
            if (user == null && apartmentDetailRespList.indexOf(apartmentDetailResp) == 0) {
                userInfo.setPicked(true);
                SettingsUtility.saveActiveUser(context, userInfo);
            }
            if (defaultId == Integer.valueOf(apartmentDetailResp.getDeviceID())) {
                userInfo.setPicked(true);
                SettingsUtility.saveActiveUser(context, userInfo);
            }
            userList.add(userInfo);
        }
        userHelper.saveAll(userList);
    }

    void saveWaves(WavesResp response) {

        if (response == null) {
            return;
        }
        String wavesRespStr = EvApiInterface.instance().jsonObj2Str(response);
        SettingsUtility.saveMainSetting(context, "key.waves", (Object) wavesRespStr);
    }
}
