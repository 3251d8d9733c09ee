/*
 * Handles a successful registration reply for AccountLoader. It takes the account key and token
 * from the reply but the profile fields from the loader's own inputs, and creates or updates the
 * local Account. The account is stored unless the loader is in demo mode. On success it becomes
 * the active account through SettingsUtility, and then clearAccountDb is called.
 */
package com.calterio.weiju.loader;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountRegRequest;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.utils.ELOG;

class AccountRegListener extends XZJEvApiBaseRequest<AccountDetailResp>.RequestListener {

	final AccountLoader accountLoader;
	
	AccountRegListener(AccountLoader loader, AccountRegRequest origin){
		origin.super();
		accountLoader = loader;
	}
		
	@Override
	public void onResponseSuccess(AccountDetailResp response) {
		String accountKey = response.getAccountKey();
		// Only null is rejected here; an empty key goes on and is stored as is.
		if (accountKey == null) {
			accountLoader.result = new WeijuResult(516);
			accountLoader.pending = false;
			return;
		}

		String accountToken = response.getAccountToken();

		AccountHelper accountHelper = AccountHelper.getInstance(accountLoader.context);
		Account account = accountHelper.getAccountByKey(accountKey);
		if (account != null) {
			// Empty strings stand in for null or empty inputs, except the phone number, which is
			// copied unchanged; sex is copied even when it is the default -1.
			account.setAccToken(TextUtils.isEmpty(accountToken) ? "" : accountToken);
			account.setAccPhonenum(accountLoader.phoneNumber);
			account.setAccUsername(TextUtils.isEmpty(accountLoader.username) ? "" : accountLoader.username);
			account.setAccNickname(TextUtils.isEmpty(accountLoader.nickname) ? "" : accountLoader.nickname);
			account.setAccPortrait(TextUtils.isEmpty(accountLoader.portrait) ? "" : accountLoader.portrait);
			account.setAccSex(Integer.valueOf(accountLoader.sex));
		} else {
			account = new Account();
			account.setAccKey(accountKey);
			account.setAccToken(TextUtils.isEmpty(accountToken) ? "" : accountToken);
			account.setAccPhonenum(accountLoader.phoneNumber);
			account.setAccUsername(TextUtils.isEmpty(accountLoader.username) ? "" : accountLoader.username);
			account.setAccNickname(TextUtils.isEmpty(accountLoader.nickname) ? "" : accountLoader.nickname);
			account.setAccPortrait(TextUtils.isEmpty(accountLoader.portrait) ? "" : accountLoader.portrait);
			account.setAccSex(Integer.valueOf(accountLoader.sex));
		}

		ELOG.logError("mDemoAccount", "mDemoAccount " + accountLoader.isDemo);
		// After saving, the account is read back by key, so a failed insert shows up as null and
		// result 518. In demo mode the unsaved object is used directly.
		if (!accountLoader.isDemo) {
			accountHelper.saveAccount(account);

			accountLoader.account = accountHelper.getAccountByKey(account.getAccKey());
		} else {
			accountLoader.account = account;
		}
		
		if (accountLoader.account == null) {
			accountLoader.result = new WeijuResult(518, "insert a new account failed");
		} else {

			accountLoader.result = new WeijuResult(1);

			// The active account is saved before clearAccountDb runs, and result is already 1 at
			// that point.
			SettingsUtility.saveActiveAccount(accountLoader.context, accountLoader.account);
			SettingsUtility.clearAccountDb(accountLoader.context);
		}

		accountLoader.pending = false;
	}

}
