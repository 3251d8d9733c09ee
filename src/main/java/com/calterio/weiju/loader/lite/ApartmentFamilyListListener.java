/*
 * Success callback for a family-list request. It stores the response in the loader's
 * familyListResp, builds the loader's result from that response and clears the loader's pending
 * flag.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.xzj.XZJApartmentFamilyListRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.ApartmentFamilyListResp;
import com.calterio.weiju.error.WeijuResult;

class ApartmentFamilyListListener
        extends XZJEvApiBaseRequest<ApartmentFamilyListResp>.RequestListener {
    final ApartmentLoader apartmentLoader;

    ApartmentFamilyListListener(ApartmentLoader apartmentLoader, XZJApartmentFamilyListRequest request) {
        // The listener is an inner class of the request, so it must be bound to that request
        // instance.
        request.super();
        this.apartmentLoader = apartmentLoader;
    }

    @Override
    public void onResponseSuccess(ApartmentFamilyListResp resp) {
        apartmentLoader.familyListResp = resp;
        apartmentLoader.result = new WeijuResult(resp);
        apartmentLoader.pending = false;
    }
}
