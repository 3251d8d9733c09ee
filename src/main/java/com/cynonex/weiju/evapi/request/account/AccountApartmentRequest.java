/*
 * Lists the account's apartments by calling the ACCOUNT_RESIDENCE endpoint and parsing the reply
 * as ApartmentListResp. It adds no parameters.
 */
package com.cynonex.weiju.evapi.request.account;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;

public class AccountApartmentRequest extends XZJEvApiBaseRequest<ApartmentListResp> {

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ACCOUNT_RESIDENCE;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<ApartmentListResp> getRespClass() {
        return ApartmentListResp.class;
    }
}
