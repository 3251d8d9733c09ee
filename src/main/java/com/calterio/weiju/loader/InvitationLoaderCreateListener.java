/*
 * On a successful create response, stores it in InvitationLoader.createResp so createInvitation
 * can read its audio URL, hash and id, then sets result to code 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.invitation.InvitationCreateRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationCreateResp;
import com.calterio.weiju.error.WeijuResult;

class InvitationLoaderCreateListener extends XZJEvApiBaseRequest<InvitationCreateResp>.RequestListener {

    final InvitationLoader outer;

    InvitationLoaderCreateListener(final InvitationLoader outer, final InvitationCreateRequest request) {
        request.super();
        this.outer = outer;
    }

    @Override
    public void onResponseSuccess(final InvitationCreateResp response) {

        // 请求成功
        outer.createResp = response;

        outer.result = new WeijuResult(1);
        outer.pending = false;
    }
}
