package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountXLoginRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountLoginResp;
import com.calterio.weiju.error.WeijuResult;

class SDKAccountLoginLoader$2 extends XZJEvApiBaseRequest<XZJAccountLoginResp>.RequestListener {
    final SDKAccountLoginLoader owner;

    SDKAccountLoginLoader$2(SDKAccountLoginLoader loader, XZJAccountXLoginRequest request) {
        request.super();
        owner = loader;
    }

    @Override
    public void onResponseSuccess(Object httpResponse) {
        handleLoginResponse((XZJAccountLoginResp) httpResponse);
    }

    public void handleLoginResponse(XZJAccountLoginResp resp) {
        this.owner.loginResponse = resp;
        this.owner.result = new WeijuResult(resp);
        this.owner.isLoading = false;
    }
}
