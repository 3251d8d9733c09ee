/*
 * Requests the monitor device list without adding parameters of its own; the two overrides supply
 * the endpoint and the MonitorListResp response class.
 */
package com.cynonex.weiju.evapi.request.monitor;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.monitor.MonitorListResp;

public class MonitorListRequest extends XZJEvApiBaseRequest<MonitorListResp> {
    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.MONITOR_DEVLIST;
    }

    @Override
    protected Class<MonitorListResp> getRespClass() {
        return MonitorListResp.class;
    }
}
