/*
 * Fetches the current account's details from ACCOUNT_DETAIL into AccountDetailResp. It sends no
 * parameters of its own, so the account is whatever the base request identifies.
 */
package com.cynonex.weiju.evapi.request.account;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.account.AccountDetailResp;

public class AccountDetailRequest extends XZJEvApiBaseRequest<AccountDetailResp> {
    private static final String TAG = "com.cynonex.weiju.evapi.request.account.AccountDetailRequest";

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ACCOUNT_DETAIL;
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

}
