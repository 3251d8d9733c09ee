/*
 * Deletes the account at XZJ_ACCOUNT_LOGOFF, sending phone and/or email with a verify code, and
 * expects a BaseResult.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountXLoginRequest;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;

/**
 * 新账户注销
 */
public class XZJAccountXLogoffRequest extends XZJEvApiBaseRequest<BaseResult> {

    private static final String TAG = AccountXLoginRequest.class.getCanonicalName();

    /**
     * Phone and email are each sent only when non-null, so a caller can pass just one; the verify
     * code is always added.
     */
    public XZJAccountXLogoffRequest(String phoneNum, String email, String verifyCode) {
        super();
        if (null != phoneNum)
            addParam(EvApiRequestKey.ACCOUNT_ACC_PHONENUM, phoneNum);
        if (null != email)
            addParam(EvApiRequestKey.ACCOUNT_ACC_EMAIL, email);
        addParam(EvApiRequestKey.ACCOUNT_LOGIN_VERIFY_CODE, verifyCode);
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.XZJ_ACCOUNT_LOGOFF;
    }

    @Override
    protected Class<BaseResult> getRespClass() {
        return BaseResult.class;
    }
}
