/*
 * Builds the request that creates an invitation, sending only a permanent flag; the overrides
 * select the create endpoint and the InvitationCreateResp response class.
 */
package com.cynonex.weiju.evapi.request.invitation;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationCreateResp;

public class InvitationCreateRequest extends XZJEvApiBaseRequest<InvitationCreateResp> {
    private static final String TAG = InvitationCreateRequest.class.getName();

    public InvitationCreateRequest(boolean isPermanent) {
        // The boolean is sent as a numeric string, so true becomes "1" and false becomes "0".
        addParam(EvApiRequestKey.INVITATION_PERMANENT, String.valueOf(isPermanent ? 1 : 0));
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.INVITATION_CREATE;
    }

    @Override
    protected Class<InvitationCreateResp> getRespClass() {
        return InvitationCreateResp.class;
    }


}
