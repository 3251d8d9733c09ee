/*
 * Copies the server's registration flag into AccountLoader.isRegistered, then sets result 1 and
 * clears pending, so the flag is in place before anything waiting on pending reads it.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountIsRegRequest;
import com.cynonex.weiju.evapi.resp.account.AccountIsRegResp;
import com.calterio.weiju.error.WeijuResult;

class IsRegisteredListener extends XZJEvApiBaseRequest<AccountIsRegResp>.RequestListener {
	final AccountLoader accountLoader;

	IsRegisteredListener(AccountLoader loader, AccountIsRegRequest origin) {
		origin.super();
		accountLoader = loader;
	}

	@Override
	public void onResponseSuccess(AccountIsRegResp response) {
		accountLoader.isRegistered = response.isAccountIsReg();
		accountLoader.result = new WeijuResult(1);
		accountLoader.pending = false;
	}

}
