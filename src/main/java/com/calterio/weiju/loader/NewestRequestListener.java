/*
 * Receives the successful newest-records response for requestNewest and hands it to the loader by
 * setting its response, a success result of 1 and clearing pending, which syncAndCount then reads.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.call.CallRecordNewestRequest;
import com.cynonex.weiju.evapi.resp.call.CallListResp;
import com.calterio.weiju.error.WeijuResult;

class NewestRequestListener extends XZJEvApiBaseRequest<CallListResp>.RequestListener {
    final CallListLoader loader;

    NewestRequestListener(CallListLoader loader, CallRecordNewestRequest request) {
        // request.super() binds this inner listener class to the request that owns it.
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(CallListResp response) {
        loader.response = response;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
