/*
 * Fetches the life-service list from LIFE_LIST. It adds no parameters and parses the reply as
 * FunctionListResp, the same type the discovery request uses.
 */
package com.cynonex.weiju.evapi.request;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.FunctionListResp;

public class LifeListRequest extends XZJEvApiBaseRequest<FunctionListResp> {
    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.LIFE_LIST;
    }

    /**
     * API对应的输出实体类
     *
     * @return
     */
    @Override
    protected Class<FunctionListResp> getRespClass() {
        return FunctionListResp.class;
    }
}
