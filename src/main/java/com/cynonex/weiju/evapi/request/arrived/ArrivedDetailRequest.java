/*
 * Builds the request for one package's detail: the constructor stores the package id as a
 * parameter, and the two overrides give the base request the ARRIVED_DETAIL endpoint and
 * ArrivedDetailResp as the type to read the reply into.
 */
package com.cynonex.weiju.evapi.request.arrived;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedDetailResp;

/**
 * 获取单条包裹详情请求
 */
public class ArrivedDetailRequest extends XZJEvApiBaseRequest<ArrivedDetailResp> {

    /**
     * 构造函数
     *
     * @param packageId 包裹ID
     */
    public ArrivedDetailRequest(int packageId) {
        // The int id is sent as its decimal text under ARRIVED_ID, so 42 becomes "42" and a
        // negative id keeps its minus sign.
        addParam(EvApiRequestKey.ARRIVED_ID, String.valueOf(packageId));
    }

    /**
     * 获取API接口URL
     *
     * @return API接口URL
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ARRIVED_DETAIL;
    }

    /**
     * 获取响应对象类型
     *
     * @return 响应对象类型
     */
    @Override
    protected Class<ArrivedDetailResp> getRespClass() {
        return ArrivedDetailResp.class;
    }
}
