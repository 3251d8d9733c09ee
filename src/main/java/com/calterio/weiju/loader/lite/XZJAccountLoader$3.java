package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountDetailRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountDetailResp;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.error.WeijuResult;

class XZJAccountLoader$3 extends XZJEvApiBaseRequest<XZJAccountDetailResp>.RequestListener
{
    final XZJAccountLoader loader;

    XZJAccountLoader$3(final XZJAccountLoader owner, XZJAccountDetailRequest request)
    {
        request.super();
        loader = owner;
    }

    @Override
    public void onResponseSuccess(XZJAccountDetailResp response) {

        handleDetailResult(response);
    }

    public void handleDetailResult(XZJAccountDetailResp response) {
        loader.result = new WeijuResult(response);

        loader.isLoading = false;

        if (response != null && response.isSuccess() == true) {
            if (response.getResult() != null) {
                AccountHelper ah = AccountHelper.getInstance(loader.context);
                Account account = ah.getAccountByPhone(response.getResult().getPhoneNum());
                if (account == null) {
                    loader.demo = true;
                }
                if (account != null) {
                    account.setToken(EvSession.getInstance().getAccessToken());
                    account.setName(response.getResult().getNick());
                    account.setNickname(response.getResult().getNick());
                    account.setPhoneNum(response.getResult().getPhoneNum());
                    account.setPortrait(response.getResult().getAvatar());
                    account.setSex(response.getResult().getGender());

                    if (!loader.demo)
                    {
                        ah.updateAccount(account);
                    }
                }
                loader.account = account;
            }
        }
    }
}
