/*
 * Handles the account-detail reply for AccountLoader. It checks the returned account key and looks
 * up the local Account with that key. It then copies every returned profile field onto that record
 * and saves it unless the loader is in demo mode. Results go back through the loader's fields
 * result, account and isDemo, and pending is cleared once they are set. A reply whose key has no
 * local record marks the loader as demo and leaves account null, while still reporting result 1.
 */
package com.calterio.weiju.loader;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountDetailRequest;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.calterio.weiju.db.account.AccountHelper;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.error.WeijuResult;

class AccountDetailListener extends XZJEvApiBaseRequest<AccountDetailResp>.RequestListener {

	final AccountLoader accountLoader;
	
	AccountDetailListener(AccountLoader loader, AccountDetailRequest request){
		// Qualified superclass constructor call: RequestListener is an inner class of the generic
		// request, so this binds the listener to this request as its enclosing instance.
		request.super();
		accountLoader = loader;
	}
	
	@Override
	public void onResponseSuccess(AccountDetailResp accountdetail) {
		AccountHelper accountHelper = AccountHelper.getInstance(accountLoader.context);
		// A null or empty key ends here with code 514 and account left unchanged; pending is still
		// cleared so nothing waits on it.
		if (TextUtils.isEmpty(accountdetail.getAccountKey())) {
			accountLoader.result = new WeijuResult(514, "account ID is null");
			accountLoader.pending = false;
			return;
		}

		// get info from local db.
		Account account = accountHelper.getAccountByKey(accountdetail.getAccountKey());
		if (account == null) {
			// no local record: treat as a demo account.
			accountLoader.isDemo = true;
		}

		// update the local record and save it unless in demo mode.
		if (account != null && accountdetail.getAccountKey().equals(account.getAccKey())) {
			account.setAccKey(accountdetail.getAccountKey());
			account.setAccToken(accountdetail.getAccountToken());
			account.setAccUsername(accountdetail.getAccountUsername());
			account.setAccNickname(accountdetail.getAccountNickname());
			account.setAccPhonenum(accountdetail.getAccountPhoneNumber());
			account.setAccPortrait(accountdetail.getAccountPortrait());
			// The sex value is boxed as received, with no 0 to 2 range check.
			account.setAccSex(Integer.valueOf(accountdetail.getAccountSex()));
			account.setWxGuid(accountdetail.getWechatGuid());
			account.setWxNickname(accountdetail.getWechatNickname());
			account.setWxPortrait(accountdetail.getWechatPortrait());
			account.setQqGuid(accountdetail.getQQGuid());
			account.setQqNickname(accountdetail.getQQNickname());
			account.setQqPortrait(accountdetail.getQQPortrait());

			// This method only ever sets isDemo to true, so for an existing record it keeps
			// whatever value register or updateAccount last read from args.
			if (!accountLoader.isDemo) {
				accountHelper.saveAccount(account);
			}
		}

		accountLoader.account = account;
		accountLoader.pending = false;
		accountLoader.result = new WeijuResult(1);
	}

}
