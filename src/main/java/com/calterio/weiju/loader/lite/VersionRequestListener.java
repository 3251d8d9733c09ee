/*
 * Success callback for the version request; it hands the reply to its VersionLoader and ends the
 * loader's pending state.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJVersionsRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.AppVersionResp;
import com.calterio.weiju.error.WeijuResult;

class VersionRequestListener extends XZJEvApiBaseRequest<AppVersionResp>.RequestListener {

    final  VersionLoader loader;
    VersionRequestListener(VersionLoader loader, XZJVersionsRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(AppVersionResp appVersionResp) {

        if(appVersionResp != null && appVersionResp.isSuccess()){
            loader.versionResp = appVersionResp;
        }
        // result is built from the reply even when the reply is null or unsuccessful, while
        // versionResp is set only for successful replies.
        loader.result = new WeijuResult(appVersionResp);
        loader.pending = false;
    }
}
