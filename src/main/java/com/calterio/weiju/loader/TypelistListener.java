/*
 * Success listener for the repair-type list: it puts the reply into RepairLoader's public
 * repairTypelistResp, which requestRepairTypes neither merges nor saves, then sets result code 1
 * and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.repair.RepairTypelistRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairTypelistResp;
import com.calterio.weiju.error.WeijuResult;

class TypelistListener extends
        XZJEvApiBaseRequest<RepairTypelistResp>.RequestListener {
    final RepairLoader loader;

    TypelistListener(RepairLoader loader, RepairTypelistRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(RepairTypelistResp resp) {
        loader.repairTypelistResp = resp;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
