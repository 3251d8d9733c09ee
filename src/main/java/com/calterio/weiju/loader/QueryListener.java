/*
 * Success listener for a repair query by id or serial: it writes the same repairListResp field as
 * ListListener, so queryRepair saves the reply through storeListResponse; it then sets result code
 * 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.repair.RepairQueryRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairListResp;
import com.calterio.weiju.error.WeijuResult;

class QueryListener extends
        XZJEvApiBaseRequest<RepairListResp>.RequestListener {
    final RepairLoader loader;

    QueryListener(RepairLoader loader, RepairQueryRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(RepairListResp listResp) {
        loader.repairListResp = listResp;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
