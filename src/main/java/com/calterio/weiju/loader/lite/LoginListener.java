/*
 * Hands the credential login response back to LoginLoader: it keeps the raw response for
 * loginWithCredentials to read, wraps it as the loader's result and clears pending.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountXLoginRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountLoginResp;
import com.calterio.weiju.error.WeijuResult;

class LoginListener extends XZJEvApiBaseRequest<XZJAccountLoginResp>.RequestListener {
    final LoginLoader loader;

    LoginListener(final LoginLoader loader, XZJAccountXLoginRequest req) {
        req.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(XZJAccountLoginResp baseObject) {
        loader.loginResp = baseObject;
        loader.result = new WeijuResult(baseObject);
        loader.pending = false;
    }
}
