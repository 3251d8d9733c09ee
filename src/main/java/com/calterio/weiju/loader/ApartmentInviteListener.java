/*
 * On success, keeps the invite response on ApartmentLoader, where getInviteRet and getRegStatus
 * read it, then sets result code 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.apartment.ApartmentInviteRequest;
import com.cynonex.weiju.evapi.resp.apartment.ApartmentInviteResp;
import com.calterio.weiju.error.WeijuResult;

class ApartmentInviteListener extends XZJEvApiBaseRequest<ApartmentInviteResp>.RequestListener {
    final ApartmentLoader loader;

    ApartmentInviteListener(ApartmentLoader loader, ApartmentInviteRequest request) {
        // Binds the inner-class listener to the request it is registered on.
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(ApartmentInviteResp response) {
        loader.inviteResp = response;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
