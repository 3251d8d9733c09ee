/*
 * Builds the request that registers a push client id together with a fixed OS type; the overrides
 * select the push-update endpoint and the PushUpdateResp response class.
 */
package com.cynonex.weiju.evapi.request.push;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.push.PushUpdateResp;

public class PushUpdateRequest extends XZJEvApiBaseRequest<PushUpdateResp> {
    private static final String TAG = PushUpdateRequest.class.getName();
    /**
     * This constant is sent as the OS type with every request built by this class.
     */
    private static final int ANDROID_OS_TYPE = 2;

    public PushUpdateRequest(String clientId) {
        addParam(EvApiRequestKey.PUSH_CLIENTID, clientId);
        // The OS type is converted to its decimal string, so the value sent is "2".
        addParam(EvApiRequestKey.PUSH_OSTYPE, String.valueOf(ANDROID_OS_TYPE));
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.PUSH_UPDATE;
    }

    @Override
    protected Class<PushUpdateResp> getRespClass() {
        return PushUpdateResp.class;
    }
}
