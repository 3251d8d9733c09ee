/*
 * Builds a lookup of repair records either by numeric id or by serial string; the response shares
 * RepairListResp with the repair list.
 */
package com.cynonex.weiju.evapi.request.repair;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairListResp;

public class RepairQueryRequest extends XZJEvApiBaseRequest<RepairListResp> {
    private long mRepairId = 0;
    private String mRepairSerial = null;

    /**
     * Only the id key is added, so the serial key is absent; an int argument also selects this
     * overload, so passing 5 sends "5".
     */
    public RepairQueryRequest(long repairId) {
        addParam(EvApiRequestKey.REPAIR_ID, String.valueOf(repairId));
    }

    /**
     * Only the serial key is added, passed through as given.
     */
    public RepairQueryRequest(String repairSerial) {
        addParam(EvApiRequestKey.REPAIR_SERIAL, repairSerial);
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.REPAIR_QUERY;
    }

    @Override
    protected Class<RepairListResp> getRespClass() {
        return RepairListResp.class;
    }
}
