/*
 * Logs an account in and, on success, stores what the server returned. doLogin builds an
 * AccountXLoginRequest from Bundle extras: key and token when both are present, plus phone,
 * password, code, device id and screen size. The success callback stores the response, sets a
 * success result and clears isLoading. doLogin checks result right after startRequest returns.
 * After success it writes the account, apartment user, function lists, app settings, shop windows,
 * waves and server sections into the databases and settings, then starts an EvSession. Task 3866
 * also clears invitation data when the login fails.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynonex.weiju.evapi.EvApiInterface;
import com.cynonex.weiju.evapi.request.account.AccountXLoginRequest;
import com.cynonex.weiju.evapi.resp.FunctionListResp;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.cynonex.weiju.evapi.resp.account.AccountXLoginResp;
import com.cynonex.weiju.evapi.resp.account.AppMiscResp;
import com.cynonex.weiju.evapi.resp.account.ServerResp;
import com.cynonex.weiju.evapi.resp.account.WavesResp;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentDetailResp;
import com.cynonex.weiju.evapi.resp.shopwindow.ShopWindowListItem;
import com.cynonex.weiju.evapi.resp.shopwindow.ShopWindowResp;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.ShowWindow;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.db.data.ShowWindowHelper;
import com.calterio.weiju.db.user.UserHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountXLoginLoader extends BaseLoader{

    /**
     * Set only by the success callback, and read only after result reports success.
     */
    AccountXLoginResp loginResp;

    public AccountXLoginLoader(Context context, Bundle arg)
    {
        super(context, arg);
    }

    @Override
    public void runTask(int taskID) {
        switch (taskID) {
            // Both task ids run the same login; they differ only in the failure clean-up, which
            // checks getId().
            case 3856:
            case 3866:
                doLogin();
                break;
        }
    }

    private void doLogin()
    {
        // Without arguments the result is code 516, and no request is made.
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }

        String accountKey = args.getString("extra.account.key", null);
        String accountToken = args.getString("extra.account.token", null);
        String accountPhoneNum = args.getString("extra.account.phonenum", null);
        String accountPasswd = args.getString("extra.account.passwd", null);
        String accountMCode = args.getString("extra.account.mcode", null);
        String deviceId = args.getString("extra.device.id", null);
        int width = args.getInt("extra.width", 0);
        int height = args.getInt("extra.height", 0);
        AccountXLoginRequest loginRequest;
        // The key/token constructor is used only when both values are non-empty. The setters below
        // run in either case, so a token login still carries any phone, password and code given,
        // possibly null.
        if(!TextUtils.isEmpty(accountKey) && !TextUtils.isEmpty(accountToken)) {
            loginRequest = new AccountXLoginRequest(accountKey, accountToken);
        } else {
            loginRequest = new AccountXLoginRequest();
        }
        loginRequest.setPhoneNumber(accountPhoneNum);
        loginRequest.setPassword(accountPasswd);
        loginRequest.setMCode(accountMCode);
        loginRequest.setDeviceID(deviceId);
        loginRequest.setWidth(width);
        loginRequest.setHeight(height);

        loginRequest.addRequestListener(loginRequest.new RequestListener()
        {
            @Override
            public void onResponseSuccess(Object obj) {
                handleResponse((AccountXLoginResp)obj);
            }
            // Runs only on success; the failure path leaves result as startRequest or the base
            // loader set it.
            public void handleResponse(AccountXLoginResp response)
            {
                loginResp = response;
                result = new WeijuResult(1);
                isLoading = false;
            }
        });
        startRequest(loginRequest);
        // On failure nothing is written; for task 3866 the saved invitation data and invitation
        // state are cleared as well.
        if(!result.isSuccess()) {
            if(3866 == getId()) {
                SettingsUtility.clearInvitationData(context);
                SettingsUtility.clearInvitationState(context);
            }
            return;
        }
        // saveAccount must run before saveAppMisc, because saveAppMisc stores nothing unless an
        // active account is saved in settings. Either account or user may be null here when the
        // response omits that section.
        Account account = saveAccount(loginResp.getAccountInfo());
        User user = saveApartment(loginResp.getApartmentInfo());
        saveDiscoveryFuncs(loginResp.getDiscoveryFuncs());
        saveLifeFuncs(loginResp.getLifeFuncs());
        saveAppMisc(loginResp.getAppMisc());
        saveShopWindows(loginResp.getShopWindowList());
        saveWaves(loginResp.getWaves());
        saveServerInfo(loginResp.getServerInfo());

        // The password is stored only when this login supplied one; a token-only login leaves any
        // saved password unchanged.
        if(!TextUtils.isEmpty(accountPasswd)) {
            SettingsUtility.updateAccountPassword(context, accountPhoneNum, accountPasswd);
        }
        EvSession.startSession(account, user);
    }

    /**
     * Looks the account up by phone so an existing row is updated rather than duplicated. A new
     * Account is made only when none matches, then saved and marked active in settings.
     */
    private Account saveAccount(AccountDetailResp accountInfo)
    {
        if(accountInfo == null) {
            return null;
        }
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        Account account = accountHelper.getAccountByPhone(accountInfo.getAccountPhoneNumber());
        if(null == account) {
            account = new Account();
            account.setPhoneNumber(accountInfo.getAccountPhoneNumber());
        }
        // Null or empty key and token are stored as "", so later reads see an empty string rather
        // than null.
        if(TextUtils.isEmpty(accountInfo.getAccountKey()))
            account.setAccountKey("");
        else
            account.setAccountKey(accountInfo.getAccountKey());
        if(TextUtils.isEmpty(accountInfo.getAccountToken()))
            account.setAccountToken("");
        else
            account.setAccountToken(accountInfo.getAccountToken());
        account.setUsername(accountInfo.getAccountUsername());
        account.setNickname(accountInfo.getAccountNickname());
        account.setPortrait(accountInfo.getAccountPortrait());
        account.setSex(accountInfo.getAccountSex());
        account.setWechatGuid(accountInfo.getWechatGuid());
        account.setQqGuid(accountInfo.getQQGuid());
        accountHelper.saveAccount(account);
        SettingsUtility.saveActiveAccount(context, account);
        return account;
    }

    /**
     * A response without apartment information clears the active user and returns null, so the
     * session starts with no user.
     */
    private User saveApartment(ApartmentDetailResp apartmentInfo)
    {
        if(apartmentInfo == null) {
            SettingsUtility.clearActiveUser(context);
            return null;
        }
        User user = SettingsUtility.getActiveUser(context);
        // The active user is kept only when its device id matches, which preserves its alias and
        // remark. For another device a new User starts with an empty alias and remark.
        if(user == null || !user.getDeviceId().equals(apartmentInfo.getDeviceID())) {
            user = new User();
            user.setDeviceId(apartmentInfo.getDeviceID());
            user.setDeviceAlias("");
            user.setDeviceRemark("");
        }
        user.setUserId(apartmentInfo.getUserID());
        user.setCommunity(apartmentInfo.getCommunity());
        user.setCommunityName(apartmentInfo.getCommunityName());
        user.setCommunityThumbUrl(apartmentInfo.getCommunityThumnUrl());
        user.setHouseNumber(apartmentInfo.getHouseNumber());
        user.setFloor(apartmentInfo.getFloor());
        user.setActive(true);
        user.setCurrent(true);

        UserHelper dbHelper = UserHelper.getInstance(context);
        // clearAll runs before saveUser, so the clear cannot remove the user just saved.
        dbHelper.clearAll();
        dbHelper.saveUser(user);
        SettingsUtility.saveActiveUser(context, user);
        // A successful login with an apartment also clears the invitation state.
        SettingsUtility.clearInvitationState(context);
        return user;
    }

    private void saveAppMisc(AppMiscResp appMiscInfo)
    {
        if(appMiscInfo == null) {
            return;
        }
        if(SettingsUtility.getActiveAccount(context) == null) {
            return;
        }
        // The object is stored as the string jsonObj2Str returns, under its own key in the main
        // settings. A null section leaves the earlier value in place.
        String value = EvApiInterface.instance().jsonObj2Str(appMiscInfo);
        SettingsUtility.saveMainSetting(context, "key.app.misc", value);
    }

    private void saveDiscoveryFuncs(FunctionListResp response)
    {
        if(response == null) {
            return;
        }
        String value = EvApiInterface.instance().jsonObj2Str(response);
        SettingsUtility.saveMainSetting(context, "key.discovery.list", value);
    }

    private void saveLifeFuncs(FunctionListResp response)
    {
        if(response == null) {
            return;
        }
        String value = EvApiInterface.instance().jsonObj2Str(response);
        SettingsUtility.saveMainSetting(context, "key.life.list", value);
    }

    /**
     * Each server section is written under its own key only when present, so a missing section
     * keeps the value saved by an earlier login.
     */
    private void saveServerInfo(ServerResp response)
    {
        if(response == null) {
            return;
        }
        if(response.getServerSip() != null) {
            String value = EvApiInterface.instance().jsonObj2Str(response.getServerSip());
            SettingsUtility.saveMainSetting(context, "key.server.info.sip", value);
        }
        if(response.getServerStorage() != null) {
            String value = EvApiInterface.instance().jsonObj2Str(response.getServerStorage());
            SettingsUtility.saveMainSetting(context, "key.server.info.storage", value);
        }
        if(response.getServerCloud() != null) {
            String value = EvApiInterface.instance().jsonObj2Str(response.getServerCloud());
            SettingsUtility.saveMainSetting(context, "key.server.info.cloud", value);
        }
        if(response.getServerPush() != null) {
            String value = EvApiInterface.instance().jsonObj2Str(response.getServerPush());
            SettingsUtility.saveMainSetting(context, "key.server.info.push", value);
        }
    }

    private void saveWaves(WavesResp response)
    {
        if(response == null) {
            return;
        }
        String value = EvApiInterface.instance().jsonObj2Str(response);
        SettingsUtility.saveMainSetting(context, "key.waves", value);
    }

    /**
     * The stored windows are replaced as a whole. A null response or a count of 0 or less only
     * clears them.
     */
    private void saveShopWindows(ShopWindowResp response)
    {
        ShowWindowHelper showWindowHelper = ShowWindowHelper.getInstance(context);
        if(response == null || response.getCount() <= 0) {
            showWindowHelper.clearAll();
            return;
        }
        List<ShopWindowListItem> dataList = response.getDataList();
        List<ShowWindow> windows = new ArrayList<ShowWindow>();
        for(ShopWindowListItem item : dataList) {
            // Items without a picture URL are dropped before sorting and saving.
            if(TextUtils.isEmpty(item.getShowWindowPicUrl())) {
                continue;
            }
            ShowWindow window = new ShowWindow();
            window.setWindowId(item.getShowWindowId());
            window.setPicUrl(item.getShowWindowPicUrl());
            window.setActionUrl(item.getShowWindowActionUrl());
            window.setKeepTime(item.getShowWindowKeepTime());
            windows.add(window);
        }

        // Sorts by window id, ascending. For example, ids 9, 2 and 5 are saved in the order 2, 5,
        // 9.
        Collections.sort(windows, new Comparator<ShowWindow>() {
            public int compare(ShowWindow showWindow, ShowWindow showWindow1) {
                return(showWindow.getWindowId() > showWindow1.getWindowId()
                ? 1 :(showWindow.getWindowId() == showWindow1.getWindowId()
                ? 0 : -1));
            }
            });



        // The table is cleared just before saving, so it ends up holding only this login's
        // windows.
        showWindowHelper.clearAll();
        showWindowHelper.saveAll(windows);

    }
}
