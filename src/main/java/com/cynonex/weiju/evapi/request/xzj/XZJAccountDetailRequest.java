/*
 * Fetches account details from XZJ_ACCOUNT_DETAIL without adding parameters of its own, and parses
 * the reply as XZJAccountDetailResp.
 */
package com.cynonex.weiju.evapi.request.xzj;

import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.xzj.resp.XZJAccountDetailResp;

/**
 * 账户详情
 *
 */
public class XZJAccountDetailRequest extends XZJEvApiBaseRequest<XZJAccountDetailResp> {
	private static final String TAG = XZJAccountDetailRequest.class.getCanonicalName();
	@Override
	protected EvApiUrl getApiUrl() {
		return EvApiUrl.XZJ_ACCOUNT_DETAIL;
	}

	@Override
	protected Class<XZJAccountDetailResp> getRespClass() {
		return XZJAccountDetailResp.class;
	}
	
}
