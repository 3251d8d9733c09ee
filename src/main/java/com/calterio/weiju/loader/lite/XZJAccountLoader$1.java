package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountRegRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountLoginResp;
import com.calterio.weiju.error.WeijuResult;

class XZJAccountLoader$1 extends XZJEvApiBaseRequest<XZJAccountLoginResp>.RequestListener
{
    final XZJAccountLoader loader;

    XZJAccountLoader$1(final XZJAccountLoader owner, XZJAccountRegRequest request)
    {
        request.super();
        loader = owner;
    }

    @Override
    public void onResponseSuccess(XZJAccountLoginResp response) {
        handleLoginResult(response);
    }

    public void handleLoginResult(XZJAccountLoginResp response) {
        loader.result = new WeijuResult(response);

        loader.isLoading = false;

        if (response != null && response.isSuccess() == true) {

        }
    }
}
