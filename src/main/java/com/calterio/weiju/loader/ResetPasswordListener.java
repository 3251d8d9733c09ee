/*
 * Handles a successful password reset. It updates the password kept through SettingsUtility and
 * copies every field of the reply into the AccountDetailResp that AccountLoader.resetPassword
 * passed in. That method reads the copy after the request, so the holder must be the same object
 * it created.
 */
package com.calterio.weiju.loader;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountResetPasswordRequest;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;

class ResetPasswordListener extends XZJEvApiBaseRequest<AccountDetailResp>.RequestListener {
	final AccountLoader accountLoader;
	final AccountDetailResp detailResp;
	
	ResetPasswordListener(AccountLoader loader, AccountResetPasswordRequest origin, AccountDetailResp tempResp){
		origin.super();
		accountLoader = loader;
		detailResp = tempResp;
	}
	
	@Override
	public void onResponseSuccess(AccountDetailResp response) {
		// An empty new password skips the settings update but still reports success.
		if (!TextUtils.isEmpty(accountLoader.password)) {
			SettingsUtility.updateAccountPassword(accountLoader.context, accountLoader.phoneNumber, accountLoader.password);
		}
		accountLoader.result = new WeijuResult(1);
		
		detailResp.setAccountKey(response.getAccountKey());
		detailResp.setAccountToken(response.getAccountToken());
		detailResp.setAccountUsername(response.getAccountUsername());
		detailResp.setAccountNickname(response.getAccountNickname());
		detailResp.setAccountPhoneNumber(response.getAccountPhoneNumber());
		detailResp.setAccountPortrait(response.getAccountPortrait());
		detailResp.setAccountSex(response.getAccountSex());
		detailResp.setWechatGuid(response.getWechatGuid());
		detailResp.setWechatNickname(response.getWechatNickname());
		detailResp.setWechatPortrait(response.getWechatPortrait());
		detailResp.setQQGuid(response.getQQGuid());
		detailResp.setQQNickname(response.getQQNickname());
		detailResp.setQQPortrait(response.getQQPortrait());

		// Cleared only after the copy, so anything waiting on pending sees the full reply.
		accountLoader.pending = false;
	}


}
