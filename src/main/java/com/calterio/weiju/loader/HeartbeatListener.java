/*
 * Stores a successful heartbeat response in OtherHeartbeatLoader.heartbeatResp, sets the loader's
 * result to code 1, and clears its pending flag, leaving heartbeatEnabled unchanged.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.OtherHeartBeatRequest;
import com.cynonex.weiju.evapi.resp.OtherHeartbeatResp;
import com.calterio.weiju.error.WeijuResult;

class HeartbeatListener extends XZJEvApiBaseRequest<OtherHeartbeatResp>.RequestListener {
    final OtherHeartbeatLoader outer;

    HeartbeatListener(final OtherHeartbeatLoader outer, final OtherHeartBeatRequest request) {
        request.super();
        this.outer = outer;
    }

    @Override
    public void onResponseSuccess(OtherHeartbeatResp result) {
        outer.heartbeatResp = result;
        outer.result = new WeijuResult(1);
        outer.pending = false;
    }
}
