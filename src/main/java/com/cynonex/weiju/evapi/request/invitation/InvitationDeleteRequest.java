/*
 * Builds the request that deletes one invitation by id; the overrides select the delete endpoint
 * and the InvitationDeleteResp response class.
 */
package com.cynonex.weiju.evapi.request.invitation;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationDeleteResp;

public class InvitationDeleteRequest extends XZJEvApiBaseRequest<InvitationDeleteResp> {

    public InvitationDeleteRequest(int invitationId) {
        // The id is sent as its decimal text, so 42 becomes "42"; no range check is made, so zero
        // or negative ids are passed through unchanged.
        addParam(EvApiRequestKey.INVITATION_ID, String.valueOf(invitationId));
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.INVITATION_DELETE;
    }

    @Override
    protected Class<InvitationDeleteResp> getRespClass() {
        return InvitationDeleteResp.class;
    }


}
