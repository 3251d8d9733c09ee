/*
 * Success listener for the repair list request: stores the reply in repairListResp, which
 * requestRecordList later saves, sets result code 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.repair.RepairListRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairListResp;
import com.calterio.weiju.error.WeijuResult;

class ListListener extends
        XZJEvApiBaseRequest<RepairListResp>.RequestListener {
    final RepairLoader loader;

    ListListener(RepairLoader loader, RepairListRequest request) {
        // request.super() binds this inner listener class to the request it listens on.
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(RepairListResp resp) {
        loader.repairListResp = resp;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
