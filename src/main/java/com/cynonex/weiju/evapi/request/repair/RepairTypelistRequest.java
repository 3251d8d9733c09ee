/*
 * Requests the list of repair types without adding parameters of its own; the response is read as
 * RepairTypelistResp.
 */
package com.cynonex.weiju.evapi.request.repair;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.repair.RepairTypelistResp;

public class RepairTypelistRequest extends XZJEvApiBaseRequest<RepairTypelistResp> {
    /**
     * The constructor is empty, so nothing is added beyond the base class defaults.
     */
    public RepairTypelistRequest() {

    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.REPAIR_TYPELIST;
    }

    @Override
    protected Class<RepairTypelistResp> getRespClass() {
        return RepairTypelistResp.class;
    }
}
