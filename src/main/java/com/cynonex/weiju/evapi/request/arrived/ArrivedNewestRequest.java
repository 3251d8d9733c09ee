/*
 * Asks for the newest package information by sending only a fixed cursor of -1. It uses the same
 * ARRIVED_LIST endpoint and ArrivedListResp type as ArrivedListRequest, but with no start or end
 * time.
 */
package com.cynonex.weiju.evapi.request.arrived;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListResp;

/**
 * 获取全部包裹最新信息请求
 */
public class ArrivedNewestRequest extends XZJEvApiBaseRequest<ArrivedListResp> {

    private static final String TAG = "com.cynonex.weiju.evapi.request.arrived.ArrivedNewestRequest";

    /**
     * 构造函数
     */
    public ArrivedNewestRequest() {
        // The -1 is hard-coded, and it is the only parameter this request adds.
        addParam(EvApiRequestKey.CURSOR, String.valueOf(-1));
    }

    /**
     * 获取API接口URL
     *
     * @return API接口URL
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.ARRIVED_LIST;
    }

    /**
     * 获取响应对象类型
     *
     * @return 响应对象类型
     */
    @Override
    protected Class<ArrivedListResp> getRespClass() {
        return ArrivedListResp.class;
    }
}
