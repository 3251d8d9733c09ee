/*
 * Builds the urge request for one repair by its id; the response is read as RepairRecordResp, the
 * same type used by submit and update.
 */
package com.cynonex.weiju.evapi.request.repair;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairRecordResp;

public class RepairUrgeRequest extends XZJEvApiBaseRequest<RepairRecordResp> {
    private long mRepairId = 0;
    public RepairUrgeRequest(long repairId) {
        // Only the id is sent, as its decimal string, so 12 becomes "12".
        addParam(EvApiRequestKey.REPAIR_ID, String.valueOf(repairId));
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.REPAIR_URGE;
    }

    @Override
    protected Class<RepairRecordResp> getRespClass() {
        return RepairRecordResp.class;
    }
}
