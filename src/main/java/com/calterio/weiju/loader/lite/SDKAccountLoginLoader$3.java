package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAppConfigRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.AppConfigResp;
import com.calterio.weiju.settings.Configure;

class SDKAccountLoginLoader$3 extends XZJEvApiBaseRequest<AppConfigResp>.RequestListener {
    final SDKAccountLoginLoader owner;

    SDKAccountLoginLoader$3(SDKAccountLoginLoader loader, XZJAppConfigRequest request) {
        request.super();
        owner = loader;
    }

    @Override
    public void onResponseSuccess(Object httpResponse) {
        handleAppConfig((AppConfigResp) httpResponse);
    }

    public void handleAppConfig(AppConfigResp resp) {
        if (!(resp == null || !resp.isSuccess() || resp.getResult() == null)) {
            Configure.saveAppConfig(this.owner.context, resp.getResult());
        }
        super.onResponseSuccess(resp);
    }
}
