package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountForgetPasswordRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.calterio.weiju.error.WeijuResult;

class XZJAccountLoader$7 extends XZJEvApiBaseRequest<BaseResult>.RequestListener
{
    final XZJAccountLoader loader;

    XZJAccountLoader$7(final XZJAccountLoader owner, XZJAccountForgetPasswordRequest request)
    {
        request.super();
        loader = owner;
    }

    @Override
    public void onResponseSuccess(BaseResult response) {
        handleForgetResult(response);
    }

    public void handleForgetResult(BaseResult response) {
        loader.result = new WeijuResult(response);
        loader.isLoading = false;
    }
}
