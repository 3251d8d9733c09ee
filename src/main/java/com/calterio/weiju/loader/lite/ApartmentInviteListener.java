/*
 * Success callback for an apartment invite request. It stores the response in the loader's
 * inviteResp, which getRet and getIsReg read, sets the loader's result to code 1 and clears the
 * pending flag.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.apartment.ApartmentInviteRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentInviteResp;
import com.calterio.weiju.error.WeijuResult;

class ApartmentInviteListener
        extends XZJEvApiBaseRequest<ApartmentInviteResp>.RequestListener {
    final ApartmentLoader apartmentLoader;

    ApartmentInviteListener(ApartmentLoader apartmentLoader, ApartmentInviteRequest request) {
        request.super();
        this.apartmentLoader = apartmentLoader;
    }

    @Override
    public void onResponseSuccess(ApartmentInviteResp resp) {
        apartmentLoader.inviteResp = resp;
        // The result is code 1 whatever the response holds; the server's outcome is read through
        // getRet instead.
        apartmentLoader.result = new WeijuResult(1);
        apartmentLoader.pending = false;
    }
}
