/*
 * Records the outcome of a password reset on the loader and, when the reset succeeded, saves the
 * new password locally for the loader's phone number.
 */
package com.calterio.weiju.loader.lite;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountResetPasswordRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;

class ResetPasswordListener extends XZJEvApiBaseRequest<BaseResult>.RequestListener {
    final AccountLoader loader;
    ResetPasswordListener(AccountLoader loader, XZJAccountResetPasswordRequest request) {
        request.super();
        this.loader = loader;
    }
    @Override
    public void onResponseSuccess(BaseResult resp) {
        loader.result = new WeijuResult(resp);
        loader.pending = false;
        // It saves loader.password, the plain value read from args before hashing, and only when
        // that value is non-empty. A null or failed response changes nothing locally.
        if(resp != null && resp.isSuccess() && !TextUtils.isEmpty(loader.password)) {
            SettingsUtility.updateAccountPassword(loader.context, loader.phoneNum, loader.password);
        }
    }
}
