/*
 * Success listener for the server delete sent by InvitationUsageLoader.deleteInvitationWithWave.
 * It sets the loader's result to code 1 and clears its pending flag, and the loader checks that
 * result before its local cleanup.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.invitation.InvitationDeleteRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationDeleteResp;
import com.calterio.weiju.error.WeijuResult;

class DeleteInvitationListener extends XZJEvApiBaseRequest<InvitationDeleteResp>.RequestListener {
    final InvitationUsageLoader loader;

    DeleteInvitationListener(InvitationUsageLoader loader, InvitationDeleteRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(InvitationDeleteResp resp) {
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }

}
