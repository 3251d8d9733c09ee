/*
 * Completes an account update. The reply carries no data, so it reloads the local Account by the
 * loader's accountKey and reports 517 if no such record exists, otherwise 1. No local fields are
 * changed here, and pending is cleared last.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountUpdateRequest;
import com.cynonex.weiju.evapi.resp.account.AccountEmptyResp;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.error.WeijuResult;

class AccountUpdateListener extends XZJEvApiBaseRequest<AccountEmptyResp>.RequestListener {

	final AccountLoader accountLoader;

	AccountUpdateListener(AccountLoader loader, AccountUpdateRequest origin) {
		origin.super();
		accountLoader = loader;
	}

	@Override
	public void onResponseSuccess(AccountEmptyResp response) {
		AccountHelper accountHelper = AccountHelper.getInstance(accountLoader.context);
		accountLoader.account = accountHelper.getAccountByKey(accountLoader.accountKey);
		if (accountLoader.account == null) {
			accountLoader.result = new WeijuResult(517, "update : no account:" + accountLoader.accountKey);
		} else {
			accountLoader.result = new WeijuResult(1);
		}

		accountLoader.pending = false;
	}

}
