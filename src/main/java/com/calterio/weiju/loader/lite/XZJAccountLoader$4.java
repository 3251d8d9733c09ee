package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountUpdateRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountDetailResp;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.error.WeijuResult;

class XZJAccountLoader$4 extends XZJEvApiBaseRequest<XZJAccountDetailResp>.RequestListener
{
    final XZJAccountLoader loader;

    XZJAccountLoader$4(final XZJAccountLoader owner, XZJAccountUpdateRequest request)
    {
        request.super();
        loader = owner;
    }

    @Override
    public void onResponseSuccess(XZJAccountDetailResp response) {
        handleUpdateResult(response);
    }

    public void handleUpdateResult(XZJAccountDetailResp response)
    {
        loader.result = new WeijuResult(response);
        loader.isLoading = false;
        if (response != null && response.isSuccess() == true) {
            AccountHelper ah = AccountHelper.getInstance(loader.context);
            loader.account = ah.getAccountByKey(loader.accountKey);
            if (loader.account == null) {
                loader.result = new WeijuResult(517, "update : no account:" + loader.accountKey);
            } else {
                loader.result = new WeijuResult(XZJAccountLoader.SUCCESS_CODE);
            }
            loader.isLoading = false;
        }
    }
}
