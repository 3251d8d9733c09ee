/*
 * Queries the discovery page list from DISCOVERY_LIST, with the response parsed as
 * FunctionListResp.
 */
package com.cynonex.weiju.evapi.request;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.FunctionListResp;

public class DiscoveryListRequest extends XZJEvApiBaseRequest<FunctionListResp> {
    /**
     * API对应的请求地址
     *
     * @return
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.DISCOVERY_LIST;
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

    /**
     * 发现页信息查询接口
     *
     * @param communityName 小区名称
     * @param communityId   小区Id
     * @param communityCity 小区城市
     */
    public DiscoveryListRequest(String communityName, int communityId, String communityCity) {
        // Sends the community name and city, plus NEED fixed at 1 and REFRESH fixed at true.
        addParam(EvApiRequestKey.XZJ_DISCOVERY_LIST_COMMUNITY_NAME, communityName);
        addParam(EvApiRequestKey.XZJ_DISCOVERY_LIST_COMMUNITY_CITY, communityCity);
        addParam(EvApiRequestKey.XZJ_DISCOVERY_LIST_NEED, 1);
        addParam(EvApiRequestKey.XZJ_DISCOVERY_LIST_REFRESH, true);
    }

    /**
     * Adds no parameters, so only what the base request supplies is sent.
     */
    public DiscoveryListRequest() {

    }
}
