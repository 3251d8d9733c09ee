/*
 * Success listener for a repair submission: puts the single RepairRecordResp into repairResp,
 * which submitRepair passes to storeSingleResponse, then sets result code 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.repair.RepairSubmitRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairRecordResp;
import com.calterio.weiju.error.WeijuResult;

class SubmitListener extends
        XZJEvApiBaseRequest<RepairRecordResp>.RequestListener {
    final RepairLoader loader;

    SubmitListener(RepairLoader loader, RepairSubmitRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(RepairRecordResp resp) {
        loader.repairResp = resp;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
