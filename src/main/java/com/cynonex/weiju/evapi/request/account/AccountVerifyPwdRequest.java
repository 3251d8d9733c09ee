/*
 * Checks a phone number and password pair against ACCOUNT_VERIFYPWD, parsing the reply as
 * AccounVerifyPwdResp. Unlike registration and reset, it does not touch the auth info stored in
 * XZJEvApiSession.
 */
package com.cynonex.weiju.evapi.request.account;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.account.AccounVerifyPwdResp;

public class AccountVerifyPwdRequest extends XZJEvApiBaseRequest<AccounVerifyPwdResp> {

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ACCOUNT_VERIFYPWD;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<AccounVerifyPwdResp> getRespClass() {
        return AccounVerifyPwdResp.class;
    }

    public AccountVerifyPwdRequest(String phoneNum, String password) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_PHONENUM, phoneNum);
        addParam(EvApiRequestKey.ACCOUNT_ACC_PWD, password);
    }
}
