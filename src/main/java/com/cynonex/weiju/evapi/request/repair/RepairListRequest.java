/*
 * Builds a paged request for repair records; it sends paging cursors only when they are positive,
 * and the response is read as RepairListResp.
 */
package com.cynonex.weiju.evapi.request.repair;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairListResp;

public class RepairListRequest extends XZJEvApiBaseRequest<RepairListResp> {
    /**
     * @param cursor    最后一个对象的ID游标（0 为获取首页）
     * @param startTime 创建时间的游标（0 代表首次获取记录）
     */
    public RepairListRequest(int cursor, long startTime) {
        // Values that are zero or negative are left out entirely, so (0, 0) sends no paging keys
        // and asks for the first page, while (15, 1700) sends both.
        if (cursor > 0)
            addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
        if (startTime > 0)
            addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.REPAIR_LIST;
    }

    @Override
    protected Class<RepairListResp> getRespClass() {
        return RepairListResp.class;
    }
}
