/*
 * Builds a package list query on the ARRIVED_LIST endpoint, with the reply read as
 * ArrivedListResp. Both constructors add the cursor and start time as decimal strings. The
 * three-argument form also adds an end time, so the caller picks by constructor whether END_TIME
 * is sent at all.
 */
package com.cynonex.weiju.evapi.request.arrived;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.arrived.ArrivedListResp;

/**
 * 获取某个时间点之后的包裹信息列表请求
 */
public class ArrivedListRequest extends XZJEvApiBaseRequest<ArrivedListResp> {

    /**
     * 构造函数（无结束时间）
     *
     * @param cursor    类型
     * @param startTime 开始时间
     */
    public ArrivedListRequest(int cursor, long startTime) {
        // With this form no END_TIME parameter is added, rather than some default end value.
        addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
        addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
    }

    /**
     * 构造函数
     *
     * @param cursor    类型
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public ArrivedListRequest(int cursor, long startTime, long endTime) {
        addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
        addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
        // startTime and endTime are passed through unchanged, so keeping them in order is up to
        // the caller.
        addParam(EvApiRequestKey.END_TIME, String.valueOf(endTime));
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
