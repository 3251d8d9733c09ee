/*
 * Keeps the whole verify response on the loader and sets result to 1 whatever the response says.
 * Callers learn the outcome from getVerifyRet and getRetryTime, which return 0 while the response
 * is null.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountVerifyPwdRequest;
import com.cynonex.weiju.evapi.resp.account.AccounVerifyPwdResp;
import com.calterio.weiju.error.WeijuResult;

class VerifyPasswordListener extends XZJEvApiBaseRequest<AccounVerifyPwdResp>.RequestListener {
    final AccountLoader loader;
    VerifyPasswordListener(AccountLoader loader, AccountVerifyPwdRequest request) {
        request.super();
        this.loader = loader;
    }
    @Override
    public void onResponseSuccess(AccounVerifyPwdResp resp) {
        loader.verifyPwdResp = resp;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
