/*
 * Handles the account-detail response for AccountLoader. It stores the result, looks up the local
 * account by the returned phone number, and copies the returned profile and the session's access
 * token onto that account. It then saves the account unless loader.demo is set. Both the
 * early-return path and the normal path end by clearing loader.pending.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountDetailRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountDetailResp;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.error.WeijuResult;

class AccountLoaderDetailListener extends XZJEvApiBaseRequest<XZJAccountDetailResp>.RequestListener {
    final AccountLoader loader;
    AccountLoaderDetailListener(AccountLoader loader, XZJAccountDetailRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(XZJAccountDetailResp resp) {
        // The result wraps the raw response before any check, so a failed or empty response is
        // still recorded on the loader.
        loader.result = new WeijuResult(resp);
        if(resp == null || !resp.isSuccess() || resp.getResult() == null) {
            loader.pending = false;
            return;
        }

        AccountHelper helper = AccountHelper.getInstance(loader.context);
        Account account = helper.getAccountByPhone(resp.getResult().getPhoneNum());
        // When there is no local account for that phone, demo is set and loader.account ends up
        // null.
        if(account==null) {
            loader.demo = true;
        }
        if(account!=null) {
            account.setAccToken(EvSession.getInstance().getAccessToken());
            account.setAccUsername(resp.getResult().getNick());
            account.setAccNickname(resp.getResult().getNick());
            account.setAccPhonenum(resp.getResult().getPhoneNum());
            account.setAccPortrait(resp.getResult().getAvatar());
            account.setAccSex(resp.getResult().getGender());
            // demo may also have been set before this call; in that case the updated account is
            // handed to the loader but not saved.
            if(!loader.demo) {
                helper.saveAccount(account);
            }
        }
        loader.account = account;
        loader.pending = false;
    }
}
