package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountMCodeRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.calterio.weiju.error.WeijuResult;

class XZJAccountLoader$2 extends XZJEvApiBaseRequest<BaseResult>.RequestListener
{
    final XZJAccountLoader loader;

    XZJAccountLoader$2(final XZJAccountLoader owner, XZJAccountMCodeRequest request)
    {
        request.super();
        loader = owner;
    }

    @Override
    public void onResponseSuccess(BaseResult response) {
        handleMCodeResult(response);
    }

    public void handleMCodeResult(BaseResult response)
    {
        loader.result = new WeijuResult(response);
        loader.isLoading = false;
    }
}
