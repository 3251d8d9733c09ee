/*
 * Stores the code returned by the server in AccountLoader.mCode, sets result 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountMCodeRequest;
import com.cynonex.weiju.evapi.resp.account.AccountMCodeResp;
import com.calterio.weiju.error.WeijuResult;

class MCodeListener extends XZJEvApiBaseRequest<AccountMCodeResp>.RequestListener {
	final AccountLoader accountLoader;

	MCodeListener(AccountLoader loader, AccountMCodeRequest origin) {
		origin.super();
		this.accountLoader = loader;
	}

	@Override
	public void onResponseSuccess(AccountMCodeResp response) {
		accountLoader.mCode = response.getAccountMCode();
		accountLoader.result = new WeijuResult(1);
		accountLoader.pending = false;
	}


}
