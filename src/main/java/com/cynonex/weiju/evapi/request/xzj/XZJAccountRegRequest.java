/*
 * Registers an account at XZJ_ACCOUNT_REG with email, phone, password and verify code, and parses
 * the reply as XZJAccountLoginResp. The constructor keeps the password in a field as well as
 * adding it as a parameter. On success the listener added in doRequest stores it in the session as
 * password auth.
 */
package com.cynonex.weiju.evapi.request.xzj;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.XZJEvApiSession;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountLoginResp;

/**
 * 账户注册
 *
 */
public class XZJAccountRegRequest extends XZJEvApiBaseRequest<XZJAccountLoginResp> {

    /**
     * Kept so the success listener can hand the password to the session after the reply arrives.
     */
    private String mPassword;

    public XZJAccountRegRequest(String phoneNum, String email, String password, String verifyCode) {
        mPassword = password;
        addParam(EvApiRequestKey.XZJ_ACCOUNT_EMAIL, email);
        addParam(EvApiRequestKey.XZJ_ACCOUNT_PHONE_NUM, phoneNum);
        addParam(EvApiRequestKey.XZJ_ACCOUNT_PWD, password);
        addParam(EvApiRequestKey.XZJ_ACCOUNT_VERIFY_CODE, verifyCode);
    }

    @Override
    public void doRequest() {
        // The listener is added before super.doRequest so it is in place when the reply is
        // handled.
        addRequestListener(new RequestListener() {
            @Override
            public void onResponseSuccess(XZJAccountLoginResp resp) {
                // A null or empty password skips the update, so the session's auth info stays as
                // it was.
                if (!TextUtils.isEmpty(mPassword)) {
                    // 1: password auth
                    XZJEvApiSession.instance().updateAuthInfo(1, mPassword);
                }
            }
        });
        super.doRequest();
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.XZJ_ACCOUNT_REG;
    }

    @Override
    protected Class<XZJAccountLoginResp> getRespClass() {
        return XZJAccountLoginResp.class;
    }
}
