/*
 * Stores a successful apartment-share response on its ApartmentLoader, with result code 1, and
 * then clears the loader's pending flag.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.apartment.ApartmentShareRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentShareResp;
import com.calterio.weiju.error.WeijuResult;

class ApartmentShareListener extends XZJEvApiBaseRequest<ApartmentShareResp>.RequestListener {
    final ApartmentLoader loader;

    ApartmentShareListener(ApartmentLoader loader, ApartmentShareRequest request) {
        // RequestListener is an inner class of the generic request, so the superclass constructor
        // is called on this request instance, binding the listener to it.
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(ApartmentShareResp response) {
        loader.shareResp = response;
        loader.result = new WeijuResult(1);
        // Cleared only after the response and result are stored.
        loader.pending = false;
    }
}
