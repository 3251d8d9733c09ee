/*
 * Stores a successful response in OtherDvpLoader.dvpResp and sets dvpEnabled true only when its
 * state equals 1, with any other state giving false. It then sets result to code 1 and clears
 * pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.OtherDvpRequest;
import com.cynonex.weiju.evapi.resp.OtherDvpResp;
import com.calterio.weiju.error.WeijuResult;

class OtherDvpListener extends XZJEvApiBaseRequest<OtherDvpResp>.RequestListener {
    final OtherDvpLoader outer;

    OtherDvpListener(final OtherDvpLoader outer, final OtherDvpRequest request) {
        request.super();
        this.outer = outer;
    }

    @Override
    public void onResponseSuccess(OtherDvpResp result) {
        outer.dvpResp = result;
        outer.dvpEnabled = (outer.dvpResp.getState() == 1);
        outer.result = new WeijuResult(1);
        outer.pending = false;
    }
}
