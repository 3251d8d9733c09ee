/*
 * Receives a successful login response and writes it, with a success result, into the owning
 * AccountLoginLoader.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountXLoginRequest;
import com.cynonex.weiju.evapi.resp.account.AccountXLoginResp;
import com.calterio.weiju.error.WeijuResult;

class LoginResponseListener extends XZJEvApiBaseRequest<AccountXLoginResp>.RequestListener {
    
    final AccountLoginLoader loader;
    
    LoginResponseListener(AccountLoginLoader loader, AccountXLoginRequest loginRequest) {
        // RequestListener is an inner class of the generic request, so it must be created against
        // the request instance.
        loginRequest.super();
        this.loader = loader;
        
    }
    
    @Override
    public void onResponseSuccess(AccountXLoginResp response) {
        loader.loginResp = response;
        loader.result = new WeijuResult(1);
        // Cleared last, after loginResp and result are set.
        loader.pending = false;
    }
    
}
