package com.calterio.weiju.loader.lite;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJAccountResetPasswordRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.settings.SettingsUtility;

class XZJAccountLoader$6 extends XZJEvApiBaseRequest<BaseResult>.RequestListener
{
    final XZJAccountLoader loader;

    XZJAccountLoader$6(final XZJAccountLoader owner, XZJAccountResetPasswordRequest request)
    {
        request.super();
        loader = owner;
    }

    @Override
    public void onResponseSuccess(BaseResult response) {
        handleResetResult(response);
    }

    public void handleResetResult(BaseResult response) {
        loader.result = new WeijuResult(response);

        loader.isLoading = false;
        if (response != null && response.isSuccess() == true) {
            if (!TextUtils.isEmpty(loader.passwd)) {
                SettingsUtility.updateAccountPassword(loader.context, loader.phoneNum, loader.passwd);
            }
        }
    }
}
