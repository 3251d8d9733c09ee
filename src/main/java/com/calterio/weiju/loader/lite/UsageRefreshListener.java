/*
 * Success listener for the usage request sent by InvitationUsageLoader.fetchUsagesFromCursor. Like
 * UsageListListener, it stores the response in usageResp for mergeUsages, sets result to code 1
 * and clears pending.
 */
package com.calterio.weiju.loader.lite;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.invitation.InvitationUsageRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationUsageResp;
import com.calterio.weiju.error.WeijuResult;

class UsageRefreshListener extends XZJEvApiBaseRequest<InvitationUsageResp>.RequestListener {
    final InvitationUsageLoader loader;

    UsageRefreshListener(InvitationUsageLoader loader, InvitationUsageRequest request) {
        request.super();
        this.loader = loader;
    }

    @Override
    public void onResponseSuccess(InvitationUsageResp resp) {
        loader.usageResp = resp;
        loader.result = new WeijuResult(1);
        loader.pending = false;
    }

}
