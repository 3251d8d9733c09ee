/*
 * Keeps a successful invitation-list response in InvitationLoader.listResp, where
 * requestInvitationList reads it after the request, then sets result to code 1 and clears pending.
 */
package com.calterio.weiju.loader;

import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.request.invitation.InvitationListRequest;
import com.cynonex.weiju.evapi.resp.invitation.InvitationListResp;
import com.calterio.weiju.error.WeijuResult;

class InvitationListListener extends XZJEvApiBaseRequest<InvitationListResp>.RequestListener {

	final InvitationLoader outer;

	InvitationListListener(final InvitationLoader outer, final InvitationListRequest request) {
		request.super();
		this.outer = outer;
	}

	@Override
	public void onResponseSuccess(final InvitationListResp response) {

		// 请求成功
		outer.listResp = response;

		outer.result = new WeijuResult(1);
		outer.pending = false;
	}

}
