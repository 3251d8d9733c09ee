/*
 * Lists houses from XZJ_APARTMENT_LIST and parses them as ApartmentListResp. A device code can
 * narrow the call through setDeviceCode before doRequest, and without it no parameters are added.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.ApartmentListResp;

/**
 * <h1>房产列表</h1>
 *
 */
public class XZJApartmentListRequest extends XZJEvApiBaseRequest<ApartmentListResp> {
    private static final String TAG = XZJApartmentListRequest.class.getCanonicalName();

    @Override
    public void doRequest() {
        // The listener does nothing on success; the result reaches the caller only through
        // listeners it adds itself.
        addRequestListener(new RequestListener() {
            @Override
            public void onResponseSuccess(ApartmentListResp resp) {
            }
        });
        super.doRequest();
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.XZJ_APARTMENT_LIST;
    }

    @Override
    protected Class<ApartmentListResp> getRespClass() {
        return ApartmentListResp.class;
    }

    /**
     * This must be called before doRequest to be included, because parameters are read when the
     * request is sent.
     */
    public void setDeviceCode(String deviceCode) {
        addParam(EvApiRequestKey.XZJ_APARTMENT_DEVICE_CODE, deviceCode);
    }

}
