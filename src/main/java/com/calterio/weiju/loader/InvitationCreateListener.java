/*
 * On success, stores the invitation response on WaveResLoader, which downloads the audio named by
 * its URL and checks it against its MD5, then sets result code 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.invitation.InvitationCreateRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationCreateResp;
import com.calterio.weiju.error.WeijuResult;

class InvitationCreateListener extends XZJEvApiBaseRequest<InvitationCreateResp>.RequestListener {
    final WaveResLoader loader;

    InvitationCreateListener(WaveResLoader loader, InvitationCreateRequest request) {
        // Inner-class binding to the owning request.
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(InvitationCreateResp response) {
        loader.invitationResp = response;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }
}
