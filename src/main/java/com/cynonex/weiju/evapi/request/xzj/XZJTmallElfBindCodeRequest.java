/*
 * Requests a bind code for the apartment and community passed to the constructor, and parses the
 * reply into TmallElfBindCodeResp.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.TmallElfBindCodeResp;

public class XZJTmallElfBindCodeRequest extends XZJEvApiBaseRequest<TmallElfBindCodeResp> {
	@Override
	protected Class<TmallElfBindCodeResp> getRespClass() {
		return TmallElfBindCodeResp.class;
	}

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_TMALL_ELF_BIND_CODE;
	}

	/**
	 * The sessionId argument is sent under the community-id key, not under a session key.
	 */
	public XZJTmallElfBindCodeRequest(String sessionId,String apartmentName,String communityName) {
		addParam(EvApiRequestKey.USER_APARTMENT_NAME, apartmentName);
		addParam(EvApiRequestKey.USER_COMMUNITY_NAME, communityName);
		addParam(EvApiRequestKey.USER_COMMUNITY_ID, sessionId);
	}

	/**
	 * Only delegates to the base class; unlike the list request, no listener is added here before
	 * the request starts.
	 */
	@Override
	public void doRequest() {
		super.doRequest();
	}
}
