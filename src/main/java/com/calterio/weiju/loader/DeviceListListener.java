/*
 * Receives a successful MonitorListRequest response for a MonitorDeviceLoader. It stores the
 * response in the loader's listResp, sets result code 1 and clears pending, so that syncDeviceList
 * can read them.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.monitor.MonitorListRequest;
import com.cynonex.weiju.evapi.resp.monitor.MonitorListResp;
import com.calterio.weiju.error.WeijuResult;

class DeviceListListener extends XZJEvApiBaseRequest<MonitorListResp>.RequestListener {

    final MonitorDeviceLoader loader;

    DeviceListListener(MonitorDeviceLoader loader, MonitorListRequest req) {
        // The qualified super call binds this inner RequestListener to the given request instance.
        req.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(MonitorListResp content) {
        loader.listResp = content;

        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
