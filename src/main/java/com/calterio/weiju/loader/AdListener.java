/*
 * Hands a startup-advertisement response back to its AdvertisementLoader: on success it stores the
 * response, logs the raw body, sets result code 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.AdvertisementRequest;
import com.cynonex.weiju.evapi.resp.AdvertisementStartupResp;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.utils.ELOG;

class AdListener extends
        XZJEvApiBaseRequest<AdvertisementStartupResp>.RequestListener {
    final AdvertisementLoader loader;
    final AdvertisementRequest request;

    AdListener(AdvertisementLoader loader, AdvertisementRequest request,
            AdvertisementRequest request2) {
        // RequestListener is an inner class, so its constructor needs an enclosing request;
        // request2 is kept separately for reading the response body.
        request.super();
        this.loader = loader;
        this.request = request2;
    }

    @Override
    public void onResponseSuccess(AdvertisementStartupResp resp) {
        loader.startupResp = resp;
        ELOG.logInfoMessage(AdvertisementLoader.LOG_TAG, request.getResponseBody());
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
