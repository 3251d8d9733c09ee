/*
 * Keeps the password-check reply on the loader, where getRetryTime and getVerifyResult read it,
 * then sets result 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountVerifyPwdRequest;
import com.cynonex.weiju.evapi.resp.account.AccounVerifyPwdResp;
import com.calterio.weiju.error.WeijuResult;

class VerifyPasswordListener extends XZJEvApiBaseRequest<AccounVerifyPwdResp>.RequestListener {

	final AccountLoader accountLoader;

	VerifyPasswordListener(AccountLoader loader, AccountVerifyPwdRequest origin) {
		origin.super();
		accountLoader = loader;
	}

	@Override
	public void onResponseSuccess(AccounVerifyPwdResp response) {
		accountLoader.verifyPwdResp = response;
		accountLoader.result = new WeijuResult(1);
		accountLoader.pending = false;
	}

}
