/*
 * Success listener for a repair evaluation; the response body is ignored, so the loader only
 * learns of success through result code 1 and the cleared pending flag, and no local record is
 * updated.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.repair.RepairUpdateRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairRecordResp;
import com.calterio.weiju.error.WeijuResult;

class UpdateListener extends
        XZJEvApiBaseRequest<RepairRecordResp>.RequestListener {
    final RepairLoader loader;

    UpdateListener(RepairLoader loader, RepairUpdateRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(RepairRecordResp resp) {
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
