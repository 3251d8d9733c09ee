/*
 * Requests an SMS verification code for a phone number from ACCOUNT_MCODE. The reply is parsed as
 * AccountMCodeResp, and the code is used later by registration or password reset.
 */
package com.cynonex.weiju.evapi.request.account;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.account.AccountMCodeResp;

public class AccountMCodeRequest extends XZJEvApiBaseRequest<AccountMCodeResp> {

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ACCOUNT_MCODE;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<AccountMCodeResp> getRespClass() {
        return AccountMCodeResp.class;
    }

    public AccountMCodeRequest(String phoneNum) {
        addParam(EvApiRequestKey.ACCOUNT_ACC_PHONENUM, phoneNum);
    }

}
