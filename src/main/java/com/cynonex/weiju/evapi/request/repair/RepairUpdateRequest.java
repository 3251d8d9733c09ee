/*
 * Builds the update for an existing repair, keyed by its id; the optional comment and star setters
 * add feedback fields, and the response is read as RepairRecordResp.
 */
package com.cynonex.weiju.evapi.request.repair;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairRecordResp;

public class RepairUpdateRequest extends XZJEvApiBaseRequest<RepairRecordResp>{
    public RepairUpdateRequest(long repairId) {
        addParam(EvApiRequestKey.REPAIR_ID, String.valueOf(repairId));
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.REPAIR_UPDATE;
    }

    @Override
    protected Class<RepairRecordResp> getRespClass() {
        return RepairRecordResp.class;
    }

    /**
     * The comment is added as given, with no empty check.
     */
    public void setRepairComment(String comment){
        addParam(EvApiRequestKey.REPAIR_COMMENT,comment);
    }

    /**
     * The star count is sent as a decimal string; no range is enforced, so any int is passed
     * through.
     */
    public void setRepairStar(int starNum){
        addParam(EvApiRequestKey.REPAIR_STAR,String.valueOf(starNum));
    }
}
