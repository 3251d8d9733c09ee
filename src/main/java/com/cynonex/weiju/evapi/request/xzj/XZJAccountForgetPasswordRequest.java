/*
 * Sends a forgotten-password reset to XZJ_ACCOUNT_FORGET_PASSWORD and expects a plain BaseResult.
 * The constructor loads phone, email, new password and verify code as parameters. doRequest then
 * registers a success listener and asks the session to create auth info before the base class
 * sends the request.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.XZJEvApiSession;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;

public class XZJAccountForgetPasswordRequest extends XZJEvApiBaseRequest<BaseResult> {

    /**
     * All four values are added even if null or empty; the caller picks phone or email by what it
     * passes.
     */
    public XZJAccountForgetPasswordRequest(String phoneNum, String email, String password, String verifyCode) {
        addParam(EvApiRequestKey.XZJ_ACCOUNT_PHONE_NUM, phoneNum);
        addParam(EvApiRequestKey.XZJ_ACCOUNT_PWD, password);
        addParam(EvApiRequestKey.XZJ_ACCOUNT_VERIFY_CODE, verifyCode);
        addParam(EvApiRequestKey.XZJ_ACCOUNT_EMAIL, email);
    }

    @Override
    public void doRequest() {

        addRequestListener(new RequestListener() {
            @Override
            public void onResponseSuccess(BaseResult result) {

            }
        });

        //获取授权信息
        XZJEvApiSession.instance().createAuthInfo();

        // The base send comes last, so the auth info created just above is already in the session
        // when the request leaves.
        super.doRequest();

    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.XZJ_ACCOUNT_FORGET_PASSWORD;
    }

    @Override
    protected Class<BaseResult> getRespClass() {
        return BaseResult.class;
    }
}
