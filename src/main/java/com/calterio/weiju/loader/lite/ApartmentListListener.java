/*
 * Stores the apartment list response on the loader and sets result to 1 whatever the response
 * contains; AccountLoader.loadApartments then checks the list and its count itself.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.account.AccountApartmentRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentListResp;
import com.calterio.weiju.error.WeijuResult;

class ApartmentListListener extends XZJEvApiBaseRequest<ApartmentListResp>.RequestListener {
    final AccountLoader loader;
    ApartmentListListener(AccountLoader loader, AccountApartmentRequest request) {
        request.super();
        this.loader = loader;
    }
    @Override
    public void onResponseSuccess(ApartmentListResp resp) {
        loader.apartmentList = resp;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
