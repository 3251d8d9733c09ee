/*
 * Builds a call record list query on CALL_LIST, with the reply read as CallListResp. The only
 * constructor always sends the cursor, start time and end time as decimal strings.
 */
package com.cynonex.weiju.evapi.request.call;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.call.CallListResp;

/**
 * 获取某个时间点之后的通话记录列表请求
 */
public class CallRecordListRequest extends XZJEvApiBaseRequest<CallListResp> {
    private static final String TAG = "com.cynonex.weiju.evapi.request.call.CallRecordListRequest";

    /**
     * The constructor does not write these fields; the values it receives go only into the request
     * parameters.
     */
    private int paramCursor;
    private long paramStartTime;
    private long paramEndTime;

    /**
     * 构造函数
     *
     * @param cursor    类型
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public CallRecordListRequest(int cursor, long startTime, long endTime) {
        // Unlike ArrivedListRequest, this class has no form without an end time, so every query
        // built here carries END_TIME.
        addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
        addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
        // For example, cursor 0, start 1000 and end 2000 produce the strings "0", "1000" and
        // "2000".
        addParam(EvApiRequestKey.END_TIME, String.valueOf(endTime));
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
