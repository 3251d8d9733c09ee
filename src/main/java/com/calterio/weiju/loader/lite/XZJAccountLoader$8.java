package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountVerifyPwdRequest;
import com.cynonex.weiju.evapi.resp.account.AccounVerifyPwdResp;
import com.calterio.weiju.error.WeijuResult;

class XZJAccountLoader$8 extends XZJEvApiBaseRequest<AccounVerifyPwdResp>.RequestListener
{
    final XZJAccountLoader loader;

    XZJAccountLoader$8(final XZJAccountLoader owner, AccountVerifyPwdRequest request)
    {
        request.super();
        loader = owner;
    }

    @Override
    public void onResponseSuccess(AccounVerifyPwdResp response) {
        handleVerifyResult(response);
    }

    public void handleVerifyResult(AccounVerifyPwdResp response)
    {
        loader.verifyPwdResp = response;
        loader.result = new WeijuResult(XZJAccountLoader.SUCCESS_CODE);
        loader.isLoading = false;
    }
}
