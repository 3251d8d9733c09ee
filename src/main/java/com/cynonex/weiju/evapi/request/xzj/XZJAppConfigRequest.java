/*
 * Fetches app configuration from XZJ_APP_CONFIG with no parameters and parses it as AppConfigResp.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.AppConfigResp;

/**
 * <h1>app配置</h1>
 *
 */
public class XZJAppConfigRequest extends XZJEvApiBaseRequest<AppConfigResp> {
    private static final String TAG = XZJAppConfigRequest.class.getCanonicalName();

    @Override
    public void doRequest() {
        // The listener does nothing on success, so nothing is stored here; callers read the config
        // through their own listeners.
        addRequestListener(new RequestListener() {
            @Override
            public void onResponseSuccess(AppConfigResp resp) {
            }
        });
        super.doRequest();
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.XZJ_APP_CONFIG;
    }

    @Override
    protected Class<AppConfigResp> getRespClass() {
        return AppConfigResp.class;
    }
}
