/*
 * Fetches house details from XZJ_APARTMENT_DETAIL and parses them as ApartmentDetialResp. Whether
 * device info comes back is set through isNeedDeviceInfo before doRequest is called.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.ApartmentDetialResp;

/**
 * <h1>房产详情</h1>
 *
 */
public class XZJApartmentDetailRequest extends XZJEvApiBaseRequest<ApartmentDetialResp> {
    private static final String TAG = XZJApartmentDetailRequest.class.getCanonicalName();

    @Override
    public void doRequest() {
        // The listener does nothing on success; the caller's own listeners get the reply.
        addRequestListener(new RequestListener() {
            @Override
            public void onResponseSuccess(ApartmentDetialResp resp) {
            }
        });
        super.doRequest();
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.XZJ_APARTMENT_DETAIL;
    }

    @Override
    protected Class<ApartmentDetialResp> getRespClass() {
        return ApartmentDetialResp.class;
    }

    /**
     * Unlike the string parameters here, this one passes a boolean to addParam; if it is never
     * called, no flag is sent.
     */
    public void isNeedDeviceInfo(boolean isNeed) {
        addParam(EvApiRequestKey.XZJ_APARTMENT_DETAIL_NEED_DEVICE_INFO, isNeed);
    }
}
