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

class SDKAccountLoginLoader$1 extends XZJEvApiBaseRequest<XZJAccountDetailResp>.RequestListener {
    final SDKAccountLoginLoader owner;

    SDKAccountLoginLoader$1(SDKAccountLoginLoader loader, XZJAccountDetailRequest request) {
        request.super();
        owner = loader;
    }

    @Override
    public void onResponseSuccess(Object httpResponse) {
        handleDetailResponse((XZJAccountDetailResp) httpResponse);
    }

    public void handleDetailResponse(XZJAccountDetailResp resp) {
        this.owner.result = new WeijuResult(resp);
        this.owner.isLoading = false;
        if (resp != null && resp.isSuccess() && resp.getResult() != null) {
            String qrCode = this.owner.args.getString("extra.qrcode", null);
            String deviceId = this.owner.args.getString("extra.device.id", null);
            ELOG.logInfo(SDKAccountLoginLoader.TAG21, "qrCode:" + qrCode + ";deviceId" + deviceId);
            User user = SettingsUtility.getActiveUser(this.owner.context);
            if (user != null) {
                if (!TextUtils.isEmpty(user.getDeviceId())) {
                    user.setId(Integer.parseInt(user.getDeviceId()));
                }
                ELOG.logInfo(SDKAccountLoginLoader.TAG21, "user id:" + user.getId());
                ELOG.logInfo(SDKAccountLoginLoader.TAG21, "user qrcode:" + user.getQrCode());
            }
            if (this.owner.result.isSuccess()) {
                this.owner.requestAccessToken("jahome-resident-" + resp.getResult().getOpenId(), resp.getResult().getPhoneNum());
                if (this.owner.result.isSuccess()) {
                    this.owner.syncApartments();
                    if (this.owner.result.isSuccess()) {
                        if (deviceId != null) {
                            this.owner.fetchApartmentDetail(deviceId);
                        }
                        if (qrCode != null) {
                            this.owner.bindApartment(qrCode);
                        }
                        if (this.owner.result.isSuccess()) {
                            user = SettingsUtility.getActiveUser(this.owner.context);
                            if (user != null) {
                                if (!TextUtils.isEmpty(user.getDeviceId())) {
                                    user.setId(Integer.parseInt(user.getDeviceId()));
                                }
                                ELOG.logInfo(SDKAccountLoginLoader.TAG21, "user id:" + user.getId());
                            }
                            if (!(user == null || TextUtils.isEmpty(user.getDeviceId()))) {
                                this.owner.fetchUnlockWaves(user.getDeviceId());
                            }
                            this.owner.fetchVoipInfo();
                            SettingsUtility.commit(this.owner.context);
                            AccountHelper accountHelper = AccountHelper.getInstance(this.owner.context);
                            Account account = accountHelper.findByPhone(resp.getResult().getPhoneNum());
                            if (account == null) {
                                this.owner.newAccount = true;
                                account = new Account();
                            }
                            if (account != null) {
                                account.setToken(XZJEvApiSession.instance().getAccessToken());
                                account.setUsername(resp.getResult().getNick());
                                account.setNickname(resp.getResult().getNick());
                                account.setPhoneNumber(resp.getResult().getPhoneNum());
                                account.setPortrait(resp.getResult().getAvatar());
                                account.setSex(resp.getResult().getGender());
                                account.setKey("jahome-resident-" + resp.getResult().getOpenId());
                                if (!this.owner.newAccount) {
                                    accountHelper.save(account);
                                }
                            }
                            this.owner.currentAccount = account;
                            AccountHelper.getInstance(this.owner.context).save(account);
                            EvSession.startSession(account, user);
                            return;
                        }
                        return;
                    }
                    return;
                }
                ELOG.logInfo(SDKAccountLoginLoader.TAG21, "WeijuSDk init failed");
                this.owner.result = new WeijuResult(10001);
            }
        }
    }
}
