/*
 * Changes the account password at XZJ_ACCOUNT_RESET_PASSWORD, sending old and new passwords and
 * expecting a BaseResult. doRequest registers a listener, creates auth info in the session, then
 * sends. After a successful change the listener saves the new password in the session, but only
 * when the session already uses password auth.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiAuth;
import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.XZJEvApiSession;
import com.cynonex.weiju.evapi.resp.xzj.BaseResult;

public class XZJAccountResetPasswordRequest extends XZJEvApiBaseRequest<BaseResult> {

    /**
     * Held so the success listener can write the new password into the session.
     */
    private String mNewPassword;

    public XZJAccountResetPasswordRequest(String oldPassword, String newPassword) {
        mNewPassword = newPassword;

        addParam(EvApiRequestKey.XZJ_ACCOUNT_OLD_PWD, oldPassword);
        addParam(EvApiRequestKey.XZJ_ACCOUNT_NEW_PWD, mNewPassword);
    }

    @Override
    public void doRequest() {

        addRequestListener(new RequestListener() {
            @Override
            public void onResponseSuccess(BaseResult result) {
                // Sessions with no auth info, or with a type other than 1 (password), are left
                // unchanged, so a code-based login is not switched to password auth.
                EvApiAuth evApiAuth = XZJEvApiSession.instance().getAuthInfo();
                // 1: password auth
                if (evApiAuth != null && evApiAuth.getAuthType() == 1) {
                    XZJEvApiSession.instance().updateAuthInfo(1, mNewPassword);
                }
            }
        });

        //获取授权信息
        XZJEvApiSession.instance().createAuthInfo();

        // Auth info is created before this call, so the request goes out with it already set up.
        super.doRequest();

    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.XZJ_ACCOUNT_RESET_PASSWORD;
    }

    @Override
    protected Class<BaseResult> getRespClass() {
        return BaseResult.class;
    }
}
