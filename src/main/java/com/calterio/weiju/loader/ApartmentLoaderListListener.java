/*
 * On success, stores the apartment list response on ApartmentLoader for loadApartmentList to copy
 * into the user table, sets result code 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.apartment.ApartmentListRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.calterio.weiju.error.WeijuResult;

class ApartmentLoaderListListener extends XZJEvApiBaseRequest<ApartmentListResp>.RequestListener {
    final ApartmentLoader loader;

    ApartmentLoaderListListener(ApartmentLoader loader, ApartmentListRequest request) {
        // Required qualified super call, since RequestListener is an inner class of the request.
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(ApartmentListResp response) {
        loader.listResp = response;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
