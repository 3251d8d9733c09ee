/*
 * Builds a paged request for the invitation list; the constructor adds both paging cursors, and
 * the overrides select the list endpoint and the InvitationListResp response class.
 */
package com.cynonex.weiju.evapi.request.invitation;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationListResp;

public class InvitationListRequest extends XZJEvApiBaseRequest<InvitationListResp> {

    /**
     * @param cursor    最后一个对象的ID游标
     * @param startTime 创建时间的游标
     */
    public InvitationListRequest(int cursor, long startTime) {
        // Both cursors are added even when they are zero, unlike RepairListRequest, which omits
        // values that are not positive.
        addParam(EvApiRequestKey.CURSOR, String.valueOf(cursor));
        addParam(EvApiRequestKey.START_TIME, String.valueOf(startTime));
    }

    @Override
    protected EvApiUrl getApiUrl() {
        return EvApiUrl.INVITATION_LIST;
    }

    @Override
    protected Class<InvitationListResp> getRespClass() {
        return InvitationListResp.class;
    }
}
