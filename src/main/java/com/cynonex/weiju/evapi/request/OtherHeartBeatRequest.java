/*
 * Sends a heartbeat call to OTHER_HEARTBEAT with no parameters of its own, parsing the reply as
 * OtherHeartbeatResp. Sending and callbacks are left to XZJEvApiBaseRequest.
 */
package com.cynonex.weiju.evapi.request;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.OtherHeartbeatResp;

public class OtherHeartBeatRequest extends XZJEvApiBaseRequest<OtherHeartbeatResp> {
    private static final String TAG = "com.cynonex.weiju.evapi.request.OtherHeartBeatRequest";

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.OTHER_HEARTBEAT;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<OtherHeartbeatResp> getRespClass() {
        return OtherHeartbeatResp.class;
    }
}
