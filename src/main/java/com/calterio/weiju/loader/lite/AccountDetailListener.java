/*
 * Continues the login once the account detail request answers. It stores the response as the
 * loader's result. Then, while that result stays on the isLocalCode path, it drives LoginLoader
 * through several steps: the access token, the apartment sync, apartment detail and binding from
 * the launch extras, the unlock wave and VoIP loading. Last, it updates the stored Account and
 * starts an EvSession. Every step reads and writes the loader's shared result field, and the
 * listener checks it between steps to stop early. A failed response, or a success with no result
 * body, only sets result and clears pending.
 */
package com.calterio.weiju.loader.lite;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.XZJEvApiSession;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountDetailRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountDetailResp;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ELOG;

class AccountDetailListener extends XZJEvApiBaseRequest<XZJAccountDetailResp>.RequestListener {
    final LoginLoader loader;

    AccountDetailListener(final LoginLoader loader, XZJAccountDetailRequest req) {
        // RequestListener is an inner class of the generic request, so req.super() binds this
        // listener to the request instance it was created for.
        req.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(XZJAccountDetailResp baseObject) {
        // The result is set before any later step, so a failed or empty response still reaches the
        // loader's caller through loader.result.
        loader.result = new WeijuResult(baseObject);
        loader.pending = false;

        if (baseObject != null && baseObject.isSuccess()) {
            if (baseObject.getResult() == null) {

            } else {
                String qrCode = loader.args.getString("extra.qrcode", null);
                String device_id = loader.args.getString("extra.device.id", null);
                ELOG.logInfoMessage(LoginLoader.TAG, "qrCode:" + qrCode + ";deviceId" + device_id);
                User userSave = SettingsUtility.getActiveUser(loader.context);
                if (null != userSave) {
                    try {
                        // The user id doubles as the numeric user type; a non-numeric id leaves
                        // the type unchanged and is only logged.
                        userSave.setUserType(Integer.parseInt(userSave.getUserId()));
                    } catch (NumberFormatException e) {
                        ELOG.logInfoMessage(LoginLoader.TAG, "user id not numeric:" + userSave.getUserId());
                    }
                    ELOG.logInfoMessage(LoginLoader.TAG, "user id:" + userSave.getUserType());
                    ELOG.logInfoMessage(LoginLoader.TAG, "user qrcode:" + userSave.getUserToken());
                }
                if (loader.result.isLocalCode()) {


                    // The token is requested for the key built from the open id, with the phone
                    // number as remark; the same key is stored as the account key below.
                    loader.requestAccessToken("jahome-resident-" + baseObject.getResult().getOpenId(), baseObject.getResult().getPhoneNum());

                    // requestAccessToken's guard and its command callbacks overwrite
                    // loader.result, so this re-check sees the token outcome only if the callback
                    // has already run; any non-local code becomes APPLY_ACCESS_TOKEN_FAILED.
                    if (loader.result.isLocalCode()) {
                    } else {
                        ELOG.logInfoMessage(LoginLoader.TAG, "WeijuSDk init failed");
                        loader.result = new WeijuResult(WeijuResult.CODE.APPLY_ACCESS_TOKEN_FAILED);
                        return;
                    }


                    //小区信息接口
                    loader.syncApartments();

                    // syncApartments can leave a failure in loader.result, from missing args or a
                    // failed list command, which ends the chain here.
                    if (!loader.result.isLocalCode()) {
                        return;
                    }

                    //加载门禁二维码
                    if (null != device_id) {
                        loader.loadApartmentDetail(device_id);
                    }

                    //通过二维码绑定设备
                    if (null != qrCode) {
                        loader.bindApartment(qrCode);
                    }

                    // Detail loading and binding both write loader.result, so whichever set it
                    // last decides whether the chain goes on.
                    if (!loader.result.isLocalCode()) {
                        return;
                    }


                    // The active user is read again because the sync, detail and bind steps above
                    // can replace it in settings.
                    User user = SettingsUtility.getActiveUser(loader.context);
                    if (null != user) {
                        try {
                            user.setUserType(Integer.parseInt(user.getUserId()));
                        } catch (NumberFormatException e) {
                            ELOG.logInfoMessage(LoginLoader.TAG, "user id not numeric:" + user.getUserId());
                        }
                        ELOG.logInfoMessage(LoginLoader.TAG, "user id:" + user.getUserType());
                    }


                    if (null != user && !TextUtils.isEmpty(user.getUserId())) {
                        //开门声波
                        loader.queryUnlockWave(user.getUserId());
                    }

                    //加载voip
                    loader.loadVoipInfo();

                    AccountHelper helper = AccountHelper.getInstance(loader.context);
                    Account account = helper.getAccountByPhone(baseObject.getResult().getPhoneNum());

                    // No stored account for this phone marks the login as new, and loader.account
                    // then stays null.
                    if (null == account) {
                        loader.isNewAccount = true;
                    }

                    //更新Account
                    if (null != account) {
                        // The token is taken from the shared XZJEvApiSession, not from the detail
                        // response.
                        account.setAccToken(XZJEvApiSession.instance().getAccessToken());
                        account.setAccUsername(baseObject.getResult().getNick());
                        account.setAccNickname(baseObject.getResult().getNick());
                        account.setAccPhonenum(baseObject.getResult().getPhoneNum());
                        account.setAccPortrait(baseObject.getResult().getAvatar());
                        account.setAccSex(baseObject.getResult().getGender());
                        account.setAccKey("jahome-resident-" + baseObject.getResult().getOpenId());
                        if (!loader.isNewAccount) {
                            helper.saveAccount(account);
                        }
                        SettingsUtility.saveActiveAccount(loader.context, account);
                    }
                    SettingsUtility.openUserDb(loader.context);
                    loader.account = account;
                    AccountHelper.getInstance(loader.context).saveAccount(account);
                    EvSession.startSession(account, user);
                }
            }
        }
    }
}
