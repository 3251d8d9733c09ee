/*
 * Sets the loader's result from the registration response and clears pending. The response body is
 * not copied into any loader field, so callers get only the result.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountRegRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountLoginResp;
import com.calterio.weiju.error.WeijuResult;

class RegisterListener extends XZJEvApiBaseRequest<XZJAccountLoginResp>.RequestListener {
    final AccountLoader loader;
    RegisterListener(AccountLoader loader, XZJAccountRegRequest request) {
        request.super();
        this.loader = loader;
    }
    @Override
    public void onResponseSuccess(XZJAccountLoginResp resp) {
        loader.result = new WeijuResult(resp);
        loader.pending = false;
    }
}
