/*
 * Runs the account login request and, on success, stores every part of the login response locally
 * before starting the session. The dispatch step builds an AccountXLoginRequest from the loader's
 * Bundle arguments and attaches a LoginResponseListener, which writes loginResp and a success
 * result back into this loader. performLogin then reads result and, only on success, passes each
 * section of loginResp to a save helper. These helpers write to the database helpers and
 * SettingsUtility. The apartment step must run before the app misc step, because saveAppMisc
 * checks the active user that saveApartment sets or clears.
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

public class AccountLoginLoader extends WeijuLoader {


    /**
     * Set only by LoginResponseListener.onResponseSuccess; performLogin reads it only after result
     * reports success.
     */
    AccountXLoginResp loginResp;

    public AccountLoginLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int id) {
        // Both ids run the same login; getId() is checked again after a failure, when only 3866
        // resets the switches.
        switch (id) {
            case 3856:
            case 3866:
                performLogin();
                break;
        }
    }

    private void performLogin() {
        // Without arguments there is nothing to send, so the loader fails with code 516 and never
        // builds a request.
        if (this.args == null) {
            result = new WeijuResult(516);
            return;
        }

        String key = this.args.getString("extra.account.key", null);
        String token = this.args.getString("extra.account.token", null);
        String phonenumber = this.args.getString("extra.account.phonenum", null);
        String password = this.args.getString("extra.account.passwd", null);
        String mcode = this.args.getString("extra.account.mcode", null);
        String deviceID = this.args.getString("extra.device.id",null);
        int width = this.args.getInt("extra.width",0);
        int height = this.args.getInt("extra.height",0);

        AccountXLoginRequest loginRequest = null;
        // Key and token must both be non-empty to use the token constructor; if either is missing,
        // the default constructor is used, and the phone number and password set below are the
        // credentials sent.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(token)) {
            loginRequest = new AccountXLoginRequest(key,token);
        } else {
            loginRequest = new AccountXLoginRequest();
        }

        //设置请求参数
        loginRequest.setPhoneNumber(phonenumber);
        loginRequest.setPassword(password);
        loginRequest.setMCode(mcode);
        loginRequest.setDeviceID(deviceID);
        loginRequest.setWidth(width);
        loginRequest.setHeight(height);

        // The listener needs the request as its enclosing instance and writes loginResp, result
        // and pending back into this loader.
        loginRequest.addRequestListener(new LoginResponseListener(this,loginRequest));
        startRequest(loginRequest);

        // result is read right after startRequest, so it must already hold the request outcome
        // here; on failure nothing from loginResp is touched.
        if(!result.isSuccess()) {

            if(getId() == 3866) {
                //手动登陆，修改移动卡开关状态和Zigbee开关
                //移动卡开关
                SettingsUtility.resetMobileCardSwitch(context);
                //Zigbee开关
                SettingsUtility.resetZigbeeSwitch(context);
            }
            return;
        }

        //登录信息存储
        Account account =saveAccount(loginResp.getAccountInfo());

        //储存户型信息
        User user = saveApartment(loginResp.getApartmentInfo());

        //发现页功能
        saveDiscoveryFunctions(loginResp.getDiscoveryFuncs());
        //生活页功能
        saveLifeFunctions(loginResp.getLifeFuncs());
        //保存App杂项
        saveAppMisc(loginResp.getAppMisc());
        //商品橱窗
        saveShopWindows(loginResp.getShopWindowList());
        //水柱条目
        saveWaves(loginResp.getWaves());

        //ServerInfo
        saveServerInfo(loginResp.getServerInfo());

        //如果是手动输入密码，保存密码
        if(!TextUtils.isEmpty(password)) {
            // Runs only when a password was passed in the arguments; a key/token login with no
            // password leaves the stored password as it was.
            SettingsUtility.updateAccountPassword(context,phonenumber,password);
        }
        // Either argument can be null: saveAccount returns null when the response has no account
        // info, and saveApartment returns null when it has no apartment info.
        EvSession.startSession(account,user);
    }


    private Account saveAccount(AccountDetailResp accountDetailResp) {
        if(accountDetailResp == null ) {
            return null;
        }

        AccountHelper helper = AccountHelper.getInstance(context);

        // An existing row for the same phone number is updated in place instead of adding a second
        // account.
        Account dbAccount = helper.findByPhoneNumber(accountDetailResp.getAccountPhoneNumber());

        if(dbAccount == null) {
            dbAccount = new Account();
            dbAccount.setPhoneNumber(accountDetailResp.getAccountPhoneNumber());
        }

        //保存Account 信息
        if(TextUtils.isEmpty(accountDetailResp.getAccountKey())) {
            // A missing or empty key is stored as an empty string, so the saved account never
            // holds null here; the token below is handled the same way.
            dbAccount.setKey("");
        } else {
            dbAccount.setKey(accountDetailResp.getAccountKey());
        }

        if(TextUtils.isEmpty(accountDetailResp.getAccountToken())) {
            dbAccount.setToken("");
        } else {
            dbAccount.setToken(accountDetailResp.getAccountToken());
        }

        dbAccount.setUsername(accountDetailResp.getAccountUsername());

        dbAccount.setNickname(accountDetailResp.getAccountNickname());
        dbAccount.setPortrait(accountDetailResp.getAccountPortrait());
        dbAccount.setSex(accountDetailResp.getAccountSex());
        dbAccount.setWechatGuid(accountDetailResp.getWechatGuid());
        dbAccount.setQqGuid(accountDetailResp.getQQGuid());
        helper.save(dbAccount);

        //保存Account 信息
        SettingsUtility.saveActiveAccount(context,dbAccount);

        // The returned object is the one also saved as the active account, so the session and
        // settings refer to the same data.
        return dbAccount;
    }

    private User saveApartment(ApartmentDetailResp apartmentDetailResp){
        if(apartmentDetailResp == null ) {
            // A login without apartment info leaves no active user, which also makes saveAppMisc
            // skip its save.
            SettingsUtility.clearActiveUser(context);
            return null;
        }

        User user = SettingsUtility.getActiveUser(context);

        // The stored user is reused only when its device id matches the response; otherwise a
        // fresh User is built with empty gateway code and id, so gateway data from another device
        // is not carried over.
        if(user == null||!user.getDeviceId().equals(apartmentDetailResp.getDeviceID())) {
            user = new User();
            user.setDeviceId(apartmentDetailResp.getDeviceID());
            user.setGatewayCode("");
            user.setGatewayId("");
        }

        //存储户型信息
        user.setUserId(apartmentDetailResp.getUserID());
        user.setCommunity(apartmentDetailResp.getCommunity());
        user.setCommunityName(apartmentDetailResp.getCommunityName());
        user.setCommunityThumbUrl(apartmentDetailResp.getCommunityThumnUrl());
        user.setHouseNumber(apartmentDetailResp.getHouseNumber());
        user.setFloor(apartmentDetailResp.getFloor());
        user.setLoggedIn(true);
        user.setCurrent(true);

        UserHelper helper = UserHelper.getInstance(context);


        // All users are deleted first, so after login the table holds just this one user.
        helper.clearAll();
        helper.save(user);

        SettingsUtility.saveActiveUser(context, user);

        //Zigbee开关
        SettingsUtility.resetZigbeeSwitch(context);

        // Zigbee is reset on every successful login that has apartment info, not only on a manual
        // one.
        return user;

    }

    private void saveLifeFunctions(FunctionListResp results) {
        if(results == null) {
            return;
        }
        // Stored as a JSON string under its own settings key; a null list leaves the previously
        // saved value untouched.
        String confJson = EvApiInterface.instance().jsonObj2Str(results);
        SettingsUtility.saveMainSetting(context, "key.life.list", confJson);

    }

    private void saveAppMisc(AppMiscResp results) {
        if(results == null) {
            return;
        }

        // Depends on saveApartment having run first in performLogin; with no active user, app misc
        // is not saved.
        if(SettingsUtility.getActiveUser(context) == null) {
            return;
        }

        String confJson = EvApiInterface.instance().jsonObj2Str(results);
        SettingsUtility.saveMainSetting(context, "key.app.misc", confJson);

    }

    private void saveDiscoveryFunctions(FunctionListResp results){
        if(results == null) {
            return;
        }

        // Same pattern as the life list, under the discovery key.
        String confJson = EvApiInterface.instance().jsonObj2Str(results);

        SettingsUtility.saveMainSetting(context, "key.discovery.list", confJson);

    }

    private void saveServerInfo(ServerResp serverInfo) {

        if(serverInfo == null){
            return;
        }

        // Each of the four server entries is checked and saved on its own, so an absent entry
        // keeps whatever value was saved before.
        if(serverInfo.getServerSip() != null) {

            String confJson = EvApiInterface.instance().jsonObj2Str(serverInfo.getServerSip());

            SettingsUtility.saveMainSetting(context, "key.server.info.sip", confJson);
        }

        if(serverInfo.getServerStorage() != null) {

            String confJson = EvApiInterface.instance().jsonObj2Str(serverInfo.getServerStorage());

            SettingsUtility.saveMainSetting(context, "key.server.info.storage", confJson);
        }

        if(serverInfo.getServerCloud() != null) {

            String confJson = EvApiInterface.instance().jsonObj2Str(serverInfo.getServerCloud());

            SettingsUtility.saveMainSetting(context, "key.server.info.cloud", confJson);
        }

        if(serverInfo.getServerPush() != null) {

            String confJson = EvApiInterface.instance().jsonObj2Str(serverInfo.getServerPush());

            SettingsUtility.saveMainSetting(context, "key.server.info.push", confJson);
        }
    }

    private void saveWaves( WavesResp waves ) {
        if(waves ==  null) {
            return;
        }

        // Serialized whole to JSON; a null value keeps the old setting.
        String confJson = EvApiInterface.instance().jsonObj2Str(waves);

        SettingsUtility.saveMainSetting(context, "key.waves", confJson);

    }


    private void saveShopWindows( ShopWindowResp showWindowsResp ) {
        ShowWindowHelper showWindowHelper = ShowWindowHelper.getInstance(context);
        // A null response or a count of zero falls through to deleteAll, leaving no shop windows
        // stored.
        if(showWindowsResp != null && showWindowsResp.getCount() > 0) {
            List<ShopWindowListItem> showwindowModels = showWindowsResp.getDataList();
            List<ShowWindow> insertList = new ArrayList<ShowWindow>();
            for(ShopWindowListItem model : showwindowModels) {
                // Items without a picture URL are dropped before storage.
                if(!TextUtils.isEmpty(model.getShowWindowPicUrl())){
                    ShowWindow showWindow = new ShowWindow();
                    showWindow.setId(model.getShowWindowId());
                    showWindow.setPicUrl(model.getShowWindowPicUrl());
                    showWindow.setActionUrl(model.getShowWindowActionUrl());
                    showWindow.setKeepTime(model.getShowWindowKeepTime());
                    insertList.add(showWindow);
                }
            }
            // Sorts ascending by sort key; for example, keys 5, 2, 5 become 2, 5, 5, with equal
            // keys comparing as 0.
            Collections.sort(insertList, new Comparator<ShowWindow>() {
                @Override
                public int compare(ShowWindow lhs, ShowWindow rhs) {

                    return lhs.getSortKey() > rhs.getSortKey() ? 1 : (lhs.getSortKey() == rhs.getSortKey() ? 0 : -1);
                }
            });
            // Deleting before inserting makes the stored list replace the previous one instead of
            // adding to it.
            showWindowHelper.deleteAll();
            showWindowHelper.insertAll(insertList);

        } else {
            showWindowHelper.deleteAll();
        }

    }



}
