/*
 * Sends a heartbeat request, and HeartbeatListener stores a successful response in heartbeatResp.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.OtherHeartBeatRequest;
import com.cynonex.weiju.evapi.resp.OtherHeartbeatResp;

public class OtherHeartbeatLoader extends WeijuLoader {
    private static final String TAG = OtherHeartbeatLoader.class.getCanonicalName();
    public OtherHeartbeatResp heartbeatResp;
    public boolean heartbeatEnabled;

    public OtherHeartbeatLoader(Context context, Bundle args) {
        super(context, args);
    }

    public void requestHeartbeat(){
        OtherHeartBeatRequest request = new OtherHeartBeatRequest();
        request.addRequestListener(new HeartbeatListener(this, request));
        startRequest(request);
    }

    /**
     * Does nothing for any operation, so the request is sent only when requestHeartbeat is called
     * directly.
     */
    @Override
    public void dispatch(int operation) {
    }
}
