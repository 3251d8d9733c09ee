/*
 * Completes a logout. The reply carries no data, so it reloads the local Account for the loader's
 * accountKey and reports 517 when none exists, otherwise 1. No local record is removed or changed
 * here, and pending is cleared last.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountLogoutRequest;
import com.cynonex.weiju.evapi.resp.account.AccountEmptyResp;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.error.WeijuResult;

class LogoutListener extends XZJEvApiBaseRequest<AccountEmptyResp>.RequestListener {

	final AccountLoader accountLoader;

	LogoutListener(AccountLoader loader, AccountLogoutRequest origin) {
		origin.super();
		accountLoader = loader;
	}

	@Override
	public void onResponseSuccess(AccountEmptyResp response) {
		AccountHelper accountHelper = AccountHelper.getInstance(accountLoader.context);
		accountLoader.account = accountHelper.getAccountByKey(accountLoader.accountKey);
		if (accountLoader.account == null) {
			accountLoader.result = new WeijuResult(517, "logout : no account:" + accountLoader.accountKey);
		} else {
			accountLoader.result = new WeijuResult(1);
		}
		
		accountLoader.pending = false;
	}

}
