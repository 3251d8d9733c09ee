/*
 * Builds a paged request for the usage records of one invitation; the constructor adds the
 * invitation id and two paging cursors, and the overrides select the usage endpoint and the
 * InvitationUsageResp response class.
 */
package com.cynonex.weiju.evapi.request.invitation;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationUsageResp;

public class InvitationUsageRequest extends XZJEvApiBaseRequest<InvitationUsageResp> {

    /**
     * @param invitationId 被查询对象的ID
     * @param cursor       游标
     * @param startTime    创建时间的游标
     */
    public InvitationUsageRequest(int invitationId, int cursor, long startTime) {
        // All three values are added unconditionally as decimal strings, so a first-page call such
        // as (7, 0, 0) still sends a cursor of "0" and a start time of "0".
        addParam(EvApiRequestKey.INVITATION_ID, String.valueOf(invitationId));
        addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
        addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.INVITATION_USAGE;
    }

    @Override
    protected Class<InvitationUsageResp> getRespClass() {
        return InvitationUsageResp.class;
    }
}
