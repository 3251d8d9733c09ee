/*
 * Turns the response to a forgotten-password request into the loader's result and clears pending.
 * Unlike ResetPasswordListener, it stores no password locally.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountForgetPasswordRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.calterio.weiju.error.WeijuResult;

class ForgetPasswordListener extends XZJEvApiBaseRequest<BaseResult>.RequestListener {
    final AccountLoader loader;
    ForgetPasswordListener(AccountLoader loader, XZJAccountForgetPasswordRequest request) {
        request.super();
        this.loader = loader;
    }
    @Override
    public void onResponseSuccess(BaseResult resp) {
        loader.result = new WeijuResult(resp);
        loader.pending = false;
    }
}
