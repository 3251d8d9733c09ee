/*
 * Stores the app configuration from the config request through Configure when the response
 * succeeds with a result body, then passes the response on to the base listener; it leaves the
 * loader's result and pending fields alone.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAppConfigRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.AppConfigResp;
import com.calterio.weiju.settings.Configure;

class AppConfigListener extends XZJEvApiBaseRequest<AppConfigResp>.RequestListener {
    final LoginLoader loader;

    AppConfigListener(final LoginLoader loader, XZJAppConfigRequest req) {
        req.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(AppConfigResp baseObject) {
        if (null != baseObject &&
                baseObject.isSuccess() && null != baseObject.getResult()) {
            Configure.saveAppConfig(loader.context, baseObject.getResult());
        }
        super.onResponseSuccess(baseObject);
    }
}
