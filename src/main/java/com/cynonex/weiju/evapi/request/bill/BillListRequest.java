/*
 * Builds a property bill list query: the constructor adds the cursor and start time as decimal
 * strings, and the overrides point the base request at UTILITY_LIST with BillListResp as the reply
 * type.
 */
package com.cynonex.weiju.evapi.request.bill;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.bill.BillListResp;

/**
 * 获取某个时间点之后的物业账单信息列表请求
 */
public class BillListRequest extends XZJEvApiBaseRequest<BillListResp> {

    /**
     * 构造函数
     *
     * @param cursor    类型
     * @param startTime 时间
     */
    public BillListRequest(int cursor, long startTime) {
        // There is no end-time form here, so only CURSOR and START_TIME are ever added; for
        // example, cursor 3 and start 1500 give "3" and "1500".
        addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
        addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
    }

    /**
     * 获取API接口URL
     *
     * @return API接口URL
     */
    @Override
    protected EvApiUrl getApiUrl() {
        // The bill list is served by the endpoint constant named UTILITY_LIST.
        return EvApiUrl.UTILITY_LIST;
    }

    /**
     * 获取响应对象类型
     *
     * @return 响应对象类型
     */
    @Override
    protected Class<BillListResp> getRespClass() {
        return BillListResp.class;
    }
}
