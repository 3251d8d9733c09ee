/*
 * Queries the OTHER_PROPERTY endpoint with no parameters of its own and maps the reply onto
 * OtherPropertyResp.
 */
package com.cynonex.weiju.evapi.request;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.OtherPropertyResp;

public class OtherPropertyRequest extends XZJEvApiBaseRequest<OtherPropertyResp> {

    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.OTHER_PROPERTY;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<OtherPropertyResp> getRespClass() {
        return OtherPropertyResp.class;
    }


}
