/*
 * Lists the devices for an apartment and community. It is built with the same three parameters as
 * the bind-code request, and its reply is parsed into TmallElfListResp.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.TmallElfListResp;

public class XZJTmallElfListRequest extends XZJEvApiBaseRequest<TmallElfListResp> {
	@Override
	protected Class<TmallElfListResp> getRespClass() {
		return TmallElfListResp.class;
	}

	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_TMALL_ELF_LIST;
	}

	/**
	 * As in the bind-code request, sessionId is stored under the community-id key.
	 */
	public XZJTmallElfListRequest(String sessionId,String apartmentName,String communityName) {
		addParam(EvApiRequestKey.USER_APARTMENT_NAME, apartmentName);
		addParam(EvApiRequestKey.USER_COMMUNITY_NAME, communityName);
		addParam(EvApiRequestKey.USER_COMMUNITY_ID, sessionId);
	}

	/**
	 * Adds a success listener that does nothing with the result, then starts the request through
	 * the base class.
	 */
	@Override
	public void doRequest() {
		addRequestListener(new RequestListener() {
			@Override
			public void onResponseSuccess(TmallElfListResp result) {
			}
		});
		super.doRequest();
	}
	
	
}
