/*
 * Asks for the newest call records by sending only a fixed cursor of -1. It uses the same
 * CALL_LIST endpoint and CallListResp type as CallRecordListRequest, with no time bounds.
 */
package com.cynonex.weiju.evapi.request.call;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.call.CallListResp;

/**
 * 获取全部通话记录最新信息请求
 */
public class CallRecordNewestRequest extends XZJEvApiBaseRequest<CallListResp> {

    private static final String TAG = "com.cynonex.weiju.evapi.request.call.CallRecordNewestRequest";

    /**
     * 构造函数
     */
    public CallRecordNewestRequest() {
        // The -1 is hard-coded and is the only parameter added, so callers cannot pass a time
        // range here.
        addParam(EvApiRequestKey.CURSOR, String.valueOf(-1));
    }

    /**
     * 获取API接口URL
     *
     * @return API接口URL
     */
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.CALL_LIST;
    }

    /**
     * 获取响应对象类型
     *
     * @return 响应对象类型
     */
    @Override
    protected Class<CallListResp> getRespClass() {
        return CallListResp.class;
    }
}
