/*
 * Resets or changes a password through ACCOUNT_RESET_PASSWORD, parsing the reply as
 * AccountDetailResp. Either an old password or an SMS code is supplied through a setter before
 * doRequest. When a code is set, it is stored as type 2 auth before sending. On success, the new
 * password is saved only if the current auth type is 1.
 */
package com.cynonex.weiju.evapi.request.account;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.EvApiAuth;
import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.XZJEvApiSession;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;

public class AccountResetPasswordRequest extends XZJEvApiBaseRequest<AccountDetailResp> {
    /**
     * Read in doRequest, so setMCode must be called before it to take effect.
     */
    private String mCodeStr = null;
    private String mNewPassword;

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ACCOUNT_RESET_PASSWORD;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<AccountDetailResp> getRespClass() {
        return AccountDetailResp.class;
    }

    public void setOldPwd(String oldPassword) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_OLD_PWD, oldPassword);
    }

    public void setMCode(String codeStr) {
        mCodeStr = codeStr;
        addParam(EvApiRequestKey.ACCOUNT_MCODE, mCodeStr);
    }

    public AccountResetPasswordRequest(String phoneNum, String newPassword) {
        mNewPassword = newPassword;

        addParam(EvApiRequestKey.ACCOUNT_ACC_PHONENUM, phoneNum);
        addParam(EvApiRequestKey.ACCOUNT_ACC_PWD, newPassword);
    }

    @Override
    public void doRequest() {
        // 使用密码鉴权时，重置成功后保存新密码
        addRequestListener(new RequestListener() {

            @Override
            public void onResponseSuccess(AccountDetailResp result) {
                // Auth is read when the response arrives, after the code-based update below has
                // already run.
                EvApiAuth auth = XZJEvApiSession.instance().getAuthInfo();
                if (auth != null && auth.getAuthType() == 1) {
                    XZJEvApiSession.instance().updateAuthInfo(1, mNewPassword);
                }
            }
        });

        // With no code set, the stored auth is left as it was.
        if (!TextUtils.isEmpty(mCodeStr)) {
            XZJEvApiSession.instance().updateAuthInfo(2, mCodeStr);
        }

        // 重新读取当前鉴权信息
        XZJEvApiSession.instance().createAuthInfo();
        super.doRequest();
    }

}
