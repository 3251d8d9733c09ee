/*
 * Lists family members from XZJ_APARTMENT_FAMILYLIST, keyed by a device id given at construction,
 * and parses the reply as ApartmentFamilyListResp.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.ApartmentFamilyListResp;

/**
 * <h1>家人列表</h1>
 *
 */
public class XZJApartmentFamilyListRequest extends XZJEvApiBaseRequest<ApartmentFamilyListResp> {
    /**
     * The device id is added under ACCOUNT_DEVICE_ID, the same key the login request uses for its
     * device id.
     */
    public XZJApartmentFamilyListRequest(String deviceID) {
        super();
        addParam(EvApiRequestKey.ACCOUNT_DEVICE_ID, deviceID);
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.XZJ_APARTMENT_FAMILYLIST;
    }

    @Override
    protected Class<ApartmentFamilyListResp> getRespClass() {
        return ApartmentFamilyListResp.class;
    }

}
