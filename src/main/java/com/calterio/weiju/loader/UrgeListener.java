/*
 * Success listener for a repair urge; like UpdateListener it drops the returned record and only
 * sets result code 1 and clears pending on its RepairLoader.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.repair.RepairUrgeRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairRecordResp;
import com.calterio.weiju.error.WeijuResult;

class UrgeListener extends
        XZJEvApiBaseRequest<RepairRecordResp>.RequestListener {
    final RepairLoader loader;

    UrgeListener(RepairLoader loader, RepairUrgeRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(RepairRecordResp resp) {
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
