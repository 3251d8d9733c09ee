/*
 * Sets the loader's result from the account logoff response and clears pending; local accounts and
 * settings stay as they are.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountXLogoffRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.calterio.weiju.error.WeijuResult;

class LogoffListener extends XZJEvApiBaseRequest<BaseResult>.RequestListener {
    final AccountLoader loader;
    LogoffListener(AccountLoader loader, XZJAccountXLogoffRequest request) {
        request.super();
        this.loader = loader;
    }
    @Override
    public void onResponseSuccess(BaseResult resp) {
        loader.result = new WeijuResult(resp);
        loader.pending = false;
    }
}
