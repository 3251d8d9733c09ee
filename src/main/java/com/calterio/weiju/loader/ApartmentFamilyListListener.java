/*
 * On success, stores the family list response on ApartmentLoader, sets result code 1 and clears
 * pending; loadFamilyList then saves the response's entries to the local family table.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.apartment.ApartmentFamilyListRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentFamilyListResp;
import com.calterio.weiju.error.WeijuResult;

class ApartmentFamilyListListener extends XZJEvApiBaseRequest<ApartmentFamilyListResp>.RequestListener {
    final ApartmentLoader loader;

    ApartmentFamilyListListener(ApartmentLoader loader, ApartmentFamilyListRequest request) {
        // Qualified super call binding this inner listener to its enclosing request.
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(ApartmentFamilyListResp response) {
        loader.familyListResp = response;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
