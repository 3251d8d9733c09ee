/*
 * Asks ACCOUNT_ISREG whether an account is registered and parses the reply as AccountIsRegResp.
 */
package com.cynonex.weiju.evapi.request.account;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.account.AccountIsRegResp;

public class AccountIsRegRequest extends XZJEvApiBaseRequest<AccountIsRegResp> {

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ACCOUNT_ISREG;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<AccountIsRegResp> getRespClass() {
        return AccountIsRegResp.class;
    }

    public AccountIsRegRequest(String nickName, String phoneNum) {
        // The nickname is sent under the ACCOUNT_ACC_USERNAME key, alongside the phone number.
        addParam(EvApiRequestKey.ACCOUNT_ACC_USERNAME, nickName);
        addParam(EvApiRequestKey.ACCOUNT_ACC_PHONENUM, phoneNum);
    }
}
